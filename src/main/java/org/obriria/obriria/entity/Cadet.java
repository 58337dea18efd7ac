/*
 * A zombie-based companion mob that spawns chained and joins the first player who interacts with
 * it while the chain flag is set. That player's UUID becomes its owner. From then on it follows
 * the owner, fights nearby monsters, regenerates, accepts food and better swords, and talks only
 * to that player. Two synced flags (chained, knighted), the owner, the rolled name and the gate
 * counter are written on save and restored on load. External code drives progress by calling
 * surviveDomain once per gate. The third call knights the cadet, which re-equips him and raises
 * his stats.
 */
package org.obriria.obriria.entity;

import java.util.EnumSet;
import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MobType;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.MeleeAttackGoal;
import net.minecraft.world.entity.ai.goal.RandomLookAroundGoal;
import net.minecraft.world.entity.ai.goal.WaterAvoidingRandomStrollGoal;
import net.minecraft.world.entity.ai.goal.target.HurtByTargetGoal;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.SwordItem;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;

import org.obriria.obriria.registry.ModItems;
import org.obriria.obriria.registry.ModSounds;
import org.obriria.obriria.world.CompanionEvents;

/**
 * THE CADET — a companion that starts out chained.
 *
 * Break the chains and he joins you. He follows you, fights beside you, and
 * counts the gates you survive together — three earn him a knighthood.
 */
public class Cadet extends Zombie {

    /**
     * Gates needed for knighthood. Because surviveDomain increments before comparing with >=, its
     * third call is the one that knights.
     */
    public static final int KNIGHT_AT = 3;

    /**
     * Registered with a default of true in the synced-data setup, so a freshly created cadet
     * starts chained until free() or loaded data clears it. Every custom goal checks this flag
     * before starting.
     */
    private static final EntityDataAccessor<Boolean> CHAINED =
            SynchedEntityData.m_135353_(Cadet.class, EntityDataSerializers.f_135035_);
    /**
     * Starts false. Only knight() and loading from a tag set it.
     */
    private static final EntityDataAccessor<Boolean> KNIGHTED =
            SynchedEntityData.m_135353_(Cadet.class, EntityDataSerializers.f_135035_);

    /**
     * Pool of 24 names. One is picked with a uniform random index from 0 to 23 whenever the stored
     * name is empty.
     */
    private static final String[] NAMES = {
            "Aldric", "Bram", "Corin", "Dunstan", "Edric", "Fenwick", "Garrick",
            "Halden", "Ivo", "Jory", "Kester", "Lucan", "Merrick", "Osric", "Pell",
            "Rowan", "Tamsin", "Wren", "Ysolde", "Brenna", "Cael", "Elowen",
            "Maren", "Sable"};

    /**
     * Set only in free() and on load. While null, isOwnedBy is false for every player and the
     * follow goal never starts.
     */
    @Nullable private UUID owner;
    private String cadetName = "";   // rolled when chained or loaded without one, persisted
    /**
     * Incremented only by surviveDomain and restored on load. The shown code never lowers it.
     */
    private int domainsSurvived;
    /**
     * Reset only when a heal happens. At full health it keeps climbing, so the first tick after he
     * is hurt already satisfies the 60-tick check.
     */
    private int regenTick;
    /**
     * Advances only on ticks where the owner is found, and resets only after a line is actually
     * spoken.
     */
    private int idleChatter;

    public Cadet(EntityType<? extends Zombie> type, Level level) {
        super(type, level);
        m_6863_(false);
        m_21530_();
        m_21553_(false);
    }

    /**
     * Starts from the parent's attribute set and overrides six base values. knight() later raises
     * two of them on the live instance: max health from 24 to 40, and attack damage from 4 to 6.
     */
    public static AttributeSupplier.Builder m_34328_() {
        return Zombie.m_34328_()
                .m_22268_(Attributes.f_22276_, 24.0)
                .m_22268_(Attributes.f_22279_, 0.3)
                .m_22268_(Attributes.f_22281_, 4.0)
                .m_22268_(Attributes.f_22277_, 32.0)
                .m_22268_(Attributes.f_22284_, 2.0)
                .m_22268_(Attributes.f_22287_, 0.0);
    }

    @Override
    protected void m_8097_() {
        super.m_8097_();
        // These defaults apply before any saved data. Load overwrites both flags afterwards.
        f_19804_.m_135372_(CHAINED, true);
        f_19804_.m_135372_(KNIGHTED, false);
    }

