/*
 * A boss variant of Zombie that adds a parley system, an axe-triggered stun, a telegraphed ground
 * slam and a ranged rune snare. Most server-side behaviour runs through m_8107_ in a fixed order:
 * tickParley, then the stun countdown, then slam windup or slam start, then the rune grasp. Each
 * stage can return early and block the stages after it. Two synced values carry the slam countdown
 * and the parley state. Interaction (m_6071_), damage (m_6469_) and melee (m_7327_) read and
 * change that same state. Only the parley state and the chosen bargain index are written to and
 * read from NBT.
 */
package org.obriria.obriria.entity;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;
import java.util.function.Predicate;

import javax.annotation.Nullable;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.ItemTags;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.AxeItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

import org.obriria.obriria.Config;
import org.obriria.obriria.block.entity.EncounterCoreBlockEntity;
import org.obriria.obriria.magic.MagicEffectType;
import org.obriria.obriria.magic.MagicEffects;
import org.obriria.obriria.registry.ModEntities;
import org.obriria.obriria.registry.ModItems;
import org.obriria.obriria.registry.ModParticles;
import org.obriria.obriria.registry.ModSounds;
import org.obriria.obriria.world.CompanionEvents;

public class DreadKnight extends Zombie {
    /**
     * Stun length in ticks. m_6469_ sets stunTicks to this, and m_8107_ counts it down by one each
     * server tick.
     */
    private static final int AXE_STUN_DURATION = 35;
    /**
     * m_6469_ stuns only while stunImmunityTicks is 0 or below. Both counters drop on the same
     * ticks, so after a 35-tick stun another stun is blocked for 85 more ticks.
     */
    private static final int STUN_IMMUNITY_DURATION = 120;
    /**
     * Slam countdown, synced with the entity. A value above zero means a slam is charging. It
     * starts at 24, loses one per server tick, and performSlam fires when it reaches 0.
     */
    private static final EntityDataAccessor<Integer> SLAM_WINDUP =
            SynchedEntityData.m_135353_(DreadKnight.class, EntityDataSerializers.f_135028_);
    /**
     * Holds one of the PARLEY_* values. tickParley never leaves CONCEDED or REFUSED; only damage
     * through breakParley can move CONCEDED to REFUSED.
     */
    private static final EntityDataAccessor<Integer> PARLEY =
            SynchedEntityData.m_135353_(DreadKnight.class, EntityDataSerializers.f_135028_);
    public static final int PARLEY_NONE = 0, PARLEY_LISTENING = 1, PARLEY_OFFERED = 2,
            PARLEY_CONCEDED = 3, PARLEY_REFUSED = 4;
    /**
     * The slam-start check decrements this on every server tick without a windup, whether or not
     * there is a target. It therefore keeps going negative until a target comes within range.
     */
    private int slamCooldown = 160;
    /**
     * Because of the short-circuit order, this only counts down on ticks with no windup and a
     * current target.
     */
    private int runeGraspCooldown = 65;
    private int stunTicks;
    private int stunImmunityTicks;
    private int kneelTicks;
    /**
     * UUID of the player whose kneel is being timed. If a different player starts kneeling,
     * kneelTicks starts again from zero.
     */
    @Nullable private UUID kneeler;
    /**
     * Index into BARGAINS, or -1 before the first ask. A value loaded from NBT is kept instead of
     * being recomputed.
     */
    private int bargain = -1;
    private int askDelay;
    /**
     * Each UUID goes in once. Set.add returning false is what stops a player from being invited
     * twice.
     */
    private final Set<UUID> parleyInvited = new HashSet<>();
    @Nullable private UUID parleyInvitee;
    /**
     * Ticks left in the window after an invitation. While it is positive, melee is blocked and a
     * player's hit refuses the parley.
     */
    private int parleyGraceTicks;

    public DreadKnight(EntityType<? extends Zombie> type, Level level) {
        super(type, level);
    }

    @Override
    protected void m_8097_() {
        // The superclass values are defined first, then both added values start at their idle
        // defaults: no windup and PARLEY_NONE.
        super.m_8097_();
        this.f_19804_.m_135372_(SLAM_WINDUP, 0);
        this.f_19804_.m_135372_(PARLEY, PARLEY_NONE);
    }

