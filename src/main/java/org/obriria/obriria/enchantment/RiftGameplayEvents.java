/*
 * Implements the gameplay side of a group of custom enchantments: a charged throw for items with a
 * returning level, plus hit bonuses, fire, healing, projectile tagging and homing, shorter bow and
 * crossbow use, higher break speed, crop experience, periodic changes to inventory items, ore
 * sparks and timed effects. Thrown weapons are tracked in each player's persistent data under
 * "PlayerPersisted": registerReturningWeapon adds an active entry, touchReturningWeapon refreshes
 * it and completeReturningWeapon drops it. Death or a stale LastSeen moves entries to a pending
 * list, which restoreReturningWeapons turns back into returning entities. A throw needs
 * beginReturningEdgeCharge, then releaseReturningEdgeCharge with the same hand, linked through a
 * static map keyed by player UUID. Projectile enchantment levels are written onto projectiles when
 * they join a level and read later by onHurt and the per-tick homing code.
 */
package org.obriria.obriria.enchantment;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.monster.Enemy;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.AbstractArrow;
import net.minecraft.world.entity.projectile.FireworkRocketEntity;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.item.BowItem;
import net.minecraft.world.item.CrossbowItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.PickaxeItem;
import net.minecraft.world.item.ShovelItem;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.level.GameRules;
import net.minecraft.world.level.block.CropBlock;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.Tags;
import net.minecraftforge.event.entity.EntityJoinLevelEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.living.LivingEntityUseItemEvent;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.event.level.BlockEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

import org.obriria.obriria.entity.ReturningWeapon;
import org.obriria.obriria.registry.ModEnchantments;
import org.obriria.obriria.registry.ModEntities;
import org.obriria.obriria.registry.ModParticles;
import org.obriria.obriria.registry.ModSounds;
import org.obriria.obriria.world.ModDimensions;

/**
 * Static-only holder: the private constructor at the end blocks instances, and the only mutable
 * static state is the charge map, while returning-weapon bookkeeping lives in player persistent
 * data.
 */
public final class RiftGameplayEvents {

    /**
     * startedAt is the level's m_46467_ tick value at the start of the charge, and hand lets the
     * release reject a release made with the other hand.
     */
    private record ChargeState(long startedAt, InteractionHand hand) {
    }

    /**
     * Key of the list of entries waiting to be respawned by restoreReturningWeapons, filled on
     * death and by the stale-entry watchdog.
     */
    private static final String PENDING_RETURNING_WEAPONS = "OblivionGatesReturningWeapons";
    /**
     * Key of the list of entries for weapon entities currently in the world, each carrying
     * ReturnId, Weapon, LastX/Y/Z and LastSeen.
     */
    private static final String ACTIVE_RETURNING_WEAPONS = "OblivionGatesAirborneWeapons";
    /**
     * Cap on counted charge ticks; power is elapsed / 20, so holding for 10 ticks gives 0.5 and
     * anything from 20 ticks up gives 1.0.
     */
    private static final int MAX_RETURNING_EDGE_CHARGE_TICKS = 20;

    /**
     * Holds at most one charge per player; a new begin overwrites the old entry, and release or
     * cancel removes it.
     */
    private static final Map<UUID, ChargeState> RETURNING_EDGE_CHARGES = new HashMap<>();

    /**
     * Either enchantment enables throwing, and the higher value wins: RETURNING_EDGE 2 with
     * RIFT_RECALL 0 gives 2, and a stack with neither gives 0, which every caller treats as not
     * throwable.
     */
    public static int returningLevel(ItemStack stack) {
        return Math.max(
                EnchantmentHelper.m_44843_(ModEnchantments.RETURNING_EDGE.get(), stack),
                EnchantmentHelper.m_44843_(ModEnchantments.RIFT_RECALL.get(), stack)
        );
    }

    /**
     * Records the start of a charge; nothing is thrown here, and the launch speed is decided on
     * release from how long the charge lasted.
     */
    public static void beginReturningEdgeCharge(ServerPlayer player, InteractionHand hand) {
        ItemStack stack = player.m_21120_(hand);
        // Uses the same gate as the release and the right-click handler: a returning level above 0
        // and a false m_41519_ check for the item on the player's m_36335_ object.
        if (returningLevel(stack) <= 0 || player.m_36335_().m_41519_(stack.m_41720_())) {
            return;
        }

        RETURNING_EDGE_CHARGES.put(player.m_20148_(), new ChargeState(player.m_9236_().m_46467_(), hand));
        org.obriria.obriria.OblivionGates.LOGGER.info(
                "[Returning Edge charge] START owner={} hand={} item={}",
                player.m_36316_().getName(),
                hand,
                stack.m_41720_()
        );
    }

    public static void cancelReturningEdgeCharge(ServerPlayer player) {
        RETURNING_EDGE_CHARGES.remove(player.m_20148_());
    }

