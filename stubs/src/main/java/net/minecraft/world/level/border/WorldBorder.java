/** Stand-in for Minecraft's WorldBorder: a square around a centre outside which the world stops. */
package net.minecraft.world.level.border;

import net.minecraft.world.phys.AABB;

public class WorldBorder {
    private double centerX;
    private double centerZ;
    private double size = 5.9999968E7D;

    public double getMinX() { return centerX - size / 2.0D; }

    public double getMinZ() { return centerZ - size / 2.0D; }

    public double getMaxX() { return centerX + size / 2.0D; }

    public double getMaxZ() { return centerZ + size / 2.0D; }

    public boolean m_61935_(AABB box) {
        return box.maxX > getMinX() && box.minX < getMaxX() && box.maxZ > getMinZ() && box.minZ < getMaxZ();
    }
}
