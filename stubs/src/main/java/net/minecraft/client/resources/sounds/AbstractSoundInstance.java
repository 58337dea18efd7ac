/** Stand-in for Minecraft's AbstractSoundInstance: a sound instance keeping its settings in fields. */
package net.minecraft.client.resources.sounds;

import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;

public abstract class AbstractSoundInstance implements SoundInstance {
    protected final SoundEvent sound;
    protected final SoundSource source;
    protected float f_119573_ = 1.0F;
    protected float f_119574_ = 1.0F;
    protected double f_119575_;
    protected double f_119576_;
    protected double f_119577_;
    protected boolean f_119578_;
    protected int f_119579_;
    protected SoundInstance.Attenuation f_119580_ = SoundInstance.Attenuation.LINEAR;

    protected AbstractSoundInstance(SoundEvent sound, SoundSource source, RandomSource random) {
        this.sound = sound;
        this.source = source;
    }

    @Override
    public SoundEvent getSound() {
        return this.sound;
    }

    @Override
    public SoundSource getSource() {
        return this.source;
    }

    @Override
    public boolean isLooping() {
        return this.f_119578_;
    }

    @Override
    public int getDelay() {
        return this.f_119579_;
    }

    @Override
    public float getVolume() {
        return this.f_119573_;
    }

    @Override
    public float getPitch() {
        return this.f_119574_;
    }

    @Override
    public double getX() {
        return this.f_119575_;
    }

    @Override
    public double getY() {
        return this.f_119576_;
    }

    @Override
    public double getZ() {
        return this.f_119577_;
    }

    @Override
    public SoundInstance.Attenuation getAttenuation() {
        return this.f_119580_;
    }
}
