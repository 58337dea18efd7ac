/*
 * Spawns Deadlands encounters near players: every 80 game ticks, at the end of the Deadlands level
 * tick, each player who passes the checks gets a 42% chance of an encounter attempt. A player is
 * skipped once 22 of the four counted mod mobs are inside the search box around them, and
 * cinderlings are allowed only while fewer than 3 are there. attemptEncounter picks a surface spot
 * 18 to 42 blocks away, rolls the mob type, then places, finalizes and adds each mob and marks its
 * arrival with particles.
 */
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

public final class DeadlandsPopulation {
    /**
     * Counted per player over a box reaching 48 blocks out horizontally and 24 vertically from the
     * player's own box, so two distant players each get their own 22.
     */
    private static final int LOCAL_CAP = 22;
    private static final int CINDERLING_LOCAL_CAP = 3;

    @SubscribeEvent
    public static void tick(TickEvent.LevelTickEvent event) {
        if (event.phase != TickEvent.Phase.END) return;
        if (!(event.level instanceof ServerLevel level)) return;
        if (!level.m_46472_().equals(ModDimensions.DEADLANDS)) return;
        // The encounter cap is local to each player.
        if (level.m_46467_() % 80L != 0L) return;
        for (ServerPlayer player : level.m_6907_()) {
            if (player.m_5833_() || player.m_7500_()) continue;
            AABB bounds = player.m_20191_().m_82377_(48.0D, 24.0D, 48.0D);
            List<Mob> nearby = level.m_6443_(Mob.class, bounds, mob ->
                mob.m_6095_() == ModEntities.ASH_WRAITH.get()
                    || mob.m_6095_() == ModEntities.CINDERLING.get()
                    || mob.m_6095_() == ModEntities.DREAD_KNIGHT.get()
                    || mob.m_6095_() == ModEntities.RIFT_MAGE.get());
            if (nearby.size() >= LOCAL_CAP) continue;
            boolean cinderlingAllowed = nearby.stream().filter(mob ->
                mob.m_6095_() == ModEntities.CINDERLING.get()).count() < CINDERLING_LOCAL_CAP;
            // About 42% of eligible checks go on to an attempt; a skipped player waits for the
            // next 80-tick check.
            if (level.f_46441_.m_188501_() > 0.42F) continue;
            attemptEncounter(level, player, cinderlingAllowed);
        }
    }

    private static void attemptEncounter(ServerLevel level, ServerPlayer player,
                                         boolean cinderlingAllowed) {
        double angle = level.f_46441_.m_188500_() * Math.PI * 2.0D;
        // The distance is 18 plus 0 to 24, so 18 to 42 blocks, at a uniform angle around the
        // player.
        int distance = 18 + level.f_46441_.m_188503_(25);
        int x = player.m_146903_() + (int) Math.round(Math.cos(angle) * distance);
        int z = player.m_146907_() + (int) Math.round(Math.sin(angle) * distance);
        int y = level.m_6924_(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, x, z);
        BlockPos origin = new BlockPos(x, y, z);
        // Spots within 4 blocks of the bottom or top of the build height are dropped, as are spots
        // with air beneath them or a blocked origin; a failed attempt is not retried until the
        // next check.
        if (y <= level.m_141937_() + 4 || y >= level.m_151558_() - 4) return;
        if (level.m_8055_(origin.m_7495_()).m_60795_()
                || !level.m_8055_(origin).m_60812_(level, origin).m_83281_()) return;

        // Roll bands out of 100 are 0 to 42 cinderling, 43 to 69 ash wraith, 70 to 88 nothing and
        // 89 to 99 rift mage; for example, roll 55 gives ash wraiths, and roll 20 gives nothing
        // while cinderlings are capped.
        int roll = level.f_46441_.m_188503_(100);
        if (roll < 43 && !cinderlingAllowed) return;
        if (roll >= 70 && roll < 89) return; // no encounter for this range
        EntityType<? extends Mob> type = roll < 43
            ? ModEntities.CINDERLING.get()
            : roll < 70 ? ModEntities.ASH_WRAITH.get()
            : ModEntities.RIFT_MAGE.get();
        // Ash wraiths come in groups of 1 or 2; every other type spawns singly.
        int group = type == ModEntities.CINDERLING.get()
            ? 1 : type == ModEntities.ASH_WRAITH.get() ? 1 + level.f_46441_.m_188503_(2) : 1;
        for (int i = 0; i < group; i++) {
            Mob mob = type.m_20615_(level);
            if (mob == null) continue;
            // Spread small groups a few blocks while retaining their local vantage point.
            BlockPos pos = origin.m_7918_(level.f_46441_.m_188503_(7) - 3, 0, level.f_46441_.m_188503_(7) - 3);
            pos = level.m_5452_(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, pos);
            mob.m_7678_(pos.m_123341_() + 0.5D, pos.m_123342_(), pos.m_123343_() + 0.5D,
                level.f_46441_.m_188501_() * 360.0F, 0.0F);
            // 196 is 14 squared, so a mob that would collide or lands within 14 blocks of the
            // player is dropped without a retry, which leaves the group smaller.
            if (!level.noCollision(mob) || player.m_20280_(mob) < 196.0D) continue;
            mob.m_6518_(level, level.m_6436_(pos), MobSpawnType.NATURAL, null, null);
            // Everything except cinderlings stays once spawned.
            if (type != ModEntities.CINDERLING.get()) mob.m_21530_();
            level.m_7967_(mob);
            // 18 particles of a type matched to the mob, plus 8 of a second type lower down, mark
            // the arrival.
            level.m_8767_(type == ModEntities.CINDERLING.get() ? ModParticles.INFERNAL_FLAME.get()
                    : type == ModEntities.ASH_WRAITH.get() ? ModParticles.SPECTRAL_WISP.get()
                    : ModParticles.RIFT_RUNE.get(),
                mob.m_20185_(), mob.m_20186_() + 0.7D, mob.m_20189_(), 18, 0.35D, 0.55D, 0.35D, 0.035D);
            level.m_8767_(ParticleTypes.f_123762_,
                mob.m_20185_(), mob.m_20186_() + 0.2D, mob.m_20189_(), 8, 0.3D, 0.15D, 0.3D, 0.02D);
        }
    }

    private DeadlandsPopulation() {
    }
}
