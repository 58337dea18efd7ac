/** Stand-in for Minecraft's MusicManager: the background music track playing now, if any. */
package net.minecraft.client.sounds;

import net.minecraft.sounds.SoundEvent;

public class MusicManager {
    private SoundEvent current;

    /** Stops the music. */
    public void m_120186_() {
        this.current = null;
    }

    /** Stand-in API: starts a music track. */
    public void startPlaying(SoundEvent music) {
        this.current = music;
    }

    /** Stand-in API: true while music plays. */
    public boolean isPlaying() {
        return this.current != null;
    }

    /** Stand-in API: the track playing, or null. */
    public SoundEvent current() {
        return this.current;
    }
}
