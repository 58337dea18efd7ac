/** Stand-in for Minecraft's AABB: an axis-aligned box of doubles. */
package net.minecraft.world.phys;

import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;

public class AABB {
    private static final double EPSILON = 1.0E-7D;

    public final double f_82288_;
    public final double f_82289_;
    public final double f_82290_;
    public final double f_82291_;
    public final double f_82292_;
    public final double f_82293_;

    /** The box between two corners, in any order. */
    public AABB(double x1, double y1, double z1, double x2, double y2, double z2) {
        this.f_82288_ = Math.min(x1, x2);
        this.f_82289_ = Math.min(y1, y2);
        this.f_82290_ = Math.min(z1, z2);
        this.f_82291_ = Math.max(x1, x2);
        this.f_82292_ = Math.max(y1, y2);
        this.f_82293_ = Math.max(z1, z2);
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

    public double m_82362_() { return f_82291_ - f_82288_; }
    public double m_82376_() { return f_82292_ - f_82289_; }
    public double m_82385_() { return f_82293_ - f_82290_; }

    /** The average edge length. */
    public double m_82309_() { return (m_82362_() + m_82376_() + m_82385_()) / 3.0D; }

    public Vec3 m_82399_() {
        return new Vec3((f_82288_ + f_82291_) / 2, (f_82289_ + f_82292_) / 2, (f_82290_ + f_82293_) / 2);
    }

    /** Grown on every side by the amounts (shrunk when negative). */
    public AABB m_82377_(double x, double y, double z) {
        return new AABB(f_82288_ - x, f_82289_ - y, f_82290_ - z, f_82291_ + x, f_82292_ + y, f_82293_ + z);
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
        return new AABB(f_82288_ + x, f_82289_ + y, f_82290_ + z, f_82291_ + x, f_82292_ + y, f_82293_ + z);
    }

    public AABB m_82383_(Vec3 v) { return m_82386_(v.f_82479_, v.f_82480_, v.f_82481_); }

    public AABB m_82338_(BlockPos pos) { return m_82386_(pos.m_123341_(), pos.m_123342_(), pos.m_123343_()); }

    public boolean m_82381_(AABB o) { return m_82314_(o.f_82288_, o.f_82289_, o.f_82290_, o.f_82291_, o.f_82292_, o.f_82293_); }

    public boolean m_82314_(double minX, double minY, double minZ, double maxX, double maxY, double maxZ) {
        return this.minX < maxX && this.maxX > minX && this.minY < maxY && this.maxY > minY && this.minZ < maxZ && this.maxZ > minZ;
    }

    public boolean m_82390_(Vec3 v) { return m_82393_(v.f_82479_, v.f_82480_, v.f_82481_); }

    public boolean m_82393_(double x, double y, double z) {
        return x >= f_82288_ && x < f_82291_ && y >= f_82289_ && y < f_82292_ && z >= f_82290_ && z < f_82293_;
    }

    /** Where the segment from 'from' to 'to' first enters the box through a face; empty when it starts inside or misses. */
    public Optional<Vec3> m_82371_(Vec3 from, Vec3 to) {
        double[] start = { from.f_82479_, from.f_82480_, from.f_82481_ };
        double[] delta = { to.f_82479_ - from.f_82479_, to.f_82480_ - from.f_82480_, to.f_82481_ - from.f_82481_ };
        double[] min = { f_82288_, f_82289_, f_82290_ };
        double[] max = { f_82291_, f_82292_, f_82293_ };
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
        return o instanceof AABB b && Double.compare(b.f_82288_, f_82288_) == 0 && Double.compare(b.f_82289_, f_82289_) == 0
            && Double.compare(b.f_82290_, f_82290_) == 0 && Double.compare(b.f_82291_, f_82291_) == 0
            && Double.compare(b.f_82292_, f_82292_) == 0 && Double.compare(b.f_82293_, f_82293_) == 0;
    }

    @Override
    public int hashCode() {
        return java.util.Objects.hash(f_82288_, f_82289_, f_82290_, f_82291_, f_82292_, f_82293_);
    }

    @Override
    public String toString() {
        return "AABB[" + f_82288_ + ", " + f_82289_ + ", " + f_82290_ + "] -> [" + f_82291_ + ", " + f_82292_ + ", " + f_82293_ + "]";
    }
}