    public int slamWindup() {
        return this.f_19804_.m_135370_(SLAM_WINDUP);
    }

    public int parley() {
        return this.f_19804_.m_135370_(PARLEY);
    }

    /**
     * NONE and REFUSED do not count, so a refused knight targets and fights normally. CONCEDED
     * still counts, which keeps him passive after the trade.
     */
    public boolean isParleying() {
        int p = parley();
        return p == PARLEY_LISTENING || p == PARLEY_OFFERED || p == PARLEY_CONCEDED;
    }

    public boolean isTowerBoss() {
        // A missing key reads as false, so only entities flagged in their persistent data are
        // tower bosses.
        return this.getPersistentData().m_128471_("OblivionTowerBoss");
    }

    @Override
    public void m_6863_(boolean baby) {
        // The argument is ignored and false is always passed on.
        super.m_6863_(false);
    }

    @Override
    public boolean m_5825_() {
        return true;
    }

    @Override
    protected boolean m_5884_() {
        return false;
    }

    @Override
    public void m_6710_(@Nullable LivingEntity target) {
        // New targets are ignored while parleying. Code in this class calls super.m_6710_ directly
        // when it must set or clear a target despite this guard.
        if (isParleying()) return;
        super.m_6710_(target);
    }

    @Override
    public void m_8107_() {
        super.m_8107_();
        // Tower bosses: make sure gravity, physics, vulnerability and AI are back on.
        if (!this.m_9236_().f_46443_ && this.f_19797_ > 45 && this.getPersistentData().m_128471_("OblivionTowerBoss")) {
            this.m_20242_(false);
            this.f_19794_ = false;
            this.m_20331_(false);
            this.m_21557_(false);
        }
        if (this.m_9236_().f_46443_ && this.f_20916_ > 0 && this.f_19796_.m_188503_(2) == 0) {
            this.m_9236_().m_7106_(ParticleTypes.f_123762_, this.m_20208_(0.7D), this.m_20187_(), this.m_20262_(0.7D), 0, 0.025D, 0);
        }
        // An empty main hand is refilled on every server tick, so the weapon comes back whenever
        // it is removed.
        if (!this.m_9236_().f_46443_ && this.m_21205_().m_41619_()) {
            this.m_8061_(EquipmentSlot.MAINHAND, new ItemStack(Items.f_42393_));
            this.m_21409_(EquipmentSlot.MAINHAND, 0.0F);
        }
        // tickParley runs before the stun and slam stages. While parleying, the return below
        // freezes the stun counters and stops any slam or grasp from starting.
        if (!this.m_9236_().f_46443_) tickParley();
        if (!this.m_9236_().f_46443_ && isParleying()) {
            this.m_21573_().m_26573_();
            return;
        }
        if (!this.m_9236_().f_46443_ && stunImmunityTicks > 0) stunImmunityTicks--;
        // Navigation is stopped and horizontal motion is zeroed, while vertical motion is kept so
        // he still falls. Debris appears when stunTicks is a multiple of 4, for example at 32 and
        // 28.
        if (!this.m_9236_().f_46443_ && stunTicks > 0) {
            stunTicks--;
            this.m_21573_().m_26573_();
            this.m_20334_(0.0D, this.m_20184_().f_82480_, 0.0D);
            if ((stunTicks & 3) == 0) {
                ((ServerLevel)this.m_9236_()).m_8767_(ModParticles.SLAM_DEBRIS.get(), this.m_20185_(),
                        this.m_20186_() + this.m_20206_() * 0.7D, this.m_20189_(), 3, 0.42D, 0.35D, 0.42D, 0.02D);
            }
            return;
        }

        // With a windup of 24, remaining runs from 23 down to 0. Debris appears at 20, 16 and so
        // on down to 0, he hops on tick 17 if he is on the ground, and the slam lands at 0.
        if (!this.m_9236_().f_46443_ && slamWindup() > 0) {
            ServerLevel server = (ServerLevel) this.m_9236_();
            this.m_21573_().m_26573_();
            int remaining = slamWindup() - 1;
            this.f_19804_.m_135381_(SLAM_WINDUP, remaining);
            if ((remaining & 3) == 0) {
                server.m_8767_(ModParticles.SLAM_DEBRIS.get(), this.m_20185_(), this.m_20186_() + 0.08D, this.m_20189_(),
                        4, 0.65D, 0.05D, 0.65D, 0.025D);
            }
            if (remaining == 17 && this.m_20096_()) {
                this.m_20334_(this.m_20184_().f_82479_ * 0.25D, 0.46D, this.m_20184_().f_82481_ * 0.25D);
                this.f_19812_ = true;
            }
            if (remaining == 0) performSlam(server);
        } else if (!this.m_9236_().f_46443_ && slamCooldown-- <= 0
                && this.m_5448_() != null && this.m_20280_(this.m_5448_()) < 14.0D) {
            // A slam starts only when squared distance to the target is under 14, which is about
            // 3.7 blocks. The cooldown is then reset to somewhere between 240 and 419 ticks.
            this.f_19804_.m_135381_(SLAM_WINDUP, 24);
            this.m_21573_().m_26573_();
            this.m_21011_(InteractionHand.MAIN_HAND, true);
            this.m_5496_(ModSounds.KNIGHT_ATTACK.get(), 0.65F, 0.82F + this.f_19796_.m_188501_() * 0.08F);
            slamCooldown = 240 + this.f_19796_.m_188503_(180);
        }

        // Because the slam start above has already set the windup to 24, the grasp can never fire
        // on the same tick a slam begins. The squared-distance limits of 20 and 225 mean roughly
        // 4.5 to 15 blocks.
        if (!this.m_9236_().f_46443_ && slamWindup() == 0
                && this.m_5448_() != null && runeGraspCooldown-- <= 0
                && this.m_20280_(this.m_5448_()) > 20.0D
                && this.m_20280_(this.m_5448_()) < 225.0D
                && this.m_142582_(this.m_5448_())) {
            ServerLevel server = (ServerLevel) this.m_9236_();
            LivingEntity target = this.m_5448_();
            this.m_21573_().m_26573_();
            this.m_21563_().m_24960_(target, 35.0F, 35.0F);
            ArcaneField grasp = ModEntities.ARCANE_FIELD.get().m_20615_(server);
            // If the field cannot be created, the effect, the sound and the cooldown of 105 to 169
            // ticks still apply.
            if (grasp != null) {
                grasp.configure(ArcaneField.Kind.DREAD_RUNE, 2.25F, 58, this);
                grasp.m_6034_(target.m_20185_(), target.m_20186_() + 0.04D, target.m_20189_());
                server.m_7967_(grasp);
            }
            this.m_7292_(new MobEffectInstance(MobEffects.f_19606_, 35, 1));
            this.m_5496_(ModSounds.KNIGHT_ATTACK.get(), 0.42F, 0.72F + this.f_19796_.m_188501_() * 0.08F);
            this.m_21011_(InteractionHand.OFF_HAND, true);
            runeGraspCooldown = 105 + this.f_19796_.m_188503_(65);
        }
    }

