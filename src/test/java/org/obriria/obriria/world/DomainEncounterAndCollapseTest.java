/*
 * Drives encounter cores, seals, sigil pedestals and domain collapse through one ExampleHost
 * server started once for the whole class. Results are checked through block states, dropped
 * entities, sent packets, player messages and the domain_status command. All tests share the host,
 * the player and both levels, so each works in its own place or seed: domain 7 from setup, domain
 * 13 at 2000, -2000, a hand-built seal area at x 400, a gate at 3000, 3000 and a plain pedestal at
 * x -400. Helpers imitate player actions: rightClick posts the Forge event before calling the
 * block, killWaves fights a core to its end, and logIn adds a player mid-game with a prepared
 * journey.
 */
package org.obriria.obriria.world;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.List;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.mojang.authlib.GameProfile;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.ExperienceOrb;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.host.ExampleHost;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.obriria.obriria.block.EncounterSealBlock;
import org.obriria.obriria.block.SigilPedestalBlock;
import org.obriria.obriria.block.entity.EncounterCoreBlockEntity;
import org.obriria.obriria.block.entity.SigilPedestalBlockEntity;
import org.obriria.obriria.network.CollapseFlashPacket;
import org.obriria.obriria.network.CollapseShakePacket;
import org.obriria.obriria.network.ModNetwork;
import org.obriria.obriria.registry.ModBlocks;
import org.obriria.obriria.registry.ModItems;

