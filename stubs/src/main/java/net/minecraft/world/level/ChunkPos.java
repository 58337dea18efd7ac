/** Stand-in for Minecraft's ChunkPos: the x/z of a 16x16 chunk column. */
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;

public class ChunkPos {
    public final int f_45578_;
    public final int f_45579_;

    public ChunkPos(int x, int z) {
        this.f_45578_ = x;
        this.f_45579_ = z;
    }

    public ChunkPos(BlockPos pos) {
        this(pos.m_123341_() >> 4, pos.m_123343_() >> 4);
    }

    public static long asLong(int x, int z) { return (x & 0xFFFFFFFFL) | ((z & 0xFFFFFFFFL) << 32); }

    public long m_45588_() { return asLong(f_45578_, f_45579_); }

    public int m_45604_() { return f_45578_ << 4; }

    public int m_45605_() { return f_45579_ << 4; }

    /** Chebyshev distance in chunks. */
    public int chessboardDistance(ChunkPos other) { return Math.max(Math.abs(f_45578_ - other.f_45578_), Math.abs(f_45579_ - other.f_45579_)); }

    @Override public boolean equals(Object o) { return o instanceof ChunkPos c && c.f_45578_ == f_45578_ && c.f_45579_ == f_45579_; }

    /**
     * The hash here is simply 31 * x + z, whereas the game's ChunkPos mixes both coordinates by
     * another formula.
     */
    @Override public int hashCode() { return 31 * f_45578_ + f_45579_; }

    @Override public String toString() { return "[" + f_45578_ + ", " + f_45579_ + "]"; }
}
