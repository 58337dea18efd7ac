/*
 * Draws an animated, fiery rift effect for a frame of rift portal blocks, but only from the block
 * that passes isAnchor, so the other blocks of the frame draw nothing. The render method finds the
 * anchor with isAnchor and same, pushes a pose centred above it and scaled by the portal's closing
 * scale, then stacks discs, rings, spirals, flames, shards and lightning on both faces, plus a
 * crossed central beam. Every shape ends in quad, which writes coloured vertices through vertex.
 * Random-looking details come from mix and unit applied to the block position and a four-tick time
 * bucket, so they hold still within a bucket and then jump.
 */
package org.obriria.obriria.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.util.Mth;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

import org.joml.Matrix4f;
import org.obriria.obriria.block.RiftPortalBlock;
import org.obriria.obriria.block.entity.RiftPortalBlockEntity;
import org.obriria.obriria.registry.ModBlocks;

public final class RiftPortalRenderer implements BlockEntityRenderer<RiftPortalBlockEntity> {
    /**
     * Number of angular slices for disc, ring and flames; each slice spans 2π/28 ≈ 0.224 rad, so
     * changing it changes the quad count of all three layers.
     */
    private static final int SEGMENTS = 28;

    public RiftPortalRenderer(BlockEntityRendererProvider.Context ignored) {}

    @Override
    public void m_6922_(RiftPortalBlockEntity portal, float tick, PoseStack pose, MultiBufferSource bufferSource, int light, int overlay) {
        Level level = portal.m_58904_();
        if (level == null) return;

        BlockState state = portal.m_58900_();
        Direction.Axis axis = state.m_61143_(RiftPortalBlock.AXIS);
        // Every non-anchor portal block returns here, which keeps the effect and its ambient sound
        // from being started once per block.
        if (!isAnchor(level, portal.m_58899_(), axis)) return;

        PortalAmbientSound.ensurePlaying(level, portal.m_58899_());
        float time = level.m_46467_() + tick;
        // Snaps time down to even values, so rotation-driven layers advance in steps every two
        // ticks: time 7.3 gives floor(3.65) = 3, times 2, which is 6.
        float fastRotation = Mth.m_14143_(time / 2.0F) * 2.0F;
        float scale = portal.closingScale(tick);
        // The hashed block position gives each portal its own shard and lightning pattern.
        int seed = mix(portal.m_58899_().hashCode());

        // The pose pushed here is popped at the end so these transforms do not leak into later
        // rendering.
        pose.m_85836_();
        // The origin goes to the horizontal centre of the anchor block, three blocks up.
        pose.m_85837_(0.5D, 3.0D, 0.5D);
        // Z-axis portals are turned a quarter turn about the vertical, so the effect's XY plane
        // lines up with the frame.
        if (axis == Direction.Axis.Z) pose.m_252781_(Axis.f_252436_.m_252977_(90.0F));
        // The non-uniform scale turns unit-radius shapes into an ellipse 2.15 wide and 3.0 tall,
        // and both shrink with the closing scale.
        pose.m_85841_(2.15F * scale, 3.0F * scale, 2.15F * scale);

        VertexConsumer buffer = bufferSource.m_6299_(RenderType.m_110502_());
        Matrix4f matrix = pose.m_85850_().m_252922_();

        /*
         * The layers are drawn on both sides of the portal plane, offset in Z to give a
         * sense of depth.
         */
        for (float side : new float[]{1.0F, -1.0F}) {
            // Within each pass the layers' z offsets grow in size, so later layers sit further out
            // and cover earlier ones; side flips the sign to mirror the stack onto the other face.
            disc(buffer, matrix, 0.965F, side * -0.004F, 72, 8, 0, 112, fastRotation, 0.025F);
            ring(buffer, matrix, 0.920F, 0.220F, side * 0.002F, 255, 32, 0, 54, fastRotation, 0.070F, 4.0F);
            ring(buffer, matrix, 1.030F, 0.130F, side * 0.006F, 255, 108, 5, 78, -fastRotation, 0.050F, 7.0F);

            disc(buffer, matrix, 0.820F, side * 0.010F, 58, 3, 0, 68, fastRotation, 0.060F);
            disc(buffer, matrix, 0.670F, side * 0.014F, 118, 12, 0, 58, -fastRotation, 0.075F);
            ring(buffer, matrix, 0.730F, 0.130F, side * 0.018F, 188, 23, 0, 132, fastRotation, 0.078F, 5.0F);
            ring(buffer, matrix, 0.880F, 0.075F, side * 0.024F, 255, 75, 0, 190, -fastRotation, 0.060F, 9.0F);
            ring(buffer, matrix, 0.990F, 0.035F, side * 0.030F, 255, 190, 38, 235, fastRotation, 0.045F, 13.0F);

            spiral(buffer, matrix, fastRotation * 0.05F, side * 0.037F, 0.038F, 255, 62, 2, 205);
            spiral(buffer, matrix, -fastRotation * 0.038F + 2.3F, side * 0.044F, 0.042F, 255, 135, 8, 215);
            spiral(buffer, matrix, fastRotation * 0.029F + 4.1F, side * 0.051F, 0.034F, 255, 225, 82, 190);

            flames(buffer, matrix, fastRotation * 1.15F, side * 0.056F);
            shards(buffer, matrix, fastRotation, seed, side * 0.061F);
            lightning(buffer, matrix, time, seed, side * 0.067F);
        }

        // Vertical beam at the centre of the portal.
        beam(buffer, matrix, -0.82F, 0.82F, 0.090F, 255, 54, 2, 86);
        // The narrower, brighter core is drawn after the wider halo.
        beam(buffer, matrix, -0.78F, 0.78F, 0.030F, 255, 218, 82, 225);

        pose.m_85849_();
    }

