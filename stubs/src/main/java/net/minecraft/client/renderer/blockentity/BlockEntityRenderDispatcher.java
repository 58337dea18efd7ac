/** Stand-in for Minecraft's BlockEntityRenderDispatcher: builds block-entity renderers and draws with them. */
package net.minecraft.client.renderer.blockentity;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.LightTexture;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.client.gui.Font;
import net.minecraft.client.model.geom.EntityModelSet;
import net.minecraft.client.renderer.block.BlockRenderDispatcher;
import net.minecraft.client.renderer.entity.EntityRenderDispatcher;
import net.minecraft.client.renderer.entity.ItemRenderer;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;

public class BlockEntityRenderDispatcher {
    private final Map<BlockEntityType<?>, BlockEntityRenderer<?>> renderers = new LinkedHashMap<>();
    private Font font;
    private EntityModelSet modelSet;

    /** The client's dispatcher: font and models are taken from the client (Minecraft) when renderers are built. */
    public BlockEntityRenderDispatcher() {
    }

    /** Stand-in API: builds a renderer from each provider registered in RegisterRenderers. */
    public void registerRenderers(Map<BlockEntityType<?>, BlockEntityRendererProvider<?>> providers,
                                  BlockRenderDispatcher blockRenderDispatcher, ItemRenderer itemRenderer,
                                  EntityRenderDispatcher entityRenderDispatcher) {
        if (font == null) {
            font = Minecraft.m_91087_().f_91062_;
        }
        if (modelSet == null) {
            modelSet = Minecraft.m_91087_().m_167973_();
        }
        BlockEntityRendererProvider.Context context = new BlockEntityRendererProvider.Context(this,
                blockRenderDispatcher, itemRenderer, entityRenderDispatcher, modelSet, font);
        renderers.clear();
        providers.forEach((type, provider) -> renderers.put(type, provider.create(context)));
    }

    /**
     * Stand-in API: draws a block entity with its renderer (full light, no overlay) as the client sees it:
     * while drawn, a block entity of the level the client mirrors is in the client level.
     */
    @SuppressWarnings("unchecked")
    public <E extends BlockEntity> void render(E blockEntity, float partialTick, PoseStack pose, MultiBufferSource buffers) {
        BlockEntityRenderer<E> renderer = (BlockEntityRenderer<E>) renderers.get(blockEntity.getType());
        ClientLevel shown = Minecraft.m_91087_().f_91073_;
        Level own = blockEntity.m_58904_();
        if (renderer == null) return;
        if (shown != null && own == shown.server()) blockEntity.setLevel(shown);
        try {
            // Always full light and no distance check; the game takes light from the block's
            // position and skips renderers out of range.
            renderer.m_6922_(blockEntity, partialTick, pose, buffers, LightTexture.FULL_BRIGHT, OverlayTexture.f_118083_);
        } finally {
            blockEntity.setLevel(own);
        }
    }

    /** Stand-in API: the built renderers per block-entity type. */
    public Map<BlockEntityType<?>, BlockEntityRenderer<?>> renderers() {
        return Collections.unmodifiableMap(renderers);
    }
}
