/*
 * Keeps a laser beam attached to a player. configure records the owner and the mode, and each
 * server update moves the entity to the owner, traces from just ahead of the eyes along the look
 * direction to the first solid block, draws the beam, damages living entities near that segment
 * and puts glow particles at the end point. The owner's network id and the powered flag sit in
 * synced data so clients can read them through isOwnedBy and powered, while the owner UUID and
 * remaining life are server fields saved to NBT. A powered channel fires once with heavy damage
 * and removes itself; an unpowered one keeps firing until its life runs out or its owner is gone.
 */
package org.obriria.obriria.entity;

import java.util.List;
import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

import org.obriria.obriria.magic.MagicEffectType;
import org.obriria.obriria.magic.MagicEffects;
import org.obriria.obriria.registry.ModParticles;

public final class VoidRayChannel extends Entity {
    /**
     * Owner's numeric entity id, -1 until configure sets it. isOwnedBy compares against it, and it
     * is not written to NBT.
     */
    private static final EntityDataAccessor<Integer> OWNER =
            SynchedEntityData.m_135353_(VoidRayChannel.class, EntityDataSerializers.f_135028_);
    private static final EntityDataAccessor<Boolean> POWERED =
            SynchedEntityData.m_135353_(VoidRayChannel.class, EntityDataSerializers.f_135035_);
    /**
     * Used on the server to find the owner on each update; while it is null the channel discards
     * itself on its next update.
     */
    private UUID ownerUuid;
    private int life;

    public VoidRayChannel(EntityType<? extends VoidRayChannel> type, Level level) {
        super(type, level);
        this.f_19794_ = true;
    }

    public void configure(ServerPlayer owner, boolean powered) {
        this.ownerUuid = owner.m_20148_();
        this.f_19804_.m_135381_(OWNER, owner.m_19879_());
        this.f_19804_.m_135381_(POWERED, powered);
        // Life is checked with a post-decrement, so 80 lets an unpowered beam run 80 updates (80
        // down to 1 pass, 0 fails). A powered beam gets one pass and is removed at the end of that
        // same update anyway.
        this.life = powered ? 1 : 80;
        this.m_146884_(owner.m_20182_());
    }

    public boolean isOwnedBy(Entity entity) {
        return this.f_19804_.m_135370_(OWNER) == entity.m_19879_();
    }

    public boolean powered() {
        return this.f_19804_.m_135370_(POWERED);
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        // Clients only run the base update; all beam logic and the life countdown happen on the
        // server.
        if (!(this.m_9236_() instanceof ServerLevel server)) {
            return;
        }
        ServerPlayer owner = ownerUuid == null || !(server.m_46003_(ownerUuid) instanceof ServerPlayer player)
                ? null : player;
        // Because of short-circuit order, life is only decremented when the owner is present and
        // alive.
        if (owner == null || !owner.m_6084_() || life-- <= 0) {
            this.m_146870_();
            return;
        }
        this.m_146884_(owner.m_20182_());
        Vec3 start = owner.m_146892_().m_82549_(owner.m_20154_().m_82490_(0.35));
        Vec3 intended = start.m_82549_(owner.m_20154_().m_82490_(powered() ? 34.0 : 26.0));
        // The trace stops at the first collider block, or at the full length (34 powered, 26
        // unpowered) if there is none, so end is where the beam visibly stops.
        BlockHitResult blockHit = server.m_45547_(new ClipContext(
                start, intended, ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, owner));
        Vec3 end = blockHit.m_82450_();
        float width = powered() ? 1.65F : 0.48F;
        MagicEffects.betweenFixed(
                server, MagicEffectType.ARCANE_LASER, start, end, powered() ? 10 : 3, powered() ? 3.15F : 1.0F);
        // Unpowered beams deal damage only when the entity's counter is a multiple of 4, so 2.4
        // damage lands on one update in four. The single powered update always deals damage.
        if (powered() || this.f_19797_ % 4 == 0) {
            // The box around the segment, grown by width, is only a coarse prefilter. The
            // predicate keeps entities whose bounding-box center lies within width of the actual
            // segment.
            AABB area = new AABB(start, end).m_82400_(width);
            List<LivingEntity> targets = server.m_6443_(
                    LivingEntity.class,
                    area,
                    entity -> entity != owner && entity.m_6084_()
                            && distanceToSegment(entity.m_20191_().m_82399_(), start, end) <= width);
            for (LivingEntity target : targets) {
                // When the damage call returns false, the overlay and particles for that target
                // are skipped.
                if (!target.m_6469_(owner.m_269291_().m_269104_(this, owner), powered() ? 12.0F : 2.4F)) {
                    continue;
                }
                MagicEffects.attached(
                        server,
                        MagicEffectType.VOID_RAY_OVERLAY,
                        target,
                        powered() ? 14 : 8,
                        powered() ? 1.22F : 1.04F);
                server.m_8767_(
                        ModParticles.MISSILE_GLOW.get(),
                        target.m_20185_(),
                        target.m_20186_() + target.m_20206_() * 0.5,
                        target.m_20189_(),
                        powered() ? 42 : 8,
                        target.m_20205_() * (powered() ? 0.80 : 0.45),
                        target.m_20206_() * (powered() ? 0.60 : 0.35),
                        target.m_20205_() * (powered() ? 0.80 : 0.45),
                        powered() ? 0.12 : 0.045);
            }
        }
        server.m_8767_(
                ModParticles.MISSILE_GLOW.get(),
                end.f_82479_,
                end.f_82480_,
                end.f_82481_,
                powered() ? 48 : 3,
                width * (powered() ? 0.65 : 0.28),
                width * (powered() ? 0.65 : 0.28),
                width * (powered() ? 0.65 : 0.28),
                powered() ? 0.14 : 0.03);
        if (powered()) {
            this.m_146870_();
        }
    }

    /**
     * Projects the point onto line ab and clamps the parameter to [0,1], so points beyond either
     * end are measured to the nearer endpoint. Example: a=(0,0,0), b=(10,0,0), point=(12,1,0)
     * gives t=120/100, clamped to 1, closest point (10,0,0), distance √5≈2.24. The 0.0001 floor
     * avoids dividing by zero when a equals b; that case gives t=0 and the distance to a.
     */
    private static double distanceToSegment(Vec3 point, Vec3 a, Vec3 b) {
        Vec3 ab = b.m_82546_(a);
        double t = Math.max(
                0.0, Math.min(1.0, point.m_82546_(a).m_82526_(ab) / Math.max(0.0001, ab.m_82556_())));
        return point.m_82554_(a.m_82549_(ab.m_82490_(t)));
    }

    @Override
    protected void m_8097_() {
        // Default values for the synced fields. With an owner id of -1, isOwnedBy matches no
        // entity until configure runs.
        this.f_19804_.m_135372_(OWNER, -1);
        this.f_19804_.m_135372_(POWERED, false);
    }

    @Override
    protected void m_7378_(CompoundTag tag) {
        // Restores the UUID, life and powered flag. The synced owner id is not stored, so after
        // loading it keeps its default of -1. A missing Life reads as 0, which ends the beam on
        // its first update.
        if (tag.m_128403_("Owner")) {
            this.ownerUuid = tag.m_128342_("Owner");
        }
        this.life = tag.m_128451_("Life");
        this.f_19804_.m_135381_(POWERED, tag.m_128471_("Powered"));
    }

    @Override
    protected void m_7380_(CompoundTag tag) {
        if (this.ownerUuid != null) {
            tag.m_128362_("Owner", this.ownerUuid);
        }
        tag.m_128405_("Life", this.life);
        tag.m_128379_("Powered", powered());
    }
}
