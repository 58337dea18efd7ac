/*
 * Server combat logic runs in the living-update override once a target exists: a throw cooldown
 * starts a 28-tick charge bound to a visible heat block, and the charge ends in one of two
 * projectiles. A separate cooldown lets an injured mob remove a nearby block to heal. The fields
 * below keep this state between ticks, and the charge is cancelled as soon as its source stops
 * passing the reach check. The client side only emits ambient and landing particles.
 */
package org.obriria.obriria.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.tags.BlockTags;
import net.minecraft.tags.FluidTags;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

import org.obriria.obriria.magic.MagicEffectType;
import org.obriria.obriria.magic.MagicEffects;
import org.obriria.obriria.registry.ModEntities;
import org.obriria.obriria.registry.ModParticles;
import org.obriria.obriria.registry.ModSounds;

/**
 * Fire-immune creature that draws heat from nearby lava or fire to throw
 * molten relics or fireballs, consumes fire blocks to heal, and bursts into
 * cinder chunks when it dies.
 */
public final class Cinderling extends Zombie {
    /**
     * Last tick's ground state, compared with the current one to detect the exact tick of landing.
     */
    private boolean wasOnGround;
    private int fireThrowCooldown = 55;
    /**
     * Remaining charge ticks; a value above zero means a throw is in progress and throw-cooldown
     * counting is paused.
     */
    private int heatChargeTicks;
    /**
     * True only when the charge put an item into an empty main hand, so that item is cleared
     * afterwards and a held item is never wiped.
     */
    private boolean conjuredHeat;
    private int heatAbsorbCooldown = 90;
    private BlockPos heatSource;

    public Cinderling(EntityType<? extends Zombie> type, Level level) {
        super(type, level);
        m_6863_(false);
    }

    @Override public boolean m_5825_() { return true; }
    @Override protected boolean m_5884_() { return false; }

    @Override
    public void m_8107_() {
        super.m_8107_();
        // Skipping the first two ticks keeps a freshly spawned mob that starts on the ground from
        // firing the landing burst.
        boolean landed = f_19797_ > 2 && m_20096_() && !wasOnGround;
        wasOnGround = m_20096_();
        if (m_9236_().f_46443_ && f_19796_.m_188503_(10) == 0) {
            m_9236_().m_7106_(f_19796_.m_188503_(4) == 0 ? ModParticles.MOLTEN_SPLAT.get()
                            : ModParticles.INFERNAL_FLAME.get(),
                    m_20208_(0.5), m_20186_() + f_19796_.m_188500_() * m_20206_(),
                    m_20262_(0.5), 0.0, 0.0, 0.0);
        }
        if (m_9236_().f_46443_ && landed) {
            for (int i = 0; i < 5; i++) m_9236_().m_7106_(ModParticles.MOLTEN_SPLAT.get(),
                    m_20185_() + (f_19796_.m_188500_() - 0.5) * 0.35, m_20186_() + 0.04,
                    m_20189_() + (f_19796_.m_188500_() - 0.5) * 0.35,
                    (f_19796_.m_188500_() - 0.5) * 0.14, 0.0, (f_19796_.m_188500_() - 0.5) * 0.14);
        }
        // Everything below is server-only and needs a target; the casts to the server level rely
        // on this guard.
        if (m_9236_().f_46443_ || m_5448_() == null) return;

        LivingEntity target = m_5448_();
        m_21563_().m_24960_(target, 35.0F, 35.0F);
        if (heatChargeTicks > 0) {
            // The charge stops as soon as the source is gone or out of reach; the shorter 25-tick
            // cooldown lets it try again sooner than after a full throw.
            if (heatSource == null || !canDrawHeatFrom(heatSource)) {
                heatChargeTicks = 0;
                heatSource = null;
                if (conjuredHeat) m_8061_(EquipmentSlot.MAINHAND, ItemStack.f_41583_);
                conjuredHeat = false;
                fireThrowCooldown = 25;
                return;
            }
            heatChargeTicks--;
            m_21573_().m_26573_();
            ((ServerLevel) m_9236_()).m_8767_(ModParticles.INFERNAL_FLAME.get(),
                    m_20185_(), m_20188_() - 0.15, m_20189_(), 2, 0.3, 0.25, 0.3, 0.02);
            // Checked after the decrement, so a full 28-tick charge draws heat on even values 26
            // down to 0, which is 14 streams, and the last one comes on the throw tick.
            if ((heatChargeTicks & 1) == 0 && heatSource != null) {
                drawHeat((ServerLevel) m_9236_(), heatSource);
            }
            if (heatChargeTicks == 0) {
                double dx = target.m_20185_() - m_20185_();
                double dy = target.m_20188_() - m_20188_();
                double dz = target.m_20189_() - m_20189_();
                // Even odds between a molten relic with a 2.5 spread and a fireball with a 1.4
                // spread; the fireball aims higher with distance, for example 10 blocks away adds
                // 0.45 to the vertical aim.
                if (f_19796_.m_188499_()) {
                    MoltenRelic blob = new MoltenRelic(m_9236_(), this);
                    blob.m_6034_(m_20185_(), m_20188_(), m_20189_());
                    blob.m_6686_(dx, dy, dz, 0.82F, 2.5F);
                    m_9236_().m_7967_(blob);
                } else {
                    SpellProjectile fireball = new SpellProjectile(m_9236_(), this,
                            SpellProjectile.Kind.FIREBALL, target);
                    fireball.m_6034_(m_20185_(), m_20188_(), m_20189_());
                    fireball.m_6686_(dx, dy + m_20270_(target) * 0.045, dz,
                            0.78F, 1.4F);
                    m_9236_().m_7967_(fireball);
                }
                m_21011_(InteractionHand.MAIN_HAND, true);
                m_5496_(ModSounds.CINDERLING_ATTACK.get(), 1.0F, 0.72F + f_19796_.m_188501_() * 0.15F);
                if (conjuredHeat) m_8061_(EquipmentSlot.MAINHAND, ItemStack.f_41583_);
                conjuredHeat = false;
                heatSource = null;
                // The next attempt comes 85 to 139 ticks later.
                fireThrowCooldown = 85 + f_19796_.m_188503_(55);
            }
        } else if (fireThrowCooldown-- <= 0 && m_20280_(target) > 16.0 && m_20280_(target) < 196.0
                && m_142582_(target)) {
            heatSource = findNearbyHeat();
            if (heatSource != null) {
                // A fixed item is shown in the hand only when the hand is empty, and the flag
                // records that it must be cleared later.
                conjuredHeat = m_21205_().m_41619_();
                if (conjuredHeat) m_8061_(EquipmentSlot.MAINHAND, new ItemStack(Items.f_42542_));
                heatChargeTicks = 28;
                // The 30-tick glow slightly outlasts the 28-tick charge.
                MagicEffects.attached((ServerLevel) m_9236_(), MagicEffectType.GENERAL_GLOW_OVERLAY, this, 30, 0.75F);
            } else {
                // With no source in range, it searches again 20 ticks later.
                fireThrowCooldown = 20;
            }
        }
        // The heal cooldown only counts down while the mob is hurt, and if no block is found it
        // stays at zero or below, so the search repeats every tick until one appears.
        if (m_21223_() < m_21233_() && heatAbsorbCooldown-- <= 0) {
            BlockPos flame = findNearbyFlame();
            if (flame != null) {
                m_9236_().m_7471_(flame, false);
                m_5634_(3.0F);
                ((ServerLevel) m_9236_()).m_8767_(ModParticles.INFERNAL_FLAME.get(),
                        m_20185_(), m_20186_() + 0.7, m_20189_(), 12, 0.38, 0.55, 0.38, 0.08);
                // A successful heal of 3 points waits 130 to 209 ticks before the next.
                heatAbsorbCooldown = 130 + f_19796_.m_188503_(80);
            }
        }
    }

