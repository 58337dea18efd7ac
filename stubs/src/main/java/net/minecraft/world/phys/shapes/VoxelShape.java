/** Stand-in for Minecraft's VoxelShape: a block's shape as a union of boxes in block-local coordinates. */
package net.minecraft.world.phys.shapes;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.minecraft.world.phys.AABB;

public class VoxelShape {
    private final List<AABB> boxes;

    VoxelShape(List<AABB> boxes) {
        this.boxes = Collections.unmodifiableList(new ArrayList<>(boxes));
    }

    public boolean m_83281_() { return boxes.isEmpty(); }

    public List<AABB> toAabbs() { return boxes; }

    @Override public String toString() { return "VoxelShape" + boxes; }
}
