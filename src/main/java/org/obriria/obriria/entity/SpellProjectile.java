/*
 * Flies a thrown spell of one of two synced kinds: magic missiles have no gravity and home on a
 * target early in flight, while fireballs fall slowly. A hit on an entity other than the owner
 * deals direct damage. On every impact the server spawns a burst of fragments and removes the
 * projectile, and a fireball also splash-damages and ignites nearby entities. Projectiles still
 * flying after 120 ticks are removed.
 */
package org.obriria.obriria.entity;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.ThrowableItemProjectile;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

import org.obriria.obriria.registry.ModEntities;
import org.obriria.obriria.registry.ModParticles;

public final class SpellProjectile extends ThrowableItemProjectile {
    public enum Kind { MAGIC_MISSILE, FIREBALL }

    /**
     * Stores the Kind ordinal.
     */
    private static final EntityDataAccessor<Integer> KIND = SynchedEntityData.m_135353_(SpellProjectile.class, EntityDataSerializers.f_135028_);
    /**
     * Stores the target's entity id, with -1 meaning no target.
     */
    private static final EntityDataAccessor<Integer> TARGET = SynchedEntityData.m_135353_(SpellProjectile.class, EntityDataSerializers.f_135028_);

    public SpellProjectile(EntityType<? extends SpellProjectile> type, Level level) { super(type, level); }
    public SpellProjectile(Level level, LivingEntity owner, Kind kind, LivingEntity target) {
        super(ModEntities.SPELL_PROJECTILE.get(), owner, level);
        this.f_19804_.m_135381_(KIND, kind.ordinal());
        this.f_19804_.m_135381_(TARGET, target == null ? -1 : target.m_19879_());
        m_20242_(kind == Kind.MAGIC_MISSILE);
    }
    /**
     * Clamps the stored value to 0..1, so an out-of-range saved value still maps to a kind.
     */
    public Kind kind() { return Kind.values()[Mth.m_14045_(f_19804_.m_135370_(KIND), 0, 1)]; }
    /**
     * The id lookup returns null when no entity with that id is present in the level.
     */
    public Entity target() { return f_19804_.m_135370_(TARGET) < 0 ? null : m_9236_().m_6815_(f_19804_.m_135370_(TARGET)); }
    /**
     * Replacing the owner also changes who is credited with the damage, and who is excluded, in
     * later hits.
     */
    public void redirect(LivingEntity newOwner, LivingEntity newTarget) { m_5602_(newOwner); f_19804_.m_135381_(TARGET, newTarget == null ? -1 : newTarget.m_19879_()); }

    @Override protected Item m_7881_() { return kind() == Kind.FIREBALL ? Items.f_42542_ : Items.f_151049_; }
    @Override protected void m_8097_() { super.m_8097_(); f_19804_.m_135372_(KIND, 0); f_19804_.m_135372_(TARGET, -1); }
    @Override protected float m_7139_() { return kind() == Kind.FIREBALL ? 0.008F : 0F; }
    @Override public void m_7380_(CompoundTag compound) { super.m_7380_(compound); compound.m_128405_("SpellKind", f_19804_.m_135370_(KIND)); compound.m_128405_("TargetId", f_19804_.m_135370_(TARGET)); }
    /**
     * Gravity is set again because it follows from the kind that was just loaded.
     */
    @Override public void m_7378_(CompoundTag compound) { super.m_7378_(compound); f_19804_.m_135381_(KIND, compound.m_128451_("SpellKind")); f_19804_.m_135381_(TARGET, compound.m_128451_("TargetId")); m_20242_(kind() == Kind.MAGIC_MISSILE); }

    private static final int MISSILE_GUIDANCE_TICKS = 18; // missiles only home during their first ticks of flight
    /**
     * 36 is 6 squared: within 6 blocks of its target a missile stops steering and holds its
     * course.
     */
    private static final double MISSILE_COMMIT_DISTANCE_SQR = 36D;
    private static final double MISSILE_SPEED = 0.72D;
    private static final double MISSILE_STEERING = 0.10D;

