/*
 * Spawns a short-lived visual effect whose settings live in synced entity data, so clients see
 * what the server configured. The caller positions it, then calls configure to record the effect
 * type, duration, scale, color, optional target and endpoint, and the accessors read these back
 * with range guards. Each tick it may follow its target, and the server removes it once its tick
 * count reaches the duration. Save and load mirror the same values under named tags.
 */
package org.obriria.obriria.entity;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.network.NetworkHooks;

import org.obriria.obriria.magic.MagicEffectType;

public final class MagicEffectInstance extends Entity {
    private static final EntityDataAccessor<Integer> EFFECT = SynchedEntityData.m_135353_(MagicEffectInstance.class, EntityDataSerializers.f_135028_);
    private static final EntityDataAccessor<Integer> TARGET = SynchedEntityData.m_135353_(MagicEffectInstance.class, EntityDataSerializers.f_135028_);
    private static final EntityDataAccessor<Integer> DURATION = SynchedEntityData.m_135353_(MagicEffectInstance.class, EntityDataSerializers.f_135028_);
    private static final EntityDataAccessor<Float> SCALE = SynchedEntityData.m_135353_(MagicEffectInstance.class, EntityDataSerializers.f_135029_);
    private static final EntityDataAccessor<Integer> COLOR = SynchedEntityData.m_135353_(MagicEffectInstance.class, EntityDataSerializers.f_135028_);
    private static final EntityDataAccessor<Float> END_X = SynchedEntityData.m_135353_(MagicEffectInstance.class, EntityDataSerializers.f_135029_);
    private static final EntityDataAccessor<Float> END_Y = SynchedEntityData.m_135353_(MagicEffectInstance.class, EntityDataSerializers.f_135029_);
    private static final EntityDataAccessor<Float> END_Z = SynchedEntityData.m_135353_(MagicEffectInstance.class, EntityDataSerializers.f_135029_);

    public MagicEffectInstance(EntityType<? extends MagicEffectInstance> type, Level level) {
        super(type, level);
        this.f_19794_ = true;
    }

    /**
     * Call this after positioning the entity: a null endpoint captures the current position here,
     * so configuring first would pin the endpoint where the entity stood before it moved. Returns
     * this so the call can be chained.
     */
    public MagicEffectInstance configure(MagicEffectType effect, int duration, float scale, Entity target, Vec3 endpoint) {
        this.f_19804_.m_135381_(EFFECT, effect.ordinal());
        this.f_19804_.m_135381_(DURATION, duration);
        this.f_19804_.m_135381_(SCALE, scale);
        this.f_19804_.m_135381_(COLOR, effect.color());
        this.f_19804_.m_135381_(TARGET, target == null ? -1 : target.m_19879_());
        Vec3 end = endpoint == null ? this.m_20182_() : endpoint;
        this.f_19804_.m_135381_(END_X, (float) end.f_82479_);
        this.f_19804_.m_135381_(END_Y, (float) end.f_82480_);
        this.f_19804_.m_135381_(END_Z, (float) end.f_82481_);
        return this;
    }

    public MagicEffectType effect() {
        // Clamps the stored ordinal into the enum's index range, so a negative or too large
        // number, such as one read from a save, yields the first or last effect instead of
        // throwing.
        return MagicEffectType.values()[Mth.m_14045_(this.f_19804_.m_135370_(EFFECT), 0, MagicEffectType.values().length - 1)];
    }

    public int duration() {
        // Never below 1, so progress() never divides by zero; a stored 0 or negative duration acts
        // as one tick.
        return Math.max(1, this.f_19804_.m_135370_(DURATION));
    }

    public float scale() {
        return this.f_19804_.m_135370_(SCALE);
    }

    public int color() {
        return this.f_19804_.m_135370_(COLOR);
    }

    public int targetId() {
        return this.f_19804_.m_135370_(TARGET);
    }

    public Entity target() {
        // -1 means no target; any other id is looked up in the current level and still yields null
        // when no entity there has that id.
        return targetId() < 0 ? null : m_9236_().m_6815_(targetId());
    }

