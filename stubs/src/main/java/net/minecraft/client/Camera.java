/** Stand-in for Minecraft's Camera: where the view is and where it looks. */
package net.minecraft.client;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

public class Camera {
    private Vec3 position = new Vec3(0.0D, 0.0D, 0.0D);

    /** The camera's position in the world. */
    public Vec3 m_90583_() {
        return this.position;
    }

    /** Stand-in API: puts the camera at the entity's eyes. */
    public void follow(Entity entity) {
        this.position = new Vec3(entity.m_20185_(), entity.m_20188_(), entity.m_20189_());
    }
}
