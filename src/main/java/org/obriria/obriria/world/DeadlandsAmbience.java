package org.obriria.obriria.world;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.FluidTags;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

import org.obriria.obriria.Config;
import org.obriria.obriria.entity.LavaLeviathan;
import org.obriria.obriria.registry.ModEntities;
import org.obriria.obriria.registry.ModSounds;

/**
 * Surface ambience for the Deadlands: lava breaches and wind gusts near the player, plus the
 * occasional {@link LavaLeviathan} passing through open lava near a witness.
 */
public final class DeadlandsAmbience {

    /** Leviathan interval, in world ticks. */
    private static final int LEVIATHAN_COOLDOWN = 7200;

    /**
     * Static, so the cooldown is shared by every level and resets only when the class is reloaded.
     */
    private static long lastLeviathan = Long.MIN_VALUE;

    @SubscribeEvent
    public static void onLevelTick(final TickEvent.LevelTickEvent event) {
        if (event.phase != TickEvent.Phase.END || !(event.level instanceof ServerLevel level)) {
            return;
        }
        if (!level.m_46472_().equals(ModDimensions.DEADLANDS) || !Config.AMBIENCE.get()) {
            return;
        }
        final long time = level.m_46467_();
        // Ambience rolls only every 100 ticks; at 22% and 12% chance a player sees a breach about
        // every 23 seconds and a gust about every 42 seconds on average.
        if (time % 100L != 0L) {
            return;
        }
        for (ServerPlayer player : level.m_6907_()) {
            if (player.m_5833_()) {
                continue;
            }
            if (level.f_46441_.m_188501_() < 0.22F) {
                breach(level, player);
            }
            if (level.f_46441_.m_188501_() < 0.12F) {
                gust(level, player);
            }
        }
    }

    /** Occasionally spawns a leviathan on open lava near the witness. */
    public static void maybeLeviathan(final ServerLevel level, final ServerPlayer witness) {
        final long now = level.m_46467_();
        // Long.MIN_VALUE means none has spawned yet, and a time after now was another world's, so
        // there is no cooldown to wait out.
        if (!Config.LEVIATHAN.get()
                || (lastLeviathan != Long.MIN_VALUE && now >= lastLeviathan && now - lastLeviathan < LEVIATHAN_COOLDOWN)) {
            return;
        }
        // About 38% of the checks that clear the cooldown go on to look for a spot.
        if (level.f_46441_.m_188501_() > 0.38F) {
            return; // only some checks go on to a spawn
        }
        // Only one near the witness at a time.
        if (!level.m_45976_(
                LavaLeviathan.class, witness.m_20191_().m_82400_(160.0)).isEmpty()) {
            return;
        }
        // A spawn point 36–65 blocks out on a random bearing, over open lava.
        for (int attempt = 0; attempt < 12; attempt++) {
            final double angle = level.f_46441_.m_188500_() * Math.PI * 2.0;
            // Distance runs 36 to 65 blocks; after twelve failed tries nothing spawns and the
            // cooldown is not started.
            final int distance = 36 + level.f_46441_.m_188503_(30);
            final int x = witness.m_146903_() + (int) Math.round(Math.cos(angle) * distance);
            final int z = witness.m_146907_() + (int) Math.round(Math.sin(angle) * distance);
            if (!isOpenLava(level, x, z, 14)) {
                continue;
            }
            final LavaLeviathan leviathan = ModEntities.LAVA_LEVIATHAN.get().m_20615_(level);
            if (leviathan == null) {
                return;
            }
            // Cross roughly perpendicular to the witness, in a random sense; a swim past, not
            // an approach.
            final double toWitness = Math.toDegrees(
                    Math.atan2(-(witness.m_20185_() - x), witness.m_20189_() - z));
            final float heading = (float) (toWitness + (level.f_46441_.m_188499_() ? 80.0 : -80.0));
            // Turn rate lies between 0.12 and 0.30 in magnitude, with its sign chosen at random.
            final float turn = (level.f_46441_.m_188499_() ? 1 : -1)
                    * (0.12F + level.f_46441_.m_188501_() * 0.18F);
            leviathan.m_6034_(x + 0.5, 59.0, z + 0.5);
            leviathan.begin(heading, turn);
            level.m_7967_(leviathan);
            lastLeviathan = now;
            return;
        }
    }

