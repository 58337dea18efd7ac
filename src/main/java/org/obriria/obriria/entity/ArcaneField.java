/*
 * Runs a timed area spell on the server. configure stores kind, radius and duration in synced
 * entity data, so the client sees the same values, and stores the owner as a UUID. Each server
 * tick, every third tick scatters particles inside the ring, impact fires once when the tick count
 * reaches a per-kind delay, and the entity is removed when the count reaches its duration. impact
 * finds the owner by UUID, gathers living targets within the radius and applies the kind's damage
 * and effects. The triggered flag is saved along with the rest, so a reloaded field does not
 * strike twice.
 */
package org.obriria.obriria.entity;

import java.util.UUID;

import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.Mth;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.network.NetworkHooks;

import org.obriria.obriria.magic.MagicEffectType;
import org.obriria.obriria.magic.MagicEffects;
import org.obriria.obriria.registry.ModParticles;

public final class ArcaneField extends Entity {
    /**
     * Kind is stored as its enum ordinal, so reordering Kind changes what saved or synced integers
     * mean.
     */
    private static final EntityDataAccessor<Integer> KIND = SynchedEntityData.m_135353_(ArcaneField.class, EntityDataSerializers.f_135028_);
    private static final EntityDataAccessor<Float> RADIUS = SynchedEntityData.m_135353_(ArcaneField.class, EntityDataSerializers.f_135029_);
    private static final EntityDataAccessor<Integer> DURATION = SynchedEntityData.m_135353_(ArcaneField.class, EntityDataSerializers.f_135028_);

    public enum Kind { SPECTRAL_SNARE, MOLTEN_GEYSER, DREAD_RUNE, STORM_RIFT, RIFT_BOLT }

    private UUID ownerId;
    private boolean triggered;

    public ArcaneField(EntityType<? extends ArcaneField> type, Level level) { super(type, level); this.f_19794_ = true; }

    /**
     * Returns this so the call can be chained after construction. A null owner leaves ownerId
     * null, and impact then excludes and filters no one.
     */
    public ArcaneField configure(Kind kind, float radius, int duration, Entity owner) {
        this.f_19804_.m_135381_(KIND, kind.ordinal()); this.f_19804_.m_135381_(RADIUS, radius);
        this.f_19804_.m_135381_(DURATION, duration); this.ownerId = owner == null ? null : owner.m_20148_(); return this;
    }
    /**
     * Clamps the stored ordinal into range, so a bad saved or synced value still maps to a kind: 7
     * gives RIFT_BOLT and -1 gives SPECTRAL_SNARE.
     */
    public Kind kind() { return Kind.values()[Mth.m_14045_(this.f_19804_.m_135370_(KIND), 0, Kind.values().length - 1)]; }
    public float radius() { return this.f_19804_.m_135370_(RADIUS); }
    public int duration() { return this.f_19804_.m_135370_(DURATION); }
    /**
     * Fraction of the lifetime elapsed, blending in the partial tick and capped at 1: tick 18 with
     * partial 0 and duration 36 gives 0.5.
     */
    public float progress(float partialTick) { return Mth.m_14036_((this.f_19797_ + partialTick) / this.duration(), 0f, 1f); }
    /**
     * Values used until configure or loading replaces them: kind 0 (SPECTRAL_SNARE), radius 2.5
     * and duration 36 ticks.
     */
    @Override protected void m_8097_() { this.f_19804_.m_135372_(KIND, 0); this.f_19804_.m_135372_(RADIUS, 2.5f); this.f_19804_.m_135372_(DURATION, 36); }

