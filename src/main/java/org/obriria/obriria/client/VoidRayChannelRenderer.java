/*
 * Renderer for the void ray channel entity that adds no drawing of its own beyond the base
 * renderer and always reports one fixed texture location from the mod's namespace.
 */
package org.obriria.obriria.client;

import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.resources.ResourceLocation;

import org.obriria.obriria.entity.VoidRayChannel;

public final class VoidRayChannelRenderer extends EntityRenderer<VoidRayChannel> {
    private static final ResourceLocation EMPTY = new ResourceLocation("obriria", "textures/entity/empty.png");

    public VoidRayChannelRenderer(EntityRendererProvider.Context context) {
        super(context);
    }

    @Override
    public ResourceLocation m_5478_(VoidRayChannel entity) {
        return EMPTY;
    }
}
