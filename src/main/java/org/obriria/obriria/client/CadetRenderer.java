/*
 * Renders zombie-based mobs with a humanoid body model and an armour layer, using a texture named
 * by the caller. The texture location is built once in the constructor, so every entity drawn by
 * one instance shares it.
 */
package org.obriria.obriria.client;

import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.geom.ModelLayers;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.HumanoidMobRenderer;
import net.minecraft.client.renderer.entity.layers.HumanoidArmorLayer;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.monster.Zombie;

/** Zombie renderer using cadet-specific textures (retextured zombie models). */
public final class CadetRenderer<T extends Zombie> extends HumanoidMobRenderer<T, HumanoidModel<T>> {
    private final ResourceLocation texture;

    public CadetRenderer(EntityRendererProvider.Context context, String textureName) {
        // The body model comes from the context's baked model layers, with a shadow radius of 0.5.
        super(context, new HumanoidModel<>(context.m_174023_(ModelLayers.f_171223_)), 0.5F);
        // A name x resolves to textures/entity/x.png in the obriria namespace; the name must be a
        // valid resource path or construction fails.
        this.texture = new ResourceLocation("obriria",
                "textures/entity/" + textureName + ".png");
        // The armour layer gets its own two humanoid models, one per armour model layer, plus the
        // context's model manager.
        this.m_115326_(new HumanoidArmorLayer<>(this,
                new HumanoidModel<>(context.m_174023_(ModelLayers.f_171226_)),
                new HumanoidModel<>(context.m_174023_(ModelLayers.f_171227_)),
                context.m_266367_()));
    }

    @Override
    public ResourceLocation m_5478_(T entity) {
        return texture;
    }

    @Override
    protected boolean m_5936_(T entity) {
        // Cadets never use the shaking animation.
        return false;
    }
}
