/*
 * Runs a companion blade bound to a player by UUID: on the server it looks up its owner, counts
 * down its life and then either flies a launched path, chases and hits a target, or orbits the
 * owner. The owner hitting the blade launches it along their look direction, and during the launch
 * it damages each entity it passes once. The synced ACTION value tells the client which state it
 * is in, and the client uses it only for spin, heading and particles. A defender blade holds a
 * copy of a weapon and returns it when it ends.
 */
package org.obriria.obriria.entity;

import java.util.Comparator;
import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.Mth;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MoverType;
import net.minecraft.world.entity.monster.Enemy;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

import org.obriria.obriria.item.HollowWraithGrimoireItem;
import org.obriria.obriria.registry.ModParticles;

/** Blade that orbits and fights for its owning player; can also hold a weapon as a temporary defender. */
public final class SpectralBlade extends Entity {
    /**
     * Synced state: 0 while orbiting, 1 while chasing a target, 2 while launched.
     */
    private static final EntityDataAccessor<Integer> ACTION = SynchedEntityData.m_135353_(SpectralBlade.class, EntityDataSerializers.f_135028_);
    private static final EntityDataAccessor<ItemStack> ITEM = SynchedEntityData.m_135353_(SpectralBlade.class, EntityDataSerializers.f_135033_);
    private UUID ownerId;
    private boolean defensive;
    /**
     * life drops by one each server tick, from 1200 unless a bind or configureDefender call sets
     * it; launchedTicks above zero means the blade is launched.
     */
    private int attackCooldown, launchedTicks, life = 1200;
    /**
     * UUIDs already struck during the current launch, so each entity takes path damage at most
     * once per launch.
     */
    private final Set<UUID> launchHits = new HashSet<>();

    /** Client-only visual blade state. Server motion and damage do not read these fields. */
    public float previousVisualSpin, visualSpin, previousVisualYaw, visualYaw, previousVisualPitch, visualPitch;
    private float visualSpinSpeed = 2.2F;

    public SpectralBlade(EntityType<? extends SpectralBlade> type, Level level) { super(type, level); this.f_19794_ = true; }
    public void bind(ServerPlayer owner) { this.ownerId = owner.m_20148_(); }
    /**
     * A duration of zero or less becomes 1, which ends the blade on its first server tick.
     */
    public void bind(ServerPlayer owner, int duration) { this.ownerId = owner.m_20148_(); this.life = Math.max(1, duration); }
    /**
     * Stores a copy of the weapon, so later changes to the caller's stack do not reach the blade;
     * its life is at least 20 ticks.
     */
    public void configureDefender(ServerPlayer owner, ItemStack weapon, int duration) { this.ownerId = owner.m_20148_(); this.defensive = true; this.life = Math.max(20, duration); this.f_19804_.m_135381_(ITEM, weapon.m_41777_()); }
    public boolean isBoundTo(Entity entity) { return ownerId != null && ownerId.equals(entity.m_20148_()); }

    public int action() { return f_19804_.m_135370_(ACTION); }
    public ItemStack item() { return this.f_19804_.m_135370_(ITEM); }
    /**
     * Looks the owner up by UUID on each call; returns null on the client or when that player is
     * not in this server level.
     */
    @Nullable private ServerPlayer owner() { return ownerId != null && m_9236_() instanceof ServerLevel server && server.m_46003_(ownerId) instanceof ServerPlayer player ? player : null; }

