/*
 * Builds the mod's item table: a deferred register for the "obriria" namespace plus one static
 * RegistryObject per item, each holding a supplier that constructs the item only when Forge fires
 * item registration. Loading the class runs the field initialisers top to bottom, which queues
 * every entry, and grimoire() holds the construction shared by most of the spell books.
 * register(bus) hands the register to the mod event bus and must run before registration happens,
 * since until then no supplier has run and get() on any field fails. The spawn eggs reference
 * ModEntities fields, tying them to that class's entries.
 */
package org.obriria.obriria.registry;

import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Rarity;
import net.minecraftforge.common.ForgeSpawnEggItem;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

import org.obriria.obriria.entity.FallenRemains;
import org.obriria.obriria.item.EmberheartTonicItem;
import org.obriria.obriria.item.HollowWraithGrimoireItem;
import org.obriria.obriria.item.InfernalBombItem;
import org.obriria.obriria.item.InfernoKnightArmorItem;
import org.obriria.obriria.item.MagicEffectWandItem;
import org.obriria.obriria.item.RemainsPlacementItem;
import org.obriria.obriria.item.SigilStoneItem;
import org.obriria.obriria.item.StructureEditorWandItem;

/**
 * Oblivion Gates's item registry.
 */
public final class ModItems {
    /**
     * Every item in this register is created under the "obriria" namespace, and the
     * registry names given below become part of each item's id. Renaming an entry changes its id,
     * so existing stacks saved under the old name would no longer resolve.
     */
    public static final DeferredRegister<Item> ITEMS =
            DeferredRegister.create(ForgeRegistries.ITEMS, "obriria");

    /**
     * ITEMS is declared above every entry because the initialisers run in order, and an entry
     * placed before it would call register on a null field. This one is a plain Item with only
     * Rarity.UNCOMMON set.
     */
    public static final RegistryObject<Item> RIFT_SHARD = ITEMS.register("rift_shard", () ->
            new Item(new Item.Properties().m_41497_(Rarity.UNCOMMON))
    );

    /**
     * Unlike the rift shard, this plain Item also gets the no-argument m_41486_() call and
     * Rarity.RARE.
     */
    public static final RegistryObject<Item> CINDER_HEART = ITEMS.register("cinder_heart", () ->
            new Item(new Item.Properties().m_41497_(Rarity.RARE).m_41486_())
    );

    /**
     * The sigil stone, bomb and tonic all chain m_41486_(), but differ in the argument to
     * m_41487_: 1 here, 16 for the bomb and tonic.
     */
    public static final RegistryObject<Item> SIGIL_STONE = ITEMS.register("sigil_stone", () ->
            new SigilStoneItem(new Item.Properties().m_41487_(1).m_41497_(Rarity.EPIC).m_41486_())
    );

    public static final RegistryObject<Item> INFERNAL_BOMB = ITEMS.register("infernal_bomb", () ->
            new InfernalBombItem(new Item.Properties().m_41487_(16).m_41497_(Rarity.UNCOMMON).m_41486_())
    );

    public static final RegistryObject<Item> EMBERHEART_TONIC = ITEMS.register("emberheart_tonic", () ->
            new EmberheartTonicItem(new Item.Properties().m_41487_(16).m_41497_(Rarity.RARE).m_41486_())
    );

    /**
     * Both wands use the same chain, m_41487_(1) with Rarity.EPIC, and neither calls m_41486_().
     */
    public static final RegistryObject<Item> STRUCTURE_EDITOR_WAND = ITEMS.register("structure_editor_wand", () ->
            new StructureEditorWandItem(new Item.Properties().m_41487_(1).m_41497_(Rarity.EPIC))
    );

    /**
     * This grimoire uses the one-argument constructor and is the only one registered without a
     * spell id, tint and name; ModSounds.grimoireCast maps any id it does not recognise to the
     * Hollow Wraith cast sound.
     */
    public static final RegistryObject<Item> HOLLOW_WRAITH_GRIMOIRE = ITEMS.register("hollow_wraith_grimoire", () ->
            new HollowWraithGrimoireItem(new Item.Properties().m_41487_(1).m_41497_(Rarity.RARE))
    );