    public Vec3 endpoint() {
        Entity target = target();
        // A resolved target wins: the endpoint then follows the middle of the target's box on each
        // call. Otherwise the stored float coordinates are used.
        return target == null ? new Vec3(this.f_19804_.m_135370_(END_X), this.f_19804_.m_135370_(END_Y), this.f_19804_.m_135370_(END_Z)) : target.m_20191_().m_82399_();
    }

    public float progress(float partial) {
        // Example: 20 ticks plus partial 0.5 over a duration of 40 gives 20.5 / 40 = 0.5125; past
        // the duration the value stays at 1.
        return Mth.m_14036_((this.f_19797_ + partial) / duration(), 0.0F, 1.0F);
    }

    @Override
    protected void m_8097_() {
        // These are the defaults before configure runs: first effect, no target, 40 ticks, scale 1
        // and white. An unconfigured instance therefore still expires.
        this.f_19804_.m_135372_(EFFECT, 0);
        this.f_19804_.m_135372_(TARGET, -1);
        this.f_19804_.m_135372_(DURATION, 40);
        this.f_19804_.m_135372_(SCALE, 1.0F);
        this.f_19804_.m_135372_(COLOR, 0xFFFFFF);
        this.f_19804_.m_135372_(END_X, 0.0F);
        this.f_19804_.m_135372_(END_Y, 0.0F);
        this.f_19804_.m_135372_(END_Z, 0.0F);
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        Entity target = target();
        // Beam, lightning and soul stream effects stay where they were placed and reach toward
        // endpoint(); any other family is moved onto its target each tick.
        if (target != null && effect().family() != MagicEffectType.Family.BEAM && effect().family() != MagicEffectType.Family.LIGHTNING && effect().family() != MagicEffectType.Family.SOUL_STREAM) {
            this.m_6034_(target.m_20185_(), target.m_20186_(), target.m_20189_());
        }
        // Only the non-client side removes the entity, once the tick count reaches duration().
        if (!this.m_9236_().f_46443_ && this.f_19797_ >= duration()) this.m_146870_();
    }

    @Override
    protected void m_7378_(CompoundTag tag) {
        this.f_19804_.m_135381_(EFFECT, tag.m_128451_("Effect"));
        this.f_19804_.m_135381_(TARGET, tag.m_128451_("Target"));
        this.f_19804_.m_135381_(DURATION, tag.m_128451_("Duration"));
        this.f_19804_.m_135381_(SCALE, tag.m_128457_("Scale"));
        this.f_19804_.m_135381_(COLOR, tag.m_128451_("Color"));
        this.f_19804_.m_135381_(END_X, tag.m_128457_("EndX"));
        this.f_19804_.m_135381_(END_Y, tag.m_128457_("EndY"));
        this.f_19804_.m_135381_(END_Z, tag.m_128457_("EndZ"));
    }

    @Override
    protected void m_7380_(CompoundTag tag) {
        tag.m_128405_("Effect", this.f_19804_.m_135370_(EFFECT));
        tag.m_128405_("Target", targetId());
        // Saved through duration(), so a stored value below 1 is written as 1.
        tag.m_128405_("Duration", duration());
        tag.m_128350_("Scale", scale());
        tag.m_128405_("Color", color());
        tag.m_128350_("EndX", this.f_19804_.m_135370_(END_X));
        tag.m_128350_("EndY", this.f_19804_.m_135370_(END_Y));
        tag.m_128350_("EndZ", this.f_19804_.m_135370_(END_Z));
    }

    @Override
    public boolean m_6783_(double distance) {
        // True only for values under 25,600, which is 160 squared, matching the 160 growth of the
        // box below.
        return distance < 160.0 * 160.0;
    }

    @Override
    public AABB m_6921_() {
        return this.m_20191_().m_82400_(160.0);
    }

    @Override
    public Packet<ClientGamePacketListener> m_5654_() {
        return NetworkHooks.getEntitySpawningPacket(this);
    }
}
