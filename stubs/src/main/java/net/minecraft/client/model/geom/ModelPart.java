/** Stand-in for Minecraft's ModelPart: a node of cubes that emits their vertices through a PoseStack. */
package net.minecraft.client.model.geom;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.stream.Stream;

import org.joml.Matrix3f;
import org.joml.Matrix4f;
import org.joml.Quaternionf;
import org.joml.Vector3f;
import org.joml.Vector4f;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

/**
 * A pivoted, rotatable node of cubes and named children. Rendering walks the tree through the PoseStack and
 * emits each cube face as four vertices (model units are 1/16 block).
 */
public final class ModelPart {
    public float f_104200_;
    public float f_104201_;
    public float f_104202_;
    public float f_104203_;
    public float f_104204_;
    public float f_104205_;
    public boolean f_104207_ = true;
    private final List<Cube> cubes;
    private final Map<String, ModelPart> children;
    private PartPose initialPose = PartPose.f_171404_;

    public ModelPart(List<Cube> cubes, Map<String, ModelPart> children) {
        this.cubes = cubes;
        this.children = children;
    }

    public PartPose m_171308_() {
        return PartPose.m_171423_(f_104200_, f_104201_, f_104202_, f_104203_, f_104204_, f_104205_);
    }

    public PartPose m_233566_() {
        return initialPose;
    }

    public void setInitialPose(PartPose pose) {
        this.initialPose = pose;
    }

    public void m_233569_() {
        m_171322_(initialPose);
    }

    public void m_171322_(PartPose pose) {
        this.f_104200_ = pose.x;
        this.f_104201_ = pose.f_171406_;
        this.f_104202_ = pose.z;
        this.f_104203_ = pose.xRot;
        this.f_104204_ = pose.yRot;
        this.f_104205_ = pose.zRot;
    }

    /** Copies another part's pivot and rotation. */
    public void m_104315_(ModelPart other) {
        this.f_104200_ = other.f_104200_;
        this.f_104201_ = other.f_104201_;
        this.f_104202_ = other.f_104202_;
        this.f_104203_ = other.f_104203_;
        this.f_104204_ = other.f_104204_;
        this.f_104205_ = other.f_104205_;
    }

    public ModelPart m_171324_(String name) {
        ModelPart child = children.get(name);
        if (child == null) {
            throw new NoSuchElementException("Can't find part " + name);
        }
        return child;
    }

    /** This part and every part below it. */
    public Stream<ModelPart> m_171331_() {
        return Stream.concat(Stream.of(this), children.values().stream().flatMap(ModelPart::m_171331_));
    }

    public void m_104301_(PoseStack pose, VertexConsumer consumer, int light, int overlay) {
        m_104306_(pose, consumer, light, overlay, 1.0F, 1.0F, 1.0F, 1.0F);
    }

    /** Emits this part's cubes and its children's, tinted, unless the part is hidden. */
    public void m_104306_(PoseStack pose, VertexConsumer consumer, int light, int overlay, float red, float green,
                          float blue, float alpha) {
        if (!f_104207_ || cubes.isEmpty() && children.isEmpty()) {
            return;
        }
        pose.m_85836_();
        m_104299_(pose);
        emit(pose.m_85850_(), consumer, light, overlay, red, green, blue, alpha);
        for (ModelPart child : children.values()) {
            child.m_104306_(pose, consumer, light, overlay, red, green, blue, alpha);
        }
        pose.m_85849_();
    }

    /** Moves the pose to this part's pivot (in blocks) and applies its rotation, z then y then x. */
    public void m_104299_(PoseStack pose) {
        pose.m_252880_(f_104200_ / 16.0F, f_104201_ / 16.0F, f_104202_ / 16.0F);
        if (f_104203_ != 0.0F || f_104204_ != 0.0F || f_104205_ != 0.0F) {
            pose.m_252781_(new Quaternionf().rotationZYX(f_104205_, f_104204_, f_104203_));
        }
    }

    private void emit(PoseStack.Pose pose, VertexConsumer consumer, int light, int overlay, float red, float green,
                      float blue, float alpha) {
        Matrix4f matrix = pose.m_252922_();
        Matrix3f normalMatrix = pose.m_252943_();
        for (Cube cube : cubes) {
            for (Polygon polygon : cube.polygons) {
                Vector3f normal = normalMatrix.transform(new Vector3f(polygon.normal));
                for (Vertex vertex : polygon.vertices) {
                    Vector4f position = matrix.transform(new Vector4f(vertex.x / 16.0F, vertex.y / 16.0F,
                            vertex.z / 16.0F, 1.0F));
                    consumer.vertex(position.x(), position.y(), position.z(), red, green, blue, alpha, vertex.u,
                            vertex.v, overlay, light, normal.x(), normal.y(), normal.z());
                }
            }
        }
    }

