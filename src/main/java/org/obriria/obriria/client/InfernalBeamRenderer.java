/*
 * Draws an InfernalBeam as two nested, untextured, wavering square columns from y 0 up to the
 * beam's height, turning slowly about the vertical. m_7392_ sets the rotation and hands one pose
 * matrix and one buffer to drawColumn for each column. drawColumn cuts a column into stacked
 * segments whose centres sway by offsetX and offsetZ, and prismSides and quad emit four vertices
 * per side face.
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
import org.obriria.obriria.entity.InfernalBeam;

public final class InfernalBeamRenderer extends EntityRenderer<InfernalBeam> {
    private static final ResourceLocation TEXTURE =
            new ResourceLocation("obriria", "textures/block/cinder_lamp.png");

    public InfernalBeamRenderer(EntityRendererProvider.Context context) {
        super(context);
    }

    @Override
    public void m_7392_(InfernalBeam beam, float entityYaw, float partialTick,
                       PoseStack poseStack, MultiBufferSource buffers, int packedLight) {
        // Tick count plus partial tick, so the motion stays smooth between ticks.
        float time = beam.f_19797_ + partialTick;
        float height = beam.getBeamHeight();
        poseStack.m_85836_();
        // Turns 0.015 radians per tick, about one full turn every 419 ticks.
        poseStack.m_252781_(Axis.f_252436_.m_252961_(time * 0.015F));

        Matrix4f matrix = poseStack.m_85850_().m_252922_();
        VertexConsumer buffer = buffers.m_6299_(RenderType.m_110502_());
        // The radius pulses by up to ±8%.
        float shimmer = 1.0F + Mth.m_14031_(time * 0.23F) * 0.08F;
        // Draws a wide, dim outer column (radius 0.93, alpha 0.58) and then a narrower, bright
        // inner one (radius 0.53, alpha 0.92); the inner column's time is offset by 11 so the two
        // sway apart.
        drawColumn(buffer, matrix, height, time, 0.93F * shimmer, 1.0F, 0.19F, 0.015F, 0.58F);
        drawColumn(buffer, matrix, height, time + 11.0F, 0.53F * shimmer, 1.0F, 0.82F, 0.24F, 0.92F);
        poseStack.m_85849_();
        // The columns are drawn in the pushed pose, and the parent render runs after the pop with
        // the caller's pose.
        super.m_7392_(beam, entityYaw, partialTick, poseStack, buffers, packedLight);
    }

    private static void drawColumn(VertexConsumer buffer, Matrix4f matrix, float height,
                                   float time, float radius, float red, float green,
                                   float blue, float alpha) {
        // Never fewer than four segments, so even short beams bend.
        int segments = Math.max(4, Mth.m_14167_(height));
        for (int i = 0; i < segments; i++) {
            // The top of segment i and the bottom of segment i+1 use the same expression, so their
            // offsets and radii match and the column has no gaps.
            float y0 = height * i / segments;
            float y1 = height * (i + 1) / segments;
            float x0 = offsetX(y0, time);
            float z0 = offsetZ(y0, time);
            float x1 = offsetX(y1, time);
            float z1 = offsetZ(y1, time);
            // The radius varies along the height by up to ±9%.
            float radius0 = radius * (1.0F + Mth.m_14031_(y0 * 2.31F + time * 0.19F) * 0.09F);
            float radius1 = radius * (1.0F + Mth.m_14031_(y1 * 2.31F + time * 0.19F) * 0.09F);
            prismSides(buffer, matrix, x0, y0, z0, radius0, x1, y1, z1, radius1,
                    red, green, blue, alpha);
        }
    }

    private static float offsetX(float y, float time) {
        // Sum of two waves with amplitudes 0.13 and 0.055, so the centre strays at most 0.185 from
        // the axis; offsetZ uses other frequencies and signs, so the path is not a plain circle.
        return Mth.m_14031_(y * 0.73F + time * 0.075F) * 0.13F
                + Mth.m_14031_(y * 2.17F - time * 0.13F) * 0.055F;
    }

    private static float offsetZ(float y, float time) {
        return Mth.m_14089_(y * 0.61F - time * 0.068F) * 0.13F
                + Mth.m_14089_(y * 1.91F + time * 0.145F) * 0.055F;
    }

    /**
     * Emits only the four sides and leaves the segment ends open; each face lists its two lower
     * corners, then its two upper corners in reverse, so the vertices go round the face.
     */
    private static void prismSides(VertexConsumer buffer, Matrix4f matrix,
                                   float x0, float y0, float z0, float radius0,
                                   float x1, float y1, float z1, float radius1,
                                   float red, float green, float blue, float alpha) {
        // The four side faces of a square prism segment between the lower and upper ring.
        quad(buffer, matrix, x0 - radius0, y0, z0 - radius0,
                x0 + radius0, y0, z0 - radius0, x1 + radius1, y1, z1 - radius1,
                x1 - radius1, y1, z1 - radius1, red, green, blue, alpha);
        quad(buffer, matrix, x0 + radius0, y0, z0 + radius0,
                x0 - radius0, y0, z0 + radius0, x1 - radius1, y1, z1 + radius1,
                x1 + radius1, y1, z1 + radius1, red, green, blue, alpha);
        quad(buffer, matrix, x0 - radius0, y0, z0 + radius0,
                x0 - radius0, y0, z0 - radius0, x1 - radius1, y1, z1 - radius1,
                x1 - radius1, y1, z1 + radius1, red, green, blue, alpha);
        quad(buffer, matrix, x0 + radius0, y0, z0 - radius0,
                x0 + radius0, y0, z0 + radius0, x1 + radius1, y1, z1 + radius1,
                x1 + radius1, y1, z1 - radius1, red, green, blue, alpha);
    }

    private static void quad(VertexConsumer buffer, Matrix4f matrix,
                             float x1, float y1, float z1, float x2, float y2, float z2,
                             float x3, float y3, float z3, float x4, float y4, float z4,
                             float red, float green, float blue, float alpha) {
        // Each vertex carries only a position and a color, with no UV, light or normal.
        buffer.m_252986_(matrix, x1, y1, z1).m_85950_(red, green, blue, alpha).m_5752_();
        buffer.m_252986_(matrix, x2, y2, z2).m_85950_(red, green, blue, alpha).m_5752_();
        buffer.m_252986_(matrix, x3, y3, z3).m_85950_(red, green, blue, alpha).m_5752_();
        buffer.m_252986_(matrix, x4, y4, z4).m_85950_(red, green, blue, alpha).m_5752_();
    }

    @Override
    public ResourceLocation m_5478_(InfernalBeam entity) {
        // Returned as the entity texture, though the columns carry no texture coordinates.
        return TEXTURE;
    }
}
