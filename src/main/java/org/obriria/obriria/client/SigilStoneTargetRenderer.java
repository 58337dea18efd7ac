/*
 * Gives sigil stone target entities a renderer that adds no geometry of its own, leaves drawing to
 * the base entity renderer and points at the mod's empty.png as its texture.
 */
package org.obriria.obriria.client;

import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.resources.ResourceLocation;

import org.obriria.obriria.entity.SigilStoneTarget;

public final class SigilStoneTargetRenderer extends EntityRenderer<SigilStoneTarget> {
    private static final ResourceLocation EMPTY =
            new ResourceLocation("obriria", "textures/entity/empty.png");

    public SigilStoneTargetRenderer(EntityRendererProvider.Context context) {
        super(context);
    }

    @Override
    public ResourceLocation m_5478_(SigilStoneTarget entity) {
        return EMPTY;
    }
}
