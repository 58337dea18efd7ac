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

    /** Sets the camera position that boxes are taken relative to. */
    public void prepare(double x, double y, double z) {
        this.camX = x;
        this.camY = y;
        this.camZ = z;
    }

    public boolean isVisible(AABB box) {
        return intersection.testAab((float) (box.f_82288_ - camX), (float) (box.f_82289_ - camY),
                (float) (box.f_82290_ - camZ), (float) (box.f_82291_ - camX), (float) (box.f_82292_ - camY),
                (float) (box.f_82293_ - camZ));
    }
}
