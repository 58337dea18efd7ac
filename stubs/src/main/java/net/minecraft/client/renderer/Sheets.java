/** Stand-in for Minecraft's Sheets: the render types that draw from the block atlas. */
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.VertexFormat;

import net.minecraft.resources.ResourceLocation;

public final class Sheets {
    /** Stand-in API: the block texture atlas. */
    public static final ResourceLocation BLOCK_ATLAS = new ResourceLocation("minecraft", "textures/atlas/blocks.png");
    /**
     * Texture only; the game's also sets shader, blending, light.
     */
    private static final RenderType TRANSLUCENT_CULL_BLOCK = RenderType.m_173215_("entity_translucent_cull",
            DefaultVertexFormat.NEW_ENTITY, VertexFormat.Mode.QUADS, 256, true, true,
            RenderType.CompositeState.m_110628_()
                    .m_173290_(new RenderStateShard.TextureStateShard(BLOCK_ATLAS, false, false))
                    .m_110691_(true));

    private Sheets() {
    }

    /** Translucent items and blocks drawn as entities, back faces culled. */
    public static RenderType m_110791_() {
        return TRANSLUCENT_CULL_BLOCK;
    }

}
