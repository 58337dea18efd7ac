/*
 * Runs one hostile encounter at a block position: either three growing waves tied to a domain or a
 * single tower floor spawn, which may be a named boss. configure, configureTower or
 * configureTowerBoss set it up once, and an unconfigured core instead takes a domain from a nearby
 * player inside serverTick. serverTick waits out a cooldown until a player is near, spawns a group
 * and records their UUIDs, then every 10 ticks prunes that list and moves on when it empties.
 * Finishing, concede and rewardForDismantling each mark the core cleared, drop rewards and open
 * nearby seals. All state is written to and read back from the save tag.
 */
package org.obriria.obriria.block.entity;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.TagKey;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ExperienceOrb;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;

import org.obriria.obriria.OblivionGates;
import org.obriria.obriria.block.EncounterSealBlock;
import org.obriria.obriria.magic.MagicEffects;
import org.obriria.obriria.registry.ModBlockEntities;
import org.obriria.obriria.registry.ModBlocks;
import org.obriria.obriria.registry.ModEntities;
import org.obriria.obriria.registry.ModItems;
import org.obriria.obriria.registry.ModParticles;
import org.obriria.obriria.registry.ModSounds;
import org.obriria.obriria.world.DomainSavedData;
import org.obriria.obriria.world.GateTravel;

public final class EncounterCoreBlockEntity extends BlockEntity {
    /**
     * A non-tower encounter is cleared once wave reaches this count; getTotalEncounters also
     * reports it.
     */
    public static final int WAVES = 3;
    /**
     * Key written into each spawned mob's persistent data, holding the long from
     * f_58858_.m_121878_() for this core's position.
     */
    public static final String CORE_POS_TAG = "OblivionEncounterCore";

    /**
     * Holds the domain seed, the tower id from configureTower, or a value found by
     * recoverConfiguration. It seeds the tower spawn random and the reward random.
     */
    private long domainSeed;
    private boolean elite;
    private boolean configured;
    private boolean cleared;
    private boolean active;
    private boolean dismantleRewarded;
    private boolean towerEncounter;
    private int towerFloor;
    /**
     * Kept in 1..3 by configureTower; load falls back to 1 when the key is absent.
     */
    private int towerTier = 1;
    private boolean towerBoss;
    private String bossName = "";
    /**
     * Number of waves already finished, not the wave now running. spawnWave sizes the next group
     * from it.
     */
    private int wave;
    /**
     * Idle ticks left before the next spawn attempt; it only counts down while no wave is active.
     */
    private int cooldown = 20;
    /**
     * Grows by 10 on each 10-tick check that finds an unresolvable enemy, and resets when none is
     * found.
     */
    private int missingEnemyTicks;
    /**
     * Set when unresolvable enemies were dropped, so an emptied list respawns the same wave
     * instead of counting it as finished.
     */
    private boolean retryWave;
    /**
     * UUIDs of the mobs the current wave waits on; an empty list while active means the wave is
     * done.
     */
    private final List<UUID> enemies = new ArrayList<>();