    /**
     * The charge is removed before any check, so a release with the other hand or a failed check
     * still discards it, and a second release without a new begin does nothing.
     */
    public static void releaseReturningEdgeCharge(ServerPlayer player, InteractionHand hand) {
        ChargeState state = RETURNING_EDGE_CHARGES.remove(player.m_20148_());
        if (state == null || state.hand() != hand) {
            return;
        }

        ItemStack stack = player.m_21120_(hand);
        int level = returningLevel(stack);
        // Checked again because the stack in that hand may have changed, or lost its enchantment,
        // since the charge began.
        if (level <= 0 || player.m_36335_().m_41519_(stack.m_41720_())) {
            return;
        }

        // Clamps the elapsed ticks to 0..20; a negative difference becomes 0 and 35 ticks becomes
        // 20.
        int elapsed = (int) Math.min(
                MAX_RETURNING_EDGE_CHARGE_TICKS,
                Math.max(0L, player.m_9236_().m_46467_() - state.startedAt())
        );
        float power = elapsed / (float) MAX_RETURNING_EDGE_CHARGE_TICKS;

        ReturningWeapon thrown = new ReturningWeapon(ModEntities.RETURNING_WEAPON.get(), player.m_9236_(), player, stack, level);
        thrown.setChargePower(power);
        // Base speed grows 0.18 per level, so level 2 gives 1.7 + 0.36 = 2.06.
        double launchSpeed = 1.7 + level * 0.18;
        // The factor runs from 0.55 uncharged to 1.0 fully charged; level 2 at power 0.5 gives
        // 2.06 * 0.775 = 1.5965 times the m_20154_ vector.
        thrown.m_20256_(player.m_20154_().m_82490_(launchSpeed * (0.55 + power * 0.45)));
        player.m_9236_().m_7967_(thrown);
        // Registered after the entity is added, so the active entry starts with the spawn position
        // and the current tick as LastSeen, the baseline the watchdog compares against.
        registerReturningWeapon(player, thrown);
        // Pitch rises with charge, from 0.9 at power 0 to 1.12 at power 1.
        player.m_9236_().m_5594_(null, player.m_20183_(), ModSounds.RETURNING_TOOL_THROW.get(), SoundSource.PLAYERS,
                0.9F, 0.9F + power * 0.22F);

        // Remember the item before shrinking, an emptied stack reports air
        Item thrownItem = stack.m_41720_();
        // When the f_35937_ flag of m_150110_ is set, the held stack keeps its count.
        if (!player.m_150110_().f_35937_) {
            stack.m_41774_(1);
        }
        // Passes 8 for the thrown item to m_41524_ on the same m_36335_ object whose m_41519_
        // check gates begin, release and the right-click handler.
        player.m_36335_().m_41524_(thrownItem, 8);
        player.m_21011_(hand, true);
        org.obriria.obriria.OblivionGates.LOGGER.info(
                "[Returning Edge charge] RELEASE owner={} ticks={} power={} speed={}",
                player.m_36316_().getName(),
                elapsed,
                power,
                thrown.m_20184_().m_82553_()
        );
    }

    /**
     * Appends without checking for an existing ReturnId, so registering one weapon twice leaves
     * two entries; completeReturningWeapon removes all matches.
     */
    public static void registerReturningWeapon(Player player, ReturningWeapon thrown) {
        CompoundTag data = player.getPersistentData();
        CompoundTag persisted = data.m_128469_("PlayerPersisted");
        // TAG_COMPOUND keeps only compound elements. The list is written back afterwards so the key
        // exists even when it was absent before.
        ListTag list = persisted.m_128437_(ACTIVE_RETURNING_WEAPONS, Tag.TAG_COMPOUND);

        CompoundTag entry = new CompoundTag();
        entry.m_128362_("ReturnId", thrown.getReturnId());
        // The weapon stack is saved as a compound under Weapon, which restoreReturningWeapons
        // reads back to rebuild the item.
        entry.m_128365_("Weapon", thrown.m_7846_().m_41777_().m_41739_(new CompoundTag()));
        entry.m_128347_("LastX", thrown.m_20185_());
        entry.m_128347_("LastY", thrown.m_20186_());
        entry.m_128347_("LastZ", thrown.m_20189_());
        // LastSeen starts at the current tick; recoverMissingReturningWeapons treats the entry as
        // stale once it is more than 100 ticks behind.
        entry.m_128356_("LastSeen", player.m_9236_().m_46467_());
        list.add(entry);

        persisted.m_128365_(ACTIVE_RETURNING_WEAPONS, list);
        // Putting the compound back keeps the change in the player's data even when the lookup at
        // the top produced a new compound because "PlayerPersisted" was absent.
        data.m_128365_("PlayerPersisted", persisted);
        org.obriria.obriria.OblivionGates.LOGGER.info(
                "[Returning Edge debug] REGISTER id={} owner={} item={} activeCount={} pos={} gameTime={}",
                thrown.getReturnId(),
                player.m_36316_().getName(),
                thrown.m_7846_().m_41720_(),
                list.size(),
                thrown.m_20182_(),
                player.m_9236_().m_46467_()
        );
    }

    /**
     * Linear scan that is true if any active entry carries this id; entries without a ReturnId,
     * such as inventory weapons rescued on death, never match.
     */
    public static boolean isReturningWeaponActive(Player player, UUID returnId) {
        CompoundTag data = player.getPersistentData();
        CompoundTag persisted = data.m_128469_("PlayerPersisted");
        ListTag list = persisted.m_128437_(ACTIVE_RETURNING_WEAPONS, Tag.TAG_COMPOUND);
        for (int i = 0; i < list.size(); i++) {
            if (list.m_128728_(i).m_128403_("ReturnId") && list.m_128728_(i).m_128342_("ReturnId").equals(returnId)) {
                return true;
            }
        }
        return false;
    }

    public static void completeReturningWeapon(Player player, UUID returnId) {
        CompoundTag data = player.getPersistentData();
        CompoundTag persisted = data.m_128469_("PlayerPersisted");
        ListTag list = persisted.m_128437_(ACTIVE_RETURNING_WEAPONS, Tag.TAG_COMPOUND);
        // Walks backwards so removing index i does not shift the entries still to be checked;
        // every matching entry is removed, and an unknown id leaves the list as it was.
        for (int i = list.size() - 1; i >= 0; i--) {
            if (list.m_128728_(i).m_128403_("ReturnId") && list.m_128728_(i).m_128342_("ReturnId").equals(returnId)) {
                list.remove(i);
            }
        }
        persisted.m_128365_(ACTIVE_RETURNING_WEAPONS, list);
        data.m_128365_("PlayerPersisted", persisted);
        org.obriria.obriria.OblivionGates.LOGGER.info(
                "[Returning Edge debug] COMPLETE id={} owner={} remainingActive={}",
                returnId,
                player.m_36316_().getName(),
                list.size()
        );
    }

