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
    /** category */
    public final EnchantmentCategory category;
    @Nullable
    protected String descriptionId;

    /**
     * Rarity is dropped; Minecraft keeps it and returns it from getRarity.
     */
    protected Enchantment(Rarity rarity, EnchantmentCategory category, EquipmentSlot[] slots) {
        this.category = category;
        this.slots = slots.clone();
    }

    /** getSlotItems: the entity's stacks in this enchantment's slots (empty stacks left out). */
    public Map<EquipmentSlot, ItemStack> getSlotItems(LivingEntity entity) {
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
        return checkCompatibility(other) && other.checkCompatibility(this);
    }

    /** checkCompatibility: by default only a different enchantment is compatible. */
    protected boolean checkCompatibility(Enchantment other) {
        return this != other;
    }

    /** getDescriptionId: "enchantment.<namespace>.<path>" of the registry id. */
    public String getDescriptionId() {
        if (descriptionId == null) {
            ResourceLocation id = BuiltInRegistries.ENCHANTMENT.m_7981_(this);
            descriptionId = "enchantment." + (id == null ? "unregistered" : id.getNamespace() + "." + id.getPath());
        }
        return descriptionId;
    }

    /** getFullname: the grey name, plus the level numeral unless the enchantment has a single level. */
    public Component m_44700_(int level) {
        MutableComponent name = Component.m_237115_(getDescriptionId());
        // Always grey; Minecraft colours curses red.
        name.m_130940_(ChatFormatting.GRAY);
        if (level != 1 || m_6586_() != 1) {
            name.m_7220_(Component.m_237113_(" ")).m_7220_(Component.m_237115_("enchantment.level." + level));
        }
        return name;
    }

    /** canEnchant: the stack's item is of this enchantment's category. */
    public boolean m_6081_(ItemStack stack) {
        return category.canEnchant(stack.m_41720_());
    }

    @Override
    public String toString() {
        ResourceLocation id = BuiltInRegistries.ENCHANTMENT.m_7981_(this);
        return id == null ? getClass().getSimpleName() : id.toString();
    }

    /** Stand-in for Enchantment.Rarity: how often an enchantment is offered (its weight). */
    public enum Rarity {
        RARE,
        VERY_RARE
    }
}