    /**
     * A block is the anchor when the block below is not a matching portal block, so it sits in the
     * bottom row, and two matching blocks lie on each side along the axis; in a five-wide bottom
     * row only the middle block passes.
     */
    private static boolean isAnchor(Level level, BlockPos pos, Direction.Axis axis) {
        if (same(level, pos.m_7495_(), axis)) return false;
        Direction forward = axis == Direction.Axis.X ? Direction.EAST : Direction.SOUTH;
        Direction backward = forward.m_122424_();
        return same(level, pos.m_121945_(forward), axis) && same(level, pos.m_5484_(forward, 2), axis)
                && same(level, pos.m_121945_(backward), axis) && same(level, pos.m_5484_(backward, 2), axis);
    }

    /**
     * Only rift portal blocks with the same axis match, so a frame on the other axis is not
     * counted.
     */
    private static boolean same(Level level, BlockPos pos, Direction.Axis axis) {
        BlockState state = level.m_8055_(pos);
        return state.m_60713_(ModBlocks.RIFT_PORTAL.get()) && state.m_61143_(RiftPortalBlock.AXIS) == axis;
    }

    /**
     * Fills a wavy disc as a fan: each slice is a quad whose first and last corners are both the
     * centre, so it collapses to a triangle; the rim radius wobbles with seven bumps per turn, by
     * at most distortion.
     */
    private static void disc(VertexConsumer buffer, Matrix4f matrix, float radius, float z, int r, int g, int b, int a, float rotation, float distortion) {
        for (int i = 0; i < SEGMENTS; i++) {
            float a0 = 6.2831855F * i / SEGMENTS;
            float a1 = 6.2831855F * (i + 1) / SEGMENTS;
            float r0 = radius + Mth.m_14031_(a0 * 7.0F + rotation * 0.075F) * distortion;
            float r1 = radius + Mth.m_14031_(a1 * 7.0F + rotation * 0.075F) * distortion;
            quad(buffer, matrix, 0,0, Mth.m_14089_(a0)*r0, Mth.m_14031_(a0)*r0,
                    Mth.m_14089_(a1)*r1, Mth.m_14031_(a1)*r1, 0,0, z, r,g,b,a);
        }
    }

