/*
 * Renders any Zombie subclass with the zombie model baked from ModelLayers.f_171223_ and one
 * texture in the minecraft namespace, using a shadow size supplied by the caller.
 */
package org.obriria.obriria.client;

import net.minecraft.client.model.ZombieModel;
import net.minecraft.client.model.geom.ModelLayers;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.MobRenderer;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.monster.Zombie;

public final class RiftMobRenderer<T extends Zombie> extends MobRenderer<T, ZombieModel<T>> {
    private final ResourceLocation texture;

    public RiftMobRenderer(EntityRendererProvider.Context context, String texturePath, float shadow) {
        super(context, new ZombieModel<>(context.m_174023_(ModelLayers.f_171223_)), shadow);
        // The location is built once per renderer, so texturePath must be a valid path within the
        // minecraft namespace.
        texture = new ResourceLocation("minecraft", texturePath);
    }

    @Override
    public ResourceLocation m_5478_(T entity) {
        return texture;
    }
}
