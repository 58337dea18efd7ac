/*
 * Runs the mod's obliviongates commands through the host and checks both their text replies and
 * their effects on the worlds and saved data. Each test sends a command string and compares the
 * returned lines. portalsIn counts rift portal blocks in a chunk between y 60 and 80 for the gate
 * tests. The domain tests use distinct seeds (2, 3, 31) and x positions so their per-seed records
 * on the shared host don't collide. The last domain test saves and starts a second host on the
 * same directory.
 */
package org.obriria.obriria.world;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraftforge.host.ExampleHost;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.obriria.obriria.Config;
import org.obriria.obriria.block.entity.EncounterCoreBlockEntity;
import org.obriria.obriria.entity.Cadet;
import org.obriria.obriria.entity.FallenRemains;
import org.obriria.obriria.registry.ModBlocks;

class CommandsTest {
    @TempDir static Path dir;
    static ExampleHost host;

    @BeforeAll static void start() { host = ExampleHost.start(dir); }

    @Test
    void generateDomainBuildsInTheDeadlandsOnceASeed() {
        // Only the start of the reply is fixed; the text after "in" varies.
        assertTrue(host.run("obliviongates generate_domain 2000 68 0 2").get(0).startsWith("Generated Deadlands domain seed 2 in "));
        ServerLevel deadlands = host.level(ModDimensions.DEADLANDS);
        // Terrain above y 66 at this column shows the domain was built.
        assertTrue(deadlands.m_6924_(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, 2000, 0) > 66);
        assertTrue(DomainSavedData.get(deadlands).hasDomain(2));
        // No placed remains or cadet may stand inside a block of the one type checked here.
        assertTrue(deadlands.entities().stream().filter(e -> e instanceof FallenRemains || e instanceof Cadet)
            .noneMatch(e -> deadlands.m_8055_(e.m_20183_()).m_60713_(Blocks.f_50087_)));
        // Generating the same seed again is refused with a single error line.
        assertEquals(List.of("[error] Domain seed 2 already exists; generation was refused."),
            host.run("obliviongates generate_domain 2000 68 0 2"));
    }

    @Test
    void generateGatePlacesRiftPortalsInTheChunkAndMarksIt() {
        // Asked for 200, 70, 200, the command reports the gate at 196, 64, 196. Chunk (12, 12),
        // which covers x and z 192 to 207, gets portals and is marked generated.
        assertEquals(List.of("Generated Ember Gate at 196, 64, 196"), host.run("obliviongates generate_gate 200 70 200"));
        assertTrue(portalsIn(new ChunkPos(12, 12)) > 0);
        assertTrue(DomainSavedData.get(host.level(Level.f_46428_)).isGenerated(new ChunkPos(12, 12).m_45588_()));
    }

    @Test
    void locateGateAnswersTheChunkWhereEnteringBuildsTheGate() {
        String answer = host.run("obliviongates locate_gate").get(0);
        // lookingAt matches from the start of the line, and both coordinates may be negative.
        Matcher m = Pattern.compile("Nearest eligible Ember Gate chunk: (-?\\d+), ~, (-?\\d+) \\(\\d+ blocks\\)").matcher(answer);
        assertTrue(m.lookingAt(), answer);
        int x = Integer.parseInt(m.group(1)), z = Integer.parseInt(m.group(2));
        // Moving into the answered column and ticking twice triggers the generation the command
        // pointed to.
        host.player.m_6034_(x + 0.5, 64, z + 0.5);
        host.tick(2);
        ChunkPos chunk = new ChunkPos(new BlockPos(x, 64, z));
        assertTrue(DomainSavedData.get(host.level(Level.f_46428_)).isGenerated(chunk.m_45588_()));
        assertTrue(portalsIn(chunk) > 0);
    }

