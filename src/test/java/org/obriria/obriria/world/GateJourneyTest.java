/*
 * Tests overworld gate spawning and travel between a gate and its deadlands domain through one
 * ExampleHost shared by the class. A gate appears when the player first steps into an eligible
 * chunk. Each test then reads back what was built through block states, saved domain data, the
 * journey tag on the player and sent packets. Each test uses its own far-off coordinates, at
 * 20000, 30000, 40000 or 60000 blocks, so generated content does not overlap, and the per-test
 * reset first puts the player back in the overworld.
 */
package org.obriria.obriria.world;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.mojang.authlib.GameProfile;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.tags.StructureTags;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.SignBlockEntity;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.host.ExampleHost;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.obriria.obriria.entity.Gatewarden;
import org.obriria.obriria.entity.MagicEffectInstance;
import org.obriria.obriria.network.ModNetwork;
import org.obriria.obriria.network.PortalWarningPacket;
import org.obriria.obriria.registry.ModBlocks;

class GateJourneyTest {
    @TempDir static Path dir;
    static ExampleHost host;
    static ServerPlayer player;
    static ServerLevel overworld;
    static ServerLevel deadlands;

    @BeforeAll
    static void start() {
        host = ExampleHost.start(dir);
        player = host.player;
        overworld = host.level(Level.f_46428_);
        deadlands = host.level(ModDimensions.DEADLANDS);
    }

    @BeforeEach
    void backInTheOverworld() {
        // A test that ends in the deadlands would otherwise start the next one there.
        if (player.m_9236_() != overworld) player.teleportTo(overworld, 0.5, 64, 0.5, 0, 0);
    }

    static BlockPos parse(List<String> feedback, String pattern) {
        // Lines are joined so the pattern can match anywhere in the output; the assertion message
        // prints the output when it does not.
        Matcher m = Pattern.compile(pattern).matcher(String.join("\n", feedback));
        assertTrue(m.find(), feedback::toString);
        // A ~ in the y group means no height was given, and 64 is used: "chunk: 12, ~, -40" gives
        // 12, 64, -40.
        return new BlockPos(Integer.parseInt(m.group(1)), m.group(2).equals("~") ? 64 : Integer.parseInt(m.group(2)),
            Integer.parseInt(m.group(3)));
    }

    static boolean portal(ServerLevel level, BlockPos pos) {
        return level.m_8055_(pos).m_60713_(ModBlocks.RIFT_PORTAL.get());
    }

    static BlockPos portalNear(ServerLevel level, BlockPos around) {
        // Scans a 17-block cube around the point and returns the first portal block found; with
        // none, the AssertionError fails the test.
        for (BlockPos pos : BlockPos.m_121940_(around.m_7918_(-8, -8, -8), around.m_7918_(8, 8, 8))) {
            if (portal(level, pos)) return pos.m_7949_();
        }
        throw new AssertionError("no portal near " + around);
    }

    /** Builds a gate by command at x,z, walks the player into it, and ticks once: the player is then in its domain. */
    static BlockPos enterGateAt(int x, int z) {
        BlockPos gate = parse(host.run("obliviongates generate_gate " + x + " 64 " + z), "Gate at (-?\\d+), (-?\\d+), (-?\\d+)");
        // Cleared so a cooldown left by an earlier trip cannot block entry.
        player.setPortalCooldown(0);
        player.m_6034_(gate.m_123341_() + 0.5, gate.m_123342_() + 1, gate.m_123343_() + 0.5);
        host.tick(1);
        assertEquals(deadlands, player.m_9236_());
        return gate;
    }

    /** Into the chunk, at a corner clear of the gate it may get. */
    static void stepInto(ChunkPos chunk) {
        player.m_6034_(chunk.m_45604_() + 0.5, 64, chunk.m_45605_() + 15.5);
        // Ticks once so the chunk entry is handled before the caller checks anything.
        host.tick(1);
    }

    static CompoundTag journey() {
        return player.getPersistentData().m_128469_(GateTravel.JOURNEY);
    }

