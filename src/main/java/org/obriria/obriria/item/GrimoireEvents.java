/*
 * Forge event handlers that run the server side of the grimoire's timed spells, all kept in the
 * player's persistent NBT. playerTick drives the state on each update: it first applies ongoing
 * spell effects in tickTemporarySpells, then counts down the phase cooldown and every spell timer,
 * chooses the selected spell and sends the resulting state to the client. The attack handlers
 * cancel damage from the player's own charmed mobs and turn magic back while spell_reversal is
 * active. The death handler wipes the grimoire keys, the player's blades and charms, and sends a
 * cleared state.
 */
package org.obriria.obriria.item;

import java.util.Comparator;
import java.util.HashSet;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingAttackEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.network.PacketDistributor;

import org.obriria.obriria.entity.SpectralBlade;
import org.obriria.obriria.entity.SpellProjectile;
import org.obriria.obriria.magic.MagicEffectType;
import org.obriria.obriria.magic.MagicEffects;
import org.obriria.obriria.network.GrimoireStatePacket;
import org.obriria.obriria.network.ModNetwork;

@Mod.EventBusSubscriber(modid = "obriria")
public final class GrimoireEvents {
    @SubscribeEvent
    public static void playerDeath(LivingDeathEvent event) {
        // Only players with a selected spell are cleaned up; the data of other players is left
        // untouched.
        if (!(event.getEntity() instanceof ServerPlayer player)) {
            return;
        }
        CompoundTag data = player.getPersistentData();
        if (data.m_128461_("OblivionGrimoire").isEmpty()) {
            return;
        }
        data.m_128473_("OblivionGrimoire");
        data.m_128473_("OblivionGrimoireTicks");
        data.m_128473_("OblivionPhaseCooldown");
        data.m_128473_("OblivionGrimoireColor");
        data.m_128473_("OblivionGrimoireEffects");
        data.m_128473_("OblivionGrimoireEffectColors");
        data.m_128473_("OblivionReversalTicks");
        player.m_21195_(MobEffects.f_19607_);
        player.m_21195_(MobEffects.f_19600_);
        player.m_21195_(MobEffects.f_19606_);
        player.m_21195_(MobEffects.f_19617_);
        player.m_21195_(MobEffects.f_19591_);
        // Blades and charmed mobs are searched only within 128 blocks of where the player died.
        player.m_284548_().m_6443_(
                        SpectralBlade.class,
                        player.m_20191_().m_82400_(128.0),
                        blade -> blade.isBoundTo(player))
                .forEach(Entity::m_146870_);
        // Only the charm keys are removed here; each mob's current target is left as it is.
        player.m_284548_().m_6443_(
                        Mob.class,
                        player.m_20191_().m_82400_(128.0),
                        mob -> mob.getPersistentData().m_128403_("OblivionCharmOwner")
                                && mob.getPersistentData().m_128342_("OblivionCharmOwner").equals(player.m_20148_()))
                .forEach(mob -> {
                    mob.getPersistentData().m_128473_("OblivionCharmOwner");
                    mob.getPersistentData().m_128473_("OblivionCharmTicks");
                });
        // Zero ticks, zero cooldown, the default color and an empty spell match the packet
        // playerTick sends when nothing is selected.
        ModNetwork.CHANNEL.send(
                PacketDistributor.PLAYER.with(() -> player), new GrimoireStatePacket(0, 0, HollowWraithGrimoireItem.DEFAULT_COLOR, ""));
    }

    @SubscribeEvent
    public static void charmedFriendlyFire(LivingAttackEvent event) {
        // Cancels an attack on a player when the entity causing it is a mob whose charm owner UUID
        // is that player's.
        if (event.getSource().m_7639_() instanceof Mob mob
                && event.getEntity() instanceof Player player
                && mob.getPersistentData().m_128403_("OblivionCharmOwner")
                && mob.getPersistentData().m_128342_("OblivionCharmOwner").equals(player.m_20148_())) {
            event.setCanceled(true);
        }
    }

