/*
 * On the Deadlands server level, once every configured number of seconds, picks one non-spectator
 * player as witness and strikes 1 or 2 mod lightning bolts around them, each with a thunder sound
 * in the weather channel. The same witness is then handed to DeadlandsAmbience.maybeLeviathan.
 * With no eligible players, nothing happens, not even the ambience call.
 */
package org.obriria.obriria.world;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

import org.obriria.obriria.Config;
import org.obriria.obriria.entity.DeadlandsLightning;
import org.obriria.obriria.registry.ModEntities;

public final class DeadlandsStormEvents {
    // Strikes land near, but not on, the watched player.
    private static final int MIN_DISTANCE = 12;
    private static final int DISTANCE_VARIATION = 24;

    @SubscribeEvent
    public static void onLevelTick(TickEvent.LevelTickEvent event) {
        if (event.phase != TickEvent.Phase.END) return;
        if (!(event.level instanceof ServerLevel level)) return;
        if (!level.m_46472_().equals(ModDimensions.DEADLANDS)) return;
        // Seconds become ticks at 20 per second, so a 30 second setting fires when the game time
        // is a multiple of 600.
        long interval = Config.LIGHTNING_INTERVAL_SECONDS.get() * 20L;
        if (level.m_46467_() % interval != 0L) return;

        List<ServerPlayer> players = level.m_6907_().stream()
            .filter(player -> !player.m_5833_()).toList();
        if (players.isEmpty()) return;

        // The witness is picked uniformly from the non-spectator players.
        ServerPlayer witness = players.get(level.f_46441_.m_188503_(players.size()));
        int strikes = 1 + level.f_46441_.m_188503_(2);
        for (int i = 0; i < strikes; i++) {
            double angle = level.f_46441_.m_188500_() * Math.PI * 2.0D;
            // The random part is 0 to 24, so strikes land 12 to 36 blocks away.
            int distance = MIN_DISTANCE + level.f_46441_.m_188503_(DISTANCE_VARIATION + 1);
            int x = witness.m_146903_() + (int) Math.round(Math.cos(angle) * distance);
            int z = witness.m_146907_() + (int) Math.round(Math.sin(angle) * distance);
            int y = level.m_6924_(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, x, z);
            DeadlandsLightning bolt = ModEntities.DEADLANDS_LIGHTNING.get().m_20615_(level);
            if (bolt != null) {
                // The bolt sits at the center of the surface block in that column.
                bolt.m_146884_(BlockPos.m_274561_(x + 0.5D, y, z + 0.5D).getCenter());
                level.m_7967_(bolt);
                // Pitch varies between 0.58 and 0.76 per strike.
                level.m_5594_(null, bolt.m_20183_(), SoundEvents.f_12090_,
                    SoundSource.WEATHER, 8.0F, 0.58F + level.f_46441_.m_188501_() * 0.18F);
            }
        }
        DeadlandsAmbience.maybeLeviathan(level, witness);
    }

    private DeadlandsStormEvents() {
    }
}
