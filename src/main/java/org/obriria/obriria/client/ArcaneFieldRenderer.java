/*
 * Draws an entity's magic circle entirely from flat coloured quads: two rings, an eight-spoke
 * sigil, three rising helix arms and, late in the effect, a closing flash ring. The render
 * override works out a time value, the field's progress and a shared pulse once per frame, then
 * gives one transformed matrix and one lightning-type vertex consumer to the ring, helix and sigil
 * helpers. Each of those helpers sends every corner through vertex. Colour comes from the field's
 * kind, and the vertices carry no texture coordinates.
 */
package org.obriria.obriria.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;

import org.joml.Matrix4f;
import org.obriria.obriria.entity.ArcaneField;

public final class ArcaneFieldRenderer extends EntityRenderer<ArcaneField> {
    private static final ResourceLocation EMPTY = new ResourceLocation("obriria", "textures/entity/empty.png");

    public ArcaneFieldRenderer(EntityRendererProvider.Context context) { super(context); }

    @Override
    public void m_7392_(ArcaneField field, float yaw, float partial, PoseStack pose, MultiBufferSource buffers, int light) {
        // Age adds the partial tick to the tick count so every time-driven motion below moves
        // smoothly between ticks.
        final float age = field.f_19797_ + partial;
        final float progress = field.progress(partial);
        // Pulse swings between 0.54 and 0.90 (0.72 ± 0.18) and scales most alphas below, so the
        // whole circle brightens and dims together.
        final float pulse = 0.72F + Mth.m_14031_(age * 0.45F) * 0.18F;
        final float[] color = color(field.kind());
        VertexConsumer out = buffers.m_6299_(RenderType.m_110502_());
        // Pushed here and popped before super so the lift and spin below stay off anything the
        // base renderer draws.
        pose.m_85836_();
        pose.m_85837_(0.0D, 0.035D, 0.0D);
        // Spins the whole circle about the vertical axis at 0.025 radians per tick.
        pose.m_252781_(Axis.f_252436_.m_252961_(age * 0.025F));
        // The matrix is read once after the transforms, so every shape shares the same lift and
        // spin; the sigil and helix add their own motion through their angles instead.
        final Matrix4f matrix = pose.m_85850_().m_252922_();
        // The outer ring grows from 72% of the radius at progress 0 to the full radius at progress
        // 1; for example, radius 4 at progress 0.5 gives 4 × 0.86 = 3.44.
        ring(out, matrix, field.radius() * (0.72F + progress * 0.28F), 0.08F, color, 0.72F * pulse);
        // The inner ring wobbles between 0.26 and 0.42 of the radius at a slower rate and keeps a
        // fixed 0.90 alpha.
        ring(out, matrix, field.radius() * (0.34F + Mth.m_14031_(age * 0.12F) * 0.08F), 0.055F, color, 0.90F);
        // The negative rotation turns the sigil against the pose spin.
        sigil(out, matrix, field.radius() * 0.58F, age * -0.018F, color, 0.58F * pulse);
        // The three arms sit a third of a turn apart and 13 ticks apart in age, so they do not
        // trace the same path; their alpha rises with progress from 0.36 to 0.71 before the pulse
        // is applied.
        for (int arm = 0; arm < 3; arm++) helix(out, matrix, field.radius(), age + arm * 13F, arm * 6.2831855F / 3F, color, (0.36F + progress * 0.35F) * pulse);
        // Past progress 0.52 a warm flash ring appears and closes inward: at progress 0.8 its
        // radius is 0.9 × radius and its alpha 0.28 × 1.8 = 0.504, and at progress 1 it reaches
        // 0.7 × radius with alpha 0.864.
        if (progress > 0.52F) ring(out, matrix, field.radius() * (1.7F - progress), 0.13F, new float[] {1.0F, 0.86F, 0.62F}, (progress - 0.52F) * 1.8F);
        pose.m_85849_();
        super.m_7392_(field, yaw, partial, pose, buffers, light);
    }

    /**
     * Emits 48 quads of 7.5 degrees each, with the inner edge at radius − width and the outer edge
     * at radius + width, so width acts as a half-width.
     */
    private static void ring(VertexConsumer out, Matrix4f matrix, float radius, float width, float[] color, float alpha) {
        final int segments = 48;
        for (int i = 0; i < segments; i++) {
            final float a0 = i * 6.2831855F / segments, a1 = (i + 1) * 6.2831855F / segments;
            vertex(out, matrix, Mth.m_14089_(a0) * (radius - width), 0.0F, Mth.m_14031_(a0) * (radius - width), color, alpha);
            vertex(out, matrix, Mth.m_14089_(a0) * (radius + width), 0.0F, Mth.m_14031_(a0) * (radius + width), color, alpha);
            vertex(out, matrix, Mth.m_14089_(a1) * (radius + width), 0.0F, Mth.m_14031_(a1) * (radius + width), color, alpha);
            vertex(out, matrix, Mth.m_14089_(a1) * (radius - width), 0.0F, Mth.m_14031_(a1) * (radius - width), color, alpha);
        }
    }

