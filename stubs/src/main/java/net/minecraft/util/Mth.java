/** Stand-in for Minecraft's Mth: the math helpers this mod uses. */
package net.minecraft.util;

public final class Mth {
    public static final float DEG_TO_RAD = (float) (Math.PI / 180.0D);

    private Mth() {
    }

    /** Sine of an angle in radians. */
    public static float m_14031_(float radians) { return (float) Math.sin(radians); }

    /** Cosine of an angle in radians. */
    public static float m_14089_(float radians) { return (float) Math.cos(radians); }

    public static float m_14116_(float value) { return (float) Math.sqrt(value); }

    /** One over the square root. */
    public static float m_264536_(float value) { return (float) (1.0D / Math.sqrt(value)); }

    public static int m_14143_(float value) { return (int) Math.floor(value); }

    public static int m_14107_(double value) { return (int) Math.floor(value); }

    public static int m_14167_(float value) { return (int) Math.ceil(value); }

    public static int m_14165_(double value) { return (int) Math.ceil(value); }

    public static int m_14045_(int value, int min, int max) { return Math.min(Math.max(value, min), max); }

    public static float m_14036_(float value, float min, float max) { return value < min ? min : Math.min(value, max); }

    public static double m_14008_(double value, double min, double max) { return value < min ? min : Math.min(value, max); }

    public static double m_14136_(double y, double x) { return Math.atan2(y, x); }

    public static float m_14179_(float delta, float start, float end) { return start + delta * (end - start); }

    public static double m_14139_(double delta, double start, double end) { return start + delta * (end - start); }

    /** The fractional part, always in [0, 1). */
    public static float m_14187_(float value) { return value - (float) Math.floor(value); }

    /** An angle in degrees wrapped into [-180, 180). */
    public static float wrapDegrees(float degrees) {
        float wrapped = degrees % 360.0F;
        if (wrapped >= 180.0F) wrapped -= 360.0F;
        if (wrapped < -180.0F) wrapped += 360.0F;
        return wrapped;
    }

    /** Interpolates between two angles in degrees the short way round. */
    public static float m_14189_(float delta, float start, float end) {
        return start + delta * wrapDegrees(end - start);
    }

    /** Smooth ease from 0 to 1: 6t^5 - 15t^4 + 10t^3. */
    public static double m_14197_(double t) {
        return t * t * t * (t * (t * 6.0D - 15.0D) + 10.0D);
    }
}
