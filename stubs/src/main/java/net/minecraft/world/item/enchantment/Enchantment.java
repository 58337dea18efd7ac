/** Stand-in for Minecraft's Enchantment: rarity, item category, the slots it works from, levels and compatibility. */
package net.minecraft.world.item.enchantment;

import java.util.EnumMap;
import java.util.Map;

import javax.annotation.Nullable;

import net.minecraft.ChatFormatting;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;

public abstract class Enchantment {
    private final EquipmentSlot[] slots;
    private final Rarity rarity;
    /** category */
    public final EnchantmentCategory f_44672_;
    @Nullable
    protected String f_44673_;

    protected Enchantment(Rarity rarity, EnchantmentCategory category, EquipmentSlot[] slots) {
        this.rarity = rarity;
        this.f_44672_ = category;
        this.slots = slots.clone();
    }

    /** getRarity */
    public Rarity m_44699_() {
        return rarity;
    }

    /** getSlotItems: the entity's stacks in this enchantment's slots (empty stacks left out). */
    public Map<EquipmentSlot, ItemStack> m_44684_(LivingEntity entity) {
        Map<EquipmentSlot, ItemStack> out = new EnumMap<>(EquipmentSlot.class);
        for (EquipmentSlot slot : slots) {
            ItemStack stack = entity.m_6844_(slot);
            if (!stack.m_41619_()) {
                out.put(slot, stack);
            }
        }
        return out;
    }

    /** getMaxLevel */
    public int m_6586_() {
        return 1;
    }

    /** isCompatibleWith: both enchantments accept each other. */
    public final boolean m_44695_(Enchantment other) {
        return m_5975_(other) && other.m_5975_(this);
    }

    /** checkCompatibility: by default only a different enchantment is compatible. */
    protected boolean m_5975_(Enchantment other) {
        return this != other;
    }

    /** getDescriptionId: "enchantment.<namespace>.<path>" of the registry id. */
    public String m_44704_() {
        if (f_44673_ == null) {
            ResourceLocation id = BuiltInRegistries.ENCHANTMENT.m_7981_(this);
            f_44673_ = "enchantment." + (id == null ? "unregistered" : id.getNamespace() + "." + id.getPath());
        }
        return f_44673_;
    }

    /** getFullname: the grey name, plus the level numeral unless the enchantment has a single level. */
    public Component m_44700_(int level) {
        MutableComponent name = Component.m_237115_(m_44704_());
        name.m_130940_(ChatFormatting.GRAY);
        if (level != 1 || m_6586_() != 1) {
            name.m_7220_(Component.m_237113_(" ")).m_7220_(Component.m_237115_("enchantment.level." + level));
        }
        return name;
    }

    /** canEnchant: the stack's item is of this enchantment's category. */
    public boolean m_6081_(ItemStack stack) {
        return f_44672_.m_7454_(stack.m_41720_());
    }

    @Override
    public String toString() {
        ResourceLocation id = BuiltInRegistries.ENCHANTMENT.m_7981_(this);
        return id == null ? getClass().getSimpleName() : id.toString();
    }

    /** Stand-in for Enchantment.Rarity: how often an enchantment is offered (its weight). */
    public enum Rarity {
        COMMON(10),
        UNCOMMON(5),
        RARE(2),
        VERY_RARE(1);

        private final int weight;

        Rarity(int weight) {
            this.weight = weight;
        }

        /** getWeight */
        public int m_44716_() {
            return weight;
        }
    }
}
