/** Stand-in for Minecraft's ItemInHandRenderer: draws an item held by an entity through the item renderer. */
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.entity.ItemRenderer;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;

public class ItemInHandRenderer {
    private final ItemRenderer itemRenderer;

    public ItemInHandRenderer(ItemRenderer itemRenderer) {
        this.itemRenderer = itemRenderer;
    }

    /** Draws a held stack; empty stacks draw nothing. */
    public void renderItem(LivingEntity entity, ItemStack stack, ItemDisplayContext context, boolean leftHand,
                          PoseStack pose, MultiBufferSource buffers, int light) {
        if (stack.m_41619_()) {
            return;
        }
        itemRenderer.renderStatic(entity, stack, context, leftHand, pose, buffers, entity.m_9236_(), light,
                OverlayTexture.f_118083_, entity.m_19879_() + context.ordinal());
    }
}
