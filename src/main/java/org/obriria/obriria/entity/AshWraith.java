/*
 * Hovering Zombie subclass whose per-tick AI handles movement and attacks. Each tick it holds
 * itself a bobbing height above the ground below it. On clients it only drifts particles. On the
 * server it may teleport to the target's far side, strafes or backs off, and sidesteps while hurt.
 * It also steps through two charged attacks, stored as tick counters in fields: a lunge (charge,
 * active, recovery) and an area lightning strike (charge, then strike). An else-if chain advances
 * only one attack stage per tick. New attacks, teleports and sidesteps start only when every
 * counter is zero, so nothing interrupts a running attack.
 */
package org.obriria.obriria.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.util.Mth;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

import org.obriria.obriria.magic.MagicEffectType;
import org.obriria.obriria.magic.MagicEffects;
import org.obriria.obriria.registry.ModParticles;
import org.obriria.obriria.registry.ModSounds;

public class AshWraith extends Zombie {
    /**
     * Cooldowns count ticks: the first teleport needs 80 ticks and the first spell 45, and dodging
     * is ready at once.
     */
    private int phaseCooldown = 80, spellCooldown = 45, dodgeCooldown;
    private int lightningChargeTicks;
    /**
     * Predicted strike point. It is set when the charge starts and cleared to null once the strike
     * lands.
     */
    private Vec3 lightningAim;
    /**
     * Lunge stages run in order: cooldown, then 24 charge ticks, 9 active ticks and 30 recovery
     * ticks.
     */
    private int lungeCooldown = 90, lungeChargeTicks, lungeActiveTicks, lungeRecoveryTicks;
    private Vec3 lungeAim;
    private boolean lungeHit;

    public AshWraith(EntityType<? extends Zombie> type, Level level) {
        super(type, level);
        // Applied here and again on every tick below, so the hover movement always has the flag
        // set.
        this.m_20242_(true);
    }

    @Override public boolean m_5825_() { return true; }
    @Override protected boolean m_5884_() { return false; }