    private void tickParley() {
        int state = parley();
        // When proposals are off or he is not a tower boss, the only thing left is the holdAside
        // behaviour for a knight that has already conceded.
        boolean proposals = Config.PARLEY.get() && isTowerBoss();
        if (!proposals || state == PARLEY_REFUSED || state == PARLEY_CONCEDED) {
            if (state == PARLEY_CONCEDED) holdAside();
            return;
        }
        ServerLevel server = (ServerLevel) this.m_9236_();
        if (state == PARLEY_NONE) {
            // While unhurt, invite each newly nearby player once and hold back for a short grace window.
            if (this.m_21223_() >= this.m_21233_() - 0.5F && this.f_19797_ % 20 == 0) {
                for (Player nearby : this.m_9236_().m_6443_(Player.class,
                        this.m_20191_().m_82400_(10.0D), pl -> !pl.m_5833_())) {
                    if (parleyInvited.add(nearby.m_20148_())) {
                        speak(nearby, "You there. If you want words instead of steel, face me and kneel.");
                        parleyInvitee = nearby.m_20148_();
                        parleyGraceTicks = 100;
                    }
                }
            }
            // For 100 ticks after the latest invitation, or until the parley opens, he drops his
            // target and stays put while the invitee is alive and within 12 blocks (144 is 12
            // squared); a newer invitation restarts the window for the new player.
            if (parleyGraceTicks > 0) {
                parleyGraceTicks--;
                // The invitee is looked up by UUID, which gives null if that player is not in this
                // level.
                Player invited = parleyInvitee == null ? null : this.m_9236_().m_46003_(parleyInvitee);
                if (invited != null && invited.m_6084_() && this.m_20280_(invited) <= 144.0D) {
                    super.m_6710_(null);
                    this.m_21573_().m_26573_();
                    this.m_21563_().m_24960_(invited, 30.0F, 30.0F);
                }
            }
        }
        // The kneeler is looked up in every non-terminal state. In LISTENING it decides who hears
        // the ask.
        Player kneeling = findKneeler();
        if (state == PARLEY_NONE) {
            if (this.m_21223_() >= this.m_21233_() - 0.5F) {
                if (kneeling == null) {
                    kneelTicks = 0;
                } else {
                    // Any tick without a valid kneeler resets kneelTicks to 0 in the branch above,
                    // and so does taking damage in the else branch. The 40 ticks must therefore be
                    // unbroken and unhurt.
                    if (kneeler == null || !kneeler.equals(kneeling.m_20148_())) {
                        kneeler = kneeling.m_20148_();
                        kneelTicks = 0;
                    }
                    kneelTicks++;
                    this.m_21563_().m_24960_(kneeling, 30.0F, 30.0F);
                    if (kneelTicks == 10) super.m_6710_(null);
                    // Two seconds (40 ticks) of unbroken kneeling opens the parley; askDelay
                    // then delays the ask by 30 ticks.
                    if (kneelTicks >= 40) {
                        this.f_19804_.m_135381_(PARLEY, PARLEY_LISTENING);
                        super.m_6710_(null);
                        this.m_21573_().m_26573_();
                        server.m_8767_(ModParticles.RIFT_RUNE.get(), this.m_20185_(), this.m_20188_(), this.m_20189_(), 12, 0.5D, 0.5D, 0.5D, 0.02D);
                        this.m_5496_(ModSounds.KNIGHT_AMBIENT.get(), 0.8F, 0.6F);
                        speak(kneeling, "...You kneel. Nobody kneels. Stand, then, and listen.");
                        askDelay = 30;
                        // Clearing the grace window means a hit after the parley opens goes
                        // through breakParley instead of the grace-window refusal.
                        parleyGraceTicks = 0;
                    }
                }
            } else {
                kneelTicks = 0;
            }
        } else if (state == PARLEY_LISTENING) {
            if (--askDelay <= 0) {
                // The bargain is picked deterministically from where the knight stands.
                if (bargain < 0) bargain = (int) Math.floorMod(this.m_20183_().m_121878_() * 0x9E3779B97F4A7C15L >>> 17, (long) BARGAINS.length);
                Player p = kneeling != null ? kneeling : nearestPlayer(12.0D);
                // If nobody is kneeling and no player is within 12 blocks, no ask is spoken but
                // the state still moves to OFFERED.
                if (p != null) {
                    speak(p, BARGAINS[bargain].ask());
                    speak(p, "Bring it. Kneel, and hold it out. Or draw steel and we'll do this the old way.");
                    if (p instanceof ServerPlayer sp) CompanionEvents.award(sp, "parley");
                }
                this.f_19804_.m_135381_(PARLEY, PARLEY_OFFERED);
            }
        } else { // offered: idle, turning to whoever is near
            Player near = nearestPlayer(16.0D);
            if (near != null) this.m_21563_().m_24960_(near, 30.0F, 30.0F);
            // An idle line has a 1-in-3 chance of playing, and only on ticks that are multiples of
            // 400.
            if (this.f_19797_ % 400 == 0 && near != null && this.f_19796_.m_188503_(3) == 0) {
                String[] idle = {"I'm waiting.", "The stone isn't going anywhere. Neither am I.", "Well?"};
                speak(near, idle[this.f_19796_.m_188503_(idle.length)]);
            }
        }
    }

