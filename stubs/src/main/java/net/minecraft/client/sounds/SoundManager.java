/** Stand-in for Minecraft's SoundManager: the sounds playing on the client; tickable ones are ticked. */
package net.minecraft.client.sounds;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.client.resources.sounds.TickableSoundInstance;

public class SoundManager {
    private final List<SoundInstance> playing = new ArrayList<>();
    private final List<SoundInstance> played = new ArrayList<>();

    /** Starts a sound (recorded as played; looping and tickable sounds stay active until they stop). */
    public void m_120367_(SoundInstance sound) {
        this.played.add(sound);
        if (sound instanceof TickableSoundInstance tickable && tickable.m_7801_()) {
            return;
        }
        // Other non-looping sounds never count as active here, while Minecraft reports them until
        // they end.
        if (sound.isLooping() || sound instanceof TickableSoundInstance) {
            this.playing.add(sound);
        }
    }

    /** True while the sound is playing. */
    public boolean m_120403_(SoundInstance sound) {
        return this.playing.contains(sound);
    }

    /** Stand-in API: ticks the tickable sounds; those that stopped, or that ended without looping, are dropped. */
    public void tick() {
        for (SoundInstance sound : new ArrayList<>(this.playing)) {
            if (sound instanceof TickableSoundInstance tickable) {
                tickable.m_7788_();
                if (tickable.m_7801_() || !tickable.isLooping()) {
                    this.playing.remove(sound);
                }
            } else if (!sound.isLooping()) {
                this.playing.remove(sound);
            }
        }
    }

    /** Stand-in API: the sounds playing now. */
    public List<SoundInstance> playing() {
        return List.copyOf(this.playing);
    }

    /** Stand-in API: stops every sound. */
    public void stopAll() {
        this.playing.clear();
    }
}
