/** Stand-in for Minecraft's EnchantmentCategory: which kinds of item an enchantment can go on. */
package net.minecraft.world.item.enchantment;

import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.DiggerItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.SwordItem;

/**
 * Only seven categories exist here, while the game's enum also has chest armour, fishing rod,
 * trident, bow, wearable, crossbow and vanishable.
 */
public enum EnchantmentCategory {
    ARMOR {
        @Override
        public boolean canEnchant(Item item) {
            return item instanceof ArmorItem;
        }
    },
    ARMOR_FEET {
        @Override
        public boolean canEnchant(Item item) {
            return item instanceof ArmorItem armor && armor.m_40402_() == EquipmentSlot.FEET;
        }
    },
    ARMOR_LEGS {
        @Override
        public boolean canEnchant(Item item) {
            return item instanceof ArmorItem armor && armor.m_40402_() == EquipmentSlot.LEGS;
        }
    },
    ARMOR_HEAD {
        @Override
        public boolean canEnchant(Item item) {
            return item instanceof ArmorItem armor && armor.m_40402_() == EquipmentSlot.HEAD;
        }
    },
    WEAPON {
        @Override
        public boolean canEnchant(Item item) {
            return item instanceof SwordItem;
        }
    },
    DIGGER {
        @Override
        public boolean canEnchant(Item item) {
            return item instanceof DiggerItem;
        }
    },
    /** Any item with durability. */
    BREAKABLE {
        @Override
        public boolean canEnchant(Item item) {
            return item.canBeDepleted();
        }
    };

    /** canEnchant: the item is of this category. */
    public abstract boolean canEnchant(Item item);
}
