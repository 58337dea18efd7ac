/** Stand-in for Minecraft's DifficultyInstance: the difficulty at a place and time. */
package net.minecraft.world;

public class DifficultyInstance {
    private final Difficulty base;
    private final float effectiveDifficulty;

    /** Grows with the level's age (a full day count of 63 days reaches the maximum) and the chunk's inhabited time. */
    public DifficultyInstance(Difficulty base, long levelTime, long chunkInhabitedTime, float moonBrightness) {
        this.base = base;
        this.effectiveDifficulty = calculate(base, levelTime, chunkInhabitedTime, moonBrightness);
    }

    public Difficulty difficulty() { return base; }

    public float effectiveDifficulty() { return effectiveDifficulty; }

    private static float calculate(Difficulty difficulty, long levelTime, long inhabitedTime, float moonBrightness) {
        if (difficulty == Difficulty.PEACEFUL) return 0.0F;
        boolean hard = difficulty == Difficulty.HARD;
        float scale = 0.75F;
        float time = Math.max(0.0F, Math.min(1.0F, ((float) levelTime - 72000.0F) / 1440000.0F)) * 0.25F;
        scale += time;
        float local = Math.max(0.0F, Math.min(1.0F, (float) inhabitedTime / 3600000.0F)) * (hard ? 1.0F : 0.75F);
        local += Math.max(0.0F, Math.min(time, moonBrightness * 0.25F));
        if (difficulty == Difficulty.EASY) local *= 0.5F;
        scale += local;
        return (float) difficulty.id() * scale;
    }
}
