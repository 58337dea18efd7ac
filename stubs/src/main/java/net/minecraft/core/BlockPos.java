/** Stand-in for Minecraft's BlockPos: an immutable block position (MutableBlockPos can change). */
package net.minecraft.core;

import java.util.Iterator;
import java.util.NoSuchElementException;

import net.minecraft.util.Mth;
import net.minecraft.world.phys.Vec3;

public class BlockPos extends Vec3i {
    public static final BlockPos f_121853_ = new BlockPos(0, 0, 0);

    private static final int XZ_BITS = 26;
    private static final int Y_BITS = 12;

    public BlockPos(int x, int y, int z) {
        super(x, y, z);
    }

    public BlockPos(Vec3i v) {
        this(v.m_123341_(), v.m_123342_(), v.m_123343_());
    }

    /** The block containing the point. */
    public static BlockPos m_274561_(double x, double y, double z) {
        return new BlockPos(Mth.m_14107_(x), Mth.m_14107_(y), Mth.m_14107_(z));
    }

    public static BlockPos m_274446_(Vec3 point) {
        return m_274561_(point.f_82479_, point.f_82480_, point.f_82481_);
    }

    /** Packs x, z into 26 bits each and y into 12 bits. */
    public long m_121878_() {
        return asLong(m_123341_(), m_123342_(), m_123343_());
    }

    public static long asLong(int x, int y, int z) {
        long mask = (1L << XZ_BITS) - 1;
        return ((x & mask) << (XZ_BITS + Y_BITS)) | ((z & mask) << Y_BITS) | (y & ((1L << Y_BITS) - 1));
    }

    public static BlockPos m_122022_(long packed) {
        int x = (int) (packed >> (XZ_BITS + Y_BITS));
        int z = (int) (packed << (64 - XZ_BITS - Y_BITS) >> (64 - XZ_BITS));
        int y = (int) (packed << (64 - Y_BITS) >> (64 - Y_BITS));
        return new BlockPos(x, y, z);
    }

    /** The centre of the block. */
    public Vec3 getCenter() { return Vec3.m_82512_(this); }

    public BlockPos m_7918_(int dx, int dy, int dz) {
        return dx == 0 && dy == 0 && dz == 0 ? this : new BlockPos(m_123341_() + dx, m_123342_() + dy, m_123343_() + dz);
    }

    public BlockPos offset(Vec3i o) { return m_7918_(o.m_123341_(), o.m_123342_(), o.m_123343_()); }

    public BlockPos m_5484_(Direction d, int n) {
        return n == 0 ? this : m_7918_(d.m_122429_() * n, d.m_122430_() * n, d.m_122431_() * n);
    }

    public BlockPos m_121945_(Direction d) { return m_5484_(d, 1); }

    public BlockPos m_7494_() { return m_5484_(Direction.UP, 1); }
    public BlockPos m_6630_(int n) { return m_5484_(Direction.UP, n); }
    public BlockPos m_7495_() { return m_5484_(Direction.DOWN, 1); }
    public BlockPos m_6625_(int n) { return m_5484_(Direction.DOWN, n); }

    /** The same x and z at another height. */
    public BlockPos atY(int y) { return new BlockPos(m_123341_(), y, m_123343_()); }

    public BlockPos m_7949_() { return this; }

    public MutableBlockPos m_122032_() { return new MutableBlockPos(m_123341_(), m_123342_(), m_123343_()); }

    /**
     * Every position in the box between the two corners (inclusive), x fastest, then y, then z. The
     * iterator hands out one mutable position it moves along; callers copy it with m_7949_() to keep it.
     */
    public static Iterable<BlockPos> m_121940_(BlockPos a, BlockPos b) {
        return m_121976_(Math.min(a.m_123341_(), b.m_123341_()), Math.min(a.m_123342_(), b.m_123342_()), Math.min(a.m_123343_(), b.m_123343_()),
            Math.max(a.m_123341_(), b.m_123341_()), Math.max(a.m_123342_(), b.m_123342_()), Math.max(a.m_123343_(), b.m_123343_()));
    }

    public static Iterable<BlockPos> m_121976_(int minX, int minY, int minZ, int maxX, int maxY, int maxZ) {
        long sx = maxX - minX + 1L;
        long sy = maxY - minY + 1L;
        long sz = maxZ - minZ + 1L;
        long total = sx * sy * sz;
        return () -> new Iterator<>() {
            private final MutableBlockPos cursor = new MutableBlockPos();
            private long index;

            @Override public boolean hasNext() { return index < total; }

            @Override
            public BlockPos next() {
                if (index >= total) throw new NoSuchElementException();
                long i = index++;
                int x = (int) (i % sx);
                int y = (int) (i / sx % sy);
                int z = (int) (i / sx / sy);
                return cursor.m_122178_(minX + x, minY + y, minZ + z);
            }
        };
    }

    /** A block position that can be moved in place. */
    public static class MutableBlockPos extends BlockPos {
        public MutableBlockPos() {
            this(0, 0, 0);
        }

        public MutableBlockPos(int x, int y, int z) {
            super(x, y, z);
        }

        public MutableBlockPos m_122178_(int x, int y, int z) {
            setX(x);
            setY(y);
            setZ(z);
            return this;
        }

        public MutableBlockPos m_122190_(Vec3i v) { return m_122178_(v.m_123341_(), v.m_123342_(), v.m_123343_()); }

        public MutableBlockPos m_122173_(Direction d) { return move(d, 1); }

        public MutableBlockPos move(Direction d, int n) {
            return m_122178_(m_123341_() + d.m_122429_() * n, m_123342_() + d.m_122430_() * n, m_123343_() + d.m_122431_() * n);
        }

        @Override public MutableBlockPos setX(int x) { super.setX(x); return this; }
        @Override public MutableBlockPos setY(int y) { super.setY(y); return this; }
        @Override public MutableBlockPos setZ(int z) { super.setZ(z); return this; }

        @Override
        public BlockPos m_7918_(int dx, int dy, int dz) {
            return new BlockPos(m_123341_() + dx, m_123342_() + dy, m_123343_() + dz);
        }

        @Override
        public BlockPos m_5484_(Direction d, int n) {
            return m_7918_(d.m_122429_() * n, d.m_122430_() * n, d.m_122431_() * n);
        }

        @Override public BlockPos m_7949_() { return new BlockPos(this); }
    }
}
