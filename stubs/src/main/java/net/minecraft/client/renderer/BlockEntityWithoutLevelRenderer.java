/** Stand-in for Minecraft's BlockEntityWithoutLevelRenderer: draws custom-rendered items. */
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.model.geom.EntityModelSet;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderDispatcher;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;

/**
 * Draws items whose model asks for custom rendering. The base class knows no vanilla special items, so it draws
 * nothing; mods override m_108829_.
 */
public class BlockEntityWithoutLevelRenderer {
    public BlockEntityWithoutLevelRenderer(BlockEntityRenderDispatcher blockEntityRenderDispatcher,
                                           EntityModelSet entityModelSet) {
    }

    /**
     * Minecraft draws shields, tridents, chests and skulls here.
     */
    public void m_108829_(ItemStack stack, ItemDisplayContext context, PoseStack pose, MultiBufferSource buffers,
                          int light, int overlay) {
    }
}
