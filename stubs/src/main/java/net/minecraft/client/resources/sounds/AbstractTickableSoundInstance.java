/** Stand-in for Minecraft's AbstractTickableSoundInstance: a tickable sound that can stop itself. */
package net.minecraft.client.resources.sounds;

import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;

public abstract class AbstractTickableSoundInstance extends AbstractSoundInstance implements TickableSoundInstance {
    private boolean stopped;

    protected AbstractTickableSoundInstance(SoundEvent sound, SoundSource source, RandomSource random) {
        super(sound, source, random);
    }

    @Override
    public boolean m_7801_() {
        return this.stopped;
    }

    /** Stops the sound for good. */
    protected final void m_119609_() {
        this.stopped = true;
    }
}
