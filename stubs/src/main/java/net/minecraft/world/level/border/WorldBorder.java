/** Stand-in for Minecraft's WorldBorder: a square around a centre outside which the world stops. */
package net.minecraft.world.level.border;

import net.minecraft.world.phys.AABB;

public class WorldBorder {
    private double centerX;
    private double centerZ;
    private double size = 5.9999968E7D;

    /** Stand-in API: moves the border's centre. */
    public void setCenter(double x, double z) {
        this.centerX = x;
        this.centerZ = z;
    }

    /** Stand-in API: sets the border's side length. */
    public void setSize(double size) { this.size = size; }

    public double getMinX() { return centerX - size / 2.0D; }

    public double getMinZ() { return centerZ - size / 2.0D; }

    public double getMaxX() { return centerX + size / 2.0D; }

    public double getMaxZ() { return centerZ + size / 2.0D; }

    public boolean m_61935_(AABB box) {
        return box.f_82291_ > getMinX() && box.f_82288_ < getMaxX() && box.f_82293_ > getMinZ() && box.f_82290_ < getMaxZ();
    }
}
