/** Stand-in for Minecraft's LevelRenderer: the line-box helpers the mod draws selections with. */
package net.minecraft.client.renderer;

import org.joml.Matrix3f;
import org.joml.Matrix4f;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

public class LevelRenderer {
    /** The 12 edges of a box as line pairs, one colour. */
    public static void m_109608_(PoseStack pose, VertexConsumer consumer, double minX, double minY, double minZ,
                                 double maxX, double maxY, double maxZ, float red, float green, float blue,
                                 float alpha) {
        m_109621_(pose, consumer, minX, minY, minZ, maxX, maxY, maxZ, red, green, blue, alpha, red, green, blue);
    }

    /**
     * The 12 edges of a box as line pairs: the edge leaving the minimum corner along x takes the axis colour,
     * every other edge the box colour.
     */
    public static void m_109621_(PoseStack pose, VertexConsumer consumer, double minX, double minY, double minZ,
                                 double maxX, double maxY, double maxZ, float red, float green, float blue,
                                 float alpha, float axisRed, float axisGreen, float axisBlue) {
        // Minecraft tints all three edges from the minimum corner, each keeping its own axis
        // channel from the box colour; this stub tints only the x edge.
        Matrix4f matrix = pose.m_85850_().m_252922_();
        Matrix3f normal = pose.m_85850_().m_252943_();
        float x0 = (float) minX;
        float y0 = (float) minY;
        float z0 = (float) minZ;
        float x1 = (float) maxX;
        float y1 = (float) maxY;
        float z1 = (float) maxZ;
        // Edges from the minimum corner: x gets the axis colour, y and z the box colour.
        line(consumer, matrix, normal, x0, y0, z0, x1, y0, z0, axisRed, axisGreen, axisBlue, alpha);
        line(consumer, matrix, normal, x0, y0, z0, x0, y1, z0, red, green, blue, alpha);
        line(consumer, matrix, normal, x0, y0, z0, x0, y0, z1, red, green, blue, alpha);
        line(consumer, matrix, normal, x1, y0, z0, x1, y1, z0, red, green, blue, alpha);
        line(consumer, matrix, normal, x1, y1, z0, x0, y1, z0, red, green, blue, alpha);
        line(consumer, matrix, normal, x0, y1, z0, x0, y1, z1, red, green, blue, alpha);
        line(consumer, matrix, normal, x0, y1, z1, x0, y0, z1, red, green, blue, alpha);
        line(consumer, matrix, normal, x0, y0, z1, x1, y0, z1, red, green, blue, alpha);
        line(consumer, matrix, normal, x1, y0, z1, x1, y0, z0, red, green, blue, alpha);
        line(consumer, matrix, normal, x0, y1, z1, x1, y1, z1, red, green, blue, alpha);
        line(consumer, matrix, normal, x1, y0, z1, x1, y1, z1, red, green, blue, alpha);
        line(consumer, matrix, normal, x1, y1, z0, x1, y1, z1, red, green, blue, alpha);
    }

    private static void line(VertexConsumer consumer, Matrix4f matrix, Matrix3f normal, float xa, float ya,
                             float za, float xb, float yb, float zb, float red, float green, float blue,
                             float alpha) {
        float dx = xb - xa;
        float dy = yb - ya;
        float dz = zb - za;
        float length = (float) Math.sqrt(dx * dx + dy * dy + dz * dz);
        if (length > 0.0F) {
            dx /= length;
            dy /= length;
            dz /= length;
        }
        consumer.m_252986_(matrix, xa, ya, za).m_85950_(red, green, blue, alpha).m_252939_(normal, dx, dy, dz)
                .m_5752_();
        consumer.m_252986_(matrix, xb, yb, zb).m_85950_(red, green, blue, alpha).m_252939_(normal, dx, dy, dz)
                .m_5752_();
    }
}