    private void holdAside() {
        // This runs on every tick while conceded: it stops navigation and turns toward the nearest
        // player within 12 blocks, if there is one.
        this.m_21573_().m_26573_();
        Player near = nearestPlayer(12.0D);
        if (near != null) this.m_21563_().m_24960_(near, 20.0F, 20.0F);
    }

    @Nullable
    private Player findKneeler() {
        // The search box is 7 blocks horizontally and 3 vertically around his block position. The
        // first qualifying player in list order wins.
        for (Player p : this.m_9236_().m_45976_(Player.class,
                new AABB(this.m_20183_()).m_82377_(7.0D, 3.0D, 7.0D))) {
            if (p.m_5833_() || !p.m_6144_() || !p.m_6084_()) continue;
            // Only a kneel offered facing him counts; a passerby's crouch is not a parley.
            Vec3 toMe = this.m_20182_().m_82520_(0.0D, this.m_20192_() * 0.5D, 0.0D)
                    .m_82546_(p.m_146892_());
            // toMe points from the player's eye to his mid-height. A near-zero vector is skipped
            // before normalising. A dot product of at least 0.7 means the player's look is within
            // about 45 degrees of him.
            if (toMe.m_82556_() < 1.0E-4D || p.m_20252_(1.0F).m_82526_(toMe.m_82541_()) < 0.7D) continue;
            if (this.m_142582_(p)) return p;
        }
        return null;
    }

