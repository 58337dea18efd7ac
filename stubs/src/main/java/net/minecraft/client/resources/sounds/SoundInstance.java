/** Stand-in for Minecraft's SoundInstance: one sound being played. */
package net.minecraft.client.resources.sounds;

public interface SoundInstance {
    /** How the sound fades with distance. */
    enum Attenuation {
        /**
         * Minecraft also has NONE.
         */
        LINEAR
    }

    boolean isLooping();
}