    @Test
    void playerEnteringAnEligibleChunkGetsItsGateOnce() {
        // Far from the other tests' spots, so locate_gate finds a chunk of its own.
        player.m_6034_(20000.5, 64, 20000.5);
        BlockPos gate = parse(host.run("obliviongates locate_gate"), "chunk: (-?\\d+), (~), (-?\\d+)");
        ChunkPos chunk = new ChunkPos(gate);
        // The gate's portal block is expected at y 65.
        BlockPos portalCell = gate.atY(65);
        assertFalse(portal(overworld, portalCell));
        stepInto(chunk);
        assertTrue(portal(overworld, portalCell));
        assertTrue(DomainSavedData.get(overworld).isGenerated(chunk.m_45588_()));

        // Removing the portal and entering again must not rebuild it: a chunk gets its gate once,
        // then stays marked.
        overworld.m_7731_(portalCell, Blocks.f_50016_.m_49966_(), 3);
        // Moves 200 blocks away first so the next step counts as a fresh entry.
        player.m_6034_(chunk.m_45604_() + 200.5, 64, chunk.m_45605_() + 0.5);
        host.tick(1);
        stepInto(chunk);
        assertFalse(portal(overworld, portalCell));
    }

    @Test
    void gateSpotWithoutSolidGroundIsLeftUnmarkedForALaterScan() {
        player.m_6034_(-20000.5, 64, -20000.5);
        BlockPos gate = parse(host.run("obliviongates locate_gate"), "chunk: (-?\\d+), (~), (-?\\d+)");
        ChunkPos chunk = new ChunkPos(gate);
        // Water under the gate spot leaves no solid ground, so no gate is built and the chunk
        // stays unmarked.
        overworld.m_7731_(gate.atY(63), Blocks.WATER.m_49966_(), 3);
        stepInto(chunk);
        assertFalse(DomainSavedData.get(overworld).isGenerated(chunk.m_45588_()));

        // With stone there, a later entry builds the gate.
        overworld.m_7731_(gate.atY(63), Blocks.f_50069_.m_49966_(), 3);
        player.m_6034_(chunk.m_45604_() + 200.5, 64, chunk.m_45605_() + 0.5);
        host.tick(1);
        stepInto(chunk);
        assertTrue(portal(overworld, gate.atY(65)));
    }

    @Test
    void gateNearAVillageGetsSignsTorchesScorchedGroundAndOneWarden() {
        BlockPos village = new BlockPos(-30000, 64, 30000);
        overworld.addStructure(village, StructureTags.VILLAGE);
        BlockPos gate = parse(host.run("obliviongates generate_gate -29940 64 30000"), "Gate at (-?\\d+), (-?\\d+), (-?\\d+)");
        // Expected last sign line is the rounded straight distance: a gate at x -29940, z 30000 is
        // sqrt(3600) = 60 away, giving "60 paces".
        String paces = Math.round(Math.sqrt(village.m_123331_(gate.atY(64)))) + " paces";
        List<String> signs = new ArrayList<>();
        int scorched = 0;
        // Scans 41 by 41 across two layers, at and below village height, for signs and scorched
        // blocks.
        for (BlockPos pos : BlockPos.m_121940_(village.m_7918_(-20, -1, -20), village.m_7918_(20, 0, 20))) {
            if (overworld.m_7702_(pos) instanceof SignBlockEntity sign) {
                signs.add(sign.text(true).line(0).getString());
                assertEquals(paces, sign.text(true).line(3).getString());
            }
            if (overworld.m_8055_(pos).m_60713_(ModBlocks.CHARRED_STONE.get())
                || overworld.m_8055_(pos).m_60713_(ModBlocks.EMBERSTONE.get())) scorched++;
        }
        Collections.sort(signs);
        // Sorted, so the check ignores where each sign stands.
        assertEquals(List.of("!! BEWARE !!", "TURN BACK", "TURN BACK"), signs);
        assertTrue(scorched > 0);
        assertTrue(overworld.m_8055_(village.m_7918_(7, 0, 0)).m_60713_(Blocks.TORCH));
        List<Gatewarden> wardens = overworld.m_45976_(Gatewarden.class, new AABB(village).m_82400_(48));
        assertEquals(1, wardens.size());
        assertEquals(gate, wardens.get(0).gate());

        // A second gate near the same village must not add another warden.
        host.run("obliviongates generate_gate -29960 64 30040");
        assertEquals(1, overworld.m_45976_(Gatewarden.class, new AABB(village).m_82400_(48)).size());
    }

    @Test
    void playerInAPortalArrivesOnTheDomainPlatformWithTheJourney() {
        BlockPos gate = enterGateAt(40000, 0);
        // The journey records the domain and the return point in the overworld.
        CompoundTag journey = journey();
        long domain = journey.m_128454_("Domain");
        assertEquals("minecraft:overworld", journey.m_128461_("Dimension"));
        assertEquals(gate.m_123341_(), journey.m_128451_("X"));
        assertTrue(DomainSavedData.get(deadlands).isGenerated(domain));
        assertTrue(deadlands.m_8055_(player.m_20183_().m_7495_()).m_60713_(ModBlocks.CHARRED_STONE.get()));
        portalNear(deadlands, player.m_20183_());
        // The arrival effect timer is set on entry and gone within 12 ticks, leaving a magic
        // effect near the player.
        assertTrue(player.getPersistentData().m_128441_(GateTravel.ARRIVAL_FX_TICKS));
        host.tick(12);
        assertFalse(player.getPersistentData().m_128441_(GateTravel.ARRIVAL_FX_TICKS));
        assertFalse(deadlands.m_45976_(MagicEffectInstance.class, player.m_20191_().m_82400_(8)).isEmpty());
    }

