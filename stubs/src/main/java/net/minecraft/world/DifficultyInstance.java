/** Stand-in for Minecraft's DifficultyInstance: the difficulty at a place and time. */
package net.minecraft.world;

public class DifficultyInstance {
    /**
     * Keeps no argument; Minecraft's computes an effective difficulty.
     */
    public DifficultyInstance(Difficulty base, long levelTime, long chunkInhabitedTime, float moonBrightness) {
    }
}
