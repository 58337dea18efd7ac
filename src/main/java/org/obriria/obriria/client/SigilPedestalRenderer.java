/*
 * Draws the animated extras on a sigil pedestal that holds a visible reward: a pulsing glow quad
 * over the top face, three flickering lightning arcs rising from the centre, and a bobbing,
 * spinning stone cube above them. One clock, game time plus the partial tick, drives every sine
 * wave, so the glow, the height where the beams end and the stone's bob stay in step. Each arc is
 * built one segment at a time in lightningSegment. That method turns each segment into two crossed
 * ribbons through lightningQuad, and all raw geometry goes through the vertex helper.
 */
package org.obriria.obriria.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;

import net.minecraft.client.renderer.LightTexture;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.util.Mth;
import net.minecraft.world.phys.Vec3;

import org.joml.Matrix4f;
import org.obriria.obriria.block.SigilPedestalBlock;
import org.obriria.obriria.block.entity.SigilPedestalBlockEntity;

@SuppressWarnings("null")
public final class SigilPedestalRenderer implements BlockEntityRenderer<SigilPedestalBlockEntity> {

    public SigilPedestalRenderer(BlockEntityRendererProvider.Context context) {
    }

    @Override
    public void m_6922_(SigilPedestalBlockEntity pedestal, float partialTick, PoseStack pose,
                        MultiBufferSource buffers, int light, int overlay) {
        // Because && binds tighter than ||, this skips rendering when there is no visible reward,
        // or when the block state has the HAS_STONE property and it is false; a state without that
        // property still renders.
        if (!pedestal.hasVisibleReward()
                || pedestal.m_58900_().m_61138_(SigilPedestalBlock.HAS_STONE)
                && !pedestal.m_58900_().m_61143_(SigilPedestalBlock.HAS_STONE)) {
            return;
        }

        // Without a level the clock is just the partial tick, so every animation stays frozen near
        // its start.
        long time = pedestal.m_58904_() == null ? 0L : pedestal.m_58904_().m_46467_();
        float animation = time + partialTick;
        renderPedestalRuneGlow(pose, buffers, animation);
        renderBeamConnection(pose, buffers, animation);

        pose.m_85836_();
        // Centres the stone at x=z=1, above the middle of the glow quad, and bobs it between y
        // 1.38 and 1.58 with the same sine term the beam uses for its end height.
        pose.m_85837_(
                1.0D,
                1.48D + (Mth.m_14031_(animation * 0.075F) * 0.10F),
                1.0D
        );
        // Yaw turns 2.4 degrees per tick, while the tilt below rocks between 11 and 25 degrees
        // around 18.
        pose.m_252781_(Axis.f_252436_.m_252977_(animation * 2.4F));
        pose.m_252781_(Axis.f_252529_.m_252977_(18.0F + (Mth.m_14031_(animation * 0.035F) * 7.0F)));
        pose.m_85841_(0.50F, 0.50F, 0.50F);
        // This shift comes after the 0.5 scale, so in world terms it moves the cube by only a
        // quarter block on each axis.
        pose.m_85837_(-0.5D, -0.5D, -0.5D);
        // Drawn at full brightness with no overlay, ignoring the light value passed in.
        SigilStoneItemRenderer.renderCube(pose, buffers, LightTexture.FULL_BRIGHT, OverlayTexture.f_118083_);
        pose.m_85849_();
    }

    private static void renderBeamConnection(PoseStack pose, MultiBufferSource buffers, float animation) {
        VertexConsumer out = buffers.m_6299_(RenderType.m_110502_());
        Matrix4f matrix = pose.m_85850_().m_252922_();
        // Same bob term as the stone but based 0.07 higher; arcs stop 0.22 below this, so their
        // tops range from y 1.23 to 1.43.
        float stoneY = 1.55F + (Mth.m_14031_(animation * 0.075F) * 0.10F);
        // Alpha for every segment, swinging between 0.34 and 0.90 at 0.71 radian per tick so it
        // reads as flicker.
        float flicker = 0.62F + (0.28F * Mth.m_14031_(animation * 0.71F));

        for (int arc = 0; arc < 3; arc++) {
            // Each arc gets its own speed (0.16, 0.185, 0.21) and a start offset of 2.31 radians
            // per index, so the three never move in lockstep.
            float phase = animation * (0.16F + (arc * 0.025F)) + (arc * 2.31F);
            float px = 1.0F;
            float py = 0.04F;
            float pz = 1.0F;

            for (int segment = 1; segment <= 5; segment++) {
                float progress = segment / 5.0F;
                // taper is sin(progress times pi): about 0.59 at segment 1, 0.95 at segments 2 and
                // 3, 0.59 at segment 4 and about 0 at segment 5, so the sideways wobble is widest
                // mid-arc and every arc returns to x=z=1 at its top.
                float taper = Mth.m_14031_(progress * 3.1415927F);
                float nx = 1.0F + (Mth.m_14031_(phase + (segment * 2.17F)) * 0.16F * taper);
                // Height rises linearly from 0.04, so successive points always differ and a
                // segment's direction never has zero length.
                float ny = Mth.m_14179_(progress, 0.04F, stoneY - 0.22F);
                float nz = 1.0F + (Mth.m_14089_((phase * 1.13F) + (segment * 1.73F)) * 0.16F * taper);
                lightningSegment(out, matrix,
                        px, py, pz, nx, ny, nz,
                        0.035F, 1.0F, arc == 1 ? 0.68F : 0.18F, 0.035F,
                        flicker);
                // The next segment starts where this one ended, keeping the arc continuous.
                px = nx;
                py = ny;
                pz = nz;
            }
        }
    }

