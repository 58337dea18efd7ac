/** Stand-in for Minecraft's EnchantmentHelper: reads enchantment levels from an item's NBT. */
package net.minecraft.world.item.enchantment;

import java.util.LinkedHashMap;
import java.util.Map;

import javax.annotation.Nullable;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;

public final class EnchantmentHelper {
    /** storeEnchantment: one {id, lvl} entry of an "Enchantments" list. */
    public static CompoundTag storeEnchantment(@Nullable ResourceLocation id, int level) {
        CompoundTag entry = new CompoundTag();
        entry.m_128359_("id", String.valueOf(id));
        entry.putShort("lvl", (short) level);
        return entry;
    }

    /** getEnchantmentLevel of an entry, kept within 0..255. */
    public static int getEnchantmentLevel(CompoundTag entry) {
        return Math.max(0, Math.min(255, entry.m_128451_("lvl")));
    }

    /** getEnchantmentId of an entry, or null when it is not a valid id. */
    @Nullable
    public static ResourceLocation getEnchantmentId(CompoundTag entry) {
        return ResourceLocation.m_135820_(entry.m_128461_("id"));
    }

    /** getEnchantmentId of an enchantment (its registry id). */
    @Nullable
    public static ResourceLocation getEnchantmentId(Enchantment enchantment) {
        return BuiltInRegistries.ENCHANTMENT.m_7981_(enchantment);
    }

    /** getItemEnchantmentLevel: the enchantment's level on the stack, 0 when absent. */
    public static int m_44843_(Enchantment enchantment, ItemStack stack) {
        if (stack.m_41619_()) {
            return 0;
        }
        ResourceLocation wanted = getEnchantmentId(enchantment);
        if (wanted == null) {
            return 0;
        }
        ListTag list = stack.getEnchantmentTags();
        for (int i = 0; i < list.size(); i++) {
            CompoundTag entry = list.m_128728_(i);
            if (wanted.equals(getEnchantmentId(entry))) {
                return getEnchantmentLevel(entry);
            }
        }
        return 0;
    }

    /** getEnchantments: the stack's registered enchantments with their levels, in the order they were added. */
    public static Map<Enchantment, Integer> m_44831_(ItemStack stack) {
        Map<Enchantment, Integer> out = new LinkedHashMap<>();
        ListTag list = stack.getEnchantmentTags();
        for (int i = 0; i < list.size(); i++) {
            CompoundTag entry = list.m_128728_(i);
            ResourceLocation id = getEnchantmentId(entry);
            Enchantment enchantment = id == null ? null : BuiltInRegistries.ENCHANTMENT.m_7745_(id);
            if (enchantment != null) {
                out.put(enchantment, getEnchantmentLevel(entry));
            }
        }
        return out;
    }

    /** getEnchantmentLevel on an entity: the highest level over the stacks in the enchantment's slots. */
    public static int m_44836_(Enchantment enchantment, LivingEntity entity) {
        int best = 0;
        for (ItemStack stack : enchantment.getSlotItems(entity).values()) {
            best = Math.max(best, m_44843_(enchantment, stack));
        }
        return best;
    }

    private EnchantmentHelper() {
    }
}