    /**
     * Equivalent to grimoire("cinderbound_grimoire", "cinderbound", 0xFF5A18): the same properties
     * and the same argument order of spell id, tint, then the registry name repeated.
     */
    public static final RegistryObject<Item> CINDERBOUND_GRIMOIRE = ITEMS.register("cinderbound_grimoire", () ->
            new HollowWraithGrimoireItem(new Item.Properties().m_41487_(1).m_41497_(Rarity.RARE),
                    "cinderbound", 0xFF5A18, "cinderbound_grimoire"));

    /**
     * The registry name is typed twice here, so renaming the entry means changing both strings;
     * grimoire() avoids this by passing its name parameter to both places.
     */
    public static final RegistryObject<Item> TOWER_WARD_GRIMOIRE = ITEMS.register("tower_ward_grimoire", () ->
            new HollowWraithGrimoireItem(new Item.Properties().m_41487_(1).m_41497_(Rarity.RARE),
                    "tower_ward", 0xC43CFF, "tower_ward_grimoire"));

    /* The remaining spell grimoires, each registered through grimoire(). */
    public static final RegistryObject<Item> INVERTED_EARTH_GRIMOIRE = grimoire(
            "inverted_earth_grimoire", "inverted_earth", 0x48106E);
    /**
     * Each spell id must equal a case label in ModSounds.grimoireCast; "spectral_blade" selects
     * GRIMOIRE_SPECTRAL_BLADE_CAST, while a misspelt id would quietly select the Hollow Wraith
     * cast sound instead of failing.
     */
    public static final RegistryObject<Item> SPECTRAL_BLADE_GRIMOIRE = grimoire(
            "spectral_blade_grimoire", "spectral_blade", 0x7DE8FF);
    public static final RegistryObject<Item> DOMINION_GRIMOIRE = grimoire(
            "dominion_grimoire", "dominion", 0xD040FF);
    public static final RegistryObject<Item> SPELL_REVERSAL_GRIMOIRE = grimoire(
            "spell_reversal_grimoire", "spell_reversal", 0xA8E9FF);
    public static final RegistryObject<Item> FIREBALL_GRIMOIRE = grimoire(
            "fireball_grimoire", "fireball", 0xFF4518);
    public static final RegistryObject<Item> MAGIC_MISSILE_GRIMOIRE = grimoire(
            "magic_missile_grimoire", "magic_missile", 0xB050FF);
    public static final RegistryObject<Item> VOID_LASER_GRIMOIRE = grimoire(
            "void_laser_grimoire", "void_laser", 0x9A22FF);
    public static final RegistryObject<Item> STORMCALL_GRIMOIRE = grimoire(
            "stormcall_grimoire", "stormcall", 0xF08028);

    public static final RegistryObject<Item> MAGIC_EFFECT_WAND = ITEMS.register("magic_effect_wand", () ->
            new MagicEffectWandItem(new Item.Properties().m_41487_(1).m_41497_(Rarity.EPIC))
    );

    /** Inferno Knight armour set - fire-resistant, rare. */
    public static final RegistryObject<Item> INFERNO_KNIGHT_HELMET = ITEMS.register("inferno_knight_helmet", () ->
            new InfernoKnightArmorItem(ArmorItem.Type.HELMET, new Item.Properties().m_41486_().m_41497_(Rarity.RARE)));
    /**
     * The four armour pieces differ only in ArmorItem.Type and registry name, so the Type passed
     * has to match the id or, say, the helmet id would yield a chestplate.
     */
    public static final RegistryObject<Item> INFERNO_KNIGHT_CHESTPLATE = ITEMS.register("inferno_knight_chestplate", () ->
            new InfernoKnightArmorItem(ArmorItem.Type.CHESTPLATE, new Item.Properties().m_41486_().m_41497_(Rarity.RARE)));
    public static final RegistryObject<Item> INFERNO_KNIGHT_LEGGINGS = ITEMS.register("inferno_knight_leggings", () ->
            new InfernoKnightArmorItem(ArmorItem.Type.LEGGINGS, new Item.Properties().m_41486_().m_41497_(Rarity.RARE)));
    public static final RegistryObject<Item> INFERNO_KNIGHT_BOOTS = ITEMS.register("inferno_knight_boots", () ->
            new InfernoKnightArmorItem(ArmorItem.Type.BOOTS, new Item.Properties().m_41486_().m_41497_(Rarity.RARE)));