    @Override
    protected void m_8099_() {
        // Lower numbers win when goals compete for the same flags. Each combat and stroll goal
        // below is subclassed only to refuse starting while chained.
        f_21345_.m_25352_(0, new FloatGoal(this));
        f_21345_.m_25352_(2, new MeleeAttackGoal(this, 1.15, true) {
            @Override public boolean m_8036_() { return !isChained() && super.m_8036_(); }
        });
        // Ranked below melee at 2, and the goal itself refuses to start while a target exists, so
        // fighting always takes precedence over following.
        f_21345_.m_25352_(3, new FollowOwnerGoal());
        // Wandering is allowed only for a freed cadet with no owner. An owned cadet stays put or
        // follows instead.
        f_21345_.m_25352_(6, new WaterAvoidingRandomStrollGoal(this, 0.8) {
            @Override public boolean m_8036_() { return !isChained() && owner == null && super.m_8036_(); }
        });
        // The two look goals have no chain check, so a chained cadet still turns his head.
        f_21345_.m_25352_(7, new LookAtPlayerGoal(this, Player.class, 8.0f));
        f_21345_.m_25352_(8, new RandomLookAroundGoal(this));
        f_21346_.m_25352_(1, new HurtByTargetGoal(this) {
            @Override public boolean m_8036_() { return !isChained() && super.m_8036_(); }
        });
        // Scans for candidates with isDeadlandsEnemy as the filter. The true argument requires
        // line of sight.
        f_21346_.m_25352_(2, new NearestAttackableTargetGoal<>(
                this, LivingEntity.class, 10, true, false, Cadet::isDeadlandsEnemy) {
            @Override public boolean m_8036_() { return !isChained() && super.m_8036_(); }
        });
    }

    /** Targets deadlands creatures and other non-zombie monsters. */
    private static boolean isDeadlandsEnemy(LivingEntity e) {
        // Fallen remains and gatewardens are never targets; a parleying
        // dread knight is left alone.
        if (e instanceof FallenRemains || e instanceof Gatewarden) return false;
        // This check must come before the list below, because DreadKnight appears in that list and
        // would otherwise match.
        if (e instanceof DreadKnight d && d.isParleying()) return false;
        // Excluding Zombie also excludes other cadets, since Cadet extends Zombie.
        return e instanceof AshWraith || e instanceof Cinderling
                || e instanceof RiftMage || e instanceof DreadKnight
                || (e instanceof Monster && !(e instanceof Zombie));
    }

    // ---- State -------------------------------------------------------------

    public boolean isChained() { return f_19804_.m_135370_(CHAINED); }
    public boolean isKnighted() { return f_19804_.m_135370_(KNIGHTED); }
    public int domainsSurvived() { return domainsSurvived; }
    public String cadetName() { return cadetName; }
    @Nullable public UUID ownerId() { return owner; }
    /**
     * Compares UUIDs, so ownership survives the owner's death or relog as long as the UUID
     * matches.
     */
    public boolean isOwnedBy(Player p) { return owner != null && owner.equals(p.m_20148_()); }
    /**
     * Looks the owner up in the cadet's current level on every call. Callers must handle null.
     */
    @Nullable public Player ownerPlayer() {
        return owner == null ? null : m_9236_().m_46003_(owner);
    }

    /**
     * Rolls a name only when none exists, so chaining an already named cadet keeps his name.
     */
    public void chain() {
        f_19804_.m_135381_(CHAINED, true);
        m_20242_(false);
        if (cadetName.isEmpty()) cadetName = NAMES[f_19796_.m_188503_(NAMES.length)];
        refreshName();
    }

    private void refreshName() {
        String title = isKnighted() ? "Sir " : "";
        // Example: a knighted, freed cadet shows "Sir Bram", while a fresh one shows "Bram
        // (chained)".
        m_6593_(Component.m_237113_(title + cadetName + (isChained() ? " (chained)" : "")));
        m_20340_(!isChained());
    }

    // ---- Interaction -------------------------------------------------------

    @Override
    public void m_6710_(@Nullable LivingEntity target) {
        // Never targets players or other cadets; a null target still clears.
        if (target instanceof Player
                || target instanceof Cadet) return;
        // Matches the target filter, so even retaliation cannot aim at a parleying dread knight.
        if (target instanceof DreadKnight d && d.isParleying()) return;
        super.m_6710_(target);
    }