    /** Checks a grid around (x, z) at y 64 for loaded lava with air three blocks above. */
    private static boolean isOpenLava(
            final ServerLevel level, final int x, final int z, final int radius) {
        final int y = 64;
        // With radius 14 and step 4 this samples 8 by 8 points, from -14 to +14; every one must be
        // loaded lava with air three blocks above, and any failure rejects the spot.
        for (int dx = -radius; dx <= radius; dx += 4) {
            for (int dz = -radius; dz <= radius; dz += 4) {
                final BlockPos p = new BlockPos(x + dx, y, z + dz);
                if (!level.m_46749_(p)) {
                    return false;
                }
                if (!level.m_6425_(p).m_205070_(FluidTags.f_13132_)) {
                    return false;
                }
                if (!level.m_8055_(p.m_6630_(3)).m_60795_()) {
                    return false;
                }
            }
        }
        return true;
    }

    private static void breach(final ServerLevel level, final ServerPlayer player) {
        for (int attempt = 0; attempt < 6; attempt++) {
            final double angle = level.f_46441_.m_188500_() * Math.PI * 2.0;
            // Breaches land 14 to 43 blocks from the player; after six unsuitable tries none
            // occurs.
            final int distance = 14 + level.f_46441_.m_188503_(30);
            final int x = player.m_146903_() + (int) Math.round(Math.cos(angle) * distance);
            final int z = player.m_146907_() + (int) Math.round(Math.sin(angle) * distance);
            final int y = 64;
            final BlockPos p = new BlockPos(x, y, z);
            if (!level.m_46749_(p) || !level.m_6425_(p).m_205070_(FluidTags.f_13132_)) {
                continue;
            }
            // Lava covered directly above cannot breach.
            if (!level.m_8055_(p.m_7494_()).m_60795_()) {
                continue;
            }
            // One breach in four is a big one.
            final boolean big = level.f_46441_.m_188503_(4) == 0;
            level.m_8767_(ParticleTypes.f_123756_, x + 0.5, y + 1.1, z + 0.5,
                    big ? 26 : 8, 0.8, 0.3, 0.8, 0.0);
            level.m_8767_(ParticleTypes.f_123755_, x + 0.5, y + 1.3, z + 0.5,
                    big ? 12 : 4, 0.7, 0.4, 0.7, 0.02);
            if (big) {
                level.m_8767_(
                        ParticleTypes.f_123813_, x + 0.5, y + 1.2, z + 0.5, 1, 0, 0, 0, 0);
            }
            level.m_6263_(null, x + 0.5, y + 1.0, z + 0.5, ModSounds.LAVA_BUBBLE.get(),
                    SoundSource.AMBIENT, big ? 2.2F : 1.1F, 0.55F + level.f_46441_.m_188501_() * 0.25F);
            if (big) {
                level.m_6263_(null, x + 0.5, y + 1.0, z + 0.5,
                        SoundEvents.f_11917_, SoundSource.AMBIENT, 1.6F, 0.4F);
            }
            return;
        }
    }

    /** A gust of particles blown across the area around the player, with a faint sound. */
    private static void gust(final ServerLevel level, final ServerPlayer player) {
        final double angle = level.f_46441_.m_188500_() * Math.PI * 2.0;
        final double vx = Math.cos(angle) * 0.35;
        final double vz = Math.sin(angle) * 0.35;
        for (int i = 0; i < 24; i++) {
            final double px = player.m_20185_() + (level.f_46441_.m_188500_() - 0.5) * 24.0;
            final double py = player.m_20186_() + level.f_46441_.m_188500_() * 6.0;
            final double pz = player.m_20189_() + (level.f_46441_.m_188500_() - 0.5) * 24.0;
            level.m_8767_(ParticleTypes.f_123783_, px, py, pz, 1, 0, 0, 0, 0);
            // With a count of 0 the offset triple is sent as a velocity.
            level.m_8767_(ParticleTypes.f_123762_, px, py, pz, 0, vx, 0.02, vz, 1.0);
        }
        level.m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(),
                SoundEvents.f_11886_, SoundSource.AMBIENT,
                0.18F, 0.45F + level.f_46441_.m_188501_() * 0.15F);
    }

    /** Non-spectator players within an area. */
    static List<ServerPlayer> witnesses(final ServerLevel level, final AABB area) {
        return level.m_6443_(ServerPlayer.class, area, p -> !p.m_5833_());
    }

    private DeadlandsAmbience() {}
}