    /**
     * Refreshes position and LastSeen of the first matching entry only, which keeps it from being
     * moved to pending by the watchdog; an unknown id changes nothing but still writes the list
     * back.
     */
    public static void touchReturningWeapon(Player player, UUID returnId, Vec3 position) {
        CompoundTag data = player.getPersistentData();
        CompoundTag persisted = data.m_128469_("PlayerPersisted");
        ListTag list = persisted.m_128437_(ACTIVE_RETURNING_WEAPONS, Tag.TAG_COMPOUND);
        for (int i = 0; i < list.size(); i++) {
            CompoundTag entry = list.m_128728_(i);
            if (entry.m_128403_("ReturnId") && entry.m_128342_("ReturnId").equals(returnId)) {
                entry.m_128347_("LastX", position.f_82479_);
                entry.m_128347_("LastY", position.f_82480_);
                entry.m_128347_("LastZ", position.f_82481_);
                entry.m_128356_("LastSeen", player.m_9236_().m_46467_());
                break;
            }
        }
        persisted.m_128365_(ACTIVE_RETURNING_WEAPONS, list);
        data.m_128365_("PlayerPersisted", persisted);
    }

    /**
     * On death, moves every active entry and, when the GameRules f_46133_ value is false, every
     * inventory stack with a returning level into the pending list. The active key is then
     * removed, so isReturningWeaponActive reports false for every id this player had thrown. The
     * clone handler carries pending over to the new player, and the tick handler respawns it.
     */
    @SubscribeEvent
    public static void preserveReturningWeaponsOnDeath(LivingDeathEvent event) {
        // Returns for non-players and when the level's f_46443_ flag is set.
        if (!(event.getEntity() instanceof Player player) || player.m_9236_().f_46443_) {
            return;
        }

        CompoundTag data = player.getPersistentData();
        CompoundTag persisted = data.m_128469_("PlayerPersisted");
        ListTag airborne = persisted.m_128437_(ACTIVE_RETURNING_WEAPONS, Tag.TAG_COMPOUND);
        org.obriria.obriria.OblivionGates.LOGGER.info(
                "[Returning Edge debug] DEATH owner={} activeCount={} existingPending={} persistedKeys={}",
                player.m_36316_().getName(),
                airborne.size(),
                persisted.m_128437_(PENDING_RETURNING_WEAPONS, Tag.TAG_COMPOUND).size(),
                persisted.m_128431_()
        );
        // Appended to rather than replaced, so pending entries not yet restored before this death
        // are kept.
        ListTag pending = persisted.m_128437_(PENDING_RETURNING_WEAPONS, Tag.TAG_COMPOUND);
        for (int i = 0; i < airborne.size(); i++) {
            pending.add(airborne.m_128728_(i).m_6426_());
        }

        int inventoryWeapons = 0;
        // When the rule value is true, the returning weapons stay in the inventory and only
        // airborne entries are moved.
        if (!player.m_9236_().m_46469_().m_46207_(GameRules.f_46133_)) {
            for (int i = 0; i < player.m_150109_().m_6643_(); i++) {
                ItemStack stack = player.m_150109_().m_8020_(i);
                if (stack.m_41619_() || returningLevel(stack) <= 0) {
                    continue;
                }

                // Rescued entries get no ReturnId or LastSeen, and their stored Y is the player's
                // m_20188_ plus 3, so the restored throw comes in from above.
                CompoundTag entry = new CompoundTag();
                entry.m_128365_("Weapon", stack.m_41777_().m_41739_(new CompoundTag()));
                entry.m_128347_("LastX", player.m_20185_());
                entry.m_128347_("LastY", player.m_20188_() + 3.0);
                entry.m_128347_("LastZ", player.m_20189_());
                pending.add(entry);
                // The slot is emptied only after its stack has been written into the pending
                // entry, so the weapon exists only in that entry from here on.
                player.m_150109_().m_6836_(i, ItemStack.f_41583_);
                inventoryWeapons++;
            }
            // m_6596_ is called once after the loop rather than once per emptied slot.
            player.m_150109_().m_6596_();
        }

        persisted.m_128365_(PENDING_RETURNING_WEAPONS, pending);
        // Removing the key, rather than leaving an empty list, also keeps the clone handler from
        // copying an active list for this death.
        persisted.m_128473_(ACTIVE_RETURNING_WEAPONS);
        data.m_128365_("PlayerPersisted", persisted);
        org.obriria.obriria.OblivionGates.LOGGER.info(
                "[Returning Edge debug] DEATH TRANSFER owner={} airborneMoved={} inventoryMoved={} pendingNow={} keepInventory={}",
                player.m_36316_().getName(),
                airborne.size(),
                inventoryWeapons,
                pending.size(),
                player.m_9236_().m_46469_().m_46207_(GameRules.f_46133_)
        );
    }

