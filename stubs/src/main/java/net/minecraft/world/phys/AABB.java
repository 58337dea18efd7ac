/** Stand-in for Minecraft's AABB: an axis-aligned box of doubles. */
package net.minecraft.world.phys;

import java.util.Optional;

import net.minecraft.core.BlockPos;

public class AABB {
    private static final double EPSILON = 1.0E-7D;

    public final double minX;
    public final double minY;
    public final double minZ;
    public final double maxX;
    public final double maxY;
    public final double maxZ;

    /** The box between two corners, in any order. */
    public AABB(double x1, double y1, double z1, double x2, double y2, double z2) {
        this.minX = Math.min(x1, x2);
        this.minY = Math.min(y1, y2);
        this.minZ = Math.min(z1, z2);
        this.maxX = Math.max(x1, x2);
        this.maxY = Math.max(y1, y2);
        this.maxZ = Math.max(z1, z2);
    }

    /** The unit box of a block. */
    public AABB(BlockPos pos) {
        this(pos.m_123341_(), pos.m_123342_(), pos.m_123343_(), pos.m_123341_() + 1, pos.m_123342_() + 1, pos.m_123343_() + 1);
    }

    public AABB(BlockPos a, BlockPos b) {
        this(a.m_123341_(), a.m_123342_(), a.m_123343_(), b.m_123341_(), b.m_123342_(), b.m_123343_());
    }

    public AABB(Vec3 a, Vec3 b) {
        this(a.f_82479_, a.f_82480_, a.f_82481_, b.f_82479_, b.f_82480_, b.f_82481_);
    }

    public double getXsize() { return maxX - minX; }
    public double getYsize() { return maxY - minY; }
    public double getZsize() { return maxZ - minZ; }

    /** The average edge length. */
    public double getSize() { return (getXsize() + getYsize() + getZsize()) / 3.0D; }

    public Vec3 m_82399_() {
        return new Vec3((minX + maxX) / 2, (minY + maxY) / 2, (minZ + maxZ) / 2);
    }

    /** Grown on every side by the amounts (shrunk when negative). */
    public AABB m_82377_(double x, double y, double z) {
        return new AABB(minX - x, minY - y, minZ - z, maxX + x, maxY + y, maxZ + z);
    }

    public AABB m_82400_(double amount) { return m_82377_(amount, amount, amount); }

    /** Stretched toward the motion: the side in the motion's direction moves. */
    public AABB m_82363_(double x, double y, double z) {
        double minX = this.minX, minY = this.minY, minZ = this.minZ, maxX = this.maxX, maxY = this.maxY, maxZ = this.maxZ;
        if (x < 0) minX += x; else maxX += x;
        if (y < 0) minY += y; else maxY += y;
        if (z < 0) minZ += z; else maxZ += z;
        return new AABB(minX, minY, minZ, maxX, maxY, maxZ);
    }

    public AABB m_82369_(Vec3 v) { return m_82363_(v.f_82479_, v.f_82480_, v.f_82481_); }

    public AABB m_82386_(double x, double y, double z) {
        return new AABB(minX + x, minY + y, minZ + z, maxX + x, maxY + y, maxZ + z);
    }

    public AABB m_82383_(Vec3 v) { return m_82386_(v.f_82479_, v.f_82480_, v.f_82481_); }

    public AABB move(BlockPos pos) { return m_82386_(pos.m_123341_(), pos.m_123342_(), pos.m_123343_()); }

    public boolean m_82381_(AABB o) { return intersects(o.minX, o.minY, o.minZ, o.maxX, o.maxY, o.maxZ); }

    public boolean intersects(double minX, double minY, double minZ, double maxX, double maxY, double maxZ) {
        return this.minX < maxX && this.maxX > minX && this.minY < maxY && this.maxY > minY && this.minZ < maxZ && this.maxZ > minZ;
    }

    public boolean contains(Vec3 v) { return contains(v.f_82479_, v.f_82480_, v.f_82481_); }

    public boolean contains(double x, double y, double z) {
        return x >= minX && x < maxX && y >= minY && y < maxY && z >= minZ && z < maxZ;
    }

    /** Where the segment from 'from' to 'to' first enters the box through a face; empty when it starts inside or misses. */
    public Optional<Vec3> clip(Vec3 from, Vec3 to) {
        double[] start = { from.f_82479_, from.f_82480_, from.f_82481_ };
        double[] delta = { to.f_82479_ - from.f_82479_, to.f_82480_ - from.f_82480_, to.f_82481_ - from.f_82481_ };
        double[] min = { minX, minY, minZ };
        double[] max = { maxX, maxY, maxZ };
        double enter = 0.0D;
        double exit = 1.0D;
        boolean crossedFace = false;
        for (int i = 0; i < 3; i++) {
            if (Math.abs(delta[i]) < EPSILON) {
                if (start[i] < min[i] || start[i] > max[i]) return Optional.empty();
                continue;
            }
            double t1 = (min[i] - start[i]) / delta[i];
            double t2 = (max[i] - start[i]) / delta[i];
            double near = Math.min(t1, t2);
            if (near >= enter) {
                enter = near;
                crossedFace = true;
            }
            exit = Math.min(exit, Math.max(t1, t2));
            if (enter > exit) return Optional.empty();
        }
        if (!crossedFace) return Optional.empty();
        return Optional.of(from.m_82549_(to.m_82546_(from).m_82490_(enter)));
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof AABB b && Double.compare(b.minX, minX) == 0 && Double.compare(b.minY, minY) == 0
            && Double.compare(b.minZ, minZ) == 0 && Double.compare(b.maxX, maxX) == 0
            && Double.compare(b.maxY, maxY) == 0 && Double.compare(b.maxZ, maxZ) == 0;
    }

    @Override
    public int hashCode() {
        return java.util.Objects.hash(minX, minY, minZ, maxX, maxY, maxZ);
    }

    @Override
    public String toString() {
        return "AABB[" + minX + ", " + minY + ", " + minZ + "] -> [" + maxX + ", " + maxY + ", " + maxZ + "]";
    }
}
