/** Stand-in for Mojang's BufferBuilder: records every finished vertex instead of filling a GPU buffer. */
package com.mojang.blaze3d.vertex;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class BufferBuilder implements VertexConsumer {
    private final List<Vertex> vertices = new ArrayList<>();
    private final List<Vertex> drawn = new ArrayList<>();
    private boolean building;
    private int batches;
    private Vertex current;

    /**
     * The capacity argument is ignored here, unlike the game's BufferBuilder, which sizes its
     * backing buffer from it.
     */
    public BufferBuilder(int capacity) {
    }

    /** Starts a batch of primitives in the given mode and format; drops anything not yet drawn. */
    public void m_166779_(VertexFormat.Mode mode, VertexFormat format) {
        if (building) {
            throw new IllegalStateException("Already building!");
        }
        this.building = true;
        this.vertices.clear();
        this.current = null;
    }

    /** Stand-in API: ends the batch and counts its vertices as drawn. */
    public List<Vertex> draw() {
        List<Vertex> batch = List.copyOf(vertices);
        drawn.addAll(batch);
        vertices.clear();
        building = false;
        batches++;
        return batch;
    }

    public boolean isBuilding() {
        return building;
    }

    @Override
    public VertexConsumer vertex(double x, double y, double z) {
        if (current != null) {
            throw new IllegalStateException("Previous vertex not ended");
        }
        current = new Vertex((float) x, (float) y, (float) z);
        return this;
    }

    @Override
    public VertexConsumer m_6122_(int red, int green, int blue, int alpha) {
        vertex().red = red;
        vertex().green = green;
        vertex().blue = blue;
        vertex().alpha = alpha;
        return this;
    }

    @Override
    public VertexConsumer m_7421_(float u, float v) {
        vertex().u = u;
        vertex().v = v;
        return this;
    }

    @Override
    public VertexConsumer overlayCoords(int u, int v) {
        vertex().overlay = u | v << 16;
        return this;
    }

    @Override
    public VertexConsumer uv2(int u, int v) {
        vertex().light = u | v << 16;
        return this;
    }

    @Override
    public VertexConsumer m_5601_(float x, float y, float z) {
        vertex().normalX = x;
        vertex().normalY = y;
        vertex().normalZ = z;
        return this;
    }

    @Override
    public void m_5752_() {
        vertices.add(vertex());
        current = null;
    }

    private Vertex vertex() {
        if (current == null) {
            throw new IllegalStateException("No vertex started");
        }
        return current;
    }

    /** Stand-in API: every vertex of every batch drawn so far. */
    public List<Vertex> drawnVertices() {
        return Collections.unmodifiableList(drawn);
    }

    /** Stand-in API: every vertex received, drawn or pending. */
    public int vertexCount() {
        return drawn.size() + vertices.size();
    }

    /** One recorded vertex. */
    public static final class Vertex {
        public final float x;
        public final float y;
        public final float z;
        public int red = 255;
        public int green = 255;
        public int blue = 255;
        public int alpha = 255;
        public float u;
        public float v;
        public int overlay;
        public int light;
        public float normalX;
        public float normalY;
        public float normalZ;

        public Vertex(float x, float y, float z) {
            this.x = x;
            this.y = y;
            this.z = z;
        }

        @Override
        public String toString() {
            return "Vertex[" + x + ", " + y + ", " + z + " rgba=" + red + "," + green + "," + blue + "," + alpha
                    + " uv=" + u + "," + v + " light=" + Integer.toHexString(light) + "]";
        }
    }
}
