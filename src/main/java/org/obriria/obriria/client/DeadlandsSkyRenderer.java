/*
 * Draws a dim reddish sky around the camera in three passes on top of each other: a coloured box,
 * a textured sphere that scrolls slowly over time, and four rings of storm bands that rotate near
 * the top. render sets the GPU state, calls the three passes in a fixed order and restores the
 * state afterwards; opacity scales the alpha in every pass. Depth testing is off throughout, so
 * each pass simply paints over the one before it.
 */
package org.obriria.obriria.client;

import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.Tesselator;
import com.mojang.blaze3d.vertex.VertexFormat;

import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;

import org.joml.Matrix4f;

public final class DeadlandsSkyRenderer {
    private static final ResourceLocation SKY_TEXTURE =
            new ResourceLocation("obriria", "textures/environment/deadlands_sky.png");
    /**
     * The box faces sit 150 blocks from the origin; the textured sphere uses one block less so it
     * lies inside the box.
     */
    private static final float SKY_RADIUS = 150.0F;
    private static final int STORM_SEGMENTS = 48;
    private static final int SKY_LONGITUDES = 32;
    private static final int SKY_LATITUDES = 16;

    public static void render(PoseStack pose, float time) { render(pose, time, 1.0F); }

    public static void render(PoseStack pose, float time, float opacity) {
        // Opacity is brought into 0..1, and anything at or below 0.001 draws nothing.
        opacity = Mth.m_14036_(opacity, 0.0F, 1.0F);
        if (opacity <= 0.001F) return;
        // Depth test and depth writes are off so the sky never hides or is hidden by world
        // geometry; they are turned back on at the end in reverse order.
        RenderSystem.disableDepthTest();
        RenderSystem.depthMask(false);
        RenderSystem.disableCull();
        RenderSystem.enableBlend();
        RenderSystem.defaultBlendFunc();
        RenderSystem.setShader(GameRenderer::m_172811_);
        pose.m_85836_();
        Matrix4f matrix = pose.m_85850_().m_252922_();
        // Order matters: with depth testing off, the textured sphere covers the box and the storm
        // bands cover both.
        drawSkyBox(matrix, time, opacity);
        drawTexturedSky(matrix, time, opacity);
        drawStormBands(matrix, time, opacity);
        pose.m_85849_();
        RenderSystem.disableBlend();
        RenderSystem.enableCull();
        RenderSystem.depthMask(true);
        RenderSystem.enableDepthTest();
    }

    private static void drawTexturedSky(Matrix4f matrix, float time, float opacity) {
        // Switches to a textured shader for this pass and restores the coloured shader at the end,
        // which drawStormBands then relies on.
        RenderSystem.setShader(GameRenderer::m_172820_);
        RenderSystem.setShaderTexture(0, SKY_TEXTURE);
        Tesselator tesselator = Tesselator.m_85913_();
        BufferBuilder buffer = tesselator.m_85915_();
        buffer.m_166779_(VertexFormat.Mode.QUADS, DefaultVertexFormat.f_85819_);
        // drift scrolls the texture horizontally over time; at time 24000 it equals 0.36, and the
        // modulo keeps it below 1.
        float drift = (time * 0.000015F) % 1.0F;
        for (int latitude = 0; latitude < SKY_LATITUDES; latitude++) {
            float v0 = latitude / (float) SKY_LATITUDES;
            float v1 = (latitude + 1) / (float) SKY_LATITUDES;
            // phi runs from -pi/2 at the first latitude to pi/2 at the last, covering the sphere
            // from bottom to top.
            float phi0 = (v0 - 0.5F) * 3.1415927F;
            float phi1 = (v1 - 0.5F) * 3.1415927F;
            for (int longitude = 0; longitude < SKY_LONGITUDES; longitude++) {
                float u0 = longitude / (float) SKY_LONGITUDES + drift;
                float u1 = (longitude + 1) / (float) SKY_LONGITUDES + drift;
                float theta0 = longitude * 6.2831855F / SKY_LONGITUDES;
                float theta1 = (longitude + 1) * 6.2831855F / SKY_LONGITUDES;
                // Each cell is emitted as four corners in order, matching the QUADS mode set
                // above.
                skyVertex(buffer, matrix, theta0, phi0, u0, v0, opacity);
                skyVertex(buffer, matrix, theta0, phi1, u0, v1, opacity);
                skyVertex(buffer, matrix, theta1, phi1, u1, v1, opacity);
                skyVertex(buffer, matrix, theta1, phi0, u1, v0, opacity);
            }
        }
        tesselator.m_85914_();
        RenderSystem.setShader(GameRenderer::m_172811_);
    }