    /**
     * Builds a band of half-width thickness around radius; both edges shift by the same noise, a
     * wave with frequency lobes plus a three-lobe wave moving the other way, so the shift stays
     * within ±1.65×distortion, e.g. the first ring's outer edge reaches at most 0.920 + 0.220 +
     * 0.1155 ≈ 1.256.
     */
    private static void ring(VertexConsumer buffer, Matrix4f matrix, float radius, float thickness, float z, int r, int g, int b, int a, float rotation, float distortion, float frequency) {
        for (int i = 0; i < SEGMENTS; i++) {
            float a0 = 6.2831855F * i / SEGMENTS;
            float a1 = 6.2831855F * (i + 1) / SEGMENTS;
            float n0 = Mth.m_14031_(a0 * frequency + rotation * 0.085F) * distortion
                    + Mth.m_14031_(a0 * 3.0F - rotation * 0.052F) * distortion * 0.65F;
            float n1 = Mth.m_14031_(a1 * frequency + rotation * 0.085F) * distortion
                    + Mth.m_14031_(a1 * 3.0F - rotation * 0.052F) * distortion * 0.65F;
            float i0 = radius + n0 - thickness, i1 = radius + n1 - thickness;
            float o0 = radius + n0 + thickness, o1 = radius + n1 + thickness;
            quad(buffer, matrix,
                    Mth.m_14089_(a0)*i0, Mth.m_14031_(a0)*i0,
                    Mth.m_14089_(a1)*i1, Mth.m_14031_(a1)*i1,
                    Mth.m_14089_(a1)*o1, Mth.m_14031_(a1)*o1,
                    Mth.m_14089_(a0)*o0, Mth.m_14031_(a0)*o0,
                    z, r, g, b, a);
        }
    }

    /**
     * Traces 2.65 turns outward from distance 0.18 to 0.87 in 24 steps, each a quad widened by
     * width radians on either side of the path.
     */
    private static void spiral(VertexConsumer buffer, Matrix4f matrix, float start, float z, float width, int r, int g, int b, int a) {
        int points = 24;
        for (int i = 0; i < points; i++) {
            // Steps 14 to 20 are skipped, since only there does i/7 equal 2; steps 21 to 23 give
            // 3, and 3 % 3 is 0.
            if ((i / 7) % 3 == 2) continue; // periodic gaps along the spiral
            float u0 = i / (float) points;
            float u1 = (i + 1) / (float) points;
            float a0 = start + u0 * (float) Math.PI * 2.0F * 2.65F;
            float a1 = start + u1 * (float) Math.PI * 2.0F * 2.65F;
            float d0 = 0.18F + u0 * 0.69F + Mth.m_14031_(a0 * 4.0F) * 0.025F;
            float d1 = 0.18F + u1 * 0.69F + Mth.m_14031_(a1 * 4.0F) * 0.025F;
            float w0 = a0 - width, w1 = a0 + width, w2 = a1 + width, w3 = a1 - width;
            quad(buffer, matrix,
                    Mth.m_14089_(w0)*d0, Mth.m_14031_(w0)*d0,
                    Mth.m_14089_(w1)*d0, Mth.m_14031_(w1)*d0,
                    Mth.m_14089_(w2)*d1, Mth.m_14031_(w2)*d1,
                    Mth.m_14089_(w3)*d1, Mth.m_14031_(w3)*d1,
                    z, r,g,b,a);
        }
    }

    /**
     * Draws inward-pointing triangles around the rim: the fourth corner repeats the first, so each
     * quad collapses to a triangle with its base near radius 0.91 and its tip 0.080 to 0.130
     * nearer the centre; half-widths cycle through 0.028, 0.034 and 0.040 rad.
     */
    private static void flames(VertexConsumer buffer, Matrix4f matrix, float time, float z) {
        for (int i = 0; i < SEGMENTS; i++) {
            float a = 6.2831855F * i / SEGMENTS;
            float half = 0.028F + (i % 3) * 0.006F;
            float base = 0.910F + Mth.m_14031_(a * 5.0F - time * 0.025F) * 0.025F;
            float tip = base - (0.080F + (Mth.m_14031_(time * 0.035F + i * 2.17F) + 1.0F) * 0.025F);
            quad(buffer, matrix,
                    Mth.m_14089_(a-half)*base, Mth.m_14031_(a-half)*base,
                    Mth.m_14089_(a)*tip, Mth.m_14031_(a)*tip,
                    Mth.m_14089_(a+half)*base, Mth.m_14031_(a+half)*base,
                    Mth.m_14089_(a-half)*base, Mth.m_14031_(a-half)*base,
                    z, 255, 92, 3, 220);
        }
    }

