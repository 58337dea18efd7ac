/*
 * Holds the client's screen-flash and camera-shake timers as static state. Events start the
 * timers, tick counts them down, and the two intensity methods turn the remaining ticks into a
 * flash strength of at most 1 and a shake amount, both smoothed by the partial tick.
 */
package org.obriria.obriria.client;

import net.minecraft.util.Mth;

public final class ClientCollapseState {
    private static int ticks;
    private static int duration;
    private static int shakeTicks;
    private static int shakeDuration;
    private static float shakeAmplitude;
    /**
     * Keeps the longer of the remaining and new lengths and resets duration to it, so the fade
     * restarts from full even when the new flash is shorter.
     */
    public static void flash(int length) { ticks = duration = Math.max(ticks, length); }
    /** Restarts the shake only for an event at least as strong or lasting longer than the active one. */
    public static void shake(int length, float amplitude) {
        final int safeLength = Math.max(1, length);
        final float safeAmplitude = Mth.m_14036_(amplitude, 0.0F, 6.0F);
        if (!(safeAmplitude >= shakeAmplitude || safeLength > shakeTicks)) return;
        shakeDuration = safeLength;
        shakeTicks = safeLength;
        // A weaker but longer event restarts the timer yet keeps the stronger amplitude.
        shakeAmplitude = Math.max(shakeAmplitude, safeAmplitude);
    }
    public static void tick() {
        if (ticks > 0) ticks--;
        // Amplitude is cleared when the shake ends, so the next event of any strength is accepted.
        if (shakeTicks > 0 && --shakeTicks == 0) shakeAmplitude = 0.0F;
    }
    /**
     * The factor 1.8 holds the flash at full until under about 56% of its span is left; for
     * example, 10 of 20 ticks left gives 0.5 × 1.8 = 0.9.
     */
    public static float intensity(float partial) { return ticks <= 0 || duration <= 0 ? 0F : Math.min(1F, ((ticks - partial) / duration) * 1.8F); }
    public static float shakeIntensity(float partial) {
        if (shakeTicks <= 0 || shakeDuration <= 0) return 0F;
        final float life = Mth.m_14036_((shakeTicks - partial) / shakeDuration, 0F, 1F);
        // Squaring the remaining life makes the shake fade fast: with half the time left it gives
        // a quarter of the amplitude.
        return shakeAmplitude * life * life;
    }
    private ClientCollapseState() {}
}