    @Override public void m_8119_() {
        super.m_8119_();
        // Only the server spawns particles and applies the impact. Clients just hold the synced
        // values.
        if (!(this.m_9236_() instanceof ServerLevel server)) return;

        // Tick on which the impact lands. The removal check below only lets it fire if the
        // duration is at least this value: with the default 36, DREAD_RUNE (38) is removed before
        // it strikes.
        int impact = switch (this.kind()) {
            case SPECTRAL_SNARE -> 22;
            case MOLTEN_GEYSER -> 24;
            case DREAD_RUNE -> 38;
            case STORM_RIFT -> 32;
            case RIFT_BOLT -> 16;
        };
        ParticleOptions particle = switch (this.kind()) {
            case SPECTRAL_SNARE -> ModParticles.SPECTRAL_WISP.get();
            case MOLTEN_GEYSER -> ModParticles.INFERNAL_FLAME.get();
            case DREAD_RUNE, STORM_RIFT, RIFT_BOLT -> ModParticles.RIFT_RUNE.get();
        };

        if (this.f_19797_ % 3 == 0) {
            // Random point on the ring, a full turn of radians.
            double angle = this.f_19796_.m_188500_() * 6.2831854820251465;
            // Keeps particles off the very centre, between 45% and 100% of the radius: radius 2.5
            // gives 1.125 to 2.5 blocks.
            double distance = this.radius() * (0.45 + this.f_19796_.m_188500_() * 0.55);
            server.m_8767_(particle, this.m_20185_() + Math.cos(angle) * distance, this.m_20186_() + 0.08, this.m_20189_() + Math.sin(angle) * distance, 2, 0.08, 0.06, 0.08, 0.015);
        }

        // The flag makes the impact a one-shot, even though the tick test stays true for every
        // later tick.
        if (!this.triggered && this.f_19797_ >= impact) {
            this.triggered = true;
            this.impact(server);
        }
        // Checked after the impact so that an impact on the final tick still runs.
        if (this.f_19797_ >= this.duration()) this.m_146870_();
    }

    private void impact(ServerLevel server) {
        // The owner may be absent or unloaded, which gives null. Damage is then credited to no
        // owner and every living entity in range is a candidate.
        Entity activeOwner = this.ownerId == null ? null : server.m_8791_(this.ownerId);
        // The box is only a coarse pre-filter. Its height is fixed at 2.5 while its width follows
        // the radius.
        AABB area = this.m_20191_().m_82377_(this.radius(), 2.5, this.radius());
        // Skips the owner. When the owner is living, it also keeps only candidates that pass the
        // owner's m_6779_ check.
        for (LivingEntity target : server.m_6443_(LivingEntity.class, area, candidate -> candidate != activeOwner && (!(activeOwner instanceof LivingEntity living) || living.m_6779_(candidate)))) {
            // Trims the box to true 3D distance from the field's position: with radius 2.5, a
            // target 3 blocks away is skipped even though it lies inside the box.
            if (Math.sqrt(target.m_20280_(this)) > this.radius()) continue;
            switch (this.kind()) {
                // In every branch the extra effects apply only when the damage call returns true.
                case SPECTRAL_SNARE -> { if (target.m_6469_(server.m_269111_().m_269104_(this, activeOwner), 4.0f)) { target.m_7292_(new MobEffectInstance(MobEffects.f_19597_, 80, 2)); target.m_7292_(new MobEffectInstance(MobEffects.f_19613_, 80, 0)); MagicEffects.attached(server, MagicEffectType.GENERAL_GLOW_OVERLAY, target, 80, 1.0f); } }
                // Damage drops to 1 when a Cinderling cast the field, otherwise it is 6. A hit
                // also sets the target on fire for 5 and pushes it up by 0.72.
                case MOLTEN_GEYSER -> { if (target.m_6469_(server.m_269111_().m_269104_(this, activeOwner), activeOwner instanceof Cinderling ? 1.0f : 6.0f)) { target.m_20254_(5); target.m_5997_(0.0, 0.72, 0.0); MagicEffects.attached(server, MagicEffectType.GENERAL_GLOW_OVERLAY, target, 70, 1.0f); } }
                // Pulls the target toward the centre along a horizontal unit vector scaled to
                // 0.95. The 0.001 floor avoids dividing by zero when the target stands on the
                // centre.
                case DREAD_RUNE -> { if (target.m_6469_(server.m_269111_().m_269104_(this, activeOwner), 5.0f)) { double dx = this.m_20185_() - target.m_20185_(); double dz = this.m_20189_() - target.m_20189_(); double length = Math.max(0.001, Math.sqrt(dx * dx + dz * dz)); target.m_5997_(dx / length * 0.95, 0.18, dz / length * 0.95); target.m_7292_(new MobEffectInstance(MobEffects.f_19613_, 65, 0)); MagicEffects.attached(server, MagicEffectType.NOISY_VINE_OVERLAY, target, 40, 1.0f); } }
                case STORM_RIFT -> { if (target.m_6469_(server.m_269111_().m_269104_(this, activeOwner), 7.0f)) { target.m_7292_(new MobEffectInstance(MobEffects.f_19610_, 45, 0)); MagicEffects.attached(server, MagicEffectType.CHROMATIC_MAGIC_DISTORTION, target, 42, 1.0f); } }
                // Push grows with the offset rather than being normalised: a target 2 blocks east
                // gets 0.4 outward.
                case RIFT_BOLT -> { if (target.m_6469_(server.m_269111_().m_269104_(this, activeOwner), 3.5f)) { target.m_7292_(new MobEffectInstance(MobEffects.f_19610_, 18, 0)); double dx = target.m_20185_() - this.m_20185_(); double dz = target.m_20189_() - this.m_20189_(); target.m_5997_(dx * 0.2, 0.16, dz * 0.2); MagicEffects.attached(server, MagicEffectType.RUNE_VISION_OVERLAY, target, 24, 1.0f); } }
            }
        }
        // Single burst at impact, 70 particles for STORM_RIFT and 42 otherwise, spread over about
        // half the radius.
        server.m_8767_(this.particleForImpact(), this.m_20185_(), this.m_20186_() + 0.25, this.m_20189_(), this.kind() == Kind.STORM_RIFT ? 70 : 42, this.radius() * 0.55, 0.55, this.radius() * 0.55, 0.12);
    }
    /**
     * Only MOLTEN_GEYSER and STORM_RIFT use a burst particle different from their ring particle.
     */
    private ParticleOptions particleForImpact() { return switch (this.kind()) { case SPECTRAL_SNARE -> ModParticles.SPECTRAL_WISP.get(); case MOLTEN_GEYSER -> ModParticles.MOLTEN_SPLAT.get(); case DREAD_RUNE, RIFT_BOLT -> ModParticles.RIFT_RUNE.get(); case STORM_RIFT -> ModParticles.PORTAL_MOTE.get(); }; }