    @Test
    void returnIsRefusedUntilTheDomainIsClaimedThenLeadsBackToTheGate() {
        BlockPos gate = enterGateAt(-40000, 0);
        BlockPos portal = portalNear(deadlands, player.m_20183_());
        // Emptied so only the warning from this step is found.
        ModNetwork.CHANNEL.clearDeliveries();
        player.setPortalCooldown(0);
        player.m_6034_(portal.m_123341_() + 0.5, portal.m_123342_(), portal.m_123343_() + 0.5);
        host.tick(1);
        assertEquals(deadlands, player.m_9236_());
        // An unclaimed domain keeps the player in and warns with a PortalWarningPacket of 42.
        assertTrue(ModNetwork.CHANNEL.getDeliveries().stream().anyMatch(d -> d.player() == player
            && d.message().equals(new PortalWarningPacket(42))));

        // Claiming the journey's domain opens the way home.
        DomainSavedData.get(deadlands).claimReward(journey().m_128454_("Domain"));
        player.setPortalCooldown(0);
        player.m_6034_(portal.m_123341_() + 0.5, portal.m_123342_(), portal.m_123343_() + 0.5);
        host.tick(1);
        assertEquals(overworld, player.m_9236_());
        // Lands within squared distance 49, that is 7 blocks, of the spot 1 up and 3 along +z from
        // the gate.
        assertTrue(player.m_20183_().m_123331_(gate.m_7918_(0, 1, 3)) <= 49, player.m_20183_()::toString);
        assertFalse(player.getPersistentData().m_128441_(GateTravel.JOURNEY));
    }

    @Test
    void playerBelowTheVoidLineOrHurtByTheVoidIsPutBackOnTheLanding() {
        enterGateAt(0, 40000);
        BlockPos landing = player.m_20183_();
        // 30 blocks off at y 5, below the void line, the player is put back on the landing within
        // one tick.
        player.m_6034_(landing.m_123341_() + 30.5, 5, landing.m_123343_() + 0.5);
        host.tick(1);
        assertEquals(landing, player.m_20183_());

        float health = player.m_21223_();
        // At y -70 the void would hurt; the player is returned with health unchanged.
        player.m_6034_(landing.m_123341_() + 30.5, -70, landing.m_123343_() + 0.5);
        host.tick(1);
        assertEquals(landing, player.m_20183_());
        assertEquals(health, player.m_21223_());
    }

    @Test
    void missingArrivalPortalIsRebuiltWithin40Ticks() {
        enterGateAt(0, -40000);
        BlockPos landing = player.m_20183_();
        // Removes every portal block within 8 blocks of the landing.
        for (BlockPos pos : BlockPos.m_121940_(landing.m_7918_(-8, -8, -8), landing.m_7918_(8, 8, 8))) {
            if (portal(deadlands, pos)) deadlands.m_7731_(pos, Blocks.f_50016_.m_49966_(), 3);
        }
        host.tick(40);
        portalNear(deadlands, landing);
    }

    @Test
    void journeySurvivesDeathInTheDeadlands() {
        // A separate player far from the other tests, given a bare journey with domain 99.
        ServerPlayer dying = new ServerPlayer(host.server, deadlands, new GameProfile(UUID.randomUUID(), "Dying"));
        dying.m_6034_(0.5, 70, 60000.5);
        host.server.m_6846_().add(dying);
        deadlands.m_7967_(dying);
        CompoundTag journey = new CompoundTag();
        journey.m_128356_("Domain", 99L);
        dying.getPersistentData().m_128365_(GateTravel.JOURNEY, journey);
        // 1000 damage kills the player, so respawn yields a new player object.
        dying.m_6469_(dying.m_269291_().m_269425_(), 1000);
        ServerPlayer respawned = host.server.m_6846_().respawn(dying);
        // The test expects this change to the original tag not to reach the respawned player, who
        // must still report 99.
        journey.m_128356_("Domain", 1L);
        assertEquals(99L, GateTravel.journeyDomain(respawned));
    }
}