    @Override
    protected InteractionResult m_6071_(Player player, InteractionHand hand) {
        // The client side only reports success. Every state change below runs on the server.
        if (m_9236_().f_46443_) return InteractionResult.SUCCESS;
        ServerLevel level = (ServerLevel) m_9236_();

        // The chain check comes first, so any player who interacts with a chained cadet frees him
        // and becomes his owner.
        if (isChained()) {
            free(player);
            return InteractionResult.CONSUME;
        }
        // Once freed, only the owner gets food, weapon or status handling.
        if (!isOwnedBy(player)) {
            player.m_5661_(Component.m_237113_(cadetName + " serves another.")
                    .m_130940_(ChatFormatting.GRAY), true);
            return InteractionResult.CONSUME;
        }

        ItemStack held = player.m_21120_(hand);
        // Feeding him heals.
        if (held.m_41614_() && m_21223_() < m_21233_()) {
            // Heals 6 only when he is below max health. At full health food falls through to the
            // sword check and then to the status line. One item is taken unless the player's
            // f_35937_ ability flag is set.
            m_5634_(6f);
            if (!player.m_150110_().f_35937_) held.m_41774_(1);
            level.m_8767_(ParticleTypes.f_123750_, m_20185_(), m_20188_(), m_20189_(), 4, 0.3, 0.3, 0.3, 0.0);
            m_5496_(SoundEvents.f_11912_, 0.7f, 1.0f);
            return InteractionResult.CONSUME;
        }
        // Better weapon swap.
        if (held.m_41720_() instanceof SwordItem
                && attackDamageOf(held) > attackDamageOf(m_21205_())) {
            // Swaps only on a strictly higher summed modifier. For example, held 5 versus current
            // 4 swaps, while an equal sum falls through to the status line.
            ItemStack old = m_21205_();
            // Equips a one-item copy of the held stack and sets its drop chance to 1.0, so it is
            // dropped when he dies.
            m_8061_(EquipmentSlot.MAINHAND, held.m_255036_(1));
            m_21409_(EquipmentSlot.MAINHAND, 1.0f);
            if (!player.m_150110_().f_35937_) held.m_41774_(1);
            // The replaced weapon is spawned as an item at the cadet rather than lost.
            if (!old.m_41619_()) m_19983_(old);
            m_5496_(SoundEvents.f_11677_, 0.8f, 1.0f);
            say(player, "A better blade. I won't waste it.");
            return InteractionResult.CONSUME;
        }

        say(player, domainsSurvived >= KNIGHT_AT
                ? "At your side, my lord."
                : domainsSurvived + " of " + KNIGHT_AT + " gates survived together. I'm still here.");
        return InteractionResult.CONSUME;
    }

    /**
     * Sums the amount of every main-hand attack-damage modifier on the stack, whatever its
     * operation. His own base attribute is not included.
     */
    private static double attackDamageOf(ItemStack stack) {
        double d = 0;
        for (AttributeModifier m : stack.m_41638_(EquipmentSlot.MAINHAND)
                .get(Attributes.f_22281_)) d += m.m_22218_();
        return d;
    }

    private void free(Player player) {
        // The flag is cleared before refreshName, so the "(chained)" suffix disappears from the
        // displayed name.
        f_19804_.m_135381_(CHAINED, false);
        owner = player.m_20148_();
        refreshName();
        // He is armed only when his main hand is empty, so a weapon he already holds is kept.
        if (m_21205_().m_41619_()) {
            m_8061_(EquipmentSlot.MAINHAND, new ItemStack(Items.f_42383_));
            m_21409_(EquipmentSlot.MAINHAND, 1.0f);
        }
        // Passing null as the player makes both sounds audible to everyone nearby.
        m_9236_().m_5594_(null, m_20183_(), ModSounds.DECOR_CHAIN.get(),
                SoundSource.NEUTRAL, 1.0f, 0.7f);
        m_9236_().m_5594_(null, m_20183_(), SoundEvents.f_11794_,
                SoundSource.NEUTRAL, 1.0f, 0.9f);
        ((ServerLevel) m_9236_()).m_8767_(ParticleTypes.f_123797_, m_20185_(), m_20186_() + 1.0, m_20189_(),
                12, 0.4, 0.5, 0.4, 0.1);
        say(player, "You... you broke it. I'm " + cadetName + ". I'll follow you out of here — or die trying.");
        // Only a ServerPlayer can receive the award, so other Player types skip it.
        if (player instanceof ServerPlayer sp) {
            CompanionEvents.award(sp, "cadet_freed");
        }
    }

