package org.obriria.obriria.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import net.minecraft.client.renderer.LightTexture;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.ThrownItemRenderer;

import org.obriria.obriria.entity.MoltenRelic;

/**
 * Client-side renderer for the flying Molten Relic.
 *
 * <p>The relic spins slowly and is always drawn at full brightness.
 */
public final class MoltenRelicRenderer extends ThrownItemRenderer<MoltenRelic> {
    public MoltenRelicRenderer(EntityRendererProvider.Context context) {
        super(context, 1.35F, true);
    }

    @Override
    public void m_7392_(MoltenRelic entity, float entityYaw, float partialTick, PoseStack pose,
            MultiBufferSource buffers, int packedLight) {
        // Push before rotating so the spin stays local to this relic and the pose is restored for
        // the next entity.
        pose.m_85836_();
        float spin = entity.f_19797_ + partialTick;
        // Two slow rotations on different axes, driven by entity age.
        pose.m_252781_(Axis.f_252436_.m_252961_(spin * 0.42F));
        pose.m_252781_(Axis.f_252529_.m_252961_(spin * 0.27F));
        // The light passed in is ignored; 0xF000F0 is full block and sky light, so the relic never
        // darkens.
        super.m_7392_(entity, entityYaw, partialTick, pose, buffers, LightTexture.FULL_BRIGHT);
        pose.m_85849_();
    }
}
