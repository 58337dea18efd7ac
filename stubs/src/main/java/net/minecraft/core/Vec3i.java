/** Stand-in for Minecraft's Vec3i: three int coordinates. */
package net.minecraft.core;

public class Vec3i implements Comparable<Vec3i> {
    public static final Vec3i ZERO = new Vec3i(0, 0, 0);

    private int x;
    private int y;
    private int z;

    public Vec3i(int x, int y, int z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public int m_123341_() { return x; }
    public int m_123342_() { return y; }
    public int m_123343_() { return z; }

    protected Vec3i setX(int x) { this.x = x; return this; }
    protected Vec3i setY(int y) { this.y = y; return this; }
    protected Vec3i setZ(int z) { this.z = z; return this; }

    public Vec3i m_7918_(int dx, int dy, int dz) {
        return dx == 0 && dy == 0 && dz == 0 ? this : new Vec3i(x + dx, y + dy, z + dz);
    }

    public Vec3i offset(Vec3i other) { return m_7918_(other.x, other.y, other.z); }

    public Vec3i subtract(Vec3i other) { return m_7918_(-other.x, -other.y, -other.z); }

    public Vec3i m_7494_() { return m_6630_(1); }
    public Vec3i m_6630_(int n) { return m_5484_(Direction.UP, n); }
    public Vec3i m_7495_() { return m_6625_(1); }
    public Vec3i m_6625_(int n) { return m_5484_(Direction.DOWN, n); }

    public Vec3i m_5484_(Direction direction, int n) {
        return n == 0 ? this : new Vec3i(x + direction.m_122429_() * n, y + direction.m_122430_() * n, z + direction.m_122431_() * n);
    }

    /** Squared distance between the two corners. */
    public double m_123331_(Vec3i other) {
        double dx = x - other.x;
        double dy = y - other.y;
        double dz = z - other.z;
        return dx * dx + dy * dy + dz * dz;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Vec3i v && v.x == x && v.y == y && v.z == z;
    }

    @Override
    public int hashCode() { return (y + z * 31) * 31 + x; }

    @Override
    public int compareTo(Vec3i o) {
        return y != o.y ? Integer.compare(y, o.y) : z != o.z ? Integer.compare(z, o.z) : Integer.compare(x, o.x);
    }

    @Override
    public String toString() { return getClass().getSimpleName() + "{x=" + x + ", y=" + y + ", z=" + z + "}"; }
}
