/*
 * Runs the grimoire spell named in a server player's persistent data. cast checks the stored spell
 * name, remaining time and cooldown, dispatches on the name to a helper, then plays a cast sound
 * and stores the spell's cost as the new OblivionPhaseCooldown. One target, found by target along
 * the player's view out to 24 blocks, goes to the projectile, lightning and charm branches. The
 * secondary flag selects heavier variants and costs. Branches that return inside the switch skip
 * both the sound and the cooldown write.
 */
package org.obriria.obriria.item;

import java.util.Comparator;
import java.util.HashSet;
import java.util.List;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LightningBolt;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.monster.Creeper;
import net.minecraft.world.entity.monster.Enemy;
import net.minecraft.world.entity.projectile.ProjectileUtil;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.Vec3;

import org.obriria.obriria.OblivionGates;
import org.obriria.obriria.entity.SpellProjectile;
import org.obriria.obriria.entity.VoidRayChannel;
import org.obriria.obriria.entity.VoidSingularity;
import org.obriria.obriria.magic.MagicEffectType;
import org.obriria.obriria.magic.MagicEffects;
import org.obriria.obriria.network.PhaseStepPacket;
import org.obriria.obriria.registry.ModEntities;
import org.obriria.obriria.registry.ModSounds;

/**
 * Holds static methods only; the private constructor at the end prevents instances.
 */
public final class GrimoireSpells {
    /**
     * A cast needs a non-null, non-spectator player, a positive OblivionGrimoireTicks value and a
     * cooldown of zero or less. Absent integer tags read as zero, so a player with no grimoire
     * state fails the time test.
     */
    public static void cast(ServerPlayer p, boolean secondary) {
        if (p == null || p.m_5833_()) { OblivionGates.LOGGER.info("[Grimoire cast] rejected: missing or spectator player"); return; }
        CompoundTag data = p.getPersistentData();
        String s = data.m_128461_("OblivionGrimoire");
        int t = data.m_128451_("OblivionGrimoireTicks"), cd = data.m_128451_("OblivionPhaseCooldown");
        if (t <= 0 || cd > 0) { OblivionGates.LOGGER.info("[Grimoire cast] rejected for {}: spell='{}', time={}, cooldown={}", p.m_6302_(), s, t, cd); return; }
        // Names rejected here return without a log line, unlike the earlier rejections.
        if (!HollowWraithGrimoireItem.isCastableSpell(s)) return;
        OblivionGates.LOGGER.info("[Grimoire cast] executing for {}: spell='{}', secondary={}, time={}", p.m_6302_(), s, secondary, t);
        // The target search runs before the switch, so it happens even for spells that never use
        // its result.
        LivingEntity tgt = target(p, 24);
        Vec3 aim = tgt == null ? p.m_146892_().m_82549_(p.m_20154_().m_82490_(12)) : tgt.m_20191_().m_82399_();
        // Fireball and magic_missile keep this default of 24 or 55. Every other branch that
        // reaches the cooldown write replaces it; a secondary stormcall, for example, sets 75.
        int cost = secondary ? 55 : 24;
        switch (s) {
            case "spectral_blade" -> {
                // Intentionally does nothing and sets no cooldown.
                return;
            }
            // Phase step returns before the sound and cooldown, so nothing is charged here.
            case "hollow_wraith" -> { PhaseStepPacket.phaseStep(p); return; }
            // The chain reaches up to 5 targets on the secondary cast and only the first target on
            // the primary cast.
            case "stormcall" -> { chainLightning(p, tgt, secondary ? 5 : 1); cost = secondary ? 75 : 32; }
            // A primary cast costs 0, so the cooldown stays at zero. Only voidRay's check for an
            // existing unpowered channel limits repeated primary casts.
            case "void_laser" -> { voidRay(p, secondary); cost = secondary ? 70 : 0; }
            case "inverted_earth" -> { singularity(p, secondary); cost = secondary ? 90 : 55; }
            case "dominion" -> {
                if (tgt instanceof Mob mob) {
                    CompoundTag effects = data.m_128469_("OblivionGrimoireEffects");
                    // The duration comes from the dominion entry of OblivionGrimoireEffects and is
                    // raised to at least 1 tick, so an absent entry still gives a 1-tick charm.
                    int ticks = Math.max(1, effects.m_128451_("dominion"));
                    mob.m_6710_(p.m_21188_());
                    mob.m_7292_(new MobEffectInstance(MobEffects.f_19619_, ticks));
                    // The owner UUID and duration are stored on the charmed mob's own persistent
                    // data, next to the mob effect.
                    mob.getPersistentData().m_128362_("OblivionCharmOwner", p.m_20148_());
                    mob.getPersistentData().m_128405_("OblivionCharmTicks", ticks);
                    MagicEffects.attached(p.m_284548_(), MagicEffectType.NOISY_VINE_OVERLAY, mob, ticks, 1.05F);
                }
                // The cost of 80 is charged even when the target is missing or is not a Mob.
                cost = 80;
            }
            // Returns here and in default skip the sound and leave the cooldown unchanged.
            case "spell_reversal" -> { return; }
            case "fireball" -> projectile(p, SpellProjectile.Kind.FIREBALL, tgt, secondary ? 3 : 1);
            case "magic_missile" -> projectile(p, SpellProjectile.Kind.MAGIC_MISSILE, tgt, secondary ? 5 : 1);
            default -> { return; }
        }
        p.m_284548_().m_5594_(null, p.m_20183_(), ModSounds.grimoireCast(s), SoundSource.PLAYERS, .85f,
                secondary ? .82f : 1f);
        // The cooldown is written last, only after a branch has completed.
        data.m_128405_("OblivionPhaseCooldown", cost);
    }

