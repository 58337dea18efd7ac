/** Stand-in for Minecraft's SoundEvent: a sound, known by its id. */
package net.minecraft.sounds;

import net.minecraft.resources.ResourceLocation;

public class SoundEvent {
    private final ResourceLocation location;

    private SoundEvent(ResourceLocation location) {
        this.location = location;
    }

    /** A sound heard farther the louder it is played. */
    public static SoundEvent m_262824_(ResourceLocation location) {
        return new SoundEvent(location);
    }

    @Override public String toString() { return "SoundEvent[" + location + "]"; }
}