    @SubscribeEvent
    public static void reverseDirectMagic(LivingAttackEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player)
                || !HollowWraithGrimoireItem.isSpellActive(player.getPersistentData(), "spell_reversal")) {
            return;
        }
        DamageSource source = event.getSource();
        // Reversal covers only damage in the DamageTypeTags tag or one of the three listed damage
        // types; all other damage passes through.
        boolean reversible = source.m_269533_(DamageTypeTags.f_268524_)
                || source.m_276093_(DamageTypes.f_268515_)
                || source.m_276093_(DamageTypes.f_268530_)
                || source.m_276093_(DamageTypes.f_268450_);
        if (!reversible) {
            return;
        }
        // The player takes none of this damage, even when there is no living caster to send it
        // back to.
        event.setCanceled(true);
        if (source.m_7639_() instanceof LivingEntity caster && caster != player) {
            // The caster takes the same amount from a source built from the player's damage
            // sources, and a beam is drawn from the player's eyes to the caster's center.
            caster.m_6469_(player.m_269291_().m_269425_(), event.getAmount());
            MagicEffects.betweenFixed(player.m_284548_(), MagicEffectType.LIGHTNING_BEAM,
                    player.m_146892_(), caster.m_20191_().m_82399_(), 10, 0.55F);
        }
    }

    @SubscribeEvent
    public static void playerTick(TickEvent.PlayerTickEvent event) {
        // Runs once per player update, in the end phase and only on the server.
        if (event.phase != TickEvent.Phase.END || event.player.m_9236_().f_46443_) {
            return;
        }
        CompoundTag data = event.player.getPersistentData();
        // Called before the timers below are decremented, so on its last update it still treats a
        // spell_reversal or dominion count of 1 as active.
        tickTemporarySpells(event.player, data);
        int cooldown = data.m_128451_("OblivionPhaseCooldown");
        if (cooldown > 0) {
            data.m_128405_("OblivionPhaseCooldown", cooldown - 1);
        }
        CompoundTag effects = data.m_128469_("OblivionGrimoireEffects");
        String selected = data.m_128461_("OblivionGrimoire");
        // When the per-spell timers are empty but a selected spell still has ticks, the timers are
        // rebuilt from that one spell so the countdown below has an entry to work on.
        if (effects.m_128456_() && !selected.isEmpty() && data.m_128451_("OblivionGrimoireTicks") > 0) {
            effects.m_128405_(selected, data.m_128451_("OblivionGrimoireTicks"));
        }
        boolean effectExpired = false;
        // Loops over a copy of the key set because expired keys are removed inside the loop. A
        // timer of 1 becomes 0 and is removed, so a spell with n ticks lasts n calls.
        for (String spell : new HashSet<>(effects.m_128431_())) {
            int ticks = effects.m_128451_(spell) - 1;
            if (ticks <= 0) {
                effects.m_128473_(spell);
                effectExpired = true;
            } else {
                effects.m_128405_(spell, ticks);
            }
        }
        // Written back because m_128469_ returns a new, detached compound when the key is absent,
        // and the changes would otherwise be lost.
        data.m_128365_("OblivionGrimoireEffects", effects);
        // A new selection is made only when none exists or the selected timer has expired. The
        // spell with the most ticks left wins, and ties go to whichever key comes first in the key
        // set's iteration order.
        if (selected.isEmpty() || effects.m_128451_(selected) <= 0) {
            selected = effects.m_128431_().stream()
                    .max(Comparator.comparingInt(effects::m_128451_))
                    .orElse("");
            if (selected.isEmpty()) {
                data.m_128473_("OblivionGrimoire");
                data.m_128473_("OblivionPhaseCooldown");
                data.m_128473_("OblivionGrimoireColor");
                data.m_128473_("OblivionGrimoireTicks");
                // The faded message shows only on the call where the last timer expired, not on
                // every later call with nothing selected.
                if (effectExpired && effects.m_128456_()) {
                    event.player.m_5661_(
                            Component.m_237115_("message.obriria.grimoire_faded"), true);
                }
            } else {
                data.m_128359_("OblivionGrimoire", selected);
                int color = data.m_128469_("OblivionGrimoireEffectColors").m_128451_(selected);
                // A stored color of 0, which includes a missing entry, falls back to the default
                // color. Switching spells also resets the phase cooldown.
                data.m_128405_("OblivionGrimoireColor", color == 0 ? HollowWraithGrimoireItem.DEFAULT_COLOR : color);
                data.m_128405_("OblivionPhaseCooldown", 0);
            }
        }
        int remaining = selected.isEmpty() ? 0 : effects.m_128451_(selected);
        data.m_128405_("OblivionGrimoireTicks", remaining);
        // State is sent whenever remaining is a multiple of 20, for example at 100, 80 and 0. With
        // nothing selected, remaining stays 0, so the state is sent on every call.
        if (event.player instanceof ServerPlayer serverPlayer && (remaining % 20 == 0 || remaining == 0)) {
            ModNetwork.CHANNEL.send(
                    PacketDistributor.PLAYER.with(() -> serverPlayer),
                    new GrimoireStatePacket(
                            remaining,
                            data.m_128451_("OblivionPhaseCooldown"),
                            data.m_128441_("OblivionGrimoireColor")
                                    ? data.m_128451_("OblivionGrimoireColor")
                                    : HollowWraithGrimoireItem.DEFAULT_COLOR,
                            selected));
        }
    }

    private static void tickTemporarySpells(Player player, CompoundTag data) {
        if (!(player instanceof ServerPlayer serverPlayer)) {
            return;
        }
        ServerLevel level = serverPlayer.m_284548_();
        // Reads the timer before playerTick decrements it on this call.
        if (data.m_128469_("OblivionGrimoireEffects").m_128451_("spell_reversal") > 0) {
            // The aim is the first non-null of the entities returned by m_21214_ and m_21188_,
            // then the projectile's own living owner, and otherwise a point 12 blocks ahead of the
            // player's eyes.
            LivingEntity target = player.m_21214_() != null
                    ? player.m_21214_() : player.m_21188_();
            // Turns every projectile within 4 blocks that is not already owned by the player. Once
            // its owner reads as the player, later calls skip it.
            for (Projectile shot : level.m_6443_(
                    Projectile.class,
                    player.m_20191_().m_82400_(4.0),
                    projectile -> projectile.m_19749_() != player)) {
                LivingEntity originalOwner = shot.m_19749_() instanceof LivingEntity attacker ? attacker : null;
                LivingEntity aim = target != null ? target : originalOwner;
                Vec3 destination = aim != null
                        ? aim.m_20191_().m_82399_()
                        : player.m_146892_().m_82549_(player.m_20154_().m_82490_(12.0));
                Vec3 direction = destination.m_82546_(shot.m_20182_()).m_82541_();
                // Spell projectiles are retargeted through redirect; any other projectile only
                // gets the player assigned through m_5602_.
                if (shot instanceof SpellProjectile spell) {
                    spell.redirect(player, aim);
                } else {
                    shot.m_5602_(player);
                }
                // Keeps the projectile's speed, but at least 0.8: a shot at 0.5 leaves at 0.8, and
                // one at 1.5 keeps 1.5.
                shot.m_20256_(direction.m_82490_(Math.max(0.8, shot.m_20184_().m_82553_())));
                shot.f_19864_ = true;
                MagicEffects.attached(level, MagicEffectType.REFLECTED_PROJECTILE_OVERLAY, shot, 40, 0.32F);
            }
        }
        int dominionTicks = data.m_128469_("OblivionGrimoireEffects").m_128451_("dominion");
        // Scans every entity in the level for mobs charmed by this player, so charms are handled
        // at any distance.
        for (Entity entity : level.m_8583_()) {
            if (!(entity instanceof Mob mob)
                    || !mob.getPersistentData().m_128403_("OblivionCharmOwner")
                    || !mob.getPersistentData().m_128342_("OblivionCharmOwner").equals(player.m_20148_())) {
                continue;
            }
            // Once dominion has expired, the charm keys are removed and the mob's target is
            // cleared.
            if (dominionTicks <= 0) {
                mob.getPersistentData().m_128473_("OblivionCharmOwner");
                mob.getPersistentData().m_128473_("OblivionCharmTicks");
                mob.m_6710_(null);
                continue;
            }
            // The charm ticks mirror the player's remaining dominion time.
            mob.getPersistentData().m_128405_("OblivionCharmTicks", dominionTicks);
            // The mob is set on the first mob, in list order, within 12 blocks of the player that
            // is targeting the player. With no such threat it keeps its current target.
            var threat = level.m_6443_(
                            Mob.class,
                            player.m_20191_().m_82400_(12.0),
                            candidate -> candidate != mob && candidate.m_5448_() == player)
                    .stream()
                    .findFirst()
                    .orElse(null);
            if (threat != null) {
                mob.m_6710_(threat);
            }
        }
    }

    private GrimoireEvents() {
    }
}