    /**
     * Prefers the first living entity, other than the player, hit by a precise sweep along the
     * look direction out to r. If the sweep hits nothing, it scans a wider box, keeps entities
     * whose direction from the eye scores above .86 against the look vector, and picks the lowest
     * score of offset from the view line plus .002 times squared distance. It returns null when no
     * entity qualifies.
     */
    private static LivingEntity target(ServerPlayer p, double r) {
        Vec3 eye = p.m_146892_(), look = p.m_20154_(), end = eye.m_82549_(look.m_82490_(r));
        EntityHitResult hit = ProjectileUtil.m_150175_(p.m_284548_(), p, eye, end,
                p.m_20191_().m_82369_(look.m_82490_(r)).m_82400_(1.5), e -> e instanceof LivingEntity && e != p,
                0);
        if (hit != null) return (LivingEntity) hit.m_82443_();
        return p.m_284548_().m_6443_(LivingEntity.class,
                p.m_20191_().m_82369_(look.m_82490_(r)).m_82400_(4), e -> e != p && e.m_6084_()).stream()
                .filter(e -> e.m_20191_().m_82399_().m_82546_(eye).m_82541_().m_82526_(look) > .86)
                .min(Comparator.comparingDouble(e -> e.m_20191_().m_82399_().m_82546_(eye)
                        .m_82537_(look).m_82556_() + e.m_20280_(p) * .002)).orElse(null);
    }

    /**
     * The slowdown factor of .72 for the grave variant must be applied after launch sets the
     * velocity and before the entity is added to the level.
     */
    private static void singularity(ServerPlayer p, boolean grave) {
        VoidSingularity hole = ModEntities.VOID_SINGULARITY.get().m_20615_(p.m_284548_());
        if (hole != null) { hole.launch(p, p.m_20154_()); if (grave) hole.m_20256_(hole.m_20184_().m_82490_(.72)); p.m_284548_().m_7967_(hole); }
    }

