/** Stand-in for Minecraft's BlockEntityRenderDispatcher: builds block-entity renderers and draws with them. */
package net.minecraft.client.renderer.blockentity;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.model.geom.EntityModelSet;
import net.minecraft.client.renderer.block.BlockRenderDispatcher;
import net.minecraft.client.renderer.entity.EntityRenderDispatcher;
import net.minecraft.client.renderer.entity.ItemRenderer;
import net.minecraft.world.level.block.entity.BlockEntityType;

public class BlockEntityRenderDispatcher {
    private final Map<BlockEntityType<?>, BlockEntityRenderer<?>> renderers = new LinkedHashMap<>();
    private Font font;
    private EntityModelSet modelSet;

    /** The client's dispatcher: font and models are taken from the client (Minecraft) when renderers are built. */
    public BlockEntityRenderDispatcher() {
    }

    public BlockEntityRenderDispatcher(Font font, EntityModelSet modelSet) {
        this.font = font;
        this.modelSet = modelSet;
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

    /** Stand-in API: the built renderers per block-entity type. */
    public Map<BlockEntityType<?>, BlockEntityRenderer<?>> renderers() {
        return Collections.unmodifiableMap(renderers);
    }
}
