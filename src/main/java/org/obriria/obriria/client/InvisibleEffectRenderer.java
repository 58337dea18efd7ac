/*
 * Renderer for GroundSummonEffect entities that adds no geometry of its own and answers every
 * texture query with the fixed EMPTY location.
 */
package org.obriria.obriria.client;

import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.resources.ResourceLocation;

import org.obriria.obriria.entity.GroundSummonEffect;

public final class InvisibleEffectRenderer extends EntityRenderer<GroundSummonEffect> {
private static final ResourceLocation EMPTY = new ResourceLocation("obriria", "textures/entity/empty.png");

public InvisibleEffectRenderer(EntityRendererProvider.Context context) {
super(context);
}

@Override
public ResourceLocation m_5478_(GroundSummonEffect entity) {
return EMPTY;
}
}