    /**
     * Only death clones are handled; each of the two lists that exists on the original as a list
     * tag replaces the same key on the new player, and a player with neither keeps its data
     * untouched.
     */
    @SubscribeEvent
    public static void copyReturningWeaponsOnRespawn(PlayerEvent.Clone event) {
        if (!event.isWasDeath()) {
            return;
        }

        CompoundTag original = event.getOriginal().getPersistentData().m_128469_("PlayerPersisted");
        org.obriria.obriria.OblivionGates.LOGGER.info(
                "[Returning Edge debug] CLONE owner={} wasDeath={} originalActive={} originalPending={} originalKeys={}",
                event.getEntity().m_36316_().getName(),
                event.isWasDeath(),
                original.m_128437_(ACTIVE_RETURNING_WEAPONS, Tag.TAG_COMPOUND).size(),
                original.m_128437_(PENDING_RETURNING_WEAPONS, Tag.TAG_COMPOUND).size(),
                original.m_128431_()
        );
        // TAG_LIST means the key exists as a list tag. If neither list exists, the new player's data
        // is left untouched.
        if (!original.m_128425_(PENDING_RETURNING_WEAPONS, Tag.TAG_LIST)
                && !original.m_128425_(ACTIVE_RETURNING_WEAPONS, Tag.TAG_LIST)) {
            return;
        }

        // Taken from the new player and written back under "PlayerPersisted" once the copies are
        // in place.
        CompoundTag current = event.getEntity().getPersistentData().m_128469_("PlayerPersisted");
        if (original.m_128425_(PENDING_RETURNING_WEAPONS, Tag.TAG_LIST)) {
            current.m_128365_(PENDING_RETURNING_WEAPONS, original.m_128437_(PENDING_RETURNING_WEAPONS, Tag.TAG_COMPOUND).m_6426_());
        }
        if (original.m_128425_(ACTIVE_RETURNING_WEAPONS, Tag.TAG_LIST)) {
            current.m_128365_(ACTIVE_RETURNING_WEAPONS, original.m_128437_(ACTIVE_RETURNING_WEAPONS, Tag.TAG_COMPOUND).m_6426_());
        }
        event.getEntity().getPersistentData().m_128365_("PlayerPersisted", current);
        org.obriria.obriria.OblivionGates.LOGGER.info(
                "[Returning Edge debug] CLONE COPIED owner={} replacementActive={} replacementPending={}",
                event.getEntity().m_36316_().getName(),
                current.m_128437_(ACTIVE_RETURNING_WEAPONS, Tag.TAG_COMPOUND).size(),
                current.m_128437_(PENDING_RETURNING_WEAPONS, Tag.TAG_COMPOUND).size()
        );
    }

    /**
     * On-hit effects for a thrown weapon using the stack it carries. Soul Siphon here heals a flat
     * min(1.5 * level, 2.5), so level 1 heals 1.5 and level 2 is capped at 2.5, unlike the melee
     * version in onHurt, which scales with damage.
     */
    public static void applyThrownWeaponEffects(LivingEntity attacker, LivingEntity target, ItemStack stack) {
        int cinderEdge = EnchantmentHelper.m_44843_(ModEnchantments.CINDER_EDGE.get(), stack);
        if (cinderEdge > 0) {
            igniteWithCinderEdge(attacker, target, cinderEdge);
        }

        int siphon = EnchantmentHelper.m_44843_(ModEnchantments.SOUL_SIPHON.get(), stack);
        // Heals only while the attacker's m_21223_ value is below its m_21233_ value.
        if (siphon > 0 && attacker.m_21223_() < attacker.m_21233_()) {
            attacker.m_5634_(Math.min(1.5F * siphon, 2.5F));
        }
    }

    /**
     * Runs the same gate as beginReturningEdgeCharge, so an item that fails the m_41519_ check
     * falls through to its normal use instead of being cancelled.
     */
    @SubscribeEvent
    public static void throwReturningWeapon(PlayerInteractEvent.RightClickItem event) {
        Player player = event.getEntity();
        ItemStack stack = event.getItemStack();
        int level = returningLevel(stack);
        if (level <= 0 || player.m_36335_().m_41519_(stack.m_41720_())) {
            return;
        }

        // Suppress the normal item use; throwing is handled by the charge begin/release methods.
        event.setCancellationResult(InteractionResult.SUCCESS);
        event.setCanceled(true);
    }

    /**
     * Order matters: flat bonuses are added first, Soul Siphon reads the amount after the Cinder
     * Edge bonus, and Voidguard scales the total last. Base 6 with Cinder Edge 2 becomes 9; Siphon
     * 2 heals min(9 * 0.1, 2.5) = 0.9; Cinder Fell 1 makes it 10; Voidguard 3 multiplies by 0.64,
     * giving 6.4.
     */
    @SubscribeEvent
    public static void onHurt(LivingHurtEvent event) {
        // The source's m_7639_ entity is the attacker, so a projectile's damage is credited to its
        // owner here.
        if (event.getSource().m_7639_() instanceof LivingEntity attacker) {
            // Cinder Edge counts either held stack, while Siphon and Cinder Fell below read only
            // the m_21205_ stack.
            int cinderEdge = cinderEdgeLevel(attacker);
            if (cinderEdge > 0) {
                event.setAmount(event.getAmount() + cinderEdge * 1.5F);
                igniteWithCinderEdge(attacker, event.getEntity(), cinderEdge);
            }

            int siphon = EnchantmentHelper.m_44843_(ModEnchantments.SOUL_SIPHON.get(), attacker.m_21205_());
            if (siphon > 0 && attacker.m_21223_() < attacker.m_21233_()) {
                // Heals 5% of the current amount per level, capped at 2.5: 20 damage with level 3
                // would heal 3.0 and is cut to 2.5.
                attacker.m_5634_(Math.min(event.getAmount() * (0.05F * siphon), 2.5F));
            }

            int cinderFell = EnchantmentHelper.m_44843_(ModEnchantments.CINDER_FELL.get(), attacker.m_21205_());
            if (cinderFell > 0) {
                event.setAmount(event.getAmount() + cinderFell * 1.0F);
                // Strength is 0.18 per level, and the two offsets run from the target toward the
                // attacker on the x and z axes.
                event.getEntity().m_147240_(0.18 * cinderFell, attacker.m_20185_() - event.getEntity().m_20185_(),
                        attacker.m_20189_() - event.getEntity().m_20189_());
                igniteWithCinderEdge(attacker, event.getEntity(), cinderFell);
            }
        }

        // Reads the level stored by markInfernalProjectile; projectiles without that key read 0
        // and are skipped. Level 2 adds 2.5 damage and passes 6 to m_20254_.
        if (event.getSource().m_7640_() instanceof Projectile projectile) {
            int trajectory = projectile.getPersistentData().m_128451_("OblivionInfernalTrajectory");
            if (trajectory > 0) {
                event.setAmount(event.getAmount() + trajectory * 1.25F);
                event.getEntity().m_20254_(2 + trajectory * 2);
            }
        }

        // Factor is 1 - 0.12 per level with a floor of 0.55: level 2 gives 0.76, level 4 would
        // give 0.52 and is raised to 0.55.
        int voidguard = EnchantmentHelper.m_44836_(ModEnchantments.VOIDGUARD.get(), event.getEntity());
        if (voidguard > 0) {
            event.setAmount(event.getAmount() * Math.max(0.55F, 1.0F - voidguard * 0.12F));
        }

        int emberweave = EnchantmentHelper.m_44836_(ModEnchantments.EMBERWEAVE.get(), event.getEntity());
        // Self-inflicted damage is excluded, and the chance threshold is 0.25 per level, reaching
        // 1.0 at level 4.
        if (emberweave > 0 && event.getSource().m_7639_() instanceof LivingEntity attacker && attacker != event.getEntity()
                && attacker.m_217043_().m_188501_() < 0.25F * emberweave) {
            attacker.m_20254_(2 + emberweave * 2);
        }
    }