    private static void skyVertex(BufferBuilder buffer, Matrix4f matrix, float theta, float phi,
            float u, float v, float opacity) {
        // Places the vertex 149 blocks from the origin, with theta going round the vertical axis
        // and phi setting the height.
        float horizontal = Mth.m_14089_(phi) * (SKY_RADIUS - 1.0F);
        buffer.m_252986_(matrix, Mth.m_14089_(theta) * horizontal, Mth.m_14031_(phi) * (SKY_RADIUS - 1.0F),
                Mth.m_14031_(theta) * horizontal).m_7421_(u, v).m_85950_(1.0F, 0.82F, 0.78F, 0.88F * opacity).m_5752_();
    }

    private static void drawSkyBox(Matrix4f matrix, float time, float opacity) {
        // pulse swings the red channel of every face by up to 0.025, giving the box a slow throb.
        float pulse = 0.025F * Mth.m_14031_(time * 0.012F);
        float r = SKY_RADIUS;
        Tesselator tesselator = Tesselator.m_85913_();
        BufferBuilder buffer = tesselator.m_85915_();
        buffer.m_166779_(VertexFormat.Mode.QUADS, DefaultVertexFormat.f_85815_);
        // North / South / West / East walls, darker at the bottom edge.
        face(buffer, matrix, -r, -r, -r, r, -r, -r, r, r, -r, -r, r, -r,
                0.19F + pulse, 0.012F, 0.008F, 0.30F + pulse, 0.035F, 0.012F, opacity);
        face(buffer, matrix, r, -r, r, -r, -r, r, -r, r, r, r, r, r,
                0.19F + pulse, 0.012F, 0.008F, 0.30F + pulse, 0.035F, 0.012F, opacity);
        face(buffer, matrix, -r, -r, r, -r, -r, -r, -r, r, -r, -r, r, r,
                0.18F + pulse, 0.010F, 0.007F, 0.29F + pulse, 0.030F, 0.011F, opacity);
        face(buffer, matrix, r, -r, -r, r, -r, r, r, r, r, r, r, -r,
                0.18F + pulse, 0.010F, 0.007F, 0.29F + pulse, 0.030F, 0.011F, opacity);
        // Upper and lower canopy.
        solidFace(buffer, matrix, -r, r, -r, r, r, -r, r, r, r, -r, r, r,
                0.34F + pulse, 0.045F, 0.014F, opacity);
        // The floor uses a fixed colour with no pulse, making it the darkest face.
        solidFace(buffer, matrix, -r, -r, r, r, -r, r, r, -r, -r, -r, -r, -r,
                0.075F, 0.004F, 0.003F, opacity);
        tesselator.m_85914_();
    }

