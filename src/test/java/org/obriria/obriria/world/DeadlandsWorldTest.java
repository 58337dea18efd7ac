/*
 * Tests the Deadlands dimension's timed behaviour: lightning with thunder near the player, the
 * leviathan surfacing, lava and ash ambience, mod-mob population and the refusal of vanilla mobs.
 * start builds a 3 by 3 stone pad at y 64 and puts the shared player on it. tickTo advances the
 * server until the Deadlands clock reaches a multiple of a period, so each check runs right after
 * a periodic event. Loops retry over up to 40 or 60 periods because a result may not appear after
 * the first one.
 */
package org.obriria.obriria.world;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraftforge.host.ExampleHost;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.obriria.obriria.Config;
import org.obriria.obriria.entity.DeadlandsLightning;
import org.obriria.obriria.entity.LavaLeviathan;
import org.obriria.obriria.registry.ModEntities;
import org.obriria.obriria.registry.ModSounds;

class DeadlandsWorldTest {
    @TempDir static Path dir;
    static ExampleHost host;
    static ServerLevel deadlands;

    @BeforeAll
    static void start() {
        host = ExampleHost.start(dir);
        deadlands = host.level(ModDimensions.DEADLANDS);
        // The pad keeps the player standing at y 65; the population test checks this height later.
        for (int x = -1; x <= 1; x++) for (int z = -1; z <= 1; z++) deadlands.m_7731_(new BlockPos(x, 64, z), Blocks.f_50069_.m_49966_(), 3);
        host.player.teleportTo(deadlands, 0.5, 65, 0.5, 0, 0);
    }

    /** Ticks until the Deadlands' clock reaches a multiple of period (the tick whose END event acts). */
    static void tickTo(long period) {
        // do-while ticks at least once, so a call made exactly on a multiple moves on to the next
        // one.
        do host.tick(1); while (deadlands.m_46467_() % period != 0);
    }

    @Test
    void stormStrikesLightningNearThePlayerWithThunderAndTheLeviathanSurfaces() {
        // The config holds seconds and 20 ticks make a second; for example, 17 seconds gives 340
        // ticks.
        long interval = Config.LIGHTNING_INTERVAL_SECONDS.get() * 20L;
        // Records how many sounds were already played, so only the new ones are searched for
        // thunder.
        int heard = deadlands.playedSounds().size();
        tickTo(interval);
        List<Entity> bolts = deadlands.entities().stream().filter(e -> e instanceof DeadlandsLightning).toList();
        assertFalse(bolts.isEmpty());
        for (Entity bolt : bolts) {
            // Horizontal distance from the player at (0.5, 0.5); every bolt must land between 11
            // and 38 blocks away.
            double d = Math.sqrt(Math.pow(bolt.m_20185_() - 0.5, 2) + Math.pow(bolt.m_20189_() - 0.5, 2));
            assertTrue(d >= 11 && d <= 38, "distance " + d);
        }
        assertTrue(deadlands.playedSounds().subList(heard, deadlands.playedSounds().size()).stream().anyMatch(s -> s.sound() == SoundEvents.f_12090_));
        // Up to 60 more storm intervals are allowed for a leviathan to appear.
        for (int i = 0; i < 60 && deadlands.entities().stream().noneMatch(e -> e instanceof LavaLeviathan); i++) tickTo(interval);
        assertTrue(deadlands.entities().stream().anyMatch(e -> e instanceof LavaLeviathan));
    }

    @Test
    void ambienceBreachesLavaAndBlowsAshAroundThePlayer() {
        // Each loop waits up to 60 periods of 100 ticks for its own sound.
        for (int i = 0; i < 60 && deadlands.playedSounds().stream().noneMatch(s -> s.sound() == ModSounds.LAVA_BUBBLE.get()); i++) tickTo(100);
        for (int i = 0; i < 60 && deadlands.playedSounds().stream().noneMatch(s -> s.sound() == SoundEvents.f_11886_); i++) tickTo(100);
        assertTrue(deadlands.playedSounds().stream().anyMatch(s -> s.sound() == ModSounds.LAVA_BUBBLE.get()));
        assertTrue(deadlands.playedSounds().stream().anyMatch(s -> s.sound() == SoundEvents.f_11886_));
    }

    @Test
    void populationSpawnsAModMobAwayFromASurvivalPlayer() {
        List<Mob> before = mods();
        // In creative mode, ten 80-tick periods must add no new mod mob.
        host.player.setGameMode(ServerPlayer.GameMode.CREATIVE);
        for (int i = 0; i < 10; i++) tickTo(80);
        // containsAll holds only if every mod mob now present was already there before.
        assertTrue(before.containsAll(mods()));
        host.player.setGameMode(ServerPlayer.GameMode.SURVIVAL);
        List<Mob> mobs = List.of();
        for (int i = 0; i < 40 && mobs.isEmpty(); i++) {
            tickTo(80);
            mobs = mods().stream().filter(m -> !before.contains(m)).toList();
        }
        assertFalse(mobs.isEmpty());
        // The player still stands on the pad at y 65, so the spawn distances are measured from a
        // known point.
        assertEquals(64, host.player.m_20186_() - 1, 0.01);
        for (Mob mob : mobs) {
            // The square root turns the squared distance into blocks; each new mob must be 14 to
            // 50 blocks away.
            double d = Math.sqrt(host.player.m_20280_(mob));
            assertTrue(d >= 14 && d <= 50, "distance " + d);
        }
    }

    static List<Mob> mods() {
        // Only these three mod types count as population.
        return deadlands.entities().stream().filter(e -> e instanceof Mob m && (m.m_6095_() == ModEntities.CINDERLING.get()
            || m.m_6095_() == ModEntities.ASH_WRAITH.get() || m.m_6095_() == ModEntities.RIFT_MAGE.get())).map(e -> (Mob) e).toList();
    }

    @Test
    void vanillaMobsAreRefusedInTheDeadlandsOnly() {
        Mob zombie = EntityType.ZOMBIE.m_20615_(deadlands);
        zombie.m_6034_(500, 66, 500);
        // A zombie in the Deadlands is refused and never added. A cinderling at the same spot is
        // accepted, and so is a zombie in the overworld.
        assertFalse(deadlands.m_7967_(zombie));
        assertFalse(deadlands.entities().contains(zombie));
        Mob cinderling = ModEntities.CINDERLING.get().m_20615_(deadlands);
        cinderling.m_6034_(500, 66, 500);
        assertTrue(deadlands.m_7967_(cinderling));
        ServerLevel overworld = host.level(Level.f_46428_);
        assertTrue(overworld.m_7967_(EntityType.ZOMBIE.m_20615_(overworld)));
    }
}