    private static void lightningSegment(VertexConsumer out, Matrix4f matrix,
                                         float ax, float ay, float az,
                                         float bx, float by, float bz,
                                         float width, float red, float green, float blue, float alpha) {
        // sideA and sideB are perpendicular to the segment and to each other, each scaled to
        // width, so the two quads form a cross that stays visible from any viewing angle.
        Vec3 direction = new Vec3(bx - ax, by - ay, bz - az).m_82541_();
        // When the segment is within about 32 degrees of vertical (|y| above 0.85), the up axis
        // would be nearly parallel and its cross product tiny, so the x axis is the reference
        // instead.
        Vec3 reference = Math.abs(direction.f_82480_) > 0.85D ? new Vec3(1.0D, 0.0D, 0.0D) : new Vec3(0.0D, 1.0D, 0.0D);
        Vec3 sideA = direction.m_82537_(reference).m_82541_().m_82490_(width);
        Vec3 sideB = direction.m_82537_(sideA).m_82541_().m_82490_(width);
        lightningQuad(out, matrix, ax, ay, az, bx, by, bz, sideA, red, green, blue, alpha);
        lightningQuad(out, matrix, ax, ay, az, bx, by, bz, sideB, red, green, blue, alpha);
    }

    private static void lightningQuad(VertexConsumer out, Matrix4f matrix,
                                      float ax, float ay, float az,
                                      float bx, float by, float bz,
                                      Vec3 side,
                                      float red, float green, float blue, float alpha) {
        float sx = (float) side.f_82479_;
        float sy = (float) side.f_82480_;
        float sz = (float) side.f_82481_;
        // The quad runs from a to b and is widened by plus and minus side, so its full width is
        // twice the given width.
        vertex(out, matrix, ax - sx, ay - sy, az - sz, red, green, blue, alpha);
        vertex(out, matrix, ax + sx, ay + sy, az + sz, red, green, blue, alpha);
        vertex(out, matrix, bx + sx, by + sy, bz + sz, red, green, blue, alpha);
        vertex(out, matrix, bx - sx, by - sy, bz - sz, red, green, blue, alpha);

        // The same four corners are emitted again in reverse order, giving the quad both windings
        // so it shows from front and back.
        vertex(out, matrix, bx - sx, by - sy, bz - sz, red, green, blue, alpha);
        vertex(out, matrix, bx + sx, by + sy, bz + sz, red, green, blue, alpha);
        vertex(out, matrix, ax + sx, ay + sy, az + sz, red, green, blue, alpha);
        vertex(out, matrix, ax - sx, ay - sy, az - sz, red, green, blue, alpha);
    }

    private static void renderPedestalRuneGlow(PoseStack pose, MultiBufferSource buffers, float animation) {
        // Alpha pulses between 0.22 and 0.58.
        float pulse = 0.40F + (0.18F * (float) Math.sin(animation * 0.12F));
        VertexConsumer glow = buffers.m_6299_(RenderType.m_110502_());
        Matrix4f matrix = pose.m_85850_().m_252922_();
        // A single quad 0.006 above the block top at y=1, covering x and z from 0.04 to 1.96; the
        // z=0.04 edge uses green 0.12 and the z=1.96 edge 0.04, giving a slight colour gradient.
        vertex(glow, matrix, 0.04F, 1.006F, 0.04F, 1.0F, 0.12F, 0.02F, pulse);
        vertex(glow, matrix, 0.04F, 1.006F, 1.96F, 1.0F, 0.04F, 0.01F, pulse);
        vertex(glow, matrix, 1.96F, 1.006F, 1.96F, 1.0F, 0.04F, 0.01F, pulse);
        vertex(glow, matrix, 1.96F, 1.006F, 0.04F, 1.0F, 0.12F, 0.02F, pulse);
    }

    private static void vertex(VertexConsumer out, Matrix4f matrix,
                               float x, float y, float z,
                               float red, float green, float blue, float alpha) {
        // Only position and colour are written, matching what the glow and arcs supply; no UV,
        // light or normal is set.
        out.m_252986_(matrix, x, y, z).m_85950_(red, green, blue, alpha).m_5752_();
    }
}