    private static void drawStormBands(Matrix4f matrix, float time, float opacity) {
        Tesselator tesselator = Tesselator.m_85913_();
        BufferBuilder buffer = tesselator.m_85915_();
        buffer.m_166779_(VertexFormat.Mode.QUADS, DefaultVertexFormat.f_85815_);
        // Inner radii are 18, 43, 68 and 93 with each band 17 wide, so band 3 reaches 110; heights
        // step down from 105 to 96.
        for (int band = 0; band < 4; band++) {
            float inner = 18.0F + band * 25.0F;
            float outer = inner + 17.0F;
            float y = 105.0F - band * 3.0F;
            // Even bands turn one way and odd bands the other, and each later band turns slightly
            // faster.
            float rotation = time * (0.0018F + band * 0.00035F) * (band % 2 == 0 ? 1.0F : -1.0F);
            // Band alpha drops from 0.10 to 0.064 across the four bands.
            float alpha = 0.10F - band * 0.012F;
            for (int segment = 0; segment < STORM_SEGMENTS; segment++) {
                float a0 = rotation + 6.2831855F * segment / STORM_SEGMENTS;
                float a1 = rotation + 6.2831855F * (segment + 1) / STORM_SEGMENTS;
                // wave moves each ring edge up and down by up to 3.5 blocks, five ripples per
                // ring, shifting over time.
                float wave0 = Mth.m_14031_(a0 * 5.0F + time * 0.016F + band) * 3.5F;
                float wave1 = Mth.m_14031_(a1 * 5.0F + time * 0.016F + band) * 3.5F;
                // The inner edge uses 35% of the band alpha, so each ring fades toward its centre.
                coloredVertex(buffer, matrix, Mth.m_14089_(a0) * inner, y + wave0, Mth.m_14031_(a0) * inner,
                        0.82F, 0.09F, 0.018F, alpha * 0.35F * opacity);
                coloredVertex(buffer, matrix, Mth.m_14089_(a1) * inner, y + wave1, Mth.m_14031_(a1) * inner,
                        0.82F, 0.09F, 0.018F, alpha * 0.35F * opacity);
                coloredVertex(buffer, matrix, Mth.m_14089_(a1) * outer, y + wave1, Mth.m_14031_(a1) * outer,
                        0.95F, 0.16F, 0.025F, alpha * opacity);
                coloredVertex(buffer, matrix, Mth.m_14089_(a0) * outer, y + wave0, Mth.m_14031_(a0) * outer,
                        0.95F, 0.16F, 0.025F, alpha * opacity);
            }
        }
        tesselator.m_85914_();
    }

    /**
     * The first two corners take the low colour and the last two the high colour; the walls pass
     * their y = -r corners first, so they are darker at the bottom.
     */
    private static void face(BufferBuilder buffer, Matrix4f matrix,
            float x0, float y0, float z0, float x1, float y1, float z1,
            float x2, float y2, float z2, float x3, float y3, float z3,
            float lowR, float lowG, float lowB, float highR, float highG, float highB, float opacity) {
        coloredVertex(buffer, matrix, x0, y0, z0, lowR, lowG, lowB, opacity);
        coloredVertex(buffer, matrix, x1, y1, z1, lowR, lowG, lowB, opacity);
        coloredVertex(buffer, matrix, x2, y2, z2, highR, highG, highB, opacity);
        coloredVertex(buffer, matrix, x3, y3, z3, highR, highG, highB, opacity);
    }

    private static void solidFace(BufferBuilder buffer, Matrix4f matrix,
            float x0, float y0, float z0, float x1, float y1, float z1,
            float x2, float y2, float z2, float x3, float y3, float z3,
            float red, float green, float blue, float alpha) {
        coloredVertex(buffer, matrix, x0, y0, z0, red, green, blue, alpha);
        coloredVertex(buffer, matrix, x1, y1, z1, red, green, blue, alpha);
        coloredVertex(buffer, matrix, x2, y2, z2, red, green, blue, alpha);
        coloredVertex(buffer, matrix, x3, y3, z3, red, green, blue, alpha);
    }

    private static void coloredVertex(BufferBuilder buffer, Matrix4f matrix, float x, float y, float z,
            float red, float green, float blue, float alpha) {
        buffer.m_252986_(matrix, x, y, z).m_85950_(red, green, blue, alpha).m_5752_();
    }

    private DeadlandsSkyRenderer() {}
}