    /**
     * Sends a private chat line, for example "<Sir Bram> " in gold followed by white text. The
     * false flag puts it in chat, unlike the true flag used for the refusal message.
     */
    public void say(Player to, String text) {
        to.m_5661_(Component.m_237113_("<" + (isKnighted() ? "Sir " : "") + cadetName + "> ")
                .m_130940_(ChatFormatting.GOLD)
                .m_7220_(Component.m_237113_(text).m_130940_(ChatFormatting.WHITE)), false);
    }

    // ---- Domain bookkeeping ------------------------------------------------

    public void surviveDomain(ServerPlayer withOwner) {
        // Counts 1, 2, 3, and the third call knights him.
        domainsSurvived++;
        if (domainsSurvived >= KNIGHT_AT && !isKnighted()) {
            knight(withOwner);
        } else {
            say(withOwner, "Another gate behind us. " + domainsSurvived + " of " + KNIGHT_AT + ".");
        }
    }

    private void knight(ServerPlayer by) {
        // The flag is set first, so refreshName and say below already include the "Sir " prefix.
        f_19804_.m_135381_(KNIGHTED, true);
        m_8061_(EquipmentSlot.HEAD, new ItemStack(ModItems.INFERNO_KNIGHT_HELMET.get()));
        m_8061_(EquipmentSlot.CHEST, new ItemStack(ModItems.INFERNO_KNIGHT_CHESTPLATE.get()));
        m_8061_(EquipmentSlot.LEGS, new ItemStack(ModItems.INFERNO_KNIGHT_LEGGINGS.get()));
        m_8061_(EquipmentSlot.FEET, new ItemStack(ModItems.INFERNO_KNIGHT_BOOTS.get()));
        for (EquipmentSlot s : new EquipmentSlot[]{EquipmentSlot.HEAD, EquipmentSlot.CHEST,
                EquipmentSlot.LEGS, EquipmentSlot.FEET}) {
            // A drop chance of zero means the earned armour never drops on death.
            m_21409_(s, 0.0f); // he keeps what he earned
        }
        // A blade is issued only when the current weapon's main-hand damage modifiers add up to
        // less than 7, and the weapon it replaces is dropped. A better blade the player gave him
        // is kept.
        if (attackDamageOf(m_21205_()) < 7) {
            ItemStack old = m_21205_();
            m_8061_(EquipmentSlot.MAINHAND, new ItemStack(Items.f_42388_));
            m_21409_(EquipmentSlot.MAINHAND, 1.0f);
            if (!old.m_41619_()) m_19983_(old);
        }
        // Null checks guard against an attribute missing from the instance. Setting the base
        // values lifts max health to 40 and attack damage to 6.
        AttributeInstance max = m_21051_(Attributes.f_22276_);
        if (max != null) max.m_22100_(40.0);
        AttributeInstance dmg = m_21051_(Attributes.f_22281_);
        if (dmg != null) dmg.m_22100_(6.0);
        // Heals to the new maximum of 40.
        m_21153_(m_21233_());
        refreshName();
        if (m_9236_() instanceof ServerLevel sl) {
            sl.m_8767_(ParticleTypes.f_123810_, m_20185_(), m_20186_() + 1.0, m_20189_(), 30, 0.5, 0.8, 0.5, 0.05);
            sl.m_5594_(null, m_20183_(), ModSounds.REWARD.get(), SoundSource.NEUTRAL, 1f, 1f);
        }
        say(by, "Three gates. I'd call that earned. Sir " + cadetName + ", at your service.");
        CompanionEvents.award(by, "cadet_knighted");
    }

    // ---- AI ----------------------------------------------------------------

    @Override
    public void m_8107_() {
        super.m_8107_();
        // All companion logic below runs on the server only.
        if (m_9236_().f_46443_) return;
        if (isChained()) {
            // Stops navigation and zeroes horizontal motion while keeping vertical motion, so a
            // chained cadet can fall but cannot walk or drift.
            m_21573_().m_26573_();
            m_20334_(0, m_20184_().f_82480_, 0);
            return;
        }
        Player o = ownerPlayer();
        // Once fall distance passes 5 he is moved next to the owner, and the teleport resets fall
        // distance to 0.
        if (o != null && f_19789_ > 5) teleportSafelyNear(o);
        // Slow regeneration.
        if (++regenTick >= 60 && m_21223_() < m_21233_()) {
            regenTick = 0;
            // Example: 1 health every 60 ticks, so going from 24 back to full after losing 6 takes
            // 360 ticks.
            m_5634_(1.0f);
        }
        // Occasional idle chatter while the owner is close.
        if (o != null && ++idleChatter >= 4800 && f_19796_.m_188503_(40) == 0 && m_20280_(o) < 100) {
            idleChatter = 0;
            String[] lines = {
                    "Quiet here. Too quiet.",
                    "I hear something under the crust.",
                    "The wraiths don't like the light.",
                    "I had a family, before the gate.",
                    "Keep moving. The tower knows we're here."};
            say(o, lines[f_19796_.m_188503_(lines.length)]);
        }
    }

