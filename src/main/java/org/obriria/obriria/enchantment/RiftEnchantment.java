package org.obriria.obriria.enchantment;

import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentCategory;

/**
 * The one enchantment class behind every enchantment of the mod. Rarity, item category and the
 * slots checked on an entity go to the host class; only the maximum level is the mod's own.
 */
public class RiftEnchantment extends Enchantment {
    private final int maxLevel;

    /**
     * maxLevel is kept as passed and nothing here checks it; the slots go straight to the host
     * class.
     */
    public RiftEnchantment(Rarity rarity, EnchantmentCategory category, int maxLevel, EquipmentSlot... slots) {
        super(rarity, category, slots);
        this.maxLevel = maxLevel;
    }

    /** The sigil stone rolls a level from 1 up to this value. */
    @Override
    public int m_6586_() {
        return maxLevel;
    }
}
