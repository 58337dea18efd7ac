/*
 * Single-instance armor material that gives inferno knight pieces their per-slot defense and
 * durability, plus enchantability, repair item, toughness and knockback resistance.
 */
package org.obriria.obriria.item;

import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.ArmorMaterial;
import net.minecraft.world.item.crafting.Ingredient;

import org.obriria.obriria.registry.ModItems;

public enum InfernoKnightArmorMaterial implements ArmorMaterial {
    INSTANCE;

    /**
     * Both arrays are indexed by equipment slot index: feet 0, legs 1, chest 2, head 3.
     */
    private static final int[] DEFENSE = new int[] {3, 6, 9, 4};
    private static final int[] DURABILITY = new int[] {13, 15, 16, 11};

    @Override
    public int m_266425_(ArmorItem.Type type) {
        // Example: a chestplate gets 16 × 40 = 640 durability and a helmet 11 × 40 = 440.
        return DURABILITY[type.m_266308_().m_20749_()] * 40;
    }

    @Override
    public int m_7366_(ArmorItem.Type type) {
        // Example: a chestplate gets 9 defense and boots get 3.
        return DEFENSE[type.m_266308_().m_20749_()];
    }

    @Override
    public int m_6646_() {
        return 15;
    }

    @Override
    public SoundEvent m_7344_() {
        return SoundEvents.f_11679_;
    }

    @Override
    public Ingredient m_6230_() {
        // Cinder hearts repair these pieces.
        return Ingredient.m_43929_(ModItems.CINDER_HEART.get());
    }

    @Override
    public String m_6082_() {
        return "obriria:inferno_knight";
    }

    @Override
    public float m_6651_() {
        return 3.5F;
    }

    @Override
    public float m_6649_() {
        // Each worn piece adds 0.12 knockback resistance.
        return 0.12F;
    }
}
