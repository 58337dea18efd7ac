/** Stand-in for Minecraft's Camera: where the view is and how it is turned. */
package net.minecraft.client;

import org.joml.Quaternionf;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

public class Camera {
    private Vec3 position = new Vec3(0.0D, 0.0D, 0.0D);
    private final Quaternionf rotation = new Quaternionf();

    /** The camera's position in the world. */
    public Vec3 m_90583_() {
        return this.position;
    }

    /** Stand-in API: the camera's turn: yaw about the vertical axis, then pitch. */
    public Quaternionf rotation() {
        return this.rotation;
    }

    /** Stand-in API: puts the camera at the entity's eyes, looking where the entity looks. */
    public void follow(Entity entity) {
        // Takes the current eyes, without Minecraft's partial-tick blend.
        this.position = new Vec3(entity.m_20185_(), entity.m_20188_(), entity.m_20189_());
        this.rotation.rotationYXZ((float) Math.toRadians(-entity.m_146908_()), (float) Math.toRadians(entity.m_146909_()), 0.0F);
    }
}