    /**
     * The pattern is fixed for each four-tick bucket; a shard is skipped when the hash's low byte
     * exceeds 190, so about three values in four draw, each jittered ±0.09 rad around one of 22
     * even slots.
     */
    private static void shards(VertexConsumer buffer, Matrix4f matrix, float time, int seed, float z) {
        int bucket = Mth.m_14143_(time / 4.0F);
        for (int i = 0; i < 22; i++) {
            int noise = mix(seed + bucket * 313 + i * 2017);
            if ((noise & 255) > 190) continue;
            float a = 6.2831855F * i / 22.0F + (unit(noise) - 0.5F) * 0.18F;
            float halfWidth = 0.035F + unit(noise >>> 8) * 0.075F;
            float inner = 0.34F + unit(noise >>> 16) * 0.40F;
            // The inner edge lies in 0.34 to 0.74, and the outer edge lies 0.16 to 0.43 beyond it
            // but is clamped to at most 1.05.
            float outer = Mth.m_14036_(inner + 0.16F + (noise >>> 24) / 255.0F * 0.27F, 0.0F, 1.05F);
            float skew = (unit(mix(noise + 91)) - 0.5F) * 0.16F;
            quad(buffer, matrix,
                    Mth.m_14089_(a-halfWidth)*inner, Mth.m_14031_(a-halfWidth)*inner,
                    Mth.m_14089_(a+halfWidth)*inner, Mth.m_14031_(a+halfWidth)*inner,
                    Mth.m_14089_(a+halfWidth+skew)*outer, Mth.m_14031_(a+halfWidth+skew)*outer,
                    Mth.m_14089_(a-halfWidth+skew)*outer, Mth.m_14031_(a-halfWidth+skew)*outer,
                    z, 255, 76, 3, 130);
        }
    }

    /**
     * Bolts start on the rim at radius 0.93 and run a further 0.80 to 2.00 outward in 4 to 7
     * segments; only hashes whose low byte is at most 105 draw, about 106 in 256.
     */
    private static void lightning(VertexConsumer buffer, Matrix4f matrix, float time, int seed, float z) {
        int bucket = Mth.m_14143_(time / 4.0F);
        // Alpha fades through each four-tick bucket and bottoms out at 0.15: at time % 4 = 3, life
        // is 1 − 0.75 = 0.25.
        float life = Mth.m_14036_(1.0F - ((time % 4.0F) / 4.0F), 0.15F, 1.0F);
        for (int bolt = 0; bolt < 14; bolt++) {
            int n = mix(seed + bucket * 131 + bolt * 977);
            if ((n & 255) > 105) continue;
            float a = unit(n >>> 8) * (float) Math.PI * 2.0F;
            float length = 0.80F + unit(n >>> 16) * 1.20F;
            int segments = 4 + ((n >>> 24) & 3);
            float px = Mth.m_14089_(a) * 0.93F, py = Mth.m_14031_(a) * 0.93F;
            for (int s = 1; s <= segments; s++) {
                // Each joint gets its own hash so the segments zigzag, with sideways jitter that
                // shrinks toward the tip; px and py carry the last joint so the segments join into
                // one path.
                int sn = mix(n + s * 73_244_475);
                float t = (float) s / segments;
                float radius = 0.93F + length * t;
                float lateral = (unit(sn) - 0.5F) * 0.16F * (1.0F - t * 0.45F);
                float cx = Mth.m_14089_(a) * radius - Mth.m_14031_(a) * lateral;
                float cy = Mth.m_14031_(a) * radius + Mth.m_14089_(a) * lateral;
                // A wide orange stroke, with a thin bright core 0.002 in front of it.
                line(buffer, matrix, px, py, cx, cy, z, 0.017F, 255, 83, 4, (int)(215 * life));
                line(buffer, matrix, px, py, cx, cy, z + 0.002F, 0.006F, 255, 235, 120, (int)(250 * life));
                px = cx; py = cy;
            }
        }
    }

