/** Stand-in for Minecraft's EntityRenderer: draws one kind of entity. */
package net.minecraft.client.renderer.entity;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.culling.Frustum;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.AABB;

/**
 * Draws one kind of entity. The base class draws nothing itself (no shadows or name tags in the stand-in);
 * subclasses draw into the buffers they are given.
 */
public abstract class EntityRenderer<T extends Entity> {
    protected final EntityRenderDispatcher entityRenderDispatcher;
    /** Radius of the shadow under the entity; 0 draws none. */
    protected float f_114477_;

    protected EntityRenderer(EntityRendererProvider.Context context) {
        this.entityRenderDispatcher = context.entityRenderDispatcher();
    }

    /** Whether the entity's box (grown by half a block) is inside the view. */
    public boolean m_5523_(T entity, Frustum frustum, double cameraX, double cameraY, double cameraZ) {
        AABB box = entity.m_20191_().m_82400_(0.5D);
        return frustum.isVisible(box);
    }

    public void m_7392_(T entity, float entityYaw, float partialTick, PoseStack pose, MultiBufferSource buffers,
                        int packedLight) {
    }

    public abstract ResourceLocation m_5478_(T entity);
}
