/*
 * Draws the thrown bomb item through ThrownItemRenderer with an added tumble on three axes, whose
 * speeds and phases come from the entity's UUID so that separate bombs spin differently. It passes
 * the constant light value 0x00F000F0 in place of packedLight.
 */
package org.obriria.obriria.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.ThrownItemRenderer;

import org.obriria.obriria.entity.InfernalBombProjectile;

public final class InfernalBombRenderer extends ThrownItemRenderer<InfernalBombProjectile> {
    public InfernalBombRenderer(EntityRendererProvider.Context context) {
        super(context, 1.1F, true);
    }

    @Override
    public void m_7392_(InfernalBombProjectile bomb, float entityYaw, float partialTick,
                       PoseStack poseStack, MultiBufferSource buffers, int packedLight) {
        poseStack.m_85836_();
        float time = bomb.f_19797_ + partialTick;
        // Per-entity tumble speeds and phases derived from the UUID bits.
        long seed = bomb.m_20148_().getLeastSignificantBits();
        // Phases come from the low three bytes of the seed; a low byte of 42 gives phaseX 0.714
        // radians.
        float phaseX = (seed & 255L) * 0.017F;
        float phaseY = ((seed >>> 8) & 255L) * 0.019F;
        float phaseZ = ((seed >>> 16) & 255L) * 0.023F;
        // Speeds come from three-bit fields: seed & 7 = 2 makes the X spin 0.19 + 0.024 = 0.214
        // radians per tick, and the ranges are 0.19..0.274, 0.27..0.368 and 0.23..0.307.
        poseStack.m_252781_(Axis.f_252529_.m_252961_(time * (0.19F + (seed & 7L) * 0.012F) + phaseX));
        poseStack.m_252781_(Axis.f_252436_.m_252961_(time * (0.27F + ((seed >>> 3) & 7L) * 0.014F) + phaseY));
        poseStack.m_252781_(Axis.f_252403_.m_252961_(time * (0.23F + ((seed >>> 6) & 7L) * 0.011F) + phaseZ));
        // The tumble sits inside the pushed pose around the parent draw and is removed by the pop
        // below.
        super.m_7392_(bomb, entityYaw, partialTick, poseStack, buffers, 0x00F000F0);
        poseStack.m_85849_();
    }
}