    @Nullable
    private Player nearestPlayer(double range) {
        return this.m_9236_().m_45930_(this, range);
    }

    private void speak(Player to, String text) {
        // The custom name is used when he has one; otherwise the prefix reads Dread Knight. The
        // message goes only to the given player, with a dark red prefix and white text.
        String name = this.m_8077_() ? this.m_7770_().getString() : "Dread Knight";
        to.m_5661_(Component.m_237113_("<" + name + "> ").m_130940_(ChatFormatting.DARK_RED)
                .m_7220_(Component.m_237113_(text).m_130940_(ChatFormatting.WHITE)), false);
    }

    @Override
    protected InteractionResult m_6071_(Player player, InteractionHand hand) {
        // On the client side the result depends only on whether he is parleying. The server only
        // handles the offer when it is in OFFERED and a bargain has been chosen.
        if (this.m_9236_().f_46443_) return isParleying() ? InteractionResult.SUCCESS : InteractionResult.PASS;
        if (parley() != PARLEY_OFFERED || bargain < 0) return InteractionResult.PASS;
        if (!player.m_6144_()) {
            speak(player, "Kneel when you hand it over. It matters.");
            return InteractionResult.CONSUME;
        }
        Bargain b = BARGAINS[bargain];
        ItemStack held = player.m_21120_(hand);
        // A matching item with too small a stack, such as 5 where 8 are needed, fails: nothing is
        // taken and the ask is repeated. When f_35937_ is set, the items are not consumed.
        if (b.matches().test(held) && held.m_41613_() >= b.count()) {
            if (!player.m_150110_().f_35937_) held.m_41774_(b.count());
            concede(player, b);
            return InteractionResult.CONSUME;
        }
        speak(player, "That's not what I asked for. " + b.ask());
        return InteractionResult.CONSUME;
    }