    public EncounterCoreBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntities.ENCOUNTER_CORE.get(), pos, state);
    }

    /**
     * Does nothing off the server or when already configured, so the domain and elite flag are set
     * only once. Only this path and recoverConfiguration register the core with DomainSavedData.
     */
    public void configure(long domainSeed, boolean elite) {
        if (!(f_58857_ instanceof ServerLevel serverLevel) || configured) {
            return;
        }
        this.domainSeed = domainSeed;
        this.elite = elite;
        this.configured = true;
        DomainSavedData.get(serverLevel).registerEncounter(domainSeed, f_58858_);
        m_6596_();
    }

    /**
     * Unlike configure, this needs no ServerLevel and registers nothing with DomainSavedData. The
     * floor is floored at 0 and the tier is clamped, so tier 5 becomes 3 and tier 0 becomes 1.
     */
    public void configureTower(long towerId, int floor, int tier) {
        if (configured) return;
        domainSeed = towerId;
        towerFloor = Math.max(0, floor);
        towerTier = Math.max(1, Math.min(3, tier));
        towerEncounter = true;
        configured = true;
        cooldown = 20;
        m_6596_();
    }

    /**
     * Uses floor 999 and tier 3. The boss flag makes spawnTowerEncounter skip the tag lookup and
     * spawn one DREAD_KNIGHT named bossName.
     */
    public void configureTowerBoss(long towerId, String name) {
        configureTower(towerId, 999, 3);
        towerBoss = true;
        bossName = name;
        m_6596_();
    }

    public static void serverTick(Level level, BlockPos pos, BlockState state, EncounterCoreBlockEntity core) {
        if (!(level instanceof ServerLevel serverLevel)) {
            return;
        }
        // The base block is checked every tick, even after the core is cleared.
        core.ensureGildedBase(serverLevel);
        if (core.cleared) return;
        // An unconfigured core stays idle until recoverConfiguration finds a nearby player.
        if (!core.configured && !core.recoverConfiguration(serverLevel)) return;

        if (core.active) {
            // Active checks run only when game time is a multiple of 10; the += 10 below counts in
            // the same 10-tick steps.
            if (serverLevel.m_46467_() % 10L != 0L) {
                return;
            }
            boolean missingEnemy = false;
            // Iterates a copy because dead entries are removed from enemies inside the loop.
            for (UUID id : new ArrayList<>(core.enemies)) {
                Entity entity = serverLevel.m_8791_(id);
                // An id the level cannot resolve is kept and only flagged. Dead or removed mobs
                // are dropped right away.
                if (entity == null) {
                    missingEnemy = true;
                } else if (!entity.m_6084_() || entity.m_213877_()) {
                    core.enemies.remove(id);
                } else if (entity.m_20275_(pos.m_123341_() + 0.5, pos.m_123342_() + 1, pos.m_123343_() + 0.5) > 18 * 18) {
                    entity.m_6021_(pos.m_123341_() + 0.5, pos.m_123342_() + 1, pos.m_123343_() + 0.5);
                }
            }
            // Enemies that stay unresolvable for a while are dropped and the wave is spawned again
            if (missingEnemy) {
                // Ten flagged checks in a row reach 100, so ids stay unresolvable for about 100
                // ticks before they are dropped.
                core.missingEnemyTicks += 10;
                if (core.missingEnemyTicks >= 100) {
                    int originalSize = core.enemies.size();
                    // Only ids that still fail to resolve now are dropped. If any go, the wave is
                    // flagged to be spawned again rather than counted.
                    core.enemies.removeIf(id -> serverLevel.m_8791_(id) == null);
                    if (core.enemies.size() < originalSize) {
                        core.retryWave = true;
                        OblivionGates.LOGGER.warn("Infernal spawner at {} recovered {} missing encounter mob(s)",
                                pos, originalSize - core.enemies.size());
                    }
                    core.missingEnemyTicks = 0;
                    core.m_6596_();
                }
            } else {
                core.missingEnemyTicks = 0;
            }
            if (!core.enemies.isEmpty()) {
                return;
            }
            core.active = false;
            // wave is not incremented here, so after 21 idle ticks the same wave number spawns
            // again.
            if (core.retryWave) {
                core.retryWave = false;
                core.cooldown = 20;
                core.m_6596_();
                return;
            }
            // For example, a domain core finishing its third wave moves wave from 2 to 3, which
            // meets WAVES and clears it. A tower core clears after its one group.
            core.wave++;
            serverLevel.m_5594_(null, pos, ModSounds.WAVE_CLEAR.get(), SoundSource.BLOCKS, 1.0f, 1.0f);
            if (core.towerEncounter || core.wave >= WAVES) {
                core.cleared = true;
                // Only domain cores were registered with DomainSavedData, so only they are removed
                // from it.
                if (!core.towerEncounter) DomainSavedData.get(serverLevel).clearEncounter(core.domainSeed, pos);
                serverLevel.m_5594_(null, pos, ModSounds.DOMAIN_CLEAR.get(), SoundSource.BLOCKS, 1.2f, 0.8f);
                core.releaseCompletionReward(serverLevel);
                core.openUnblockedNearbySeals(serverLevel);
            } else {
                // Domain waves are separated by a 50-tick pause.
                core.cooldown = 50;
            }
            core.m_6596_();
            // Pushes the changed block to clients so progress from getDisplayProgress can be seen.
            serverLevel.m_7260_(pos, state, state, Block.UPDATE_CLIENTS);
            return;
        }

        // Post-decrement: from 20 the check returns on 20 ticks, reaching 0, and spawning proceeds
        // on the 21st tick with cooldown at -1.
        if (core.cooldown-- > 0) return;
        // Players within 9 blocks sideways and 5 vertically of the core count. The first one
        // listed becomes the target of every mob spawned.
        List<ServerPlayer> players = serverLevel.m_6443_(ServerPlayer.class,
                new AABB(pos).m_82377_(9.0, 5.0, 9.0), player -> !player.m_5833_() && player.m_6084_());
        if (players.isEmpty()) {
            core.cooldown = 20;
            return;
        }
        if (core.towerEncounter) {
            core.spawnTowerEncounter(serverLevel, players.get(0));
        } else {
            core.spawnWave(serverLevel, players.get(0));
        }
    }

    private void spawnTowerEncounter(ServerLevel level, ServerPlayer target) {
        // The seed mixes the tower id, the core position and the floor and leaves out time, so a
        // given floor always rolls the same types, count and angles.
        RandomSource random = RandomSource.m_216335_(domainSeed ^ f_58858_.m_121878_() ^ towerFloor * -7046029254386353131L);
        // Mob types come from the entity type tag obriria:tower_tier_N for the current tier.
        TagKey<EntityType<?>> tagKey = TagKey.m_203882_(Registries.f_256939_, new ResourceLocation("obriria", "tower_tier_" + towerTier));
        List<EntityType<? extends Mob>> types = new ArrayList<>();
        // At tier 3 a 4% roll allows the DREAD_KNIGHT; otherwise it is filtered out of the tag and
        // the fallback list.
        boolean allowRareKnight = towerTier >= 3 && random.m_188501_() < 0.04f;
        if (!towerBoss) BuiltInRegistries.f_256780_.m_203431_(tagKey).ifPresent(named -> named.forEach(holder -> {
            EntityType<?> type = holder.m_203334_();
            if (type == ModEntities.DREAD_KNIGHT.get() && !allowRareKnight) return;
            // Each tagged type is built once to test whether it is a Mob, then discarded.
            Entity entity = type.m_20615_(level);
            if (entity instanceof Mob) types.add((EntityType<? extends Mob>) type);
            if (entity != null) entity.m_146870_();
        }));
        if (towerBoss) {
            types.add(ModEntities.DREAD_KNIGHT.get());
        } else if (types.isEmpty()) {
            types.add(ModEntities.CINDERLING.get());
            if (towerTier >= 2) {
                types.add(ModEntities.ASH_WRAITH.get());
            }
            if (allowRareKnight) {
                types.add(ModEntities.DREAD_KNIGHT.get());
            }
        }
        // A boss spawns alone. Otherwise the count is 1 + tier + 0 or 1, so tier 2 gives 3 or 4
        // mobs.
        int count = towerBoss ? 1 : 1 + towerTier + random.m_188503_(2);
        for (int i = 0; i < count; i++) {
            EntityType<? extends Mob> type = types.get(random.m_188503_(types.size()));
            Mob mob = type.m_20615_(level);
            if (mob == null) continue;
            // Spreads mobs evenly around the core, with up to 0.35 radians of random jitter each.
            double angle = Math.PI * 2.0 * i / count + random.m_188500_() * 0.35;
            BlockPos spawnPos = findSpawnPosition(level, angle);
            mob.m_7678_(spawnPos.m_123341_() + 0.5, spawnPos.m_123342_(), spawnPos.m_123343_() + 0.5, random.m_188501_() * 360.0f, 0.0f);
            mob.m_6518_(level, level.m_6436_(spawnPos), MobSpawnType.STRUCTURE, null, null);
            mob.m_6710_(target);
            mob.m_21530_();
            // The boss is named and gets a persistent OblivionTowerBoss flag. The attribute held
            // in health gets base 55, the one held in damage gets its base times 1.18, and
            // m_21153_ is then called with m_21233_().
            if (towerBoss) {
                mob.m_6593_(net.minecraft.network.chat.Component.m_237113_(bossName));
                mob.m_20340_(true);
                mob.getPersistentData().m_128379_("OblivionTowerBoss", true);
                net.minecraft.world.entity.ai.attributes.AttributeInstance health = mob.m_21051_(Attributes.f_22276_);
                if (health != null) health.m_22100_(55.0);
                net.minecraft.world.entity.ai.attributes.AttributeInstance damage = mob.m_21051_(Attributes.f_22281_);
                if (damage != null) damage.m_22100_(damage.m_22115_() * 1.18);
                mob.m_21153_(mob.m_21233_());
            }
            mob.getPersistentData().m_128356_(CORE_POS_TAG, f_58858_.m_121878_());
            MagicEffects.summonFromGround(level, mob, spawnPos);
            // The mob is awaited only when the level resolves its id back to this same mob after
            // summonFromGround. A mob that never entered the level is therefore not tracked.
            if (level.m_6815_(mob.m_19879_()) == mob) enemies.add(mob.m_20148_());
        }
        // If nothing was tracked, the core stays inactive and tries again after 21 ticks.
        active = !enemies.isEmpty();
        cooldown = active ? 0 : 20;
        // Pitch rises with tier: 0.90 at tier 1 and 1.06 at tier 3.
        level.m_5594_(null, f_58858_, ModSounds.ENCOUNTER_START.get(), SoundSource.BLOCKS, 1.1f, 0.82f + towerTier * 0.08f);
        m_6596_();
    }

    private BlockPos findSpawnPosition(ServerLevel level, double angle) {
        // Tries radius 4, then 3, then 2 along the angle at the core's own height. Angle 0 at
        // radius 4 gives offset (4, 0, 0), and angle pi/2 gives (0, 0, 4).
        for (int distance = 4; distance >= 2; distance--) {
            BlockPos candidate = f_58858_.m_7918_((int) Math.round(Math.cos(angle) * distance), 0,
                    (int) Math.round(Math.sin(angle) * distance));
            // The candidate and the block above must pass m_60795_. The block below must pass
            // m_60783_ for its upward face.
            if (level.m_8055_(candidate).m_60795_() && level.m_8055_(candidate.m_7494_()).m_60795_()
                    && level.m_8055_(candidate.m_7495_()).m_60783_(level, candidate.m_7495_(), net.minecraft.core.Direction.UP)) {
                return candidate;
            }
        }
        // When no radius fits, the mob appears directly above the core.
        return f_58858_.m_7494_();
    }

    private void spawnWave(ServerLevel level, ServerPlayer target) {
        // Waves hold 2, 3 and 4 mobs. An elite core's third wave, with wave at 2, holds 5, and its
        // first mob is always a DREAD_KNIGHT.
        int count = 2 + wave + (elite && wave == 2 ? 1 : 0);
        for (int i = 0; i < count; i++) {
            EntityType<? extends Mob> type;
            if (elite && wave == 2 && i == 0) {
                type = ModEntities.DREAD_KNIGHT.get();
            } else {
                // Uses the level's random, so domain waves differ between runs. A roll of 3 gives
                // a DREAD_KNIGHT from the second wave on and a CINDERLING in the first.
                type = switch (level.f_46441_.m_188503_(4)) {
                    case 0 -> ModEntities.CINDERLING.get();
                    case 1 -> ModEntities.RIFT_MAGE.get();
                    case 2 -> ModEntities.ASH_WRAITH.get();
                    default -> wave > 0 ? ModEntities.DREAD_KNIGHT.get() : ModEntities.CINDERLING.get();
                };
            }
            Mob mob = type.m_20615_(level);
            if (mob == null) continue;
            // Math.max keeps the divisor at least 1; with the +2 base, count is never below 2 here
            // anyway.
            double angle = Math.PI * 2.0 * i / Math.max(1, count);
            BlockPos spawnPos = findSpawnPosition(level, angle);
            mob.m_7678_(spawnPos.m_123341_() + 0.5, spawnPos.m_123342_(), spawnPos.m_123343_() + 0.5, level.f_46441_.m_188501_() * 360.0f, 0.0f);
            mob.m_6518_(level, level.m_6436_(spawnPos), MobSpawnType.STRUCTURE, null, null);
            mob.m_6710_(target);
            mob.m_21530_();
            mob.getPersistentData().m_128356_(CORE_POS_TAG, f_58858_.m_121878_());
            // A mob is tracked only when m_7967_ reports that it was added.
            if (level.m_7967_(mob)) enemies.add(mob.m_20148_());
        }
        active = !enemies.isEmpty();
        cooldown = active ? 0 : 20;
        if (active) {
            level.m_5594_(null, f_58858_, ModSounds.ENCOUNTER_START.get(), SoundSource.BLOCKS, 1.1f, 0.85f + wave * 0.1f);
        } else {
            // wave + 1 logs the wave as counted from one.
            OblivionGates.LOGGER.warn("Infernal spawner at {} could not create wave {}", f_58858_, wave + 1);
        }
        m_6596_();
    }

    private boolean recoverConfiguration(ServerLevel level) {
        // This uses a wider box than serverTick, 12 blocks sideways and 7 vertically. The first
        // listed player supplies the domain.
        List<ServerPlayer> nearby = level.m_6443_(ServerPlayer.class, new AABB(f_58858_).m_82377_(12.0, 7.0, 12.0),
                player -> player.m_6084_() && !player.m_5833_());
        if (nearby.isEmpty()) return false;
        // Long.MIN_VALUE is the value checked for when the player has no journey domain. elite is
        // left as it was.
        long recoveredDomain = GateTravel.journeyDomain(nearby.get(0));
        // No known journey for the player: derive a domain from the world seed and this position
        if (recoveredDomain == Long.MIN_VALUE) {
            recoveredDomain = GateTravel.mix(level.m_7328_() ^ f_58858_.m_121878_());
        }
        domainSeed = recoveredDomain;
        configured = true;
        cooldown = 20;
        DomainSavedData.get(level).registerEncounter(domainSeed, f_58858_);
        OblivionGates.LOGGER.warn("Recovered unconfigured infernal spawner at {} for domain {}", f_58858_, domainSeed);
        m_6596_();
        return true;
    }

    /**
     * Sets the block below only when it is not already GILDED_BLOOD_BRICK, so the per-tick call
     * writes nothing in the usual case.
     */
    private void ensureGildedBase(ServerLevel level) {
        BlockPos floor = f_58858_.m_7495_();
        if (level.m_8055_(floor).m_60713_(ModBlocks.GILDED_BLOOD_BRICK.get())) return;
        level.m_7731_(floor, ModBlocks.GILDED_BLOOD_BRICK.get().m_49966_(), Block.UPDATE_CLIENTS);
    }

    private void releaseCompletionReward(ServerLevel level) {
        // Tower cores use their tier; domain cores use 3 when elite and 2 otherwise.
        int tier = towerEncounter ? towerTier : (elite ? 3 : 2);
        // A plain domain core yields 16 XP, an elite one 21, and a tier 3 tower boss 29.
        int completionXp = 6 + tier * 5 + (towerBoss ? 8 : 0);
        ExperienceOrb.m_147082_(level, net.minecraft.world.phys.Vec3.m_82512_(f_58858_).m_82520_(0.0, 0.7, 0.0), completionXp);
        // Game time is part of the seed, so reward rolls are not repeatable per core.
        RandomSource random = RandomSource.m_216335_(domainSeed ^ f_58858_.m_121878_() ^ level.m_46467_());
        // Tier 1 drops one stack; tiers 2 and 3 drop two.
        int stacks = 1 + (tier >= 2 ? 1 : 0);
        for (int drop = 0; drop < stacks; drop++) {
            // The category range grows with tier: tier 1 rolls 0-3, tier 2 rolls 0-6, and tier 3
            // rolls 0-9. Only tier 3 can reach the CINDER_HEART default.
            int category = random.m_188503_(tier == 1 ? 4 : tier == 2 ? 7 : 10);
            net.minecraft.world.item.ItemStack reward = switch (category) {
                case 0 -> new net.minecraft.world.item.ItemStack(net.minecraft.world.item.Items.f_42412_, 4 + random.m_188503_(7));
                case 1 -> new net.minecraft.world.item.ItemStack(net.minecraft.world.item.Items.f_42580_, 1 + random.m_188503_(3));
                case 2 -> new net.minecraft.world.item.ItemStack(net.minecraft.world.item.Items.f_42416_, 1 + random.m_188503_(3));
                case 3 -> new net.minecraft.world.item.ItemStack(net.minecraft.world.item.Items.f_42677_, 1 + random.m_188503_(2));
                case 4 -> new net.minecraft.world.item.ItemStack(net.minecraft.world.item.Items.f_42417_, 1 + random.m_188503_(3));
                case 5 -> new net.minecraft.world.item.ItemStack(net.minecraft.world.item.Items.f_42612_, 1 + random.m_188503_(3));
                case 6 -> new net.minecraft.world.item.ItemStack(ModItems.RIFT_SHARD.get(), 1 + random.m_188503_(2));
                case 7 -> new net.minecraft.world.item.ItemStack(net.minecraft.world.item.Items.f_42584_, 1);
                case 8 -> new net.minecraft.world.item.ItemStack(net.minecraft.world.item.Items.f_42436_, 1);
                default -> new net.minecraft.world.item.ItemStack(ModItems.CINDER_HEART.get(), 1);
            };
            net.minecraft.world.entity.item.ItemEntity loot = new net.minecraft.world.entity.item.ItemEntity(level,
                    f_58858_.m_123341_() + 0.5, f_58858_.m_123342_() + 1.05, f_58858_.m_123343_() + 0.5, reward);
            // Each stack gets a small random sideways push of at most 0.07 each way and an upward
            // push of 0.18 to 0.26.
            loot.m_20334_((random.m_188500_() - 0.5) * 0.14, 0.18 + random.m_188500_() * 0.08,
                    (random.m_188500_() - 0.5) * 0.14);
            loot.m_32060_();
            level.m_7967_(loot);
        }
        // Particle count grows with tier: 24 at tier 1 and 36 at tier 3.
        level.m_8767_(ModParticles.RIFT_RUNE.get(), f_58858_.m_123341_() + 0.5,
                f_58858_.m_123342_() + 1, f_58858_.m_123343_() + 0.5,
                18 + tier * 6, 0.55, 0.65, 0.55, 0.045);
    }

    public boolean isCleared() { return cleared; }
    public int getWave() { return wave; }
    /**
     * A tower core reports 0 or 1 of 1; a domain core reports finished waves out of WAVES.
     */
    public int getDisplayProgress() { return towerEncounter ? (cleared ? 1 : 0) : wave; }
    public int getTotalEncounters() { return towerEncounter ? 1 : WAVES; }

    /**
     * Ignored while no wave is active or when the id is not tracked. The next 10-tick check sees
     * the emptied list and advances.
     */
    public void enemyDefeated(UUID id) {
        if (!active || !enemies.remove(id)) return;
        m_6596_();
    }

    /**
     * knightId is removed first so it is spared when the remaining tracked mobs are discarded. The
     * core is then finished as if its last wave were won. The cleared guard means this pays out at
     * most once.
     */
    public void concede(ServerLevel level, UUID knightId) {
        if (cleared) return;
        enemies.remove(knightId);
        for (UUID id : enemies) {
            Entity entity = level.m_8791_(id);
            if (entity != null) entity.m_146870_();
        }
        enemies.clear();
        active = false;
        cleared = true;
        if (!towerEncounter) DomainSavedData.get(level).clearEncounter(domainSeed, f_58858_);
        level.m_5594_(null, f_58858_, ModSounds.DOMAIN_CLEAR.get(), SoundSource.BLOCKS, 1.2f, 0.8f);
        releaseCompletionReward(level);
        openUnblockedNearbySeals(level);
        m_6596_();
        level.m_7260_(f_58858_, m_58900_(), m_58900_(), Block.UPDATE_CLIENTS);
    }

    /**
     * Guarded by dismantleRewarded rather than cleared, so a core already finished by waves or
     * concede still pays this reward once.
     */
    public void rewardForDismantling(ServerLevel level) {
        if (dismantleRewarded) return;
        dismantleRewarded = true;
        cleared = true;
        active = false;
        if (!towerEncounter) DomainSavedData.get(level).clearEncounter(domainSeed, f_58858_);
        for (UUID id : enemies) {
            Entity entity = level.m_8791_(id);
            if (entity != null) entity.m_146870_();
        }
        enemies.clear();
        openUnblockedNearbySeals(level);
        m_6596_();

        int tier = towerEncounter ? towerTier : (elite ? 3 : 2);
        // XP is 8 + 7 per tier, plus 10 for a boss, giving 22 for a plain domain core and 29 for
        // an elite one.
        int xp = 8 + tier * 7 + (towerBoss ? 10 : 0);
        ExperienceOrb.m_147082_(level, net.minecraft.world.phys.Vec3.m_82512_(f_58858_).m_82520_(0.0, 0.7, 0.0), xp);
        net.minecraft.world.entity.item.ItemEntity shard = new net.minecraft.world.entity.item.ItemEntity(level,
                f_58858_.m_123341_() + 0.5, f_58858_.m_123342_() + 0.85, f_58858_.m_123343_() + 0.5,
                new net.minecraft.world.item.ItemStack(ModItems.RIFT_SHARD.get(), 1 + tier));
        shard.m_20334_(0.0, 0.24, 0.0);
        shard.m_32060_();
        level.m_7967_(shard);
        if (tier >= 3) {
            var heart = new net.minecraft.world.entity.item.ItemEntity(level, f_58858_.m_123341_() + 0.5,
                    f_58858_.m_123342_() + 0.95, f_58858_.m_123343_() + 0.5,
                    new net.minecraft.world.item.ItemStack(ModItems.CINDER_HEART.get()));
            heart.m_20334_((level.f_46441_.m_188500_() - 0.5) * 0.12, 0.27, (level.f_46441_.m_188500_() - 0.5) * 0.12);
            heart.m_32060_();
            level.m_7967_(heart);
        }
        // Each nearby living, non-spectating player gets 4 + 2 per tier through m_5634_, so 8 at
        // tier 2.
        float heal = 4.0f + tier * 2.0f;
        for (ServerPlayer player : level.m_6443_(ServerPlayer.class, new AABB(f_58858_).m_82377_(10.0, 5.0, 10.0), player -> player.m_6084_() && !player.m_5833_())) {
            player.m_5634_(heal);
            level.m_8767_(ParticleTypes.f_123750_, player.m_20185_(), player.m_20186_() + 1.1, player.m_20189_(), 7 + tier, 0.45, 0.65, 0.45, 0.04);
        }
        level.m_5594_(null, f_58858_, SoundEvents.f_12377_.m_203334_(), SoundSource.BLOCKS, 1.25f, 0.72f + tier * 0.07f);
        level.m_5594_(null, f_58858_, ModSounds.DOMAIN_CLEAR.get(), SoundSource.BLOCKS, 0.85f, 1.15f);
        level.m_8767_(ModParticles.RIFT_RUNE.get(), f_58858_.m_123341_() + 0.5,
                f_58858_.m_123342_() + 0.8, f_58858_.m_123343_() + 0.5,
                38 + tier * 10, 0.75, 0.7, 0.75, 0.09);
        level.m_8767_(ParticleTypes.f_123809_, f_58858_.m_123341_() + 0.5,
                f_58858_.m_123342_() + 0.7, f_58858_.m_123343_() + 0.5,
                24 + tier * 6, 0.8, 0.65, 0.8, 0.12);
    }

    private void openUnblockedNearbySeals(ServerLevel level) {
        // Scans a 33 x 17 x 33 box around the core for closed seals.
        for (BlockPos sealPos : BlockPos.m_121940_(f_58858_.m_7918_(-16, -8, -16), f_58858_.m_7918_(16, 8, 16))) {
            BlockState sealState = level.m_8055_(sealPos);
            if (!sealState.m_60713_(ModBlocks.ENCOUNTER_SEAL.get()) || sealState.m_61143_(EncounterSealBlock.OPEN)) {
                continue;
            }
            // A seal stays shut while another uncleared core is within range of it
            boolean blocked = false;
            // Every closed seal starts a second box scan of the same size around the seal, so the
            // cost grows with the number of seals. Callers set cleared before calling, so this
            // core never blocks a seal itself.
            for (BlockPos corePos : BlockPos.m_121940_(sealPos.m_7918_(-16, -8, -16), sealPos.m_7918_(16, 8, 16))) {
                if (level.m_7702_(corePos) instanceof EncounterCoreBlockEntity core && core != this && !core.isCleared()) {
                    blocked = true;
                    break;
                }
            }
            if (!blocked) {
                // UPDATE_ALL is used for the seal, unlike the UPDATE_CLIENTS used for the core.
                level.m_7731_(sealPos, sealState.m_61124_(EncounterSealBlock.OPEN, true), Block.UPDATE_ALL);
                level.m_5594_(null, sealPos, ModSounds.RUNE_CHIME.get(), SoundSource.BLOCKS, 1.0f, 0.7f);
                level.m_8767_(ModParticles.SIGIL_SPARK.get(), sealPos.m_123341_() + 0.5, sealPos.m_123342_() + 0.5, sealPos.m_123343_() + 0.5, 24, 0.45, 0.7, 0.45, 0.04);
            }
        }
    }

    @Override
    protected void m_183515_(CompoundTag tag) {
        super.m_183515_(tag);
        // Every field is saved, including cooldown and missingEnemyTicks, so a reload resumes
        // mid-wave timing.
        tag.m_128356_("Domain", domainSeed);
        tag.m_128379_("Elite", elite);
        tag.m_128379_("Configured", configured);
        tag.m_128379_("Cleared", cleared);
        tag.m_128379_("Active", active);
        tag.m_128379_("DismantleRewarded", dismantleRewarded);
        tag.m_128379_("TowerEncounter", towerEncounter);
        tag.m_128405_("TowerFloor", towerFloor);
        tag.m_128405_("TowerTier", towerTier);
        tag.m_128379_("TowerBoss", towerBoss);
        tag.m_128359_("BossName", bossName);
        tag.m_128405_("Wave", wave);
        tag.m_128405_("Cooldown", cooldown);
        tag.m_128405_("MissingEnemyTicks", missingEnemyTicks);
        tag.m_128379_("RetryWave", retryWave);
        ListTag enemyTags = new ListTag();
        // Each UUID is wrapped in its own compound under "UUID", which load reads back.
        enemies.forEach(id -> { CompoundTag entry = new CompoundTag(); entry.m_128362_("UUID", id); enemyTags.add(entry); });
        tag.m_128365_("Enemies", enemyTags);
    }

    @Override
    public void m_142466_(CompoundTag tag) {
        super.m_142466_(tag);
        domainSeed = tag.m_128454_("Domain");
        elite = tag.m_128471_("Elite");
        configured = tag.m_128471_("Configured");
        cleared = tag.m_128471_("Cleared");
        active = tag.m_128471_("Active");
        dismantleRewarded = tag.m_128471_("DismantleRewarded");
        towerEncounter = tag.m_128471_("TowerEncounter");
        towerFloor = tag.m_128451_("TowerFloor");
        // Only TowerTier has a non-zero default. Missing keys for the other fields read as zero,
        // false or an empty string.
        towerTier = tag.m_128441_("TowerTier") ? tag.m_128451_("TowerTier") : 1;
        towerBoss = tag.m_128471_("TowerBoss");
        bossName = tag.m_128461_("BossName");
        wave = tag.m_128451_("Wave");
        cooldown = tag.m_128451_("Cooldown");
        missingEnemyTicks = tag.m_128451_("MissingEnemyTicks");
        retryWave = tag.m_128471_("RetryWave");
        // Cleared first so that a load on a live core does not add duplicate UUIDs.
        enemies.clear();
        // TAG_COMPOUND selects compound entries, each holding one enemy UUID.
        ListTag enemyTags = tag.m_128437_("Enemies", Tag.TAG_COMPOUND);
        for (int i = 0; i < enemyTags.size(); i++) {
            enemies.add(enemyTags.m_128728_(i).m_128342_("UUID"));
        }
    }

    /**
     * Client sync data comes from m_187482_. m_58483_ returns the public getUpdatePacket, which
     * builds its packet from this block entity.
     */
    @Override public CompoundTag m_5995_() { return m_187482_(); }
    public ClientboundBlockEntityDataPacket getUpdatePacket() { return ClientboundBlockEntityDataPacket.m_195640_(this); }
    @Override public Packet m_58483_() { return getUpdatePacket(); }
}