    @Override
    public void m_8119_() {
        super.m_8119_();
        if (m_9236_().f_46443_) {
            previousVisualSpin = visualSpin;
            float targetSpeed = action() == 2 ? 38F : action() == 1 ? 12F : 2.2F; // launched > combat > guard spin
            // Closes 16% of the gap each tick: going from 2.2 to 38 adds 5.728 on the first tick.
            visualSpinSpeed += (targetSpeed - visualSpinSpeed) * 0.16F;
            visualSpin += visualSpinSpeed;
            previousVisualYaw = visualYaw;
            previousVisualPitch = visualPitch;
            Vec3 motion = m_20184_();
            // Below a speed of 0.02 the heading is left unchanged, so a near-still blade keeps its
            // last facing.
            if (motion.m_82556_() > 0.0004D) {
                float targetYaw = (float)(Mth.m_14136_(motion.f_82479_, motion.f_82481_) * 57.2957763671875D);
                float targetPitch = (float)(-Mth.m_14136_(motion.f_82480_, Math.sqrt(motion.f_82479_ * motion.f_82479_ + motion.f_82481_ * motion.f_82481_)) * 57.2957763671875D);
                visualYaw = Mth.m_14189_(0.18F, visualYaw, targetYaw);
                visualPitch = Mth.m_14179_(0.18F, visualPitch, targetPitch);
            }
            double phase = f_19797_ * 0.34D;
            // Two wisps on opposite sides of a 0.16 radius circle that turns with the tick count.
            for (int i = 0; i < 2; i++) m_9236_().m_7106_(ModParticles.SPECTRAL_WISP.get(), m_20185_() + Math.cos(phase + i * Math.PI) * 0.16D, m_20186_() + 0.18D, m_20189_() + Math.sin(phase + i * Math.PI) * 0.16D, 0.0D, 0.006D, 0.0D);
            return;
        }
        ServerPlayer owner = owner();
        if (owner == null) {
            // A defender without an owner stops in place and keeps its weapon, while a spell blade
            // is removed.
            if (defensive) m_20256_(Vec3.f_82478_);
            else m_146870_();
            return;
        }
        // When the owner is dead, a defender drops a copy of its weapon before it is removed.
        if (!owner.m_6084_()) { if (defensive && !item().m_41619_()) m_19983_(item().m_41777_()); m_146870_(); return; }
        if (--life <= 0) { finishDefending(owner); return; }
        // Spell blades end once the owner's persistent data no longer marks the spell active;
        // defenders skip this check.
        if (!defensive && !HollowWraithGrimoireItem.isSpellActive(owner.getPersistentData(), "spectral_blade")) { m_146870_(); return; }
        if (attackCooldown > 0) attackCooldown--;
        // launchedTicks is decremented before strikeAlongPath, so on the final launched tick that
        // method sees zero and clears launchHits; the 0.985 drag leaves about 0.76 of the launch
        // speed after 18 ticks.
        if (launchedTicks > 0) {
            f_19804_.m_135381_(ACTION, 2);
            launchedTicks--;
            m_6478_(MoverType.SELF, m_20184_());
            strikeAlongPath(owner, 8F, 4.5D);
            m_20256_(m_20184_().m_82490_(0.985D));
            if (launchedTicks == 0) attackCooldown = 8;
            return;
        }
        LivingEntity target = findTarget(owner);
        // The blade chases only when its cooldown is zero; otherwise it orbits even if a target
        // exists.
        if (target != null && attackCooldown == 0) {
            f_19804_.m_135381_(ACTION, 1);
            Vec3 desired = target.m_20191_().m_82399_();
            steer(desired, 0.46D);
            // Squared distance, so the blade hits within about 1.16 blocks, then recoils away from
            // the target at 0.32.
            if (m_20280_(target) < 1.35D) {
                target.m_6469_(owner.m_269291_().m_269075_(owner), 6F);
                // Sets the target's post-hit immunity to 3 ticks so following hits can land
                // sooner.
                target.f_19802_ = 3;
                attackCooldown = 13;
                m_20256_(m_20182_().m_82546_(target.m_20182_()).m_82541_().m_82490_(0.32D));
            }
        } else {
            f_19804_.m_135381_(ACTION, 0);
            // The low three bits of the entity id offset the angle, so several blades spread
            // around the owner.
            double angle = f_19797_ * 0.055D + (m_19879_() & 7);
            Vec3 desired = owner.m_20182_().m_82520_(Math.cos(angle) * 1.75D, 1.35D + Math.sin(f_19797_ * 0.11D) * 0.14D, Math.sin(angle) * 1.75D);
            steer(desired, 0.24D);
        }
        m_6478_(MoverType.SELF, m_20184_());
    }

    /**
     * Keeps 58% of the old velocity and adds a unit step toward the point. On a straight run the
     * speed settles near speed / 0.42, so 0.24 gives about 0.57.
     */
    private void steer(Vec3 point, double speed) {
        Vec3 delta = point.m_82546_(m_20182_());
        m_20256_(m_20184_().m_82490_(0.58D).m_82549_(delta.m_82541_().m_82490_(speed)));
    }

