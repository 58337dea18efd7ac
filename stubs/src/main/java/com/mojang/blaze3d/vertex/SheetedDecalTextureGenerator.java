/** Stand-in for Mojang's SheetedDecalTextureGenerator: projects texture coordinates from vertex positions. */
package com.mojang.blaze3d.vertex;

import org.joml.Matrix3f;
import org.joml.Matrix4f;
import org.joml.Vector3f;
import org.joml.Vector4f;

/**
 * Forwards vertices, replacing their texture coordinates with ones projected from the vertex position back in
 * the pose's own space (a decal laid over the geometry).
 */
public class SheetedDecalTextureGenerator implements VertexConsumer {
    private final VertexConsumer delegate;
    private final Matrix4f inversePose;
    private final Matrix3f inverseNormal;
    private final float textureScale;
    private float x;
    private float y;
    private float z;
    private float normalX;
    private float normalY = 1.0F;
    private float normalZ;
    private boolean started;

    public SheetedDecalTextureGenerator(VertexConsumer delegate, Matrix4f pose, Matrix3f normal, float textureScale) {
        this.delegate = delegate;
        this.inversePose = new Matrix4f(pose).invert();
        this.inverseNormal = new Matrix3f(normal).invert();
        this.textureScale = textureScale;
    }

    @Override
    public VertexConsumer vertex(double x, double y, double z) {
        this.x = (float) x;
        this.y = (float) y;
        this.z = (float) z;
        this.started = true;
        delegate.vertex(x, y, z);
        return this;
    }

    @Override
    public VertexConsumer m_6122_(int red, int green, int blue, int alpha) {
        delegate.m_6122_(red, green, blue, alpha);
        return this;
    }

    /** The caller's texture coordinates are replaced by the projected ones at the end of the vertex. */
    @Override
    public VertexConsumer m_7421_(float u, float v) {
        return this;
    }

    @Override
    public VertexConsumer overlayCoords(int u, int v) {
        delegate.overlayCoords(u, v);
        return this;
    }

    @Override
    public VertexConsumer uv2(int u, int v) {
        delegate.uv2(u, v);
        return this;
    }

    @Override
    public VertexConsumer m_5601_(float x, float y, float z) {
        this.normalX = x;
        this.normalY = y;
        this.normalZ = z;
        delegate.m_5601_(x, y, z);
        return this;
    }

    @Override
    public void m_5752_() {
        if (!started) {
            throw new IllegalStateException("No vertex started");
        }
        Vector4f local = inversePose.transform(new Vector4f(x, y, z, 1.0F));
        Vector3f facing = inverseNormal.transform(new Vector3f(normalX, normalY, normalZ));
        // Project along the dominant axis of the local normal onto the other two axes.
        float ax = Math.abs(facing.x());
        float ay = Math.abs(facing.y());
        float az = Math.abs(facing.z());
        float u;
        float v;
        // Picks the dominant axis directly; the real generator rotates the position to the nearest
        // face first, so u and v may differ.
        if (ax >= ay && ax >= az) {
            u = local.z();
            v = local.y();
        } else if (ay >= az) {
            u = local.x();
            v = local.z();
        } else {
            u = local.x();
            v = local.y();
        }
        delegate.m_7421_(-u * textureScale, -v * textureScale);
        delegate.m_5752_();
        started = false;
    }
}