    private static void gravity(ServerPlayer p, Vec3 c, boolean grave) {
        List<LivingEntity> es = p.m_284548_().m_6443_(LivingEntity.class,
                new AABB(c, c).m_82400_(grave ? 7 : 5), e -> e != p);
        for (LivingEntity e : es) {
            Vec3 d = c.m_82546_(e.m_20182_());
            if (grave && !e.m_6469_(p.m_269291_().m_269104_(p, p), 7)) continue;
            e.m_20256_(grave ? new Vec3(d.f_82479_ * .08, -1.05, d.f_82481_ * .08)
                    : d.m_82541_().m_82490_(.38).m_82520_(0, .55, 0));
            e.f_19864_ = true;
            if (!grave) e.m_7292_(new MobEffectInstance(MobEffects.f_19620_, 60, 1));
        }
        MagicEffects.at(p.m_284548_(), MagicEffectType.GRAVITY_WELL, c, grave ? 35 : 80, grave ? 2.2F : 1.6F);
    }

    /**
     * The player's yaw is offset per projectile so the shots fan out 5 degrees apart, centred on
     * the aim. For n=3, i=0..2 gives offsets of -5, 0 and +5; for n=1 the offset is 0.
     */
    private static void projectile(ServerPlayer p, SpellProjectile.Kind k, LivingEntity tgt, int n) {
        for (int i = 0; i < n; i++) {
            SpellProjectile ball = new SpellProjectile(p.m_284548_(), p, k, tgt);
            // Each projectile spawns at the player's x and z, .15 below the height the player
            // reports.
            ball.m_6034_(p.m_20185_(), p.m_20188_() - .15, p.m_20189_());
            ball.m_37251_(p, p.m_146909_(), p.m_146908_() + (i - (n - 1) / 2F) * 5F, 0,
                    k == SpellProjectile.Kind.FIREBALL ? .82F : 1.05F, .35F);
            p.m_284548_().m_7967_(ball);
        }
    }

    private static void ray(ServerPlayer p, LivingEntity tgt, Vec3 target, float d, MagicEffectType effect) {
        ServerLevel level = p.m_284548_();
        Vec3 start = p.m_146892_();
        MagicEffects.betweenFixed(level, effect, start, target, 12, 1F);
        if (tgt != null) {
            tgt.m_6469_(p.m_269291_().m_269104_(p, p), d);
        }
    }

    /**
     * The primary cast is refused while the caster owns an unpowered channel within 5 blocks of
     * their box. The secondary cast always spawns a channel.
     */
    private static void voidRay(ServerPlayer p, boolean grave) {
        if (!grave && !p.m_284548_().m_6443_(VoidRayChannel.class, p.m_20191_().m_82400_(5),
                channel -> channel.isOwnedBy(p) && !channel.powered()).isEmpty()) {
            // Only one unpowered channel per caster nearby at a time.
            return;
        }
        VoidRayChannel ray = ModEntities.VOID_RAY_CHANNEL.get().m_20615_(p.m_284548_());
        if (ray == null) return;
        // The channel is configured before it is added to the level, so it enters the world
        // already bound to its caster and mode.
        ray.configure(p, grave);
        p.m_284548_().m_7967_(ray);
    }

    private static void chainLightning(ServerPlayer p, LivingEntity first, int n) {
        // Each jump starts at the previous target's center and picks the nearest unhit hostile within 7 blocks.
        Vec3 start = p.m_146892_();
        // If there is no first target, or it is neither hostile nor exactly under the crosshair,
        // only a decorative 16-block arc is drawn and no damage is dealt.
        if (first == null || (!isStormHostile(p, first) && !isExplicitStormTarget(p, first))) {
            MagicEffects.betweenFixed(p.m_284548_(), MagicEffectType.BRANCHING_LIGHTNING_ARC, start,
                    start.m_82549_(p.m_20154_().m_82490_(16)), 16, 1F);
            return;
        }
        // Each target is added to hit before the loop update searches for the next one. Neither
        // the current target nor earlier ones can be chosen again, and the chain stops early once
        // no candidate remains.
        HashSet<Entity> hit = new HashSet<>();
        LivingEntity cur = first;
        for (int i = 0; i < n && cur != null;
                cur = p.m_284548_().m_6443_(LivingEntity.class, cur.m_20191_().m_82400_(7),
                        e -> isStormHostile(p, e) && !hit.contains(e)).stream()
                        .min(Comparator.comparingDouble(cur::m_20280_)).orElse(null), i++) {
            MagicEffects.betweenFixed(p.m_284548_(), MagicEffectType.BRANCHING_LIGHTNING_ARC, start,
                    cur.m_20191_().m_82399_(), 16, 1F);
            // The arc is drawn and the target is marked hit even if electrocute's damage is
            // refused.
            electrocute(p, cur);
            hit.add(cur);
            start = cur.m_20191_().m_82399_();
        }
    }