    @Override
    public void m_6667_(DamageSource source) {
        if (!m_9236_().f_46443_ && owner != null) {
            Player o = ownerPlayer();
            if (o instanceof ServerPlayer sp) {
                // Stores his titled name under one fixed key in the owner's persistent data, so
                // each later fallen cadet overwrites it.
                sp.getPersistentData().m_128359_("OblivionFallenCadet",
                        (isKnighted() ? "Sir " : "") + cadetName);
                say(sp, "Go on... without me.");
                sp.m_213846_(Component.m_237113_(cadetName + " has fallen.")
                        .m_130944_(ChatFormatting.DARK_RED, ChatFormatting.ITALIC));
            }
        }
        // Runs after the messages so the owner is told before the parent's death handling.
        super.m_6667_(source);
    }

    // ---- Undead-but-not-really quirks --------------------------------------

    @Override
    public MobType m_6336_() { return MobType.f_21640_; }
    @Override
    protected boolean m_5884_() { return false; }
    @Override
    public boolean m_5825_() { return isKnighted(); }
    @Override
    public boolean m_6162_() { return false; }
    @Override
    protected boolean m_7593_() { return false; }
    @Override
    public boolean m_6785_(double d) { return false; }
    /**
     * While owned, the && stops before super, so he takes no fall damage. Unowned cadets use the
     * parent's handling.
     */
    @Override
    public boolean m_142535_(float distance, float multiplier, DamageSource source) {
        return owner == null && super.m_142535_(distance, multiplier, source);
    }

