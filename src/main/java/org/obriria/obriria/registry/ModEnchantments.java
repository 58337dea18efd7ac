/*
 * Declares the mod's enchantments for Forge's enchantment registry. Each entry pairs a registry
 * path with a supplier that constructs a RiftEnchantment from a vanilla rarity, an
 * EnchantmentCategory, a whole number of 2 or 3, and a list of equipment slots. The suppliers run
 * only after register hands the deferred register to the event bus and the registry event fires.
 * Other code reads an enchantment through its RegistryObject, whose get() works only once that has
 * happened.
 */
package org.obriria.obriria.registry;

import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentCategory;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

import org.obriria.obriria.enchantment.RiftEnchantment;

/**
 * Declares every enchantment of the mod as a deferred registry entry; the string passed to
 * register becomes the registry path under the obriria namespace and is what saved item
 * data refers to, so renaming one breaks existing enchanted items.
 */
public final class ModEnchantments {
    /**
     * Public so other code can reach the register itself; registering two entries under the same
     * path makes DeferredRegister reject the second.
     */
    public static final DeferredRegister<Enchantment> ENCHANTMENTS = DeferredRegister.create(
            ForgeRegistries.ENCHANTMENTS, "obriria");
    /**
     * CINDER_EDGE, RETURNING_EDGE and SOUL_SIPHON all use the WEAPON category limited to MAINHAND.
     * Only the rarity and the number differ: SOUL_SIPHON is VERY_RARE with 2, where CINDER_EDGE is
     * RARE with 3.
     */
    public static final RegistryObject<Enchantment> CINDER_EDGE = ENCHANTMENTS.register("cinder_edge",
            () -> new RiftEnchantment(Enchantment.Rarity.RARE, EnchantmentCategory.WEAPON, 3, EquipmentSlot.MAINHAND));
    public static final RegistryObject<Enchantment> RETURNING_EDGE = ENCHANTMENTS.register("returning_edge",
            () -> new RiftEnchantment(Enchantment.Rarity.VERY_RARE, EnchantmentCategory.WEAPON, 3, EquipmentSlot.MAINHAND));
    public static final RegistryObject<Enchantment> SOUL_SIPHON = ENCHANTMENTS.register("soul_siphon",
            () -> new RiftEnchantment(Enchantment.Rarity.VERY_RARE, EnchantmentCategory.WEAPON, 2, EquipmentSlot.MAINHAND));
    /**
     * VOIDGUARD uses the broad ARMOR category and lists all four armor slots. ASH_STRIDE,
     * WRAITHSIGHT, EMBERWEAVE and RIFTWALKER each narrow to one armor category with its single
     * matching slot.
     */
    public static final RegistryObject<Enchantment> VOIDGUARD = ENCHANTMENTS.register("voidguard",
            () -> new RiftEnchantment(Enchantment.Rarity.VERY_RARE, EnchantmentCategory.ARMOR, 3,
                    EquipmentSlot.HEAD, EquipmentSlot.CHEST, EquipmentSlot.LEGS, EquipmentSlot.FEET));
    public static final RegistryObject<Enchantment> ASH_STRIDE = ENCHANTMENTS.register("ash_stride",
            () -> new RiftEnchantment(Enchantment.Rarity.RARE, EnchantmentCategory.ARMOR_FEET, 2, EquipmentSlot.FEET));
    /**
     * RIFTCARVER, CINDER_FELL and ASHEN_BURROW are built from identical arguments, DIGGER and RARE
     * with 3 on MAINHAND, and differ only in their path.
     */
    public static final RegistryObject<Enchantment> RIFTCARVER = ENCHANTMENTS.register("riftcarver",
            () -> new RiftEnchantment(Enchantment.Rarity.RARE, EnchantmentCategory.DIGGER, 3, EquipmentSlot.MAINHAND));
    public static final RegistryObject<Enchantment> CINDER_FELL = ENCHANTMENTS.register("cinder_fell",
            () -> new RiftEnchantment(Enchantment.Rarity.RARE, EnchantmentCategory.DIGGER, 3, EquipmentSlot.MAINHAND));
    public static final RegistryObject<Enchantment> ASHEN_BURROW = ENCHANTMENTS.register("ashen_burrow",
            () -> new RiftEnchantment(Enchantment.Rarity.RARE, EnchantmentCategory.DIGGER, 3, EquipmentSlot.MAINHAND));
    public static final RegistryObject<Enchantment> SOUL_HARVEST = ENCHANTMENTS.register("soul_harvest",
            () -> new RiftEnchantment(Enchantment.Rarity.VERY_RARE, EnchantmentCategory.DIGGER, 2, EquipmentSlot.MAINHAND));
    /**
     * BREAKABLE covers any item that can take damage, so INFERNAL_TRAJECTORY, SPELL_MIRROR,
     * RAPID_VOLLEY and HUNTERS_GUIDANCE are not tied to one item kind; each lists both hand slots.
     */
    public static final RegistryObject<Enchantment> INFERNAL_TRAJECTORY = ENCHANTMENTS.register("infernal_trajectory",
            () -> new RiftEnchantment(Enchantment.Rarity.VERY_RARE, EnchantmentCategory.BREAKABLE, 3,
                    EquipmentSlot.MAINHAND, EquipmentSlot.OFFHAND));
    public static final RegistryObject<Enchantment> WRAITHSIGHT = ENCHANTMENTS.register("wraithsight",
            () -> new RiftEnchantment(Enchantment.Rarity.VERY_RARE, EnchantmentCategory.ARMOR_HEAD, 2, EquipmentSlot.HEAD));
    public static final RegistryObject<Enchantment> EMBERWEAVE = ENCHANTMENTS.register("emberweave",
            () -> new RiftEnchantment(Enchantment.Rarity.VERY_RARE, EnchantmentCategory.ARMOR_LEGS, 2, EquipmentSlot.LEGS));
    public static final RegistryObject<Enchantment> SPELL_MIRROR = ENCHANTMENTS.register("spell_mirror",
            () -> new RiftEnchantment(Enchantment.Rarity.VERY_RARE, EnchantmentCategory.BREAKABLE, 3,
                    EquipmentSlot.MAINHAND, EquipmentSlot.OFFHAND));
    /**
     * RIFTBOUND is the only entry that lists all six slots, both hands and all four armor pieces,
     * and it pairs them with the BREAKABLE category.
     */
    public static final RegistryObject<Enchantment> RIFTBOUND = ENCHANTMENTS.register("riftbound",
            () -> new RiftEnchantment(Enchantment.Rarity.VERY_RARE, EnchantmentCategory.BREAKABLE, 3,
                    EquipmentSlot.MAINHAND, EquipmentSlot.OFFHAND, EquipmentSlot.HEAD, EquipmentSlot.CHEST,
                    EquipmentSlot.LEGS, EquipmentSlot.FEET));
    /**
     * RIFT_RECALL is the only DIGGER entry that also names OFFHAND; ORESONG just below keeps
     * MAINHAND alone.
     */
    public static final RegistryObject<Enchantment> RIFT_RECALL = ENCHANTMENTS.register("rift_recall",
            () -> new RiftEnchantment(Enchantment.Rarity.VERY_RARE, EnchantmentCategory.DIGGER, 3,
                    EquipmentSlot.MAINHAND, EquipmentSlot.OFFHAND));
    public static final RegistryObject<Enchantment> ORESONG = ENCHANTMENTS.register("oresong",
            () -> new RiftEnchantment(Enchantment.Rarity.VERY_RARE, EnchantmentCategory.DIGGER, 3, EquipmentSlot.MAINHAND));
    public static final RegistryObject<Enchantment> RAPID_VOLLEY = ENCHANTMENTS.register("rapid_volley",
            () -> new RiftEnchantment(Enchantment.Rarity.RARE, EnchantmentCategory.BREAKABLE, 2,
                    EquipmentSlot.MAINHAND, EquipmentSlot.OFFHAND));
    public static final RegistryObject<Enchantment> HUNTERS_GUIDANCE = ENCHANTMENTS.register("hunters_guidance",
            () -> new RiftEnchantment(Enchantment.Rarity.VERY_RARE, EnchantmentCategory.BREAKABLE, 3,
                    EquipmentSlot.MAINHAND, EquipmentSlot.OFFHAND));
    public static final RegistryObject<Enchantment> RIFTWALKER = ENCHANTMENTS.register("riftwalker",
            () -> new RiftEnchantment(Enchantment.Rarity.VERY_RARE, EnchantmentCategory.ARMOR_FEET, 3, EquipmentSlot.FEET));

    /**
     * Must receive the bus that fires registry events, and before those events run; otherwise
     * every RegistryObject above stays empty.
     */
    public static void register(IEventBus bus) { ENCHANTMENTS.register(bus); }
    private ModEnchantments() {}
}