    /**
     * Prefers the owner's last hurt mob if it is valid and within 12 blocks of the owner.
     * Otherwise it picks the blade's nearest Enemy, or the nearest mob targeting the owner, within
     * 10 blocks of the owner's box.
     */
    private LivingEntity findTarget(ServerPlayer owner) {
        LivingEntity preferred = owner.m_21214_();
        if (valid(owner, preferred) && preferred.m_20280_(owner) < 144.0D) return preferred;
        return m_9236_().m_6443_(LivingEntity.class, owner.m_20191_().m_82400_(10.0D), entity ->
                valid(owner, entity) && (entity instanceof Enemy || entity instanceof Mob mob && mob.m_5448_() == owner))
                .stream().min(Comparator.comparingDouble(this::m_20280_)).orElse(null);
    }

    /**
     * Rejects null, dead, the owner and anything allied with the owner.
     */
    private boolean valid(ServerPlayer owner, LivingEntity entity) { return entity != null && entity.m_6084_() && entity != owner && !entity.m_7307_(owner); }

    /**
     * The search box grows by radius * 0.12, so the 4.5 passed in the launch phase gives 0.54.
     */
    private void strikeAlongPath(ServerPlayer owner, float damage, double radius) {
        for (LivingEntity target : m_9236_().m_6443_(LivingEntity.class, m_20191_().m_82400_(radius * 0.12D), candidate ->
                valid(owner, candidate) && !launchHits.contains(candidate.m_20148_()))) {
            target.m_6469_(owner.m_269291_().m_269075_(owner), damage);
            launchHits.add(target.m_20148_());
        }
        if (launchedTicks == 0) launchHits.clear();
    }

    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        ServerPlayer owner = owner();
        if (owner != null && source.m_7639_() == owner) {
            Vec3 direction = owner.m_20154_().m_82541_();
            m_146884_(owner.m_146892_().m_82549_(direction.m_82490_(1.1D)));
            m_20256_(direction.m_82490_(1.05D)); launchedTicks = 18; f_19804_.m_135381_(ACTION, 2); launchHits.clear(); attackCooldown = 0;
            if (m_9236_() instanceof ServerLevel server) {
                server.m_8767_(ModParticles.SPECTRAL_WISP.get(), m_20185_(), m_20186_() + 0.2D, m_20189_(), 24, 0.38D, 0.38D, 0.38D, 0.13D);
                server.m_8767_(ModParticles.RIFT_RUNE.get(), m_20185_(), m_20186_() + 0.2D, m_20189_(), 8, 0.28D, 0.28D, 0.28D, 0.05D);
            }
            return true;
        }
        return false;
    }
    @Override public boolean m_6087_() { return true; }
    /**
     * Puts a copy of the weapon in the owner's inventory, or drops it at the owner if the
     * inventory rejects it. Non-defensive blades are just removed.
     */
    private void finishDefending(ServerPlayer owner) { if (defensive && !item().m_41619_() && !owner.m_150109_().m_36054_(item().m_41777_())) owner.m_19983_(item().m_41777_()); m_146870_(); }
    @Override protected void m_8097_() { f_19804_.m_135372_(ACTION, 0); f_19804_.m_135372_(ITEM, new ItemStack(Items.f_42388_)); }
    @Override protected void m_7378_(CompoundTag tag) { if (tag.m_128403_("Owner")) ownerId = tag.m_128342_("Owner"); life = tag.m_128451_("Life"); launchedTicks = tag.m_128451_("Launch"); defensive = tag.m_128471_("Defensive"); if (tag.m_128441_("Item")) f_19804_.m_135381_(ITEM, ItemStack.m_41712_(tag.m_128469_("Item"))); }
    /**
     * attackCooldown and launchHits are not saved, so both restart empty after a reload.
     */
    @Override protected void m_7380_(CompoundTag tag) { if (ownerId != null) tag.m_128362_("Owner", ownerId); tag.m_128405_("Life", life); tag.m_128405_("Launch", launchedTicks); tag.m_128379_("Defensive", defensive); tag.m_128365_("Item", item().m_41739_(new CompoundTag())); }
}