    @Override protected SoundEvent m_7515_() { return null; }
    @Override protected SoundEvent m_7975_(DamageSource s) { return SoundEvents.f_12323_; }
    @Override protected SoundEvent m_5592_() { return SoundEvents.f_12322_; }
    /**
     * A quiet step sound at volume 0.15, switched to the mod's knight step once he is knighted.
     */
    @Override protected void m_7355_(BlockPos pos, BlockState state) {
        m_5496_(isKnighted() ? ModSounds.KNIGHT_STEP.get() : SoundEvents.f_11678_, 0.15f, 1.0f);
    }
    @Override protected void m_7572_() {}
    @Override public boolean m_21531_() { return false; }

    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        // Hits attributed to the owner return false before super runs, so the owner's attacks
        // never reach the damage handling.
        if (source.m_7639_() instanceof Player p && isOwnedBy(p)) return false;
        return super.m_6469_(source, amount);
    }

    @Override
    public void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        tag.m_128379_("Chained", isChained());
        tag.m_128379_("Knighted", isKnighted());
        tag.m_128359_("CadetName", cadetName);
        tag.m_128405_("DomainsSurvived", domainsSurvived);
        // The owner key is written only when set. Load checks for the key and otherwise leaves the
        // owner null.
        if (owner != null) tag.m_128362_("CadetOwner", owner);
    }

    @Override
    public void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        // Missing keys read back as false, empty or 0, so an old tag without them loads as
        // unchained, unknighted and unowned.
        f_19804_.m_135381_(CHAINED, tag.m_128471_("Chained"));
        f_19804_.m_135381_(KNIGHTED, tag.m_128471_("Knighted"));
        cadetName = tag.m_128461_("CadetName");
        domainsSurvived = tag.m_128451_("DomainsSurvived");
        owner = tag.m_128403_("CadetOwner") ? tag.m_128342_("CadetOwner") : null;
        // Loading a tag without a name rolls one, and refreshName then rebuilds the displayed name
        // from the restored flags.
        if (cadetName.isEmpty()) cadetName = NAMES[f_19796_.m_188503_(NAMES.length)];
        refreshName();
    }

    // ---- Follow owner ------------------------------------------------------

    /** Follows the owner once he is more than 6 blocks away and teleports
     *  when the owner is too far off or too far above or below. */
    private final class FollowOwnerGoal extends Goal {
        /**
         * Starts at 0, so the first tick issues a path immediately. After that it counts down 10
         * ticks between path requests.
         */
        private int repath;

        FollowOwnerGoal() {
            // Claims movement, so it cannot run alongside other move goals.
            m_7021_(EnumSet.of(Goal.Flag.MOVE));
        }

        @Override
        public boolean m_8036_() {
            if (isChained() || m_5448_() != null) return false;
            Player o = ownerPlayer();
            // Squared distances: following starts beyond 6 blocks (36) and continues until he is
            // within 3 blocks (9). The gap keeps him from starting and stopping every tick.
            return o != null && o.m_6084_() && m_20280_(o) > 36; // 6 blocks slack
        }

        @Override
        public boolean m_8045_() {
            Player o = ownerPlayer();
            // Acquiring a target ends following, which lets the melee goal take over.
            return m_5448_() == null && o != null && o.m_6084_() && m_20280_(o) > 9;
        }

        @Override
        public void m_8037_() {
            Player o = ownerPlayer();
            if (o == null) return;
            m_21563_().m_24960_(o, 10f, 10f);
            // More than 28 blocks away or 9 blocks above/below: teleport to a
            // safe standing spot near the owner.
            if (m_20280_(o) > 28 * 28 || Math.abs(m_20186_() - o.m_20186_()) > 9) {
                // Stopping navigation after the teleport drops the old path, so he does not walk
                // back toward his previous spot.
                teleportSafelyNear(o);
                m_21573_().m_26573_();
                return;
            }
            // Only issue a new path every 10 ticks.
            if (--repath <= 0) {
                // Moves toward the owner at speed 1.2, re-pathing every 10 ticks to track a moving
                // owner.
                m_21573_().m_5624_(o, 1.2);
                repath = 10;
            }
        }

        @Override
        public void m_8041_() {
            // Clears any remaining path when the goal ends.
            m_21573_().m_26573_();
        }
    }

    /** Drop the cadet onto a safe surface close to the player.
     *  Returns true if a spot was found (otherwise he lands on the player). */
    private boolean teleportSafelyNear(Player player) {
        // Searches rings of radius 1 to 4 around the owner's block. Each ring gets 8 random
        // columns, and each column is tried at 7 height offsets. That makes at most 32 columns and
        // 224 checks.
        BlockPos center = player.m_20183_();
        for (int radius = 1; radius <= 4; radius++) {
            for (int attempt = 0; attempt < 8; attempt++) {
                // Example: radius 2 gives a random value from 0 to 4, minus 2, so offsets range
                // from -2 to 2.
                int x = center.m_123341_() + f_19796_.m_188503_(radius * 2 + 1) - radius;
                int z = center.m_123343_() + f_19796_.m_188503_(radius * 2 + 1) - radius;
                // Heights are tried nearest first, alternating above and below the owner's level.
                for (int dy : new int[]{0, 1, -1, 2, -2, 3, -3}) {
                    BlockPos feet = new BlockPos(x, center.m_123342_() + dy, z);
                    if (canStandAt(feet)) {
                        // Centres him on the block. Resetting fall distance and velocity prevents
                        // landing damage and leftover motion.
                        m_6021_(x + 0.5, feet.m_123342_(), z + 0.5);
                        f_19789_ = 0;
                        m_20334_(0, 0, 0);
                        return true;
                    }
                }
            }
        }
        // If no spot passes, he is placed exactly on the owner's position.
        m_6021_(player.m_20185_(), player.m_20186_(), player.m_20189_());
        f_19789_ = 0;
        m_20334_(0, 0, 0);
        return false;
    }

    /** Full-space headroom + solid footing, so he never suffocates arriving. */
    private boolean canStandAt(BlockPos feet) {
        BlockPos floor = feet.m_7495_();
        // The block below must have a sturdy upward face to stand on.
        if (!m_9236_().m_8055_(floor).m_60783_(m_9236_(), floor, Direction.UP)) return false;
        // Uses his bounding box for his current pose, centred on the candidate block with its
        // bottom at the block's base.
        AABB box = m_6972_(m_20089_()).m_20384_(
                feet.m_123341_() + 0.5, feet.m_123342_(), feet.m_123343_() + 0.5);
        // The box must be free of collisions and contain no liquid.
        return m_9236_().m_45756_(this, box) && !m_9236_().m_46855_(box);
    }
}
