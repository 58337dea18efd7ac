/** Stand-in for Minecraft's RandomSource: a seeded source of random numbers. */
package net.minecraft.util;

public interface RandomSource {
    int m_188503_(int bound);

    long m_188505_();

    boolean m_188499_();

    float m_188501_();

    double m_188500_();

    double m_188583_();

    void setSeed(long seed);

    /** A source seeded from the clock. */
    static RandomSource m_216327_() {
        return new SeededRandom(System.nanoTime() ^ 0x5DEECE66DL);
    }

    /** A source with the given seed: the same seed gives the same numbers. */
    static RandomSource m_216335_(long seed) {
        return new SeededRandom(seed);
    }
}