class DomainEncounterAndCollapseTest {
    /**
     * JUnit makes one temporary directory for the class, where the host keeps its world; being
     * static, it and the fields below last across every test.
     */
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
        // Generates the domain with seed 7 at 0, 68, 0 before any test; the first and last tests
        // look it up by that seed.
        host.run("obliviongates generate_domain 0 68 0 7");
    }

    static void rightClick(BlockPos pos) {
        BlockHitResult hit = new BlockHitResult(Vec3.m_82512_(pos), Direction.UP, pos, false);
        // Forge's post returns true when a listener cancels the event, and then the block's own
        // use handler is skipped, as for a real click.
        if (MinecraftForge.EVENT_BUS.post(new PlayerInteractEvent.RightClickBlock(player, InteractionHand.MAIN_HAND, pos, hit))) return;
        // The state is read from the player's current level, so the click works in either
        // dimension.
        BlockState state = player.m_9236_().m_8055_(pos);
        state.m_60734_().m_6227_(state, player.m_9236_(), pos, player, InteractionHand.MAIN_HAND, hit);
    }

    static boolean shown(Component text) {
        // Compares whole Components, so the translation key and its arguments must both agree, as
        // in the progress 1 of 3 check.
        return player.messages().stream().anyMatch(m -> m.text().equals(text));
    }

    /** Stands the player by the core and kills each wave mob as it comes; answers how many were killed. */
    static int killWaves(EncounterCoreBlockEntity core, BlockPos pos) {
        player.teleportTo(deadlands, pos.m_123341_() + 2.5, pos.m_123342_(), pos.m_123343_() + 0.5, 0, 0);
        int killed = 0;
        // Capped at 600 ticks; if the core is still not cleared then, the assertion after the loop
        // fails instead of the test hanging.
        for (int i = 0; i < 600 && !core.isCleared(); i++) {
            host.tick(1);
            // Only living mobs within 20 blocks whose saved core position equals pos are counted,
            // so mobs of any other core are left alone.
            for (Mob mob : deadlands.m_6443_(Mob.class, new AABB(pos).m_82400_(20), m -> m.m_6084_()
                    && m.getPersistentData().m_128454_(EncounterCoreBlockEntity.CORE_POS_TAG) == pos.m_121878_())) {
                assertEquals(player, mob.m_5448_());
                assertTrue(mob.isPersistenceRequired());
                // 1000 damage from the player is meant to kill in one blow; a mob that lived would
                // be found and counted again on a later tick.
                mob.m_6469_(player.m_269291_().m_269075_(player), 1000.0F);
                killed++;
            }
            // Once the first wave's two mobs are down and the core still reports wave 1, a click
            // must report progress 1 of 3; this can repeat on several ticks until the next wave
            // begins.
            if (killed == 2 && core.getWave() == 1) {
                rightClick(pos);
                assertTrue(shown(Component.m_237110_("message.obriria.encounter_progress", 1, 3)));
            }
        }
        assertTrue(core.isCleared());
        return killed;
    }

    /**
     * Adds up sigil stone counts over every inventory slot, so stones split across several stacks
     * are all counted.
     */
    static int stones() {
        int n = 0;
        for (int slot = 0; slot < player.m_150109_().m_6643_(); slot++) {
            ItemStack stack = player.m_150109_().m_8020_(slot);
            if (stack.m_150930_(ModItems.SIGIL_STONE.get())) n += stack.m_41613_();
        }
        return n;
    }

    /**
     * Tests each position in the box between from and to and counts those that match.
     */
    static int countBlocks(ServerLevel level, BlockPos from, BlockPos to, java.util.function.Predicate<BlockState> test) {
        int n = 0;
        for (BlockPos pos : BlockPos.m_121940_(from, to)) if (test.test(level.m_8055_(pos))) n++;
        return n;
    }

    static boolean portal(BlockState state) { return state.m_60713_(ModBlocks.RIFT_PORTAL.get()); }

    /**
     * The four brick kinds counted in the tower box of the collapse test, so a drop in their
     * number shows the collapse removed blocks.
     */
    static boolean masonry(BlockState state) {
        return state.m_60713_(ModBlocks.BLOOD_BRICK.get()) || state.m_60713_(ModBlocks.GILDED_BLOOD_BRICK.get())
            || state.m_60713_(ModBlocks.ASHEN_TILES.get()) || state.m_60713_(ModBlocks.CHARRED_STONE.get());
    }

    /**
     * Positions of encounter cores in the deadlands whose saved Domain equals seed, leaving out
     * cores flagged TowerEncounter; the order follows the level's block entity map.
     */
    static List<BlockPos> domainCores(long seed) {
        return deadlands.blockEntities().entrySet().stream().filter(e -> e.getValue() instanceof EncounterCoreBlockEntity core
            && !core.m_187482_().m_128471_("TowerEncounter") && core.m_187482_().m_128454_("Domain") == seed).map(e -> e.getKey()).toList();
    }

    @Test
    void killingEveryWaveOfADomainCoreClearsItAndTheDomainCountsTheClear() {
        var found = domainCores(7L);
        BlockPos pos = found.get(0);
        EncounterCoreBlockEntity core = (EncounterCoreBlockEntity) deadlands.m_7702_(pos);
        // Domain 7's two cave cores stand side by side; the other one is taken away so only this core's waves come.
        deadlands.m_7471_(found.get(1), false);

        // Waves of 2, 3 and 4 mobs make 9 kills; the status then counts one of the domain's two
        // encounters as done.
        assertEquals(2 + 3 + 4, killWaves(core, pos));
        assertTrue(host.run("obliviongates domain_status 7").get(0).startsWith("Domain 7: 1/2 encounters"));
        AABB around = new AABB(pos).m_82400_(3);
        // Clearing leaves experience and at least two items within 3 blocks of the core.
        assertFalse(deadlands.m_45976_(ExperienceOrb.class, around).isEmpty());
        assertTrue(deadlands.m_45976_(ItemEntity.class, around).size() >= 2);
        // Clicking a cleared core reports all three waves done rather than progress.
        rightClick(pos);
        assertTrue(shown(Component.m_237110_("message.obriria.encounter_cleared", 3, 3)));
    }

    @Test
    void aSurvivalPlayerBreakingDomainCoresIsPaidAndClearingEveryCoreOfADomainWithCavesCompletesIt() {
        // A second domain far from domain 7, so its cores and status stay apart from the first
        // test's.
        host.run("obliviongates generate_domain 2000 68 -2000 13");
        List<BlockPos> cores = domainCores(13L);
        BlockPos pos = cores.get(0);
        player.teleportTo(deadlands, pos.m_123341_() + 2.5, pos.m_123342_(), pos.m_123343_() + 0.5, 0, 0);
        // Breaking the core counts as one encounter done and pays experience near it, without any
        // wave fought.
        assertTrue(player.breakBlock(pos));
        assertTrue(host.run("obliviongates domain_status 13").get(0).startsWith("Domain 13: 1/"));
        assertFalse(deadlands.m_45976_(ExperienceOrb.class, new AABB(pos).m_82400_(2)).isEmpty());
        // Breaking the rest brings the count to 3 of 3, which marks the domain complete but leaves
        // it unclaimed.
        cores.subList(1, cores.size()).forEach(player::breakBlock);
        assertEquals("Domain 13: 3/3 encounters, complete=true, claimed=false", host.run("obliviongates domain_status 13").get(0));
    }

    @Test
    void aSealOpensOnceEveryCoreAroundItIsClearedOrTheLastIsDismantledAndOnItsRandomTick() {
        // Two cores 16 blocks apart; one seal sits 8 blocks from each, the other 12 blocks west of
        // first and 28 from second.
        BlockPos first = new BlockPos(400, 70, 0);
        BlockPos second = first.m_7918_(16, 0, 0);
        BlockPos between = first.m_7918_(8, 0, 3);
        BlockPos beside = first.m_7918_(-12, 0, 0);
        // A stone floor one block down, reaching past both seals and both cores, so everything
        // placed and spawned here stands on solid ground.
        for (BlockPos pos : BlockPos.m_121940_(beside.m_7918_(-4, -1, -6), second.m_7918_(6, -1, 6))) {
            deadlands.m_7731_(pos, Blocks.f_50069_.m_49966_(), 3);
        }
        for (BlockPos pos : List.of(first, second)) {
            // Each placed spawner's block entity is cast to an encounter core and configured with
            // 99 and false before any wave runs.
            deadlands.m_7731_(pos, ModBlocks.ENEMY_SPAWNER.get().m_49966_(), 3);
            ((EncounterCoreBlockEntity) deadlands.m_7702_(pos)).configure(99L, false);
        }
        List<BlockPos> seals = List.of(between, beside);
        seals.forEach(seal -> deadlands.m_7731_(seal, ModBlocks.ENCOUNTER_SEAL.get().m_49966_(), 3));
        // Calls each seal's random-tick handler at once with the level's random source, so the
        // test need not wait for chance ticks.
        Runnable randomTicks = () -> seals.forEach(seal -> {
            BlockState state = deadlands.m_8055_(seal);
            state.m_60734_().m_213898_(state, deadlands, seal, deadlands.f_46441_);
        });
        java.util.function.Predicate<BlockPos> open = seal -> deadlands.m_8055_(seal).m_61143_(EncounterSealBlock.OPEN);
        // With no core cleared, a random tick leaves the beside seal shut.
        randomTicks.run();
        assertFalse(open.test(beside));

        // Clearing first opens beside at once, with no random tick; between stays shut because
        // second still stands.
        killWaves((EncounterCoreBlockEntity) deadlands.m_7702_(first), first);
        assertTrue(open.test(beside));
        assertFalse(open.test(between));
        // A fresh, shut seal in the same spot must open on its random tick, since the one core it
        // waits on is already cleared.
        deadlands.m_7731_(beside, ModBlocks.ENCOUNTER_SEAL.get().m_49966_(), 3);
        randomTicks.run();
        assertTrue(open.test(beside));
        assertFalse(open.test(between));

        player.teleportTo(deadlands, second.m_123341_() + 0.5, second.m_123342_(), second.m_123343_() - 2.5, 0, 0);
        // Breaking second, the last uncleared core near between, opens that seal and drops rift
        // shards.
        assertTrue(player.breakBlock(second));
        assertTrue(open.test(between));
        // Exactly one shard item entity within 2 blocks of second, holding 3 shards.
        assertEquals(List.of(3), deadlands.m_45976_(ItemEntity.class, new AABB(second).m_82400_(2)).stream()
            .filter(item -> item.getItem().m_150930_(ModItems.RIFT_SHARD.get())).map(item -> item.getItem().m_41613_()).toList());
    }

    @Test
    void claimingTheDomainPedestalCollapsesItAndEjectsThePlayerHomeWithTheDomainClaimed() {
        // The command's first line reports the gate as at x, y, z; the regex pulls out the three
        // signed numbers.
        Matcher m = Pattern.compile("at (-?\\d+), (-?\\d+), (-?\\d+)").matcher(host.run("obliviongates generate_gate 3000 64 3000").get(0));
        assertTrue(m.find());
        BlockPos gate = new BlockPos(Integer.parseInt(m.group(1)), Integer.parseInt(m.group(2)), Integer.parseInt(m.group(3)));
        player.teleportTo(overworld, gate.m_123341_() + 0.5, gate.m_123342_() + 1, gate.m_123343_() + 0.5, 0, 0);
        // A zeroed portal cooldown lets a single tick carry the player through the gate.
        player.setPortalCooldown(0);
        host.tick(1);
        assertEquals(deadlands, player.m_9236_());
        // The journey names the domain entered; its pedestal is the domain pedestal saved with
        // that seed.
        long seed = GateTravel.journeyDomain(player);
        BlockPos pedestal = deadlands.blockEntities().entrySet().stream().filter(e -> e.getValue() instanceof SigilPedestalBlockEntity p
            && p.isDomainPedestal() && p.m_187482_().m_128454_("Domain") == seed).findFirst().orElseThrow().getKey();
        BlockPos arrival = DomainSavedData.get(deadlands).arrival(seed, pedestal);
        // Tower box around the pedestal: 14 blocks each way across, 60 below and 8 above.
        BlockPos towerFrom = pedestal.m_7918_(-14, -60, -14), towerTo = pedestal.m_7918_(14, 8, 14);
        int masonry = countBlocks(deadlands, towerFrom, towerTo, DomainEncounterAndCollapseTest::masonry);
        java.util.function.IntSupplier arrivalPortal = () -> countBlocks(deadlands, arrival.m_7918_(-8, -5, -8), arrival.m_7918_(8, 8, 8),
            DomainEncounterAndCollapseTest::portal);
        assertTrue(arrivalPortal.getAsInt() > 0);
        // The delivery count so far is noted so only packets sent by the claim are checked below.
        int deliveries = ModNetwork.CHANNEL.getDeliveries().size();

        int stones = stones();
        player.teleportTo(deadlands, pedestal.m_123341_() + 2.5, pedestal.m_123342_(), pedestal.m_123343_() + 0.5, 0, 0);
        // Claiming hands the player the pedestal's stone and sends the flash and shake packets to
        // this player.
        rightClick(pedestal);
        assertEquals(stones + 1, stones());
        assertFalse(deadlands.m_8055_(pedestal).m_61143_(SigilPedestalBlock.HAS_STONE));
        var sent = ModNetwork.CHANNEL.getDeliveries().subList(deliveries, ModNetwork.CHANNEL.getDeliveries().size());
        assertTrue(sent.stream().anyMatch(d -> d.player() == player && d.message() instanceof CollapseFlashPacket));
        assertTrue(sent.stream().anyMatch(d -> d.player() == player && d.message() instanceof CollapseShakePacket));

        // 30 ticks in, the arrival portal is gone; at 239 the player is still inside, and the
        // 240th tick sends them home.
        host.tick(30);
        assertEquals(0, arrivalPortal.getAsInt());
        host.tick(209);
        assertEquals(deadlands, player.m_9236_());
        host.tick(1);
        assertEquals(overworld, player.m_9236_());
        // Squared distance under 50, so within about 7 blocks of the gate.
        assertTrue(player.m_20183_().m_123331_(gate) < 50);
        assertTrue(countBlocks(deadlands, towerFrom, towerTo, DomainEncounterAndCollapseTest::masonry) < masonry);
        assertTrue(host.run("obliviongates domain_status " + seed).get(0).endsWith("claimed=true"));
        // The claimed gate is recorded once on the player.
        assertEquals(1, player.getPersistentData().m_128437_(CompanionEvents.CLAIMED_GATES, 4).size());
        host.tick(30);
        // 30 ticks after the return, no portal block is left around the overworld gate.
        assertEquals(0, countBlocks(overworld, gate.m_7918_(-8, -8, -8), gate.m_7918_(8, 10, 8), DomainEncounterAndCollapseTest::portal));

        player.teleportTo(deadlands, pedestal.m_123341_() + 2.5, pedestal.m_123342_(), pedestal.m_123343_() + 0.5, 0, 0);
        // A second click on the claimed pedestal gives no stone and shows the claimed message.
        rightClick(pedestal);
        assertEquals(stones + 1, stones());
        assertTrue(shown(Component.m_237115_("message.obriria.pedestal_claimed")));
    }

    @Test
    void aPlainPedestalTakesOneSigilStoneAndGivesItBack() {
        BlockPos pos = new BlockPos(-400, 64, 0);
        overworld.m_7731_(pos, ModBlocks.SIGIL_PEDESTAL.get().m_49966_(), 3);
        player.teleportTo(overworld, pos.m_123341_() + 2.5, 64, 0.5, 0, 0);
        // Two stones in hand; only one goes into the pedestal.
        player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(ModItems.SIGIL_STONE.get(), 2));
        int before = stones();
        rightClick(pos);
        assertEquals(before - 1, stones());
        assertTrue(((SigilPedestalBlockEntity) overworld.m_7702_(pos)).hasStoredStone());
        // A second click returns the stored stone.
        rightClick(pos);
        assertEquals(before, stones());
        assertFalse(overworld.m_8055_(pos).m_61143_(SigilPedestalBlock.HAS_STONE));
    }

    static ServerPlayer logIn(String name) {
        // The UUID comes from the name, so the same name gives the same id.
        ServerPlayer late = new ServerPlayer(host.server, deadlands, new GameProfile(UUID.nameUUIDFromBytes(name.getBytes()), name));
        // Journey home to overworld 600, 64, 0 from domain 7.
        CompoundTag journey = new CompoundTag();
        journey.m_128359_("Dimension", "minecraft:overworld");
        journey.m_128405_("X", 600);
        journey.m_128405_("Y", 64);
        journey.m_128405_("Z", 0);
        journey.m_128356_("Domain", 7L);
        late.getPersistentData().m_128365_(GateTravel.JOURNEY, journey);
        // Placed at domain 7's arrival point, as if already inside it.
        BlockPos at = DomainSavedData.get(deadlands).arrival(7L, BlockPos.f_121853_);
        late.m_6034_(at.m_123341_() + 0.5, at.m_123342_(), at.m_123343_() + 0.5);
        // Joined to the player list and the level before the login event, so login listeners see a
        // player already in the world.
        host.server.m_6846_().add(late);
        deadlands.m_7967_(late);
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(late));
        return late;
    }

    @Test
    void playersInAClaimedDomainAreEjectedOnTheNextTickAndOnLogin() {
        ServerPlayer early = logIn("Early");
        // Domain 7 is not yet claimed here, so a tick leaves Early inside.
        host.tick(1);
        assertEquals(deadlands, early.m_9236_());

        DomainSavedData.get(deadlands).claimReward(7L);
        // One tick after the claim, Early is sent home and the journey tag is removed.
        host.tick(1);
        assertEquals(overworld, early.m_9236_());
        assertFalse(early.getPersistentData().m_128441_(GateTravel.JOURNEY));

        ServerPlayer late = logIn("Late");
        // Late is sent out during the login event itself, with no tick, and gets the claimed gate
        // recorded.
        assertEquals(overworld, late.m_9236_());
        assertEquals(1, late.getPersistentData().m_128437_(CompanionEvents.CLAIMED_GATES, 4).size());
    }
}