    /**
     * Each of the 22 quads climbs 2.7/22 blocks, and the angle twists 2.8 radians per block of
     * height plus 0.035 radians per tick. The arm flares from 0.30 to 0.75 of the radius at the
     * top, and its width comes only from shifting x by ±0.035, so the visible width changes with
     * the angle.
     */
    private static void helix(VertexConsumer out, Matrix4f matrix, float radius, float age, float phase, float[] color, float alpha) {
        final int segments = 22;
        for (int i = 0; i < segments; i++) {
            final float y0 = i * 2.7F / segments, y1 = (i + 1) * 2.7F / segments;
            final float a0 = phase + y0 * 2.8F + age * 0.035F, a1 = phase + y1 * 2.8F + age * 0.035F;
            final float r0 = radius * (0.30F + i / (float) segments * 0.45F), r1 = radius * (0.30F + (i + 1) / (float) segments * 0.45F);
            final float w = 0.035F;
            vertex(out, matrix, Mth.m_14089_(a0) * r0 - w, y0, Mth.m_14031_(a0) * r0, color, alpha);
            vertex(out, matrix, Mth.m_14089_(a0) * r0 + w, y0, Mth.m_14031_(a0) * r0, color, alpha);
            vertex(out, matrix, Mth.m_14089_(a1) * r1 + w, y1, Mth.m_14031_(a1) * r1, color, alpha);
            vertex(out, matrix, Mth.m_14089_(a1) * r1 - w, y1, Mth.m_14031_(a1) * r1, color, alpha);
        }
    }

    /**
     * Eight spokes run out to the radius: even spokes start at 0.22 of it and odd ones at 0.38, so
     * long and short spokes alternate. Each spoke's sides are offset by (px, pz), the direction at
     * right angles to the spoke scaled to 0.035.
     */
    private static void sigil(VertexConsumer out, Matrix4f matrix, float radius, float rotation, float[] color, float alpha) {
        for (int spoke = 0; spoke < 8; spoke++) {
            final float angle = rotation + spoke * 6.2831855F / 8F;
            final float inner = radius * (spoke % 2 == 0 ? 0.22F : 0.38F);
            final float width = 0.035F;
            final float x0 = Mth.m_14089_(angle) * inner, z0 = Mth.m_14031_(angle) * inner;
            final float x1 = Mth.m_14089_(angle) * radius, z1 = Mth.m_14031_(angle) * radius;
            final float px = -Mth.m_14031_(angle) * width, pz = Mth.m_14089_(angle) * width;
            // A height of 0.012 sets the sigil just above the plane of the rings.
            vertex(out, matrix, x0 + px, 0.012F, z0 + pz, color, alpha);
            vertex(out, matrix, x0 - px, 0.012F, z0 - pz, color, alpha);
            vertex(out, matrix, x1 - px, 0.012F, z1 - pz, color, alpha);
            vertex(out, matrix, x1 + px, 0.012F, z1 + pz, color, alpha);
        }
    }

    private static void vertex(VertexConsumer out, Matrix4f matrix, float x, float y, float z, float[] color, float alpha) {
        // Alpha is clamped to 0–1 here, so callers may pass any product of pulse and progress.
        out.m_252986_(matrix, x, y, z).m_85950_(color[0], color[1], color[2], Mth.m_14036_(alpha, 0.0F, 1.0F)).m_5752_();
    }

    /**
     * The switch expression has no default, so a new Kind constant needs a case here before this
     * compiles.
     */
    private static float[] color(ArcaneField.Kind kind) {
        return switch (kind) {
            case RIFT_BOLT -> new float[] {0.95F, 0.32F, 1.0F};
            case STORM_RIFT -> new float[] {1.0F, 0.08F, 0.18F};
            case DREAD_RUNE -> new float[] {0.82F, 0.12F, 1.0F};
            case MOLTEN_GEYSER -> new float[] {1.0F, 0.22F, 0.015F};
            case SPECTRAL_SNARE -> new float[] {0.24F, 0.78F, 1.0F};
        };
    }

    /**
     * The quads above never sample this placeholder location.
     */
    @Override
    public ResourceLocation m_5478_(ArcaneField entity) { return EMPTY; }
}
