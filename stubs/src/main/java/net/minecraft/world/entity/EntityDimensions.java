/** Stand-in for Minecraft's EntityDimensions: an entity's width and height. */
package net.minecraft.world.entity;

import net.minecraft.world.phys.AABB;

public record EntityDimensions(float width, float height) {
    public static EntityDimensions scalable(float width, float height) { return new EntityDimensions(width, height); }

    /** The box of this size standing centred on (x, z) with its feet at y. */
    public AABB m_20384_(double x, double y, double z) {
        double half = width / 2.0D;
        return new AABB(x - half, y, z - half, x + half, y + height, z + half);
    }

    /**
     * Always scales; Minecraft leaves fixed dimensions unscaled.
     */
    public EntityDimensions scale(float factor) { return new EntityDimensions(width * factor, height * factor); }
}
