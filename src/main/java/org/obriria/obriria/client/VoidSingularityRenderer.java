/*
 * Draws the void singularity as a slightly shrunken block item that spins on two axes at full
 * brightness, animated from the entity's tick count, and then hands off to the base renderer. The
 * item renderer is taken from the provider context once, at construction.
 */
package org.obriria.obriria.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import net.minecraft.client.renderer.LightTexture;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.ItemRenderer;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;

import org.obriria.obriria.entity.VoidSingularity;

public final class VoidSingularityRenderer extends EntityRenderer<VoidSingularity> {
    private final ItemRenderer items;

    public VoidSingularityRenderer(EntityRendererProvider.Context context) {
        super(context);
        items = context.m_174025_();
        f_114477_ = 0.0F;
    }

    @Override
    public void m_7392_(VoidSingularity hole, float yaw, float partial, PoseStack pose,
                        MultiBufferSource buffers, int light) {
        // Adding the partial tick keeps the spin smooth between ticks; at tick 10 with partial
        // 0.5, time is 10.5, giving angles of 38.85 and 24.15 about the two axes.
        float time = hole.f_19797_ + partial;
        // This push is matched by the pop before super, so the scale and spins affect only the
        // item and not the base rendering.
        pose.m_85836_();
        pose.m_85841_(0.92F, 0.92F, 0.92F);
        pose.m_252781_(Axis.f_252436_.m_252977_(time * 3.7F));
        pose.m_252781_(Axis.f_252529_.m_252977_(time * 2.3F));
        // Rendered at full brightness regardless of the surrounding light
        items.m_269128_(new ItemStack(Blocks.f_50505_), ItemDisplayContext.FIXED,
                LightTexture.FULL_BRIGHT, OverlayTexture.f_118083_, pose, buffers, hole.m_9236_(), hole.m_19879_());
        pose.m_85849_();
        super.m_7392_(hole, yaw, partial, pose, buffers, light);
    }

    @Override
    public ResourceLocation m_5478_(VoidSingularity entity) {
        return new ResourceLocation("minecraft", "textures/block/black_concrete.png");
    }
}