    /**
     * Kind is read back as a raw int without clamping; kind() clamps it when read. ownerId is only
     * replaced when an Owner entry exists.
     */
    @Override protected void m_7378_(CompoundTag tag) {
        this.f_19804_.m_135381_(KIND, tag.m_128451_("Kind")); this.f_19804_.m_135381_(RADIUS, tag.m_128457_("Radius"));
        this.f_19804_.m_135381_(DURATION, tag.m_128451_("Duration")); this.triggered = tag.m_128471_("Triggered");
        if (tag.m_128403_("Owner")) this.ownerId = tag.m_128342_("Owner");
    }
    /**
     * Writes the same keys that loading reads. Owner is left out when there is no owner.
     */
    @Override protected void m_7380_(CompoundTag tag) {
        tag.m_128405_("Kind", this.f_19804_.m_135370_(KIND)); tag.m_128350_("Radius", this.radius());
        tag.m_128405_("Duration", this.duration()); tag.m_128379_("Triggered", this.triggered);
        if (this.ownerId != null) tag.m_128362_("Owner", this.ownerId);
    }
    /**
     * Widens the render box by the radius, and by 4 vertically, so the field's visuals are not
     * culled while only its small box is offscreen.
     */
    @Override public AABB m_6921_() { return this.m_20191_().m_82377_(this.radius(), 4.0, this.radius()); }
    /**
     * Accepts any passed distance under 16384 (128 squared).
     */
    @Override public boolean m_6783_(double distance) { return distance < 16384.0; }
    /**
     * Uses Forge's NetworkHooks spawning packet, so the client builds this modded entity type.
     */
    @Override public Packet<ClientGamePacketListener> m_5654_() { return NetworkHooks.getEntitySpawningPacket(this); }
}
