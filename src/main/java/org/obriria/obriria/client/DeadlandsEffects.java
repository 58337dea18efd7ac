/*
 * Sets up a dimension's look: no cloud height, no vanilla sky type, thick fog at every position
 * and a dark red fog whose brightness drifts with wall-clock time. The sky itself is drawn by
 * DeadlandsSkyRenderer after the fog is set up.
 */
package org.obriria.obriria.client;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.Camera;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.DimensionSpecialEffects;
import net.minecraft.world.phys.Vec3;

import org.joml.Matrix4f;

/** Dimension effects with a slowly pulsing red fog and a custom sky. */
public final class DeadlandsEffects extends DimensionSpecialEffects {
    public DeadlandsEffects() {
        // A NaN cloud height means no clouds are drawn.
        super(Float.NaN, false, DimensionSpecialEffects.SkyType.NONE, false, false);
    }
    @Override
    public Vec3 m_5927_(Vec3 fogColor, float daylight) {
        // The incoming fog colour and daylight are ignored; the pulse drifts between 0.76 and 0.88
        // over about 11.9 seconds (2π × 1.9 s), and at 0.82 it gives roughly (0.353, 0.062,
        // 0.021).
        double pulse = 0.82D + Math.sin(System.currentTimeMillis() / 1_900D) * 0.06D;
        return new Vec3(0.43D * pulse, 0.075D * pulse, 0.025D * pulse);
    }
    @Override
    public boolean m_5781_(int x, int z) { return true; }
    @Override
    public boolean renderSky(ClientLevel level, int ticks, float partialTick, PoseStack poseStack,
                             Camera camera, Matrix4f projectionMatrix, boolean isFoggy,
                             Runnable setupFog) {
        // Fog is set up before the sky is drawn, and returning true tells the caller the sky has
        // been handled, so the default sky is skipped.
        setupFog.run();
        DeadlandsSkyRenderer.render(poseStack, ticks + partialTick);
        return true;
    }
}