    @Override
    public void m_8119_() {
        // Steering runs on the server before the parent tick, so the parent moves the missile with
        // the adjusted velocity.
        if (!m_9236_().f_46443_ && kind() == Kind.MAGIC_MISSILE && target() instanceof LivingEntity living && living.m_6084_()) {
            Vec3 toTarget = living.m_20191_().m_82399_().m_82546_(m_20182_());
            if (f_19797_ < MISSILE_GUIDANCE_TICKS && toTarget.m_82556_() > MISSILE_COMMIT_DISTANCE_SQR) {
                Vec3 desired = toTarget.m_82541_().m_82490_(MISSILE_SPEED);
                Vec3 steered = m_20184_().m_82490_(0.90D).m_82549_(desired.m_82490_(MISSILE_STEERING));
                // The blend is renormalized to a steady 0.72. A missile flying straight away from
                // the target gets -0.648 + 0.072 = -0.576 and still moves away, so it turns
                // gradually over several ticks.
                if (steered.m_82556_() > 1.0E-6D) steered = steered.m_82541_().m_82490_(MISSILE_SPEED);
                m_20256_(steered);
            }
        }
        super.m_8119_();
        if (m_9236_().f_46443_) {
            if (kind() == Kind.MAGIC_MISSILE) {
                // A glow particle every other tick, placed slightly behind the missile along its
                // velocity.
                if ((f_19797_ & 1) == 0) m_9236_().m_7106_(ModParticles.MISSILE_GLOW.get(), m_20185_() - m_20184_().f_82479_ * 0.24D, m_20186_() - m_20184_().f_82480_ * 0.24D, m_20189_() - m_20184_().f_82481_ * 0.24D, 0.0D, 0.0D, 0.0D);
            } else {
                m_9236_().m_7106_(ModParticles.INFERNAL_FLAME.get(), m_20185_(), m_20186_(), m_20189_(), 0.0D, -0.015D, 0.0D);
                if (f_19796_.m_188499_()) m_9236_().m_7106_(ParticleTypes.f_123762_, m_20185_(), m_20186_(), m_20189_(), 0.0D, 0.01D, 0.0D);
            }
        }
        if (f_19797_ > 120) m_146870_();
    }

    @Override protected void m_5790_(EntityHitResult result) {
        // Hitting its own owner does nothing.
        Entity owner = m_19749_(); Entity victim = result.m_82443_(); if (victim == owner) return;
        boolean cinderlingCast = owner instanceof Cinderling;
        // A Cinderling caster deals 1 damage; otherwise a fireball deals 7 and a missile 5.
        boolean damaged = victim.m_6469_(m_269291_().m_269104_(this, owner), cinderlingCast ? 1F : kind() == Kind.FIREBALL ? 7F : 5F);
        if (damaged && kind() == Kind.FIREBALL) victim.m_20254_(5);
    }
    @Override protected void m_6532_(HitResult result) {
        // Runs for both block and entity impacts, and only on the server past this point.
        super.m_6532_(result); if (!(m_9236_() instanceof ServerLevel server)) return;
        if (kind() == Kind.FIREBALL) {
            Entity owner = m_19749_();
            float splashDamage = owner instanceof Cinderling ? 1F : 4F;
            for (LivingEntity living : server.m_6443_(LivingEntity.class, new AABB(m_20183_()).m_82400_(2.2D), entity -> entity != owner)) {
                // Skips the entity hit directly, since the entity hit handler already damaged it.
                if (!(result instanceof EntityHitResult entityHit && entityHit.m_82443_() == living)) {
                    if (living.m_6469_(server.m_269111_().m_269104_(this, owner), splashDamage)) living.m_20254_(4);
                }
            }
            for (int i = 0; i < 13; i++) {
                CinderChunk fragment = ModEntities.CINDER_CHUNK.get().m_20615_(server);
                if (fragment == null) continue;
                fragment.m_6034_(m_20185_(), m_20186_(), m_20189_());
                // Subtracting 0.35 from the vertical part tilts most fragments upward.
                Vec3 direction = new Vec3(f_19796_.m_188500_() - 0.5D, f_19796_.m_188500_() - 0.35D, f_19796_.m_188500_() - 0.5D).m_82541_();
                // Fragment speed falls between 0.18 and 0.66, and the second value between 0.07
                // and 0.17.
                fragment.launch(direction.m_82490_(0.18D + f_19796_.m_188500_() * 0.48D), 0.07F + f_19796_.m_188501_() * 0.10F).fiery();
                server.m_7967_(fragment);
            }
            server.m_8767_(ModParticles.INFERNAL_FLAME.get(), m_20185_(), m_20186_(), m_20189_(), 9, 0.46D, 0.34D, 0.46D, 0.055D);
        } else {
            for (int i = 0; i < 11; i++) {
                CinderChunk fragment = ModEntities.CINDER_CHUNK.get().m_20615_(server);
                if (fragment == null) continue;
                fragment.m_6034_(m_20185_(), m_20186_(), m_20189_());
                Vec3 direction = new Vec3(f_19796_.m_188500_() - 0.5D, f_19796_.m_188500_() - 0.35D, f_19796_.m_188500_() - 0.5D).m_82541_();
                fragment.launch(direction.m_82490_(0.18D + f_19796_.m_188500_() * 0.48D), 0.07F + f_19796_.m_188501_() * 0.10F).arcane();
                server.m_7967_(fragment);
            }
            server.m_8767_(ModParticles.MISSILE_GLOW.get(), m_20185_(), m_20186_(), m_20189_(), 22, 0.34D, 0.34D, 0.34D, 0.075D);
        }
        // The projectile is removed after any impact, on both kinds.
        m_146870_();
    }
}
