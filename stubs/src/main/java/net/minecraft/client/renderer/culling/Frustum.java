/** Stand-in for Minecraft's Frustum: the camera's view volume, tested against boxes. */
package net.minecraft.client.renderer.culling;

import org.joml.FrustumIntersection;
import org.joml.Matrix4f;

import net.minecraft.world.phys.AABB;

public class Frustum {
    private final FrustumIntersection intersection;
    private double camX;
    private double camY;
    private double camZ;

    public Frustum(Matrix4f pose, Matrix4f projection) {
        this.intersection = new FrustumIntersection(new Matrix4f(projection).mul(pose));
    }

    public boolean isVisible(AABB box) {
        return intersection.testAab((float) (box.minX - camX), (float) (box.minY - camY),
                (float) (box.minZ - camZ), (float) (box.maxX - camX), (float) (box.maxY - camY),
                (float) (box.maxZ - camZ));
    }
}
