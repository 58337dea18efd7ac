/** Stand-in for Minecraft's Vec3: an immutable vector of three doubles. */
package net.minecraft.world.phys;

import net.minecraft.core.Vec3i;
import net.minecraft.util.Mth;

public class Vec3 {
    public static final Vec3 f_82478_ = new Vec3(0.0D, 0.0D, 0.0D);

    public final double f_82479_;
    public final double f_82480_;
    public final double f_82481_;

    public Vec3(double x, double y, double z) {
        this.f_82479_ = x;
        this.f_82480_ = y;
        this.f_82481_ = z;
    }

    public static Vec3 m_82512_(Vec3i v) {
        return new Vec3(v.m_123341_() + 0.5D, v.m_123342_() + 0.5D, v.m_123343_() + 0.5D);
    }

    /** The unit look vector of a pitch (x rotation) and yaw (y rotation) in degrees. */
    public static Vec3 directionFromRotation(float xRot, float yRot) {
        float cosYaw = Mth.m_14089_(-yRot * Mth.DEG_TO_RAD - (float) Math.PI);
        float sinYaw = Mth.m_14031_(-yRot * Mth.DEG_TO_RAD - (float) Math.PI);
        float cosPitch = -Mth.m_14089_(-xRot * Mth.DEG_TO_RAD);
        float sinPitch = Mth.m_14031_(-xRot * Mth.DEG_TO_RAD);
        return new Vec3(sinYaw * cosPitch, sinPitch, cosYaw * cosPitch);
    }

    public Vec3 m_82541_() {
        double length = Math.sqrt(f_82479_ * f_82479_ + f_82480_ * f_82480_ + f_82481_ * f_82481_);
        return length < 1.0E-4D ? f_82478_ : new Vec3(f_82479_ / length, f_82480_ / length, f_82481_ / length);
    }

    public double m_82526_(Vec3 o) { return f_82479_ * o.f_82479_ + f_82480_ * o.f_82480_ + f_82481_ * o.f_82481_; }

    public Vec3 m_82537_(Vec3 o) {
        return new Vec3(f_82480_ * o.f_82481_ - f_82481_ * o.f_82480_, f_82481_ * o.f_82479_ - f_82479_ * o.f_82481_, f_82479_ * o.f_82480_ - f_82480_ * o.f_82479_);
    }

    public Vec3 m_82546_(Vec3 o) { return subtract(o.f_82479_, o.f_82480_, o.f_82481_); }
    public Vec3 subtract(double x, double y, double z) { return m_82520_(-x, -y, -z); }
    public Vec3 m_82549_(Vec3 o) { return m_82520_(o.f_82479_, o.f_82480_, o.f_82481_); }
    public Vec3 m_82520_(double x, double y, double z) { return new Vec3(f_82479_ + x, f_82480_ + y, f_82481_ + z); }

    public double m_82554_(Vec3 o) { return Math.sqrt(m_82557_(o)); }

    public double m_82557_(Vec3 o) { return distanceToSqr(o.f_82479_, o.f_82480_, o.f_82481_); }

    public double distanceToSqr(double x, double y, double z) {
        double dx = x - f_82479_;
        double dy = y - f_82480_;
        double dz = z - f_82481_;
        return dx * dx + dy * dy + dz * dz;
    }

    public Vec3 m_82490_(double factor) { return m_82542_(factor, factor, factor); }
    public Vec3 m_82542_(double x, double y, double z) { return new Vec3(f_82479_ * x, f_82480_ * y, f_82481_ * z); }

    public double m_82553_() { return Math.sqrt(m_82556_()); }
    public double m_82556_() { return f_82479_ * f_82479_ + f_82480_ * f_82480_ + f_82481_ * f_82481_; }

    @Override
    public boolean equals(Object o) {
        return o instanceof Vec3 v && Double.compare(v.f_82479_, f_82479_) == 0 && Double.compare(v.f_82480_, f_82480_) == 0
            && Double.compare(v.f_82481_, f_82481_) == 0;
    }

    @Override
    public int hashCode() {
        long h = Double.doubleToLongBits(f_82479_);
        h = 31 * h + Double.doubleToLongBits(f_82480_);
        h = 31 * h + Double.doubleToLongBits(f_82481_);
        return (int) (h ^ (h >>> 32));
    }

    @Override public String toString() { return "(" + f_82479_ + ", " + f_82480_ + ", " + f_82481_ + ")"; }
}
