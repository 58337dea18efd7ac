/** Stand-in for Minecraft's PartDefinition: a part's cubes, pose and named children before baking. */
package net.minecraft.client.model.geom.builders;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.PartPose;

public class PartDefinition {
    private final List<CubeDefinition> cubes;
    private final PartPose pose;
    private final Map<String, PartDefinition> children = new LinkedHashMap<>();

    PartDefinition(List<CubeDefinition> cubes, PartPose pose) {
        this.cubes = cubes;
        this.pose = pose;
    }

    public PartDefinition m_171599_(String name, CubeListBuilder cubes, PartPose pose) {
        PartDefinition child = new PartDefinition(cubes.cubes(), pose);
        PartDefinition previous = children.put(name, child);
        if (previous != null) {
            child.children.putAll(previous.children);
        }
        return child;
    }

    /** Bakes this part and its children; each part starts in (and resets to) its defined pose. */
    public ModelPart bake(int texWidth, int texHeight) {
        Map<String, ModelPart> baked = new LinkedHashMap<>();
        children.forEach((name, child) -> baked.put(name, child.bake(texWidth, texHeight)));
        List<ModelPart.Cube> bakedCubes = cubes.stream().map(cube -> cube.bake(texWidth, texHeight)).toList();
        ModelPart part = new ModelPart(bakedCubes, baked);
        part.setInitialPose(pose);
        part.m_171322_(pose);
        return part;
    }
}
