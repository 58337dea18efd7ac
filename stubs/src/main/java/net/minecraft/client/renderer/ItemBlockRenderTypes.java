/** Stand-in for Minecraft's ItemBlockRenderTypes: which chunk render layer draws each block. */
package net.minecraft.client.renderer;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

public final class ItemBlockRenderTypes {
    private static final Map<Block, RenderType> LAYERS = new ConcurrentHashMap<>();

    private ItemBlockRenderTypes() {
    }

    /** Sets the layer of a block (Forge keeps this for mods; blocks default to solid). */
    public static void setRenderLayer(Block block, RenderType renderType) {
        LAYERS.put(block, renderType);
    }

    /** The layer a block state is drawn in. */
    public static RenderType chunkRenderType(BlockState state) {
        // Vanilla cutout and translucent blocks also fall back to solid here.
        return LAYERS.getOrDefault(state.m_60734_(), RenderType.solid());
    }
}