    /**
     * Two quads crossed at right angles, one in the XY plane and one in the YZ plane, so the beam
     * still shows when seen edge-on.
     */
    private static void beam(VertexConsumer buffer, Matrix4f matrix, float y0, float y1, float radius, int r, int g, int b, int a) {
        quad(buffer, matrix, -radius,y0, radius,y0, radius,y1, -radius,y1, 0, r,g,b,a);
        vertex(buffer, matrix, 0, y0, -radius, r,g,b,a);
        vertex(buffer, matrix, 0, y0, radius, r,g,b,a);
        vertex(buffer, matrix, 0, y1, radius, r,g,b,a);
        vertex(buffer, matrix, 0, y1, -radius, r,g,b,a);
    }

    /**
     * Turns a segment into a strip of half-width half by offsetting both ends along the unit
     * normal (−dy, dx) scaled by the inverse square root of the squared length.
     */
    private static void line(VertexConsumer buffer, Matrix4f matrix, float x0, float y0, float x1, float y1, float z, float half, int r, int g, int b, int a) {
        float dx = x1 - x0, dy = y1 - y0;
        float inv = Mth.m_264536_(dx*dx + dy*dy);
        float px = -dy * inv * half, py = dx * inv * half;
        quad(buffer, matrix, x0-px,y0-py, x0+px,y0+py, x1+px,y1+py, x1-px,y1-py, z, r,g,b,a);
    }

    /**
     * Emits the four corners and then the same four in reverse, giving two faces of opposite
     * winding so each shape shows from both sides of the portal plane.
     */
    private static void quad(VertexConsumer buffer, Matrix4f matrix,
                             float x1,float y1,float x2,float y2,float x3,float y3,float x4,float y4,
                             float z,int r,int g,int b,int a) {
        vertex(buffer, matrix, x1,y1,z, r,g,b,a);
        vertex(buffer, matrix, x2,y2,z, r,g,b,a);
        vertex(buffer, matrix, x3,y3,z, r,g,b,a);
        vertex(buffer, matrix, x4,y4,z, r,g,b,a);
        vertex(buffer, matrix, x4,y4,z, r,g,b,a);
        vertex(buffer, matrix, x3,y3,z, r,g,b,a);
        vertex(buffer, matrix, x2,y2,z, r,g,b,a);
        vertex(buffer, matrix, x1,y1,z, r,g,b,a);
    }

    /**
     * Alpha is clamped to 0..255 because callers compute it, e.g. from the lightning fade.
     */
    private static void vertex(VertexConsumer buffer, Matrix4f matrix, float x, float y, float z, int r, int g, int b, int a) {
        buffer.m_252986_(matrix, x, y, z).m_6122_(r, g, b, Mth.m_14045_(a, 0, 255)).m_5752_();
    }

    /**
     * Integer hash built from alternating xor-shifts and multiplies, so nearby inputs such as seed
     * + bucket*313 + i*2017 give unrelated bits; the same input always gives the same output,
     * which keeps a bucket's pattern steady between frames.
     */
    private static int mix(int value) {
        int h = value;
        h ^= h >>> 16; h *= 0x7FEB352D;
        h ^= h >>> 15; h *= 0x846CA68B;
        h ^= h >>> 16;
        return h;
    }

    /**
     * Maps the low 16 bits to 0..1: 0xFFFF gives 1.0 and 0x8000 gives about 0.5.
     */
    private static float unit(int hash) {
        return (hash & 65_535) / 65_535.0F;
    }
}