    @Override
    public boolean m_7327_(Entity target) {
        boolean hit = super.m_7327_(target);
        if (hit) {
            m_5496_(ModSounds.CINDERLING_ATTACK.get(), 0.75F, 0.9F + f_19796_.m_188501_() * 0.25F);
            // Only a hit that landed sets the target burning, for 4 seconds.
            target.m_20254_(4);
        }
        return hit;
    }

    /**
     * Scans a 15 by 7 by 15 box around the mob and keeps the nearest position by squared distance
     * that matches the fluid or block tag and passes the reach check; it returns null when none
     * does.
     */
    private BlockPos findNearbyHeat() {
        BlockPos origin = m_20183_();
        BlockPos closest = null;
        double closestDistance = Double.MAX_VALUE;
        for (BlockPos pos : BlockPos.m_121940_(origin.m_7918_(-7, -3, -7), origin.m_7918_(7, 3, 7))) {
            if ((m_9236_().m_6425_(pos).m_205070_(FluidTags.f_13132_) || m_9236_().m_8055_(pos).m_204336_(BlockTags.f_13076_))
                    && canDrawHeatFrom(pos)) {
                double distance = pos.m_123331_(origin);
                if (distance < closestDistance) {
                    // The iterated positions come from a mutable cursor that is reused, so the
                    // copy is needed or the stored result would change as the loop goes on.
                    closest = pos.m_7949_();
                    closestDistance = distance;
                }
            }
        }
        return closest;
    }

    private boolean canDrawHeatFrom(BlockPos source) {
        if (!(m_9236_().m_6425_(source).m_205070_(FluidTags.f_13132_) || m_9236_().m_8055_(source).m_204336_(BlockTags.f_13076_))) {
            return false;
        }
        // The ray runs from just below eye height to 0.28 above the source's centre and only
        // counts collision shapes, so fluids don't block it; it passes if nothing is hit or if the
        // first block hit is the source itself.
        Vec3 start = new Vec3(m_20185_(), m_20188_() - 0.12, m_20189_());
        Vec3 end = Vec3.m_82512_(source).m_82520_(0.0, 0.28, 0.0);
        BlockHitResult hit = m_9236_().m_45547_(new ClipContext(start, end, ClipContext.Block.COLLIDER,
                ClipContext.Fluid.NONE, this));
        return hit.m_6662_() == HitResult.Type.MISS || hit.m_82425_().equals(source);
    }

