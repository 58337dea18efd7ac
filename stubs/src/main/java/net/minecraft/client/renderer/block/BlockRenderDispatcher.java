/** Stand-in for Minecraft's BlockRenderDispatcher: draws a block state on its own as a unit cube. */
package net.minecraft.client.renderer.block;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.renderer.ItemBlockRenderTypes;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.client.resources.model.ModelManager;
import net.minecraft.world.level.block.state.BlockState;

public class BlockRenderDispatcher {
    private final BakedModel cube = new ModelManager().blockModel();

    public BakedModel blockModel(BlockState state) {
        // One cube for all; the game uses each state's model.
        return cube;
    }

    /** Draws the block (0..1 on each axis of the pose) into its chunk render layer; air draws nothing. */
    public void m_110912_(BlockState state, PoseStack pose, MultiBufferSource buffers, int light, int overlay) {
        if (state.m_60795_()) {
            return;
        }
        VertexConsumer consumer = buffers.m_6299_(ItemBlockRenderTypes.chunkRenderType(state));
        blockModel(state).emitQuads(pose.m_85850_(), consumer, light, overlay);
    }
}