    /**
     * Repeats the aim sweep at a fixed 24 blocks with a narrower box inflation of 1 and compares
     * the result by identity. A non-hostile first target must therefore sit exactly in the
     * crosshair; later jumps still require isStormHostile.
     */
    private static boolean isExplicitStormTarget(ServerPlayer caster, LivingEntity expected) {
        Vec3 eye = caster.m_146892_();
        Vec3 look = caster.m_20154_();
        Vec3 end = eye.m_82549_(look.m_82490_(24));
        EntityHitResult aimedTarget = ProjectileUtil.m_150175_(caster.m_284548_(), caster, eye, end,
                caster.m_20191_().m_82369_(look.m_82490_(24)).m_82400_(1), e -> e instanceof LivingEntity && e != caster,
                0);
        return aimedTarget != null && aimedTarget.m_82443_() == expected;
    }

    private static boolean isStormHostile(ServerPlayer caster, LivingEntity target) {
        // Requires an Enemy that is not the caster, passes the alive check and is not matched by
        // the relation check against the caster.
        return target instanceof Enemy && target != caster && target.m_6084_() && !target.m_7307_(caster);
    }

    private static void electrocute(ServerPlayer caster, LivingEntity target) {
        // Deals 6 damage. If the damage call returns false, the overlay, arcs and creeper charging
        // are all skipped.
        if (!target.m_6469_(caster.m_269291_().m_269104_(caster, caster), 6)) return;
        MagicEffects.attached(caster.m_284548_(), MagicEffectType.ELECTROCUTION_OVERLAY, target, 10, 1.08F);
        Vec3 body = target.m_20191_().m_82399_();
        // Each coordinate offset is a random value minus 0.5, scaled by 1.8 times the width
        // horizontally and by the height vertically. The fourth argument grows from 8 to 11 across
        // the four arcs.
        for (int i = 0; i < 4; i++) {
            // Short arcs between random points around the target's body.
            Vec3 start = body.m_82520_((caster.m_217043_().m_188500_() - 0.5) * target.m_20205_() * 1.8,
                    (caster.m_217043_().m_188500_() - 0.5) * target.m_20206_(),
                    (caster.m_217043_().m_188500_() - 0.5) * target.m_20205_() * 1.8);
            Vec3 end = body.m_82520_((caster.m_217043_().m_188500_() - 0.5) * target.m_20205_() * 1.8,
                    (caster.m_217043_().m_188500_() - 0.5) * target.m_20206_(),
                    (caster.m_217043_().m_188500_() - 0.5) * target.m_20205_() * 1.8);
            MagicEffects.betweenFixed(caster.m_284548_(), MagicEffectType.BRANCHING_LIGHTNING_ARC, start, end,
                    8 + i, .45F);
        }
        if (target instanceof Creeper creeper && !creeper.m_7090_()) {
            // Charge the creeper as if struck by a real lightning bolt.
            LightningBolt bolt = EntityType.f_20465_.m_20615_(caster.m_284548_());
            // The bolt is never added to the level. It only supplies a position for the creeper's
            // lightning callback, and charging is skipped if the bolt cannot be created.
            if (bolt != null) {
                bolt.m_146884_(target.m_20182_());
                creeper.m_8038_(caster.m_284548_(), bolt);
            }
        }
    }

    private GrimoireSpells() {}
}