    /**
     * Sends six particles spaced along the path from source to mob, lifted by a sine arch that
     * peaks at 0.28 in the middle. Progress runs from 0 to about 0.89, so the stream never reaches
     * the mob; positions 0 and 3 are flame and the rest ember streaks.
     */
    private void drawHeat(ServerLevel server, BlockPos source) {
        Vec3 from = Vec3.m_82512_(source).m_82520_(0.0, 0.28, 0.0);
        Vec3 to = new Vec3(m_20185_(), m_20188_() - 0.12, m_20189_());
        Vec3 flow = to.m_82546_(from);
        Vec3 velocity = flow.m_82541_().m_82490_(0.045);
        for (int i = 0; i < 6; i++) {
            double progress = (i + f_19796_.m_188500_() * 0.35) / 6.0;
            Vec3 point = from.m_82549_(flow.m_82490_(progress)).m_82520_(0.0, Math.sin(progress * Math.PI) * 0.28, 0.0);
            // A count of 0 makes the three values after the position act as the particle's motion,
            // scaled by 1.0, so each one drifts toward the mob at 0.045.
            server.m_8767_(i % 3 == 0 ? ModParticles.INFERNAL_FLAME.get()
                    : ModParticles.EMBER_STREAK.get(), point.f_82479_, point.f_82480_, point.f_82481_, 0,
                    velocity.f_82479_, velocity.f_82480_, velocity.f_82481_, 1.0);
        }
    }

    /**
     * Returns the first tagged block in iteration order within a 9 by 4 by 9 box (one block below
     * to two above), not the nearest one.
     */
    private BlockPos findNearbyFlame() {
        BlockPos origin = m_20183_();
        for (BlockPos pos : BlockPos.m_121940_(origin.m_7918_(-4, -1, -4), origin.m_7918_(4, 2, 4))) {
            if (m_9236_().m_8055_(pos).m_204336_(BlockTags.f_13076_)) return pos.m_7949_();
        }
        return null;
    }

    @Override protected SoundEvent m_7515_() { return ModSounds.CINDERLING_AMBIENT.get(); }
    @Override public int m_213860_() { return MobExperience.scaled(m_9236_(), 2); }
    @Override protected SoundEvent m_7975_(DamageSource source) { return ModSounds.CINDERLING_HURT.get(); }
    @Override protected SoundEvent m_5592_() { return ModSounds.CINDERLING_DEATH.get(); }
    @Override protected void m_7355_(BlockPos pos, BlockState state) {
        m_5496_(ModSounds.CINDERLING_STEP.get(), 0.32F, 0.9F + f_19796_.m_188501_() * 0.2F);
    }

    @Override
    public void m_6667_(DamageSource source) {
        if (m_9236_() instanceof ServerLevel server) {
            // Chunks fly away from the damage source's entity, or along the look direction when
            // the damage has none.
            Vec3 direction = source.m_7639_() == null ? m_20154_()
                    : m_20182_().m_82546_(source.m_7639_().m_20182_()).m_82541_();
            // Spawns 9 to 14 fiery chunks from random points across the lower three quarters of
            // the body; each moves 0.22 to 0.60 along the direction, gets a Gaussian sideways
            // spread and 0.18 to 0.66 of lift, and has a scale from 0.12 to 0.23.
            int chunks = 9 + f_19796_.m_188503_(6);
            for (int i = 0; i < chunks; i++) {
                CinderChunk chunk = ModEntities.CINDER_CHUNK.get().m_20615_(server);
                // Creation can return null, and such a chunk is just skipped.
                if (chunk != null) {
                    chunk.m_6034_(m_20185_() + (f_19796_.m_188500_() - 0.5) * 0.45,
                            m_20186_() + 0.2 + f_19796_.m_188500_() * m_20206_() * 0.75,
                            m_20189_() + (f_19796_.m_188500_() - 0.5) * 0.45);
                    Vec3 scatter = direction.m_82490_(0.22 + f_19796_.m_188500_() * 0.38)
                            .m_82520_(f_19796_.m_188583_() * 0.16,
                                    0.18 + f_19796_.m_188500_() * 0.48,
                                    f_19796_.m_188583_() * 0.16);
                    chunk.launch(scatter, 0.12F + f_19796_.m_188501_() * 0.11F).fiery();
                    server.m_7967_(chunk);
                }
            }
            for (int i = 0; i < 10; i++) {
                // Count 0 again turns the offsets into motion, so the ten splats spray outward
                // along the direction.
                server.m_8767_(ModParticles.MOLTEN_SPLAT.get(), m_20185_(), m_20186_() + 0.35, m_20189_(), 0,
                        direction.f_82479_ * (0.12 + f_19796_.m_188500_() * 0.28) + f_19796_.m_188583_() * 0.05,
                        0.0, direction.f_82481_ * (0.12 + f_19796_.m_188500_() * 0.28) + f_19796_.m_188583_() * 0.05, 1.0);
            }
        }
        // The debris spawns before the inherited death handling runs.
        super.m_6667_(source);
    }
}
