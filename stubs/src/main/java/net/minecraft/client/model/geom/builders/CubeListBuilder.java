/** Stand-in for Minecraft's CubeListBuilder: collects boxes, each at the current texture offset and mirror flag. */
package net.minecraft.client.model.geom.builders;

import java.util.ArrayList;
import java.util.List;

public class CubeListBuilder {
    private final List<CubeDefinition> cubes = new ArrayList<>();
    private int texU;
    private int texV;
    private boolean mirror;

    public static CubeListBuilder m_171558_() {
        return new CubeListBuilder();
    }

    public CubeListBuilder m_171514_(int u, int v) {
        this.texU = u;
        this.texV = v;
        return this;
    }

    public CubeListBuilder m_171480_() {
        return mirror(true);
    }

    public CubeListBuilder mirror(boolean mirror) {
        this.mirror = mirror;
        return this;
    }

    public CubeListBuilder m_171481_(float x, float y, float z, float width, float height, float depth) {
        return m_171488_(x, y, z, width, height, depth, CubeDeformation.NONE);
    }

    public CubeListBuilder m_171488_(float x, float y, float z, float width, float height, float depth,
                                     CubeDeformation grow) {
        cubes.add(new CubeDefinition(texU, texV, x, y, z, width, height, depth, grow, mirror));
        return this;
    }

    public List<CubeDefinition> cubes() {
        return List.copyOf(cubes);
    }
}
