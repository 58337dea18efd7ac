/*
 * Scales a mob's normal-difficulty experience by world difficulty: none on peaceful, ×0.75 on
 * easy, ×1.35 on hard, otherwise unchanged, and never below 1.
 */
package org.obriria.obriria.entity;

import net.minecraft.world.Difficulty;
import net.minecraft.world.level.Level;

final class MobExperience {
    private MobExperience() {
    }

    static int scaled(Level level, int normalDifficultyXp) {
        Difficulty difficulty = level.m_46791_();
        if (difficulty == Difficulty.PEACEFUL) return 0;
        float multiplier = difficulty == Difficulty.EASY ? 0.75F : difficulty == Difficulty.HARD ? 1.35F : 1.0F;
        // Example: 10 gives 7.5, rounded to 8, on easy and 13.5, rounded to 14, on hard.
        return Math.max(1, Math.round(normalDifficultyXp * multiplier));
    }
}