    /**
     * Tags server-side arrows and firework rockets whose m_19749_ is a living entity, taking the
     * higher level of the shooter's two held stacks, so the tag reflects the stacks held at the
     * moment the projectile appears.
     */
    @SubscribeEvent
    public static void markInfernalProjectile(EntityJoinLevelEvent event) {
        if (event.getLevel().f_46443_ || !(event.getEntity() instanceof Projectile projectile)) {
            return;
        }
        if (!(projectile instanceof AbstractArrow) && !(projectile instanceof FireworkRocketEntity)) {
            return;
        }
        if (!(projectile.m_19749_() instanceof LivingEntity shooter)) {
            return;
        }
        int level = Math.max(
                EnchantmentHelper.m_44843_(ModEnchantments.INFERNAL_TRAJECTORY.get(), shooter.m_21205_()),
                EnchantmentHelper.m_44843_(ModEnchantments.INFERNAL_TRAJECTORY.get(), shooter.m_21206_())
        );
        if (level > 0) {
            projectile.getPersistentData().m_128405_("OblivionInfernalTrajectory", level);
        }
        int guidance = Math.max(
                EnchantmentHelper.m_44843_(ModEnchantments.HUNTERS_GUIDANCE.get(), shooter.m_21205_()),
                EnchantmentHelper.m_44843_(ModEnchantments.HUNTERS_GUIDANCE.get(), shooter.m_21206_())
        );
        if (guidance > 0) {
            projectile.getPersistentData().m_128405_("OblivionGuidance", guidance);
            // A 100-tick homing budget that updateGuidedProjectiles decrements once per owner
            // tick; when it reaches 0 the projectile drops out of that method's search filter.
            projectile.getPersistentData().m_128405_("OblivionGuidanceTicks", 100);
        }
    }

    /**
     * Runs on every use tick and subtracts the level from the remaining duration, so with level 1
     * the count drops by one extra tick each tick; the floor of 1 keeps the duration positive.
     */
    @SubscribeEvent
    public static void rapidVolley(LivingEntityUseItemEvent.Tick event) {
        if (!(event.getItem().m_41720_() instanceof BowItem) && !(event.getItem().m_41720_() instanceof CrossbowItem)) {
            return;
        }
        int level = EnchantmentHelper.m_44843_(ModEnchantments.RAPID_VOLLEY.get(), event.getItem());
        if (level > 0) {
            event.setDuration(Math.max(1, event.getDuration() - level));
        }
    }

    /**
     * Multiplies whatever speed earlier handlers set, so the bonus stacks with them: Riftcarver 3
     * on a pickaxe gives 1.72 times, Ashen Burrow 2 on a shovel gives 1.6 times.
     */
    @SubscribeEvent
    public static void toolBreakSpeed(PlayerEvent.BreakSpeed event) {
        Player player = event.getEntity();
        ItemStack tool = player.m_21205_();
        int riftcarver = EnchantmentHelper.m_44843_(ModEnchantments.RIFTCARVER.get(), tool);
        if (riftcarver > 0 && tool.m_41720_() instanceof PickaxeItem) {
            event.setNewSpeed(event.getNewSpeed() * (1.0F + 0.24F * riftcarver));
        }
        int burrow = EnchantmentHelper.m_44843_(ModEnchantments.ASHEN_BURROW.get(), tool);
        if (burrow > 0 && tool.m_41720_() instanceof ShovelItem) {
            event.setNewSpeed(event.getNewSpeed() * (1.0F + 0.30F * burrow));
        }
    }

    /**
     * Applies only to server players breaking a CropBlock whose m_52307_ check passes for the
     * broken state.
     */
    @SubscribeEvent
    public static void harvestSouls(BlockEvent.BreakEvent event) {
        if (!(event.getPlayer() instanceof ServerPlayer player) || !(event.getState().m_60734_() instanceof CropBlock crop)
                || !crop.m_52307_(event.getState())) {
            return;
        }
        int level = EnchantmentHelper.m_44843_(ModEnchantments.SOUL_HARVEST.get(), player.m_21205_());
        if (level <= 0) {
            return;
        }
        // Adds the level plus the m_188503_(level + 1) roll, then heals 0.5 per level; with level
        // 2 the flat part is 2 and heal is 1.0.
        event.setExpToDrop(event.getExpToDrop() + level + player.m_217043_().m_188503_(level + 1));
        player.m_5634_(0.5F * level);
    }