    private void concede(Player player, Bargain b) {
        ServerLevel server = (ServerLevel) this.m_9236_();
        // The state is set to CONCEDED before anything else, so m_6710_ ignores new targets from
        // here on.
        this.f_19804_.m_135381_(PARLEY, PARLEY_CONCEDED);
        super.m_6710_(null);
        speak(player, b.accept());
        this.m_21011_(InteractionHand.MAIN_HAND, true);
        server.m_5594_(null, this.m_20183_(), ModSounds.KNIGHT_AMBIENT.get(), SoundSource.HOSTILE, 1.0F, 0.5F);
        server.m_8767_(ModParticles.SIGIL_SPARK.get(), this.m_20185_(), this.m_20188_(), this.m_20189_(),
                24, 0.6D, 0.8D, 0.6D, 0.05D);

        // Step aside onto open ground a few blocks to his side.
        Vec3 side = new Vec3(
                -this.m_20154_().f_82481_, 0.0D, this.m_20154_().f_82479_).m_82541_().m_82490_(3.5D);
        BlockPos aside = BlockPos.m_274446_(this.m_20182_().m_82549_(side));
        // Heights are tried from one block up to two down. The first spot with two empty blocks
        // and a solid floor is used as the navigation goal at speed 0.8. If none is found, no move
        // is ordered.
        for (int dy = 1; dy >= -2; dy--) {
            BlockPos feet = aside.m_6630_(dy);
            if (server.m_8055_(feet).m_60795_() && server.m_8055_(feet.m_7494_()).m_60795_()
                    && server.m_8055_(feet.m_7495_()).m_280296_()) {
                this.m_21573_().m_26519_(feet.m_123341_() + 0.5D, feet.m_123342_(), feet.m_123343_() + 0.5D, 0.8D);
                break;
            }
        }

        if (this.getPersistentData().m_128441_("OblivionEncounterCore")) {
            // The core position is stored as a packed long. The core is only told about the
            // concession if the block entity at that position is an EncounterCoreBlockEntity.
            BlockPos corePos = BlockPos.m_122022_(this.getPersistentData().m_128454_("OblivionEncounterCore"));
            if (server.m_7702_(corePos) instanceof EncounterCoreBlockEntity core) {
                core.concede(server, this.m_20148_());
            }
        }
        if (player instanceof ServerPlayer sp) CompanionEvents.award(sp, "bargain");
    }

    private void breakParley(@Nullable Player by) {
        int state = parley();
        // This does nothing from NONE or REFUSED. From CONCEDED the player hears that a bargain
        // was broken, and that player becomes the target.
        if (state == PARLEY_NONE || state == PARLEY_REFUSED) return;
        this.f_19804_.m_135381_(PARLEY, PARLEY_REFUSED);
        if (by != null) speak(by, state == PARLEY_CONCEDED ? "We had a bargain." : "So be it.");
        if (by != null) super.m_6710_(by);
    }

    private void performSlam(ServerLevel server) {
        server.m_8767_(ModParticles.SLAM_DEBRIS.get(), this.m_20185_(), this.m_20186_() + 0.1D, this.m_20189_(),
                34, 1.8D, 0.18D, 1.8D, 0.14D);
        // Every living entity except the knight within 3 blocks horizontally and 1 vertically of
        // his block takes 4 damage.
        for (LivingEntity living : server.m_6443_(LivingEntity.class,
                new AABB(this.m_20183_()).m_82377_(3.0D, 1.0D, 3.0D),
                entity -> entity != this)) {
            living.m_6469_(server.m_269111_().m_269333_(this), 4.0F);
            double dx = living.m_20185_() - this.m_20185_(), dz = living.m_20189_() - this.m_20189_();
            // The length has a floor of 0.001 so an entity directly above him does not divide by
            // zero. For example, with dx 3 and dz 4 the length is 5, giving a push of 0.108, 0.18,
            // 0.144.
            double length = Math.max(0.001D, Math.sqrt(dx * dx + dz * dz));
            living.m_5997_(dx / length * 0.18D, 0.18D, dz / length * 0.18D);
            MagicEffects.attached(server, MagicEffectType.IMPACT_DIRECTION_INDICATOR, living, 18, 1.0F);
        }
    }

