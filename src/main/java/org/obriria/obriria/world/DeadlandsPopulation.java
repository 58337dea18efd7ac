package org.obriria.obriria.world;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

import org.obriria.obriria.registry.ModEntities;
import org.obriria.obriria.registry.ModParticles;

/**
 * Every 80 ticks each non-spectator, non-creative player in the Deadlands may get one encounter
 * near them, limited by a cap on this mod's mobs around that player.
 */
public final class DeadlandsPopulation {
    private static final int LOCAL_CAP = 22;
    private static final int CINDERLING_LOCAL_CAP = 3;

    @SubscribeEvent
    public static void tick(TickEvent.LevelTickEvent event) {
        if (event.phase != TickEvent.Phase.END) return;
        if (!(event.level instanceof ServerLevel level)) return;
        if (!level.dimension().equals(ModDimensions.DEADLANDS)) return;
        // The encounter cap is local to each player.
        if (level.getGameTime() % 80L != 0L) return;
        for (ServerPlayer player : level.players()) {
            if (player.isSpectator() || player.isCreative()) continue;
            // Counts mobs within 48 blocks horizontally and 24 vertically, so players standing
            // close together share most of the same count.
            AABB bounds = player.getBoundingBox().inflate(48.0D, 24.0D, 48.0D);
            List<Mob> nearby = level.getEntitiesOfClass(Mob.class, bounds, mob ->
                mob.getType() == ModEntities.ASH_WRAITH.get()
                    || mob.getType() == ModEntities.CINDERLING.get()
                    || mob.getType() == ModEntities.DREAD_KNIGHT.get()
                    || mob.getType() == ModEntities.RIFT_MAGE.get());
            // With 22 or more of these mobs nearby, the player gets no encounter this cycle.
            if (nearby.size() >= LOCAL_CAP) continue;
            // Cinderlings have their own cap of 3 inside the same box, and this flag passes that
            // limit on to the roll below.
            boolean cinderlingAllowed = nearby.stream().filter(mob ->
                mob.getType() == ModEntities.CINDERLING.get()).count() < CINDERLING_LOCAL_CAP;
            // About 42% of the eligible checks go on to an attempt, and the attempt can still fail
            // on terrain or on the roll.
            if (level.random.nextFloat() > 0.42F) continue;
            attemptEncounter(level, player, cinderlingAllowed);
        }
    }

    private static void attemptEncounter(ServerLevel level, ServerPlayer player,
                                         boolean cinderlingAllowed) {
        double angle = level.random.nextDouble() * Math.PI * 2.0D;
        // The distance is 18 to 42 blocks from the player, so the origin lands outside the
        // 14-block minimum checked for each mob.
        int distance = 18 + level.random.nextInt(25);
        int x = player.getBlockX() + (int) Math.round(Math.cos(angle) * distance);
        int z = player.getBlockZ() + (int) Math.round(Math.sin(angle) * distance);
        int y = level.getHeight(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, x, z);
        BlockPos origin = new BlockPos(x, y, z);
        // Rejects surface heights within 4 blocks of the build limits, since the top of the column
        // gives no usable ground there.
        if (y <= level.getMinBuildHeight() + 4 || y >= level.getMaxBuildHeight() - 4) return;
        // Needs a non-air block underneath and a column with no collision at the spawn block
        // itself.
        if (level.getBlockState(origin.below()).isAir()
                || !level.getBlockState(origin).getCollisionShape(level, origin).isEmpty()) return;

        // Rolls 0-42 give a cinderling, 43-69 ash wraiths, 70-88 nothing and 89-99 a rift mage.
        // Dread knights are counted in the cap but never spawned here.
        int roll = level.random.nextInt(100);
        // A cinderling roll is dropped, not rerolled, once that player's cinderling cap is
        // reached.
        if (roll < 43 && !cinderlingAllowed) return;
        if (roll >= 70 && roll < 89) return; // no encounter for this range
        EntityType<? extends Mob> type = roll < 43
            ? ModEntities.CINDERLING.get()
            : roll < 70 ? ModEntities.ASH_WRAITH.get()
            : ModEntities.RIFT_MAGE.get();
        // Only ash wraiths come in groups, of 1 or 2. Every other type spawns alone.
        int group = type == ModEntities.CINDERLING.get()
            ? 1 : type == ModEntities.ASH_WRAITH.get() ? 1 + level.random.nextInt(2) : 1;
        for (int i = 0; i < group; i++) {
            Mob mob = type.create(level);
            if (mob == null) continue;
            // Spread small groups a few blocks while retaining their local vantage point.
            BlockPos pos = origin.offset(level.random.nextInt(7) - 3, 0, level.random.nextInt(7) - 3);
            pos = level.getHeightmapPos(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, pos);
            mob.moveTo(pos.getX() + 0.5D, pos.getY(), pos.getZ() + 0.5D,
                level.random.nextFloat() * 360.0F, 0.0F);
            // Skips a mob that would overlap blocks or that would stand within 14 blocks of the
            // player (196 is 14 squared).
            if (!level.noCollision(mob) || player.distanceToSqr(mob) < 196.0D) continue;
            mob.finalizeSpawn(level, level.getCurrentDifficultyAt(pos), MobSpawnType.NATURAL, null, null);
            // Everything except cinderlings stays once spawned.
            if (type != ModEntities.CINDERLING.get()) mob.setPersistenceRequired();
            level.addFreshEntity(mob);
            // The particle kind matches the spawned type, and smoke is added at the feet.
            level.sendParticles(type == ModEntities.CINDERLING.get() ? ModParticles.INFERNAL_FLAME.get()
                    : type == ModEntities.ASH_WRAITH.get() ? ModParticles.SPECTRAL_WISP.get()
                    : ModParticles.RIFT_RUNE.get(),
                mob.getX(), mob.getY() + 0.7D, mob.getZ(), 18, 0.35D, 0.55D, 0.35D, 0.035D);
            level.sendParticles(ParticleTypes.SMOKE,
                mob.getX(), mob.getY() + 0.2D, mob.getZ(), 8, 0.3D, 0.15D, 0.3D, 0.02D);
        }
    }

    private DeadlandsPopulation() {
    }
}
