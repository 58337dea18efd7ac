/** Stand-in for Forge's IClientItemExtensions: an item's client-side hooks (custom item renderer, armour model). */
package net.minecraftforge.client.extensions.common;

import net.minecraft.client.Minecraft;
import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.renderer.BlockEntityWithoutLevelRenderer;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;

public interface IClientItemExtensions {
    /** The extensions of an item that sets none: every hook does the default. */
    IClientItemExtensions DEFAULT = new IClientItemExtensions() {
    };

    /** The renderer drawing the item when its model asks for a custom one; by default the game's own. */
    default BlockEntityWithoutLevelRenderer getCustomRenderer() {
        return Minecraft.m_91087_().itemStackRenderer();
    }

    /** The armour model worn in the slot; by default the one the armour layer passes in. */
    default HumanoidModel<?> getHumanoidArmorModel(LivingEntity entity, ItemStack stack, EquipmentSlot slot,
            HumanoidModel<?> original) {
        return original;
    }
}