    @Override
    public boolean m_7327_(Entity target) {
        // Melee is blocked while charging, stunned, parleying, or during an invitation's grace
        // window.
        if (slamWindup() > 0 || stunTicks > 0 || isParleying() || parleyGraceTicks > 0) return false;
        boolean hit = super.m_7327_(target);
        if (hit) {
            m_5496_(ModSounds.KNIGHT_ATTACK.get(), 0.58F, 0.90F + f_19796_.m_188501_() * 0.10F);
            // On a hit, the target also gets an extra push of 0.42 along his facing and 0.16
            // upward.
            target.m_5997_(this.m_20154_().f_82479_ * 0.42D, 0.16D, this.m_20154_().f_82481_ * 0.42D);
        }
        return hit;
    }

    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        // A player striking him during the invitation's grace window refuses the parley.
        if (!m_9236_().f_46443_ && parleyGraceTicks > 0 && source.m_7639_() instanceof Player ap) {
            parleyGraceTicks = 0;
            f_19804_.m_135381_(PARLEY, PARLEY_REFUSED);
            speak(ap, "So be it.");
            super.m_6710_(ap);
        } else if (!m_9236_().f_46443_ && isParleying()) {
            // Any damage during the parley ends it.
            breakParley(source.m_7639_() instanceof Player p ? p : null);
        }
        // The damage is still applied after a refusal or a broken parley. The checks above only
        // change the parley state.
        boolean hurt = super.m_6469_(source, amount);
        // A stun needs a successful hit, no active immunity, a direct source that is a player
        // holding an axe in the main hand, and a value of at least 0.9 from m_36403_(0.5F). It
        // also cancels any slam being charged.
        if (hurt && !m_9236_().f_46443_ && stunImmunityTicks <= 0
                && source.m_7640_() instanceof Player axeUser
                && axeUser.m_21205_().m_41720_() instanceof AxeItem
                && axeUser.m_36403_(0.5F) >= 0.9F) {
            stunTicks = AXE_STUN_DURATION;
            stunImmunityTicks = STUN_IMMUNITY_DURATION;
            f_19804_.m_135381_(SLAM_WINDUP, 0);
            m_21573_().m_26573_();
            ServerLevel server = (ServerLevel) m_9236_();
            server.m_8767_(ParticleTypes.f_123797_, m_20185_(), m_20186_() + m_20206_() * 0.65D, m_20189_(),
                    18, 0.48D, 0.5D, 0.48D, 0.12D);
            server.m_8767_(ModParticles.SLAM_DEBRIS.get(), m_20185_(), m_20186_() + 0.25D, m_20189_(),
                    12, 0.65D, 0.25D, 0.65D, 0.08D);
            m_5496_(ModSounds.KNIGHT_HURT.get(), 0.8F, 0.62F);
        }
        return hurt;
    }

    @Override protected SoundEvent m_7515_() { return ModSounds.KNIGHT_AMBIENT.get(); }

    @Override
    public int m_213860_() {
        // The base value is 30 for tower bosses and 12 otherwise, before MobExperience.scaled
        // adjusts it for the level.
        return MobExperience.scaled(m_9236_(), isTowerBoss() ? 30 : 12);
    }

    @Override protected SoundEvent m_7975_(DamageSource source) { return ModSounds.KNIGHT_HURT.get(); }
    @Override protected SoundEvent m_5592_() { return ModSounds.KNIGHT_DEATH.get(); }
    @Override protected float m_6121_() { return 0.65F; }

    @Override
    protected void m_7472_(DamageSource source, int looting, boolean recentlyHit) {
        super.m_7472_(source, looting, recentlyHit);
        // These extra drops happen only for a tower boss that was recently hit.
        if (recentlyHit && isTowerBoss()) {
            Item[] grimoires = {ModItems.HOLLOW_WRAITH_GRIMOIRE.get(),
                    ModItems.CINDERBOUND_GRIMOIRE.get(), ModItems.TOWER_WARD_GRIMOIRE.get(),
                    ModItems.INVERTED_EARTH_GRIMOIRE.get(), ModItems.SPECTRAL_BLADE_GRIMOIRE.get(),
                    ModItems.DOMINION_GRIMOIRE.get(), ModItems.SPELL_REVERSAL_GRIMOIRE.get(),
                    ModItems.FIREBALL_GRIMOIRE.get(), ModItems.MAGIC_MISSILE_GRIMOIRE.get(),
                    ModItems.VOID_LASER_GRIMOIRE.get(), ModItems.STORMCALL_GRIMOIRE.get()};
            // The grimoire chance is 0.78 plus 0.04 per looting level, capped at 0.95. Looting 3
            // gives 0.90; looting 5 would give 0.98 and is capped.
            if (f_19796_.m_188501_() < Math.min(0.95F, 0.78F + looting * 0.04F)) {
                m_19983_(new ItemStack(grimoires[f_19796_.m_188503_(grimoires.length)]));
            }
            m_19983_(new ItemStack(ModItems.CINDER_HEART.get(), 1 + f_19796_.m_188503_(2)));
            m_19983_(new ItemStack(ModItems.RIFT_SHARD.get(), 4 + f_19796_.m_188503_(5)));
            if (f_19796_.m_188501_() < 0.55F) {
                m_19983_(new ItemStack(Items.f_42415_, 1 + f_19796_.m_188503_(3)));
            }
            if (f_19796_.m_188501_() < 0.35F) {
                m_19983_(new ItemStack(Items.f_42419_, 1 + f_19796_.m_188503_(2)));
            }
            if (f_19796_.m_188501_() < 0.42F) {
                m_19983_(new ItemStack(Items.f_42436_));
            }
        }
        // A chance at one worn piece of the knight's armor.
        if (recentlyHit && f_19796_.m_188501_() < 0.18F + looting * 0.035F) {
            Item[] pieces = {ModItems.INFERNO_KNIGHT_HELMET.get(),
                    ModItems.INFERNO_KNIGHT_CHESTPLATE.get(), ModItems.INFERNO_KNIGHT_LEGGINGS.get(),
                    ModItems.INFERNO_KNIGHT_BOOTS.get()};
            ItemStack armor = new ItemStack(pieces[f_19796_.m_188503_(pieces.length)]);
            // The piece is pre-damaged by 18% up to just under 50% of its maximum, truncated to an
            // int. For example, a maximum of 400 gives 72 to 199.
            armor.m_41721_((int) (armor.m_41776_() * (0.18F + f_19796_.m_188501_() * 0.32F)));
            m_19983_(armor);
        }
    }

    @Override protected void m_7355_(BlockPos pos, BlockState state) {
        m_5496_(ModSounds.KNIGHT_STEP.get(), 0.26F, 0.88F + f_19796_.m_188501_() * 0.12F);
    }

    @Override
    public void m_7380_(CompoundTag tag) {
        // Only the parley state and the bargain index are saved. Cooldowns, stun, kneel progress,
        // grace ticks and invitations start again from their field values after loading.
        super.m_7380_(tag);
        tag.m_128405_("Parley", parley());
        tag.m_128405_("Bargain", bargain);
    }

    /**
     * ask is spoken when the offer is made, accept is spoken on a successful trade, matches tests
     * the held stack, and count is the number that must be held and is consumed.
     */
    public record Bargain(String ask, String accept, Predicate<ItemStack> matches, int count) {}
    /**
     * bargain indexes into this array, both from the position hash and from saved NBT. Reordering
     * or resizing it changes which bargain existing knights ask for.
     */
    public static final Bargain[] BARGAINS = {
            new Bargain("Bring me a bell from the world above. I want to hear something that isn't screaming.",
                    "A bell. Ring it when you're home, and think of the ones who can't leave.",
                    s -> s.m_150930_(Items.f_42777_), 1),
            new Bargain("Three golden apples. The fire keeps me standing; it does not keep me fed.",
                    "Gold. Sweet. I had forgotten. Go.",
                    s -> s.m_150930_(Items.f_42436_), 3),
            new Bargain("Eight pearls of the End. My lord collects them. I would rather you paid than I bled.",
                    "He'll be pleased. I don't care. Take the stone.",
                    s -> s.m_150930_(Items.f_42584_), 8),
            new Bargain("Music. Any disc from your world. It's been a very long time.",
                    "...I know this one. Go, before I change my mind.",
                    s -> s.m_204117_(ItemTags.f_13158_), 1),
            new Bargain("Three cinder hearts, cut from this island's own. Prove you've bled here.",
                    "Warm. They always are. The stone is yours.",
                    s -> s.m_150930_(ModItems.CINDER_HEART.get()), 3),
            new Bargain("Five diamonds. Not for me. For the one I answer to.",
                    "Enough to buy a season's peace. Go.",
                    s -> s.m_150930_(Items.f_42415_), 5),
    };

    @Override
    public void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        // A missing Parley key reads as 0, which is PARLEY_NONE.
        f_19804_.m_135381_(PARLEY, tag.m_128451_("Parley"));
        // Without a saved Bargain key the index stays -1, so it is computed again the next time he
        // reaches LISTENING.
        bargain = tag.m_128441_("Bargain") ? tag.m_128451_("Bargain") : -1;
    }
}