    /**
     * Per-tick handler for all living entities. The player section runs when the level's f_46443_
     * flag is clear and m_6084_ is true; the Cinder Edge aura and the timed effects below apply to
     * any living entity.
     */
    @SubscribeEvent
    public static void onLivingTick(LivingEvent.LivingTickEvent event) {
        LivingEntity entity = event.getEntity();
        if (entity instanceof Player player && !player.m_9236_().f_46443_ && player.m_6084_()) {
            // The watchdog runs before restore, so entries it moves to pending on this tick are
            // respawned on the same tick.
            if (player.f_19797_ % 20 == 0) {
                recoverMissingReturningWeapons(player);
            }
            // Called every tick, but it returns at once unless a pending list exists.
            restoreReturningWeapons(player);
            if (player.f_19797_ % 100 == 0) {
                repairRiftboundItems(player);
            }
            if (player instanceof ServerPlayer serverPlayer) {
                updateGuidedProjectiles(serverPlayer);
                if (player.f_19797_ % 20 == 0) {
                    highlightOres(serverPlayer);
                }
            }
        }

        int cinderEdge = cinderEdgeLevel(entity);
        // Every 10th tick with a 1-in-4 roll, ignites mobs within 5.5 blocks whose m_5448_ is this
        // entity and that are not flagged by m_5825_.
        if (cinderEdge > 0 && !entity.m_9236_().f_46443_ && entity.f_19797_ % 10 == 0
                && entity.m_9236_() instanceof ServerLevel serverLevel
                && serverLevel.f_46441_.m_188503_(4) == 0) {
            for (Mob enemy : serverLevel.m_6443_(Mob.class, entity.m_20191_().m_82400_(5.5),
                    mob -> mob.m_6084_() && mob != entity && mob.m_5448_() == entity && !mob.m_5825_())) {
                igniteWithCinderEdge(entity, enemy, cinderEdge);
            }
        }

        // Everything below runs only every 40th tick.
        if (entity.f_19797_ % 40 != 0) {
            return;
        }
        int wraithsight = EnchantmentHelper.m_44836_(ModEnchantments.WRAITHSIGHT.get(), entity);
        if (wraithsight > 0) {
            // Durations of 240, 80 and 60 ticks are longer than the 40-tick interval, so the
            // effects are renewed before they run out.
            entity.m_7292_(new MobEffectInstance(MobEffects.f_19611_, 240, 0, true, false));
        }
        int emberweave = EnchantmentHelper.m_44836_(ModEnchantments.EMBERWEAVE.get(), entity);
        if (emberweave > 0) {
            entity.m_7292_(new MobEffectInstance(MobEffects.f_19607_, 80, 0, true, false));
        }
        int riftwalker = EnchantmentHelper.m_44836_(ModEnchantments.RIFTWALKER.get(), entity);
        if (riftwalker > 0) {
            // Amplifier is level - 1, so level 1 gives 0 and level 3 gives 2; the second effect
            // starts at level 2 with amplifier 0.
            entity.m_7292_(new MobEffectInstance(MobEffects.f_19596_, 80, riftwalker - 1, true, false));
            if (riftwalker >= 2) {
                entity.m_7292_(new MobEffectInstance(MobEffects.f_19603_, 80, riftwalker - 2, true, false));
            }
        }
        // Ash Stride applies only while the entity is in the DEADLANDS dimension.
        if (!entity.m_9236_().m_46472_().equals(ModDimensions.DEADLANDS)) {
            return;
        }
        int ashStride = EnchantmentHelper.m_44836_(ModEnchantments.ASH_STRIDE.get(), entity);
        if (ashStride > 0) {
            entity.m_7292_(new MobEffectInstance(MobEffects.f_19596_, 60, ashStride - 1, true, false));
            entity.m_7292_(new MobEffectInstance(MobEffects.f_19607_, 60, 0, true, false));
        }
    }

    /**
     * Runs every 100 ticks; for each inventory stack with Riftbound where m_41768_ holds, lowers
     * m_41773_ by the level, not below 0: 10 with level 3 becomes 7, and 2 becomes 0.
     */
    private static void repairRiftboundItems(Player player) {
        for (int i = 0; i < player.m_150109_().m_6643_(); i++) {
            ItemStack stack = player.m_150109_().m_8020_(i);
            int riftbound = EnchantmentHelper.m_44843_(ModEnchantments.RIFTBOUND.get(), stack);
            if (riftbound > 0 && stack.m_41768_()) {
                stack.m_41721_(Math.max(0, stack.m_41773_() - riftbound));
            }
        }
    }

    /**
     * Requires a pickaxe with Oresong in the m_21205_ slot. The scanned cube has radius 6 + 2 *
     * level, so level 1 covers 17 * 17 * 17 = 4913 positions each time this runs.
     */
    private static void highlightOres(ServerPlayer player) {
        ItemStack pickaxe = player.m_21205_();
        int level = EnchantmentHelper.m_44843_(ModEnchantments.ORESONG.get(), pickaxe);
        if (level <= 0 || !(pickaxe.m_41720_() instanceof PickaxeItem)) {
            return;
        }
        int radius = 6 + level * 2;
        List<BlockPos> ores = new ArrayList<>();
        BlockPos origin = player.m_20183_();
        for (BlockPos pos : BlockPos.m_121940_(origin.m_7918_(-radius, -radius, -radius),
                origin.m_7918_(radius, radius, radius))) {
            if (player.m_284548_().m_8055_(pos).m_204336_(Tags.Blocks.ORES)) {
                ores.add(pos.m_7949_());
            }
        }
        // Sorted nearest first by distance to the player's block position, so the 28-entry limit
        // keeps the closest ores.
        ores.sort(Comparator.comparingDouble(pos -> pos.m_123331_(origin)));
        Vec3 eye = player.m_146892_();
        int guidedOres = 0;
        for (BlockPos ore : ores.stream().limit(28).toList()) {
            player.m_284548_().m_8624_(
                    player, ModParticles.SIGIL_SPARK.get(), false,
                    ore.m_123341_() + 0.5, ore.m_123342_() + 0.5, ore.m_123343_() + 0.5,
                    3, 0.34, 0.34, 0.34, 0.025
            );
            // The post-increment lets counts 0 to 11 through, so only the 12 nearest ores also get
            // a guide spark.
            if (guidedOres++ >= 12) continue;
            Vec3 toOre = Vec3.m_82512_(ore).m_82546_(eye);
            // Skips an ore whose centre coincides with the eye, since a zero vector cannot be
            // normalized into a direction.
            if (toOre.m_82556_() <= 1.0E-5) continue;
            // Places the guide spark 1.65 blocks from the eye in the direction of the ore.
            Vec3 guide = eye.m_82549_(toOre.m_82541_().m_82490_(1.65));
            player.m_284548_().m_8624_(
                    player, ModParticles.SIGIL_SPARK.get(), true,
                    guide.f_82479_, guide.f_82480_, guide.f_82481_,
                    2, 0.035, 0.035, 0.035, 0.01
            );
        }
    }

