/** Stand-in for Minecraft's MobEffectInstance: an effect with its remaining duration and level. */
package net.minecraft.world.effect;

import javax.annotation.Nullable;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;

public class MobEffectInstance {
    /** Duration of an effect that never runs out. */
    public static final int INFINITE_DURATION = -1;

    private final MobEffect effect;
    private int duration;
    private int amplifier;
    private boolean ambient;
    private boolean visible;

    public MobEffectInstance(MobEffect effect, int duration) {
        this(effect, duration, 0);
    }

    public MobEffectInstance(MobEffect effect, int duration, int amplifier) {
        this(effect, duration, amplifier, false, true);
    }

    public MobEffectInstance(MobEffect effect, int duration, int amplifier, boolean ambient, boolean visible) {
        this.effect = effect;
        this.duration = duration;
        this.amplifier = amplifier;
        this.ambient = ambient;
        this.visible = visible;
    }

    public MobEffect effect() { return effect; }

    public int m_19557_() { return duration; }

    public int amplifier() { return amplifier; }

    /** Stand-in API: merges another instance of the same effect: a higher level, or the same level for longer, wins. */
    public boolean update(MobEffectInstance other) {
        boolean changed = false;
        // A stronger but shorter instance replaces this one outright; Minecraft keeps the weaker
        // one hidden and restores it afterwards.
        if (other.amplifier > amplifier) {
            amplifier = other.amplifier;
            duration = other.duration;
            changed = true;
        } else if (other.amplifier == amplifier && longer(other.duration, duration)) {
            duration = other.duration;
            changed = true;
        }
        if (other.ambient != ambient || other.visible != visible) {
            ambient = other.ambient;
            visible = other.visible;
            changed = true;
        }
        return changed;
    }

    private static boolean longer(int a, int b) {
        if (b == INFINITE_DURATION) return false;
        return a == INFINITE_DURATION || a > b;
    }

    /** Stand-in API: one tick passes; false once the effect has run out. */
    public boolean tick() {
        // Never runs the effect's applyTick, as Minecraft's tick does.
        if (duration == INFINITE_DURATION) return true;
        if (duration > 0) duration--;
        return duration > 0;
    }

    /** Stand-in API: the instance as NBT. */
    public CompoundTag save(CompoundTag tag) {
        tag.m_128359_("id", String.valueOf(net.minecraft.core.registries.BuiltInRegistries.MOB_EFFECT.m_7981_(effect)));
        tag.putByte("amplifier", (byte) amplifier);
        tag.m_128405_("duration", duration);
        tag.m_128379_("ambient", ambient);
        tag.m_128379_("show_particles", visible);
        return tag;
    }

    /** Stand-in API: reads back what save wrote; null for an unknown effect. */
    @Nullable
    public static MobEffectInstance load(CompoundTag tag) {
        MobEffect effect = net.minecraft.core.registries.BuiltInRegistries.MOB_EFFECT.m_7745_(new ResourceLocation(tag.m_128461_("id")));
        if (effect == null) return null;
        return new MobEffectInstance(effect, tag.m_128451_("duration"), tag.getByte("amplifier"),
                tag.m_128471_("ambient"), tag.m_128471_("show_particles"));
    }

    @Override
    public String toString() { return effect + " x " + (amplifier + 1) + ", Duration: " + duration; }
}
