/*
 * Zombie-based caster whose server-side AI step adds ranged behavior on top of the inherited AI.
 * With a target it backs away when close, strafes at mid range and teleports to a ring around the
 * target. It also runs a 14-tick missile charge behind a cooldown, and some of these casts also
 * drop a storm field ahead of the target. While a charge runs, teleports and new casts are
 * blocked, so the step runs its parts in a fixed order: charge, then teleport, then cast.
 */
package org.obriria.obriria.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

import org.obriria.obriria.magic.MagicEffectType;
import org.obriria.obriria.magic.MagicEffects;
import org.obriria.obriria.registry.ModEntities;
import org.obriria.obriria.registry.ModParticles;
import org.obriria.obriria.registry.ModSounds;

public final class RiftMage extends Zombie {
    /**
     * castingCooldown drops on every server step, while teleportCooldown and stormCooldown drop
     * only when their own guards are reached. missileChargeTicks is nonzero only during a charge.
     */
    private int castingCooldown = 30;
    private int teleportCooldown = 100;
    private int stormCooldown = 120;
    private int missileChargeTicks;

    public RiftMage(EntityType<? extends Zombie> type, Level level) {
        super(type, level);
    }

    @Override public boolean m_5825_() { return true; }

    
    protected boolean m_5884_() { return false; }

    @Override
    public void m_8107_() {
        super.m_8107_();
        if (m_9236_().f_46443_) {
            // The client only draws runes, on about one tick in three while it has a target.
            if (m_5448_() != null && f_19796_.m_188503_(3) == 0) m_9236_().m_7106_(ModParticles.RIFT_RUNE.get(), m_20208_(.8), m_20188_() - .35, m_20262_(.8), 0, .015, 0);
            return;
        }
        if (castingCooldown > 0) castingCooldown--;
        LivingEntity target = m_5448_();
        if (target != null) {
            m_21563_().m_24960_(target, 40.0F, 40.0F);
            double distance = m_20270_(target);
            if (distance < 7.0D) {
                // Under 7 blocks, each step adds a 0.055 horizontal push straight away from the
                // target.
                Vec3 retreat = m_20182_().m_82546_(target.m_20182_()).m_82541_().m_82490_(.055D);
                m_20256_(m_20184_().m_82520_(retreat.f_82479_, 0, retreat.f_82481_));
            } else if (distance < 16.0D) {
                // Between 7 and 16 blocks, the push runs perpendicular to the line to the target,
                // (-dz, dx) over its length, with strength sin(tick * 0.08) * 0.032. The mage
                // therefore sways side to side with a period of about 79 ticks. The length is
                // floored at 0.001 so that dividing by it never divides by zero.
                double side = Mth.m_14031_(f_19797_ * 0.08F) * .032D;
                double dx = target.m_20185_() - m_20185_(), dz = target.m_20189_() - m_20189_();
                double length = Math.max(.001D, Math.sqrt(dx * dx + dz * dz));
                m_20256_(m_20184_().m_82520_(-dz / length * side, 0, dx / length * side));
            }
        }
        if (target != null && missileChargeTicks > 0) {
            missileChargeTicks--;
            this.m_21573_().m_26573_();
            this.m_21563_().m_24960_(target, 40.0F, 40.0F);
            ((ServerLevel) m_9236_()).m_8767_(ModParticles.RIFT_RUNE.get(), this.m_20185_(), this.m_20188_() - .12D, this.m_20189_(), 3, .22D, .28D, .22D, .015D);
            // The charge ends when it reaches 0. The missile fires only if both target checks pass
            // at that moment; otherwise the charge is spent without a shot.
            if (missileChargeTicks == 0 && target.m_6084_() && this.m_142582_(target)) launchMissile((ServerLevel) m_9236_(), target);
        }
        // The order of the checks matters: teleportCooldown counts down only while there is a
        // target and no charge. It keeps going below zero while the m_20280_ check fails, so the
        // jump happens as soon as that check passes.
        if (target != null && missileChargeTicks == 0 && --teleportCooldown <= 0 && m_20280_(target) < 225.0D) {
            ServerLevel server = (ServerLevel) m_9236_(); server.m_8767_(ModParticles.RIFT_RUNE.get(), m_20185_(), m_20186_()+.2, m_20189_(), 20, .5,.1,.5, .03);
            MagicEffects.attached(server, MagicEffectType.NOISY_VINE_OVERLAY, this, 22, 1.0F);
            // Lands at a random angle on a circle of radius 5 around the target, at the target's
            // height.
            double angle = f_19796_.m_188500_()*Math.PI*2; m_6021_(target.m_20185_()+Math.cos(angle)*5.0D, target.m_20186_(), target.m_20189_()+Math.sin(angle)*5.0D);
            server.m_8767_(ModParticles.PORTAL_MOTE.get(), m_20185_(), m_20186_()+1, m_20189_(), 24, .5,.8,.5, .05);
            MagicEffects.attached(server, MagicEffectType.GENERAL_GLOW_OVERLAY, this, 34, 1.0F);
            // The next jump comes in 130 to 209 ticks.
            teleportCooldown=130+f_19796_.m_188503_(80);
        }
        if (target != null && missileChargeTicks == 0 && castingCooldown <= 0 && m_20280_(target) > 16.0D && m_20280_(target) < 400.0D && this.m_142582_(target)) {
            // stormCooldown drops by one per cast, not per tick.
            if (--stormCooldown<=0) {
                ArcaneField storm=ModEntities.ARCANE_FIELD.get().m_20615_((ServerLevel)m_9236_());
                // The storm is centered where the target would be after 12 ticks at its current
                // velocity, 0.04 above the target's Y.
                if(storm!=null){Vec3 predicted=target.m_20182_().m_82549_(target.m_20184_().m_82490_(12.0));storm.configure(ArcaneField.Kind.STORM_RIFT,3.7F,62,this);storm.m_6034_(predicted.f_82479_,target.m_20186_()+.04,predicted.f_82481_);m_9236_().m_7967_(storm);}
                MagicEffects.attached((ServerLevel)m_9236_(), MagicEffectType.NOISY_VINE_OVERLAY, target, 40, 1.0F); stormCooldown=180+f_19796_.m_188503_(100);
            }
            // Starts the 14-tick charge; the missile itself is launched when the charge runs out.
            missileChargeTicks = 14;
            ((ServerLevel) m_9236_()).m_8767_(ModParticles.PORTAL_MOTE.get(), this.m_20185_(), this.m_20188_(), this.m_20189_(), 18, .25D, .4D, .25D, .06D);
            this.m_21011_(InteractionHand.MAIN_HAND, true);
            m_9236_().m_5594_(null, m_20183_(), ModSounds.RIFT_CAST.get(), SoundSource.HOSTILE, .75F, .85F + f_19796_.m_188501_()*.25F);
            // The next cast comes in 58 to 95 ticks.
            this.m_5496_(ModSounds.MAGE_ATTACK.get(), .7F, .9F + this.f_19796_.m_188501_() * .2F); castingCooldown = 58 + this.m_217043_().m_188503_(38);
        } else if (target == null) castingCooldown = 15;
    }