    /** Placeable remains, one item per FallenRemains kind. */
    public static final RegistryObject<Item> FALLEN_SKELETON = ITEMS.register("fallen_skeleton", () ->
            new RemainsPlacementItem(FallenRemains.Kind.SKELETON, new Item.Properties()));
    /**
     * Each remains item pairs a registry name with one FallenRemains.Kind, here abandoned_sword
     * with SWORD; all four use default Properties with no rarity or other calls.
     */
    public static final RegistryObject<Item> ABANDONED_SWORD = ITEMS.register("abandoned_sword", () ->
            new RemainsPlacementItem(FallenRemains.Kind.SWORD, new Item.Properties()));
    public static final RegistryObject<Item> ABANDONED_PICKAXE = ITEMS.register("abandoned_pickaxe", () ->
            new RemainsPlacementItem(FallenRemains.Kind.PICKAXE, new Item.Properties()));
    public static final RegistryObject<Item> ABANDONED_HELMET = ITEMS.register("abandoned_helmet", () ->
            new RemainsPlacementItem(FallenRemains.Kind.HELMET, new Item.Properties()));

    /** Spawn eggs for the four realm hostiles, with primary/secondary egg colours. */
    public static final RegistryObject<Item> ASH_WRAITH_SPAWN_EGG = ITEMS.register("ash_wraith_spawn_egg", () ->
            new ForgeSpawnEggItem(ModEntities.ASH_WRAITH, 0x302A3B, 0x91B7C4, new Item.Properties()));
    /**
     * The egg receives the ModEntities RegistryObject itself rather than its get() result, so no
     * entity type has to exist yet when this supplier runs.
     */
    public static final RegistryObject<Item> DREAD_KNIGHT_SPAWN_EGG = ITEMS.register("dread_knight_spawn_egg", () ->
            new ForgeSpawnEggItem(ModEntities.DREAD_KNIGHT, 0x241C1C, 0xA8341D, new Item.Properties()));
    public static final RegistryObject<Item> CINDERLING_SPAWN_EGG = ITEMS.register("cinderling_spawn_egg", () ->
            new ForgeSpawnEggItem(ModEntities.CINDERLING, 0x3B1B12, 0xFF6A16, new Item.Properties()));
    public static final RegistryObject<Item> RIFT_MAGE_SPAWN_EGG = ITEMS.register("rift_mage_spawn_egg", () ->
            new ForgeSpawnEggItem(ModEntities.RIFT_MAGE, 0x251938, 0xB34DDB, new Item.Properties()));

    /** Registers a single-stack, rare grimoire for the given spell id and tint. */
    private static RegistryObject<Item> grimoire(String name, String spellId, int tint) {
        // Passes name both as the registry id and as the last constructor argument, so the two
        // cannot drift apart; spellId and tint go through unchanged.
        return ITEMS.register(name, () -> new HollowWraithGrimoireItem(
                new Item.Properties().m_41487_(1).m_41497_(Rarity.RARE),
                spellId, tint, name));
    }

    /**
     * Must be given the mod event bus during mod construction; without it the suppliers above
     * never run.
     */
    public static void register(IEventBus bus) { ITEMS.register(bus); }

    /**
     * Private so the class serves only as a holder for its static entries.
     */
    private ModItems() {}
}