    /**
     * Called every tick for each server player: steers that player's projectiles within 64 blocks
     * that still have guidance ticks. A stored target UUID is reused while valid; otherwise it is
     * cleared and a new one is searched. Velocity is then turned part of the way toward the target
     * centre at unchanged speed.
     */
    private static void updateGuidedProjectiles(ServerPlayer player) {
        ServerLevel level = player.m_284548_();
        List<Projectile> projectiles = level.m_6443_(Projectile.class, player.m_20191_().m_82400_(64.0),
                projectile -> projectile.m_19749_() == player
                        && projectile.getPersistentData().m_128451_("OblivionGuidanceTicks") > 0);
        for (Projectile projectile : projectiles) {
            var data = projectile.getPersistentData();
            // Decremented before the other checks, so slow or targetless projectiles still use up
            // their budget.
            int ticks = data.m_128451_("OblivionGuidanceTicks") - 1;
            data.m_128405_("OblivionGuidanceTicks", ticks);
            // Skips projectiles whose velocity's m_82556_ is below 0.01, that is, slower than 0.1
            // blocks per tick.
            if (ticks <= 0 || projectile.m_20184_().m_82556_() < 0.01) {
                continue;
            }
            LivingEntity target = null;
            if (data.m_128403_("OblivionGuidanceTarget")) {
                var targetEntity = level.m_8791_(data.m_128342_("OblivionGuidanceTarget"));
                if (targetEntity instanceof LivingEntity living && validGuidanceTarget(player, living)) {
                    target = living;
                } else {
                    data.m_128473_("OblivionGuidanceTarget");
                }
            }
            if (target == null) {
                target = findGuidanceTarget(player, projectile);
            }
            if (target == null) {
                continue;
            }
            data.m_128362_("OblivionGuidanceTarget", target.m_20148_());
            Vec3 velocity = projectile.m_20184_();
            // Speed is kept at no less than 0.75, so a slow projectile is sped up when steered.
            double speed = Math.max(0.75, velocity.m_82553_());
            Vec3 desired = target.m_20191_().m_82399_().m_82546_(projectile.m_20182_())
                    .m_82541_().m_82490_(speed);
            // Turn share grows 0.055 per level from 0.08, capped at 0.34: level 1 gives 0.135,
            // level 3 gives 0.245, level 5 would give 0.355 and is capped.
            double turn = Math.min(0.34, 0.08 + data.m_128451_("OblivionGuidance") * 0.055);
            // Weighted mix of the current and desired velocities, rescaled to speed so turning
            // does not slow the projectile.
            Vec3 blended = velocity.m_82490_(1.0 - turn).m_82549_(desired.m_82490_(turn));
            // Near-opposite vectors can cancel out; in that case the tiny blend is used as is
            // instead of being normalized.
            if (blended.m_82556_() > 1.0E-6) {
                blended = blended.m_82541_().m_82490_(speed);
            }
            projectile.m_20256_(blended);
            projectile.f_19864_ = true;
        }
    }

    /**
     * Prefers the player's m_21188_ entity if it is valid and within 32 blocks of the projectile
     * (squared 1024). Otherwise picks the nearest valid Enemy, or Mob targeting the player, within
     * 28 blocks whose direction lies within about 77 degrees of the shot, which is what a dot
     * product above 0.22 means. Returns null when none qualifies.
     */
    private static LivingEntity findGuidanceTarget(ServerPlayer player, Projectile projectile) {
        LivingEntity attacker = player.m_21188_();
        // validGuidanceTarget returns false for null, so a missing m_21188_ entity falls through
        // to the search.
        if (validGuidanceTarget(player, attacker) && attacker.m_20280_(projectile) < 32.0 * 32.0) {
            return attacker;
        }

        Vec3 shotDirection = projectile.m_20184_().m_82541_();
        return player.m_284548_().m_6443_(LivingEntity.class, projectile.m_20191_().m_82400_(28.0),
                        target -> validGuidanceTarget(player, target)
                                && (target instanceof Enemy || (target instanceof Mob mob && mob.m_5448_() == player))
                                && shotDirection.m_82526_(target.m_20191_().m_82399_()
                                .m_82546_(projectile.m_20182_()).m_82541_()) > 0.22)
                .stream()
                .min(java.util.Comparator.comparingDouble(projectile::m_20280_))
                .orElse(null);
    }

    /**
     * Rejects null, entities failing m_6084_, the player itself and anything whose m_7307_ check
     * against the player is true.
     */
    private static boolean validGuidanceTarget(ServerPlayer player, LivingEntity target) {
        return target != null && target.m_6084_() && target != player && !target.m_7307_(player);
    }