    private static int portalsIn(ChunkPos chunk) {
        int portals = 0;
        // Scans all 16 by 16 columns of the chunk from y 60 to y 80 inclusive.
        for (BlockPos p : BlockPos.m_121940_(new BlockPos(chunk.m_45604_(), 60, chunk.m_45605_()), new BlockPos(chunk.m_45604_() + 15, 80, chunk.m_45605_() + 15))) {
            if (host.level(Level.f_46428_).m_8055_(p).m_60713_(ModBlocks.RIFT_PORTAL.get())) portals++;
        }
        return portals;
    }

    @Test
    void lightningFrequencyIsSavedAndOutOfRangeRefused() throws Exception {
        assertEquals(List.of("Deadlands lightning interval set to 17 seconds."), host.run("obliviongates lightning_frequency 17"));
        // The value is written to the common config file in the temporary directory, not just held
        // in memory.
        assertTrue(Files.readString(dir.resolve("config/obriria-common.toml")).contains("lightningIntervalSeconds = 17"));
        // 121 fails the argument's upper bound of 120, and the stored value stays 17.
        assertTrue(host.run("obliviongates lightning_frequency 121").get(0).startsWith("Integer must not be more than 120"));
        assertEquals(17, Config.LIGHTNING_INTERVAL_SECONDS.get());
    }

    @Test
    void domainStatusReportsTheDomainsRegisteredEncounters() {
        host.run("obliviongates generate_domain 6000 68 0 3");
        // Counts the encounter cores that have the full WAVES total and lie within 300 blocks of x
        // 6000, which are the ones this domain built. The status line must give that count as its
        // total.
        long cores = host.level(ModDimensions.DEADLANDS).blockEntities().values().stream()
            .filter(be -> be instanceof EncounterCoreBlockEntity core && core.getTotalEncounters() == EncounterCoreBlockEntity.WAVES
                && Math.abs(be.m_58899_().m_123341_() - 6000) < 300).count();
        assertTrue(cores > 0);
        assertEquals(List.of("Domain 3: 0/" + cores + " encounters, complete=false, claimed=false"),
            host.run("obliviongates domain_status 3"));
    }

    @Test
    void aDomainAndItsClearedEncounterAreStillRecordedWhenASecondHostStartsOnTheSaves() {
        host.run("obliviongates generate_domain 9000 68 0 31");
        ServerLevel deadlands = host.level(ModDimensions.DEADLANDS);
        BlockPos core = deadlands.blockEntities().entrySet().stream().filter(e -> e.getValue() instanceof EncounterCoreBlockEntity c
            && c.getTotalEncounters() == EncounterCoreBlockEntity.WAVES && Math.abs(e.getKey().m_123341_() - 9000) < 300).findFirst().orElseThrow().getKey();
        // The player stands 2 blocks from the core and breaks it, which should record one cleared
        // encounter.
        host.player.teleportTo(deadlands, core.m_123341_() + 2.5, core.m_123342_(), core.m_123343_() + 0.5, 0, 0);
        assertTrue(host.player.breakBlock(core));
        List<String> status = host.run("obliviongates domain_status 31");
        assertTrue(status.get(0).startsWith("Domain 31: 1/"), status.toString());
        // Saving before the second host starts lets it read the domain and its cleared count from
        // disk.
        host.server.save();

        ExampleHost restarted = ExampleHost.start(dir);
        // The restarted host reports the same status line and still refuses seed 31.
        assertEquals(status, restarted.run("obliviongates domain_status 31"));
        assertEquals(List.of("[error] Domain seed 31 already exists; generation was refused."),
            restarted.run("obliviongates generate_domain 9000 68 0 31"));
    }

    @Test
    void onlyOperatorsMayRunTheCommands() {
        // At permission level 0 the commands are hidden, so the reply is an unknown-command error;
        // finally puts level 2 back for the other tests.
        host.player.setPermissionLevel(0);
        try {
            List<String> out = host.run("obliviongates locate_gate");
            assertTrue(out.size() == 1 && out.get(0).startsWith("Unknown command"), out.toString());
        } finally {
            host.player.setPermissionLevel(2);
        }
    }
}
