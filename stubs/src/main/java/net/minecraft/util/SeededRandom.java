/** Stand-in helper: the seeded RandomSource (a 48-bit linear congruential generator). */
package net.minecraft.util;

/**
 * Gives the same numbers for a seed as java.util.Random; unlike Minecraft's LegacyRandomSource, it
 * keeps its state in a plain long and has no check against use from two threads at once.
 */
public class SeededRandom implements RandomSource {
    private static final long MULTIPLIER = 0x5DEECE66DL;
    private static final long ADDEND = 0xBL;
    private static final long MASK = (1L << 48) - 1;

    private long seed;
    private double nextGaussian;
    private boolean haveNextGaussian;

    public SeededRandom(long seed) {
        setSeed(seed);
    }

    @Override
    public void setSeed(long seed) {
        this.seed = (seed ^ MULTIPLIER) & MASK;
        this.haveNextGaussian = false;
    }

    private int next(int bits) {
        seed = (seed * MULTIPLIER + ADDEND) & MASK;
        return (int) (seed >>> (48 - bits));
    }

    @Override
    public int m_188503_(int bound) {
        if (bound <= 0) throw new IllegalArgumentException("Bound must be positive");
        if ((bound & -bound) == bound) return (int) ((bound * (long) next(31)) >> 31);
        int bits;
        int value;
        do {
            bits = next(31);
            value = bits % bound;
        } while (bits - value + (bound - 1) < 0);
        return value;
    }

    @Override public long m_188505_() { return ((long) next(32) << 32) + next(32); }

    @Override public boolean m_188499_() { return next(1) != 0; }

    @Override public float m_188501_() { return next(24) * 0x1.0p-24f; }

    @Override public double m_188500_() { return (((long) next(26) << 27) + next(27)) * 0x1.0p-53; }

    @Override
    public double m_188583_() {
        if (haveNextGaussian) {
            haveNextGaussian = false;
            return nextGaussian;
        }
        double v1;
        double v2;
        double s;
        do {
            v1 = 2 * m_188500_() - 1;
            v2 = 2 * m_188500_() - 1;
            s = v1 * v1 + v2 * v2;
        } while (s >= 1 || s == 0);
        double multiplier = StrictMath.sqrt(-2 * StrictMath.log(s) / s);
        nextGaussian = v2 * multiplier;
        haveNextGaussian = true;
        return v1 * multiplier;
    }

}