    /**
     * Moves airborne entries that have not been updated for more than 100 ticks back to
     * {@link #PENDING_RETURNING_WEAPONS} so {@link #restoreReturningWeapons} can recover them.
     */
    private static void recoverMissingReturningWeapons(Player player) {
        CompoundTag data = player.getPersistentData();
        CompoundTag persisted = data.m_128469_("PlayerPersisted");
        ListTag airborne = persisted.m_128437_(ACTIVE_RETURNING_WEAPONS, Tag.TAG_COMPOUND);
        if (airborne.isEmpty()) {
            return;
        }

        ListTag pending = persisted.m_128437_(PENDING_RETURNING_WEAPONS, Tag.TAG_COMPOUND);
        long now = player.m_9236_().m_46467_();
        boolean changed = false;
        // Walks backwards so removing index i does not skip the next entry; entries without
        // LastSeen count as stale at once.
        for (int i = airborne.size() - 1; i >= 0; i--) {
            CompoundTag entry = airborne.m_128728_(i);
            if (!entry.m_128441_("LastSeen") || now - entry.m_128454_("LastSeen") > 100L) {
                org.obriria.obriria.OblivionGates.LOGGER.warn(
                        "[Returning Edge debug] WATCHDOG owner={} oldId={} lastSeen={} now={} lastPos=({}, {}, {})",
                        player.m_36316_().getName(),
                        entry.m_128403_("ReturnId") ? entry.m_128342_("ReturnId") : "missing",
                        entry.m_128454_("LastSeen"),
                        now,
                        entry.m_128459_("LastX"),
                        entry.m_128459_("LastY"),
                        entry.m_128459_("LastZ")
                );
                // The stale entry keeps its old ReturnId in pending; once removed from active, an
                // entity still carrying that id finds isReturningWeaponActive false.
                pending.add(entry.m_6426_());
                airborne.remove(i);
                changed = true;
            }
        }

        // Nothing is written back when no entry moved.
        if (!changed) {
            return;
        }

        persisted.m_128365_(ACTIVE_RETURNING_WEAPONS, airborne);
        persisted.m_128365_(PENDING_RETURNING_WEAPONS, pending);
        data.m_128365_("PlayerPersisted", persisted);
    }

    /**
     * Respawns each pending entry as a returning weapon near the player. The pending key is
     * removed and written back before any spawning, so the list is handled once and the active
     * entries that registerReturningWeapon appends in the loop are kept apart. An entry whose
     * stack reads as empty is skipped and is no longer tracked.
     */
    private static void restoreReturningWeapons(Player player) {
        CompoundTag data = player.getPersistentData();
        CompoundTag persisted = data.m_128469_("PlayerPersisted");
        if (!persisted.m_128425_(PENDING_RETURNING_WEAPONS, Tag.TAG_LIST)) {
            return;
        }

        ListTag list = persisted.m_128437_(PENDING_RETURNING_WEAPONS, Tag.TAG_COMPOUND);
        List<CompoundTag> copies = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            copies.add(list.m_128728_(i).m_6426_());
        }
        persisted.m_128473_(PENDING_RETURNING_WEAPONS);
        data.m_128365_("PlayerPersisted", persisted);
        org.obriria.obriria.OblivionGates.LOGGER.info(
                "[Returning Edge debug] RESTORE owner={} recoveryCount={} spawnDimension={} playerPos={}",
                player.m_36316_().getName(),
                copies.size(),
                player.m_9236_().m_46472_().m_135782_(),
                player.m_20182_()
        );

        for (CompoundTag entry : copies) {
            // Entries without a Weapon compound are read as a stack tag themselves.
            CompoundTag stackTag = entry.m_128425_("Weapon", Tag.TAG_COMPOUND)
                    ? entry.m_128469_("Weapon")
                    : entry;
            ItemStack stack = ItemStack.m_41712_(stackTag);
            if (stack.m_41619_()) {
                continue;
            }

            Vec3 eye = player.m_146892_();
            Vec3 old = entry.m_128441_("LastX")
                    ? new Vec3(entry.m_128459_("LastX"), entry.m_128459_("LastY"), entry.m_128459_("LastZ"))
                    : eye;
            // Points from the eye toward the last known position; when that is missing or within
            // 0.01 blocks, the reversed m_20154_ vector is used instead.
            Vec3 outward = old.m_82546_(eye);
            if (outward.m_82556_() < 0.0001) {
                outward = player.m_20154_().m_82490_(-1.0);
            }
            // Spawns 14 blocks out along that direction and 3 blocks up: a last position 30 blocks
            // east of the eye gives a start 14 blocks east and 3 blocks higher.
            Vec3 spawn = eye.m_82549_(outward.m_82541_().m_82490_(14.0)).m_82520_(0.0, 3.0, 0.0);

            // At least 1, so a stack that has lost the enchantment is still rebuilt with a usable
            // level.
            int level = Math.max(1, returningLevel(stack));
            ReturningWeapon thrown = new ReturningWeapon(ModEntities.RETURNING_WEAPON.get(), player.m_9236_(), player, stack, level);
            thrown.beginReturnFrom(spawn);
            player.m_9236_().m_7967_(thrown);
            // Registering gives the new entity a fresh LastSeen, so the watchdog does not flag it
            // again straight away.
            registerReturningWeapon(player, thrown);
            org.obriria.obriria.OblivionGates.LOGGER.info(
                    "[Returning Edge debug] RESTORE SPAWN oldId={} newId={} item={} start={} target={}",
                    entry.m_128403_("ReturnId") ? entry.m_128342_("ReturnId") : "missing",
                    thrown.getReturnId(),
                    stack.m_41720_(),
                    spawn,
                    eye
            );
        }
    }

    /**
     * Takes the higher Cinder Edge level of the m_21205_ and m_21206_ stacks, so holding the
     * enchanted item in either hand counts.
     */
    private static int cinderEdgeLevel(LivingEntity entity) {
        return Math.max(
                EnchantmentHelper.m_44843_(ModEnchantments.CINDER_EDGE.get(), entity.m_21205_()),
                EnchantmentHelper.m_44843_(ModEnchantments.CINDER_EDGE.get(), entity.m_21206_())
        );
    }

    /**
     * Skips self-hits, targets flagged by m_5825_ and attackers whose level is not a ServerLevel;
     * otherwise passes 2 + 2 * level to m_20254_, so level 3 gives 8.
     */
    private static void igniteWithCinderEdge(LivingEntity attacker, LivingEntity target, int level) {
        if (target == attacker || target.m_5825_() || !(attacker.m_9236_() instanceof ServerLevel serverLevel)) {
            return;
        }
        target.m_20254_(2 + level * 2);
    }

    private RiftGameplayEvents() {
    }
}