    private void launchMissile(ServerLevel server, LivingEntity target) {
        // Leads the target by 7 ticks of its current velocity and aims at 0.45 of its height. For
        // example, a target moving 0.2 per tick east is aimed at 1.4 blocks east of where it
        // stands. A laser effect then joins the mage's eye and the target for 18 ticks.
        Vec3 predicted = target.m_20182_().m_82549_(target.m_20184_().m_82490_(7.0D));
        SpellProjectile bolt = new SpellProjectile(m_9236_(), this, SpellProjectile.Kind.MAGIC_MISSILE, target);
        bolt.m_6034_(this.m_20185_(), this.m_20188_() + .1D, this.m_20189_());
        Vec3 aim = predicted.m_82520_(0, target.m_20206_()*.45D, 0).m_82546_(bolt.m_20182_()).m_82541_();
        bolt.m_6686_(aim.f_82479_, aim.f_82480_, aim.f_82481_, .68F, .2F); m_9236_().m_7967_(bolt);
        MagicEffects.between(server, MagicEffectType.ARCANE_LASER, this.m_146892_(), target, 18, 1.0F);
    }

    /**
     * The attack sound plays only when the inherited attack reports a hit.
     */
    @Override public boolean m_7327_(Entity target) { boolean hit = super.m_7327_(target); if (hit) this.m_5496_(ModSounds.MAGE_ATTACK.get(), .7F, .9F + this.f_19796_.m_188501_() * .2F); return hit; }
    @Override protected SoundEvent m_7515_() { return ModSounds.MAGE_AMBIENT.get(); }
    /**
     * Base of 10 experience, which comes to 14 on hard through MobExperience.
     */
    @Override public int m_213860_() { return MobExperience.scaled(this.m_9236_(), 10); }
    @Override protected SoundEvent m_7975_(DamageSource source) { return ModSounds.MAGE_HURT.get(); }
    @Override protected SoundEvent m_5592_() { return ModSounds.MAGE_DEATH.get(); }
    @Override protected void m_7355_(BlockPos pos, BlockState state) { this.m_5496_(ModSounds.MAGE_STEP.get(), .25F, .9F + this.f_19796_.m_188501_() * .2F); }
}
