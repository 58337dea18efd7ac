/** Stand-in for Minecraft's SoundInstance: one sound being played, with where and how loud. */
package net.minecraft.client.resources.sounds;

import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;

public interface SoundInstance {
    /** How the sound fades with distance. */
    enum Attenuation {
        NONE,
        LINEAR
    }

    /** Stand-in API: the sound event played. */
    SoundEvent getSound();

    SoundSource getSource();

    boolean isLooping();

    int getDelay();

    float getVolume();

    float getPitch();

    double getX();

    double getY();

    double getZ();

    Attenuation getAttenuation();
}