    /** A box with its six faces, texture-mapped from one corner of the texture (box unwrap). */
    public static final class Cube {
        private final List<Polygon> polygons;

        public Cube(int texU, int texV, float x, float y, float z, float width, float height, float depth,
                    float growX, float growY, float growZ, boolean mirror, float texWidth, float texHeight) {
            float x0 = x - growX;
            float y0 = y - growY;
            float z0 = z - growZ;
            float x1 = x + width + growX;
            float y1 = y + height + growY;
            float z1 = z + depth + growZ;
            if (mirror) {
                float swap = x0;
                x0 = x1;
                x1 = swap;
            }
            // Corners: a..d on the z0 side, e..h on the z1 side.
            Vertex a = new Vertex(x0, y0, z0);
            Vertex b = new Vertex(x1, y0, z0);
            Vertex c = new Vertex(x1, y1, z0);
            Vertex d = new Vertex(x0, y1, z0);
            Vertex e = new Vertex(x0, y0, z1);
            Vertex f = new Vertex(x1, y0, z1);
            Vertex g = new Vertex(x1, y1, z1);
            Vertex h = new Vertex(x0, y1, z1);
            float u0 = texU;
            float u1 = texU + depth;
            float u2 = texU + depth + width;
            float u3 = texU + depth + width + width;
            float u4 = texU + depth + width + depth;
            float u5 = texU + depth + width + depth + width;
            float v0 = texV;
            float v1 = texV + depth;
            float v2 = texV + depth + height;
            List<Polygon> faces = new ArrayList<>(6);
            faces.add(new Polygon(new Vertex[] {f, e, a, b}, u1, v0, u2, v1, texWidth, texHeight, mirror, 0, -1, 0));
            faces.add(new Polygon(new Vertex[] {c, d, h, g}, u2, v1, u3, v0, texWidth, texHeight, mirror, 0, 1, 0));
            faces.add(new Polygon(new Vertex[] {a, e, h, d}, u0, v1, u1, v2, texWidth, texHeight, mirror, -1, 0, 0));
            faces.add(new Polygon(new Vertex[] {b, a, d, c}, u1, v1, u2, v2, texWidth, texHeight, mirror, 0, 0, -1));
            faces.add(new Polygon(new Vertex[] {f, b, c, g}, u2, v1, u4, v2, texWidth, texHeight, mirror, 1, 0, 0));
            faces.add(new Polygon(new Vertex[] {e, f, g, h}, u4, v1, u5, v2, texWidth, texHeight, mirror, 0, 0, 1));
            this.polygons = List.copyOf(faces);
        }
    }

    /** One face: four corners and a normal. */
    public static final class Polygon {
        public final Vertex[] vertices;
        public final Vector3f normal;

        Polygon(Vertex[] corners, float uMin, float vMin, float uMax, float vMax, float texWidth, float texHeight,
                boolean mirror, float normalX, float normalY, float normalZ) {
            float[][] uv = {{uMax, vMin}, {uMin, vMin}, {uMin, vMax}, {uMax, vMax}};
            Vertex[] mapped = new Vertex[4];
            for (int i = 0; i < 4; i++) {
                mapped[i] = corners[i].remap(uv[i][0] / texWidth, uv[i][1] / texHeight);
            }
            if (mirror) {
                // Mirrored boxes swap x, so the winding is reversed to keep faces pointing outwards.
                for (int i = 0; i < 2; i++) {
                    Vertex swap = mapped[i];
                    mapped[i] = mapped[3 - i];
                    mapped[3 - i] = swap;
                }
            }
            this.vertices = mapped;
            this.normal = new Vector3f(mirror ? -normalX : normalX, normalY, normalZ);
        }
    }

    /** One corner of a face with its texture coordinates. */
    public static final class Vertex {
        public final float x;
        public final float y;
        public final float z;
        public final float u;
        public final float v;

        Vertex(float x, float y, float z) {
            this(x, y, z, 0.0F, 0.0F);
        }

        Vertex(float x, float y, float z, float u, float v) {
            this.x = x;
            this.y = y;
            this.z = z;
            this.u = u;
            this.v = v;
        }

        Vertex remap(float u, float v) {
            return new Vertex(x, y, z, u, v);
        }
    }
}