    @Override
    public void m_8107_() {
        // The parent runs first, so the vertical velocity set below overrides whatever it
        // computed.
        super.m_8107_();
        this.m_20242_(true);
        // Hover a fixed height above the first solid block below.
        BlockPos.MutableBlockPos probe = this.m_20183_().m_122032_();
        double desiredY = this.m_20186_();
        // Looks up to 7 blocks down, starting at the mob's own block. If all are empty, desiredY
        // stays the current height and vertical speed becomes 0, so it holds altitude. With a
        // solid block at y=64 the target is 65.62, plus or minus 0.16 of bob.
        for (int depth = 0; depth < 7; depth++) {
            if (!this.m_9236_().m_8055_(probe).m_60812_(this.m_9236_(), probe).m_83281_()) {
                desiredY = probe.m_123342_() + 1.62 + Mth.m_14031_(this.f_19797_ * 0.14f) * 0.16;
                break;
            }
            probe.m_122173_(Direction.DOWN);
        }
        Vec3 motion = this.m_20184_();
        // Vertical speed is 16% of the gap, clamped to ±0.13: a 2-block gap gives 0.32, capped to
        // 0.13.
        this.m_20334_(motion.f_82479_, Mth.m_14008_((desiredY - this.m_20186_()) * 0.16, -0.13, 0.13), motion.f_82481_);
        this.f_19789_ = 0.0f;
        if (this.dodgeCooldown > 0) this.dodgeCooldown--;

        // Client side only, about one tick in three.
        if (this.m_9236_().f_46443_ && this.f_19796_.m_188503_(3) == 0) {
            this.m_9236_().m_7106_(ModParticles.SPECTRAL_WISP.get(), this.m_20208_(0.8), this.m_20186_() + 0.35 + this.f_19796_.m_188500_() * this.m_20206_(), this.m_20262_(0.8), (this.f_19796_.m_188500_() - 0.5) * 0.008, 0, (this.f_19796_.m_188500_() - 0.5) * 0.008);
        }
        // Because of short-circuiting, phaseCooldown only counts down while no attack stage runs.
        // It keeps counting even with no target. The squared-distance bounds mean 3 to 12 blocks
        // away, with line of sight.
        if (!this.m_9236_().f_46443_ && this.lightningChargeTicks == 0 && this.lungeChargeTicks == 0 && this.lungeActiveTicks == 0 && this.lungeRecoveryTicks == 0 && this.phaseCooldown-- <= 0 && this.m_5448_() != null && this.m_20280_(this.m_5448_()) > 9 && this.m_20280_(this.m_5448_()) < 144 && this.m_142582_(this.m_5448_())) {
            ServerLevel server = (ServerLevel) this.m_9236_();
            server.m_8767_(ModParticles.SPECTRAL_WISP.get(), this.m_20185_(), this.m_20186_() + 1, this.m_20189_(), 16, 0.35, 0.7, 0.35, 0.04);
            MagicEffects.attached(server, MagicEffectType.NOISY_VINE_OVERLAY, this, 18, 1.0f);
            LivingEntity target = this.m_5448_();
            double dx = target.m_20185_() - this.m_20185_(), dz = target.m_20189_() - this.m_20189_(), length = Math.max(.001, Math.sqrt(dx * dx + dz * dz));
            // Reappear just past the target, on its far side.
            this.m_6021_(target.m_20185_() + dx / length * 1.4, target.m_20186_(), target.m_20189_() + dz / length * 1.4);
            server.m_8767_(ModParticles.SPECTRAL_WISP.get(), this.m_20185_(), this.m_20186_() + 1, this.m_20189_(), 20, 0.4, 0.8, 0.4, 0.05);
            MagicEffects.attached(server, MagicEffectType.GENERAL_GLOW_OVERLAY, this, 28, 1.0f);
            // The next teleport is 240 to 320 ticks away.
            this.phaseCooldown = 240 + this.f_19796_.m_188503_(81);
        }
        if (!this.m_9236_().f_46443_ && this.m_5448_() != null) {
            LivingEntity target = this.m_5448_();
            this.m_21563_().m_24960_(target, 35f, 35f);
            double distance = this.m_20270_(target);
            // Strafing covers 2.5 to 11 blocks. The sine changes sign about every 30 ticks, at
            // most 0.045 per tick.
            if (distance > 2.5 && distance < 11) {
                // Strafe sideways around the target, swaying from one side to the other over time.
                double side = Mth.m_14031_(this.f_19797_ * 0.105f) * 0.045;
                double dx = target.m_20185_() - this.m_20185_(), dz = target.m_20189_() - this.m_20189_(), length = Math.max(.001, Math.sqrt(dx * dx + dz * dz));
                // (-dz, dx) is perpendicular to the line toward the target, so this circles the
                // target rather than closing in.
                this.m_20256_(this.m_20184_().m_82520_(-dz / length * side, 0, dx / length * side));
            }
            // Between 2.5 and 3 blocks, both strafing and retreat add to the motion in the same
            // tick.
            if (distance < 3) {
                // Back away when too close to the target.
                Vec3 retreat = this.m_20182_().m_82546_(target.m_20182_()).m_82541_().m_82490_(0.075);
                this.m_20256_(this.m_20184_().m_82520_(retreat.f_82479_, 0, retreat.f_82481_));
            }
            // One chance in three per tick while hurt, only when idle and the 180-tick dodge
            // cooldown has run out.
            if (this.f_20916_ > 0 && this.dodgeCooldown == 0 && this.lightningChargeTicks == 0 && this.lungeChargeTicks == 0 && this.lungeActiveTicks == 0 && this.lungeRecoveryTicks == 0 && this.f_19796_.m_188503_(3) == 0) {
                // Sidestep to a random side while still hurt.
                double dx = target.m_20185_() - this.m_20185_(), dz = target.m_20189_() - this.m_20189_(), length = Math.max(.001, Math.sqrt(dx * dx + dz * dz));
                double side = this.f_19796_.m_188499_() ? 1 : -1;
                // Jumps 2.8 blocks perpendicular to the line toward the target, keeping the same
                // height.
                this.m_6021_(this.m_20185_() - dz / length * side * 2.8, this.m_20186_(), this.m_20189_() + dx / length * side * 2.8);
                ((ServerLevel) this.m_9236_()).m_8767_(ModParticles.SPECTRAL_WISP.get(), this.m_20185_(), this.m_20186_() + 1, this.m_20189_(), 18, 0.45, 0.7, 0.45, 0.04);
                this.dodgeCooldown = 180;
            }
            // Attack chain order: lunge stages come first, then the lightning charge, and only
            // then can a new lunge or spell start. Exactly one branch runs per tick.
            if (this.lungeChargeTicks > 0) {
                ServerLevel server = (ServerLevel) this.m_9236_();
                this.lungeChargeTicks--;
                this.m_21573_().m_26573_();
                // Cuts motion to a quarter each charge tick, so the wraith nearly halts while
                // winding up.
                this.m_20256_(this.m_20184_().m_82490_(0.25));
                server.m_8767_(ModParticles.SPECTRAL_WISP.get(), this.m_20185_(), this.m_20186_() + 1, this.m_20189_(), 4, 0.48, 0.65, 0.48, 0.018);
                // Every fourth charge tick previews the lunge path with a thin beam to the aim
                // point.
                if ((this.lungeChargeTicks & 3) == 0) MagicEffects.betweenFixed(server, MagicEffectType.LIGHTNING_BEAM, this.m_146892_(), this.lungeAim.m_82520_(0, .8, 0), 5, .42f);
                if (this.lungeChargeTicks == 0 && this.lungeAim != null) {
                    // Launches from eye height toward 0.8 above the aimed point at speed 0.72. The
                    // aim is fixed at charge start, so a moving target can dodge.
                    Vec3 direction = this.lungeAim.m_82520_(0, .8, 0).m_82546_(this.m_146892_()).m_82541_();
                    this.m_20256_(direction.m_82490_(0.72));
                    this.lungeActiveTicks = 9;
                    this.lungeHit = false;
                    this.m_5496_(ModSounds.WRAITH_ATTACK.get(), 0.9f, 1.12f);
                }
            } else if (this.lungeActiveTicks > 0) {
                this.lungeActiveTicks--;
                // The box grown by 0.45 must overlap the target. The lungeHit flag limits damage
                // to one hit of 7 per lunge.
                if (!this.lungeHit && this.m_20191_().m_82400_(0.45).m_82381_(target.m_20191_())) {
                    target.m_6469_(this.m_9236_().m_269111_().m_269333_(this), 7f);
                    target.m_7292_(new MobEffectInstance(MobEffects.f_19597_, 35, 0));
                    this.lungeHit = true;
                }
                // End of lunge: motion drops to 8%, 30 recovery ticks follow, and the next lunge
                // comes in 150 to 210 ticks. Teleporting waits at least 70.
                if (this.lungeActiveTicks == 0) {
                    this.m_20256_(this.m_20184_().m_82490_(0.08));
                    this.lungeRecoveryTicks = 30;
                    this.lungeCooldown = 150 + this.f_19796_.m_188503_(61);
                    this.phaseCooldown = Math.max(this.phaseCooldown, 70);
                }
            } else if (this.lungeRecoveryTicks > 0) {
                this.lungeRecoveryTicks--;
                this.m_21573_().m_26573_();
                // Motion shrinks to 55% each recovery tick, so the lunge momentum dies out.
                this.m_20256_(this.m_20184_().m_82490_(0.55));
                if ((this.lungeRecoveryTicks & 3) == 0) ((ServerLevel) this.m_9236_()).m_8767_(ModParticles.SPECTRAL_WISP.get(), this.m_20185_(), this.m_20186_() + .8, this.m_20189_(), 2, 0.28, 0.45, 0.28, 0.006);
            } else if (this.lightningChargeTicks > 0) {
                ServerLevel server = (ServerLevel) this.m_9236_();
                this.m_21573_().m_26573_();
                this.lightningChargeTicks--;
                server.m_8767_(ModParticles.SPECTRAL_WISP.get(), this.m_20185_(), this.m_20188_() - 0.15, this.m_20189_(), 5, 0.42, 0.55, 0.42, 0.025);
                // Rune particles appear every other charge tick.
                if ((this.lightningChargeTicks & 1) == 0) server.m_8767_(ModParticles.RIFT_RUNE.get(), this.m_20185_(), this.m_20188_() + 0.1, this.m_20189_(), 3, 0.30, 0.38, 0.30, .012);
                if (this.lightningChargeTicks == 0 && this.lightningAim != null) {
                    // Draw the beam to the aimed spot and damage everything around it.
                    MagicEffects.betweenFixed(server, MagicEffectType.LIGHTNING_BEAM, this.m_146892_(), this.lightningAim.m_82520_(0, .2, 0), 14, 1.0f);
                    // The strike box is 2.3 wide and 3.4 tall around the aim point. It hurts every
                    // living entity there except the wraith, not just the target.
                    AABB strike = new AABB(this.lightningAim, this.lightningAim).m_82377_(1.15, 1.7, 1.15);
                    for (LivingEntity living : server.m_6443_(LivingEntity.class, strike, candidate -> candidate != this && candidate.m_6084_())) {
                        living.m_6469_(this.m_9236_().m_269111_().m_269104_(this, this), 6f);
                    }
                    this.m_5496_(ModSounds.WRAITH_ATTACK.get(), 0.9f, 0.72f + this.f_19796_.m_188501_() * 0.18f);
                    this.lightningAim = null;
                    // The next spell comes in 110 to 170 ticks.
                    this.spellCooldown = 110 + this.f_19796_.m_188503_(61);
                }
            } else if (this.lungeCooldown-- <= 0 && distance > 4 && distance < 9 && this.m_142582_(target)) {
                // Leads the target by three ticks of its current velocity.
                this.lungeAim = target.m_20182_().m_82549_(target.m_20184_().m_82490_(3.0));
                this.lungeChargeTicks = 24;
                this.m_21573_().m_26573_();
                this.m_21011_(InteractionHand.MAIN_HAND, true);
                this.m_5496_(ModSounds.WRAITH_ATTACK.get(), 0.62f, 0.62f);
            } else if (this.spellCooldown-- <= 0 && distance > 3.5 && distance < 13 && this.m_142582_(target)) {
                // Aim ahead of the target along its current motion.
                this.lightningAim = target.m_20182_().m_82549_(target.m_20184_().m_82490_(5.0)).m_82520_(0, 0.04, 0);
                this.lightningChargeTicks = 18;
                this.m_21573_().m_26573_();
                this.m_21011_(InteractionHand.MAIN_HAND, true);
                this.m_5496_(ModSounds.WRAITH_ATTACK.get(), 0.65f, 0.55f + this.f_19796_.m_188501_() * 0.1f);
            }
        }
    }

