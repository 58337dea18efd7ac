/** Stand-in for Minecraft's AbstractSoundInstance: a sound instance; the mod sets its settings in these fields. */
package net.minecraft.client.resources.sounds;

import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;

public abstract class AbstractSoundInstance implements SoundInstance {
    protected float f_119573_ = 1.0F;
    protected float f_119574_ = 1.0F;
    protected double f_119575_;
    protected double f_119576_;
    protected double f_119577_;
    protected boolean f_119578_;
    protected int f_119579_;
    protected SoundInstance.Attenuation f_119580_ = SoundInstance.Attenuation.LINEAR;

    /**
     * The stub drops the sound, source and random, which Minecraft's constructor keeps.
     */
    protected AbstractSoundInstance(SoundEvent sound, SoundSource source, RandomSource random) {
    }

    @Override
    public boolean isLooping() {
        return this.f_119578_;
    }
}