    @Override
    public boolean m_7327_(Entity target) {
        // The sound and the blinding below only happen when the parent attack reports a hit.
        boolean hit = super.m_7327_(target);
        if (hit) this.m_5496_(ModSounds.WRAITH_ATTACK.get(), 0.8f, 0.9f + this.f_19796_.m_188501_() * 0.2f);
        // Blind the target on a successful hit.
        if (hit && target instanceof LivingEntity living) living.m_7292_(new MobEffectInstance(MobEffects.f_19610_, 45, 0));
        return hit;
    }

    @Override protected SoundEvent m_7515_() { return ModSounds.WRAITH_AMBIENT.get(); }
    /**
     * Base experience of 8, passed to MobExperience.scaled with the current level.
     */
    @Override public int m_213860_() { return MobExperience.scaled(this.m_9236_(), 8); }
    @Override protected SoundEvent m_7975_(DamageSource s) { return ModSounds.WRAITH_HURT.get(); }
    @Override protected SoundEvent m_5592_() { return SoundEvents.f_12501_; }
    /**
     * Footsteps are quiet (volume 0.18), with pitch randomised between 0.9 and 1.1.
     */
    @Override protected void m_7355_(BlockPos p, BlockState s) { this.m_5496_(ModSounds.WRAITH_STEP.get(), 0.18f, 0.9f + this.f_19796_.m_188501_() * 0.2f); }
}
