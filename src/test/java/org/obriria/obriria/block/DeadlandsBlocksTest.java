/*
 * Tests the mod's Deadlands blocks in one ExampleHost that starts once for the whole class. Every
 * test shares host.player and the ServerLevel for ModDimensions.DEADLANDS. The lava vent test is
 * the one exception, as it works in the overworld level instead. start lays a 3x3 floor under the
 * origin and moves the player onto it before any test runs. Each test builds in its own distant
 * patch of coordinates, so blocks and mobs from different tests don't meet. place and spawn both
 * act through the shared player and level, and each place call replaces the player's main-hand
 * item.
 */
package org.obriria.obriria.block;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.WallTorchBlock;
import net.minecraft.world.level.block.entity.ChestBlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.DoubleBlockHalf;
import net.minecraft.world.level.block.DoublePlantBlock;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.host.ExampleHost;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.obriria.obriria.block.entity.RunePillarBlockEntity;
import org.obriria.obriria.registry.ModBlocks;
import org.obriria.obriria.registry.ModEntities;
import org.obriria.obriria.registry.ModSounds;
import org.obriria.obriria.world.ModDimensions;

class DeadlandsBlocksTest {
    @TempDir static Path dir;
    static ExampleHost host;
    static ServerLevel level;

    @BeforeAll
    static void start() {
        host = ExampleHost.start(dir);
        level = host.level(ModDimensions.DEADLANDS);
        // floor(-1, -1, 3) covers x and z from -1 to 1 at y 64, right under the spot the player is
        // moved to next.
        floor(-1, -1, 3);
        // (0.5, 65, 0.5) is the middle of the floor's centre position, one above y 64, at yaw 0.
        host.player.teleportTo(level, 0.5, 65, 0.5, 0, 0);
    }

    static void floor(int x0, int z0, int size) {
        // Walks x from x0 to x0+size-1 and z from z0 to z0+size-1, all at y 64, and passes each
        // position with the same state and flag 3 to level.m_7731_. For example, floor(50, 50, 30)
        // reaches x and z 50 to 79.
        for (int x = x0; x < x0 + size; x++) for (int z = z0; z < z0 + size; z++) level.m_7731_(new BlockPos(x, 64, z), Blocks.f_50069_.m_49966_(), 3);
    }

    /** The player (facing south) clicks the top of the block at pos with a stack of the block. */
    static InteractionResult place(Block block, BlockPos pos) {
        // Each call swaps the held item, so a later read of the main-hand stack sees the block
        // placed last.
        host.player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(block));
        // The hit is on pos's centre with face UP, so the result comes from the held item handling
        // a click on pos. Tests compare it to FAIL or CONSUME.
        return host.player.m_21205_().m_41720_().m_6225_(new UseOnContext(host.player, InteractionHand.MAIN_HAND,
            new BlockHitResult(Vec3.m_82512_(pos), Direction.UP, pos, false)));
    }

    /**
     * All mobs go in at y 65, one above a y 64 floor.
     */
    static <T extends LivingEntity> T spawn(EntityType<T> type, double x, double z, boolean invisible) {
        T mob = type.m_20615_(level);
        mob.m_6034_(x, 65, z);
        // Invisible mobs get a MobEffects.f_19609_ instance for 1000 ticks before being added, far
        // longer than any tick count used here.
        if (invisible) mob.m_7292_(new MobEffectInstance(MobEffects.f_19609_, 1000));
        level.m_7967_(mob);
        return mob;
    }

    @Test
    void phaseLanternAndWallTorchRevealHiddenAndWraithMobsWithin12() {
        // floor(50, 50, 30) covers x and z 50 to 79, so the torch at (60, 65, 60) and every mob
        // below stand on it.
        floor(50, 50, 30);
        level.m_7731_(new BlockPos(60, 65, 60), ModBlocks.PHASE_TORCH.get().m_49966_(), 3);
        // From the torch at (60, 60), the mobs stand 5 blocks east, 5 west, 5 south and 15 south;
        // only far lies past 12.
        LivingEntity wraith = spawn(ModEntities.ASH_WRAITH.get(), 65.5, 60.5, true);
        LivingEntity visibleWraith = spawn(ModEntities.ASH_WRAITH.get(), 55.5, 60.5, false);
        LivingEntity plain = spawn(ModEntities.CINDERLING.get(), 60.5, 65.5, false);
        LivingEntity far = spawn(ModEntities.CINDERLING.get(), 60.5, 75.5, true);
        // A second floor: floor(-65, 55, 10) covers x -65 to -56 and z 55 to 64.
        floor(-65, 55, 10);
        level.m_7731_(new BlockPos(-61, 65, 60), Blocks.f_50069_.m_49966_(), 3);
        // The wall torch at (-60, 65, 60) sits beside the block at (-61, 65, 60) and faces EAST.
        // hidden stands 2.5 blocks further east.
        level.m_7731_(new BlockPos(-60, 65, 60), ModBlocks.PHASE_TORCH_WALL.get().m_49966_().m_61124_(WallTorchBlock.FACING, Direction.EAST), 3);
        LivingEntity hidden = spawn(ModEntities.CINDERLING.get(), -57.5, 60.5, true);
        // Ten ticks let both torches act before anything is checked.
        host.tick(10);
        assertFalse(wraith.m_20145_());
        // Both wraiths must get MobEffects.f_19619_, whether they were spawned invisible or not.
        // plain is inside range but is no wraith, so it must not get the effect.
        assertTrue(wraith.hasEffect(MobEffects.f_19619_) && visibleWraith.hasEffect(MobEffects.f_19619_));
        assertFalse(plain.hasEffect(MobEffects.f_19619_));
        // far is 15 blocks from the torch, so it keeps its invisibility.
        assertTrue(far.m_20145_());
        assertFalse(hidden.m_20145_());
        assertTrue(hidden.hasEffect(MobEffects.f_19619_));
    }

    @Test
    void columnIsBuiltAndBrokenAsAWhole() {
        // floor(-100, -100, 5) covers x and z -100 to -96.
        floor(-100, -100, 5);
        BlockPos base = new BlockPos(-98, 65, -98);
        // The column takes three stacked sections (BASE, MIDDLE and TOP, read back below). With a
        // block already at (-96, 67, -98), the click on the floor at (-96, 64, -98) must fail.
        level.m_7731_(new BlockPos(-96, 67, -98), Blocks.f_50069_.m_49966_(), 3);
        assertEquals(InteractionResult.FAIL, place(ModBlocks.LAVA_VENT.get(), new BlockPos(-96, 64, -98)));
        assertEquals(InteractionResult.CONSUME, place(ModBlocks.LAVA_VENT.get(), base.m_7495_()));
        BlockState bottom = level.m_8055_(base);
        assertEquals(DeadlandsColumnBlock.Section.BASE, bottom.m_61143_(DeadlandsColumnBlock.SECTION));
        assertEquals(DeadlandsColumnBlock.Section.MIDDLE, level.m_8055_(base.m_6630_(1)).m_61143_(DeadlandsColumnBlock.SECTION));
        BlockState top = level.m_8055_(base.m_6630_(2));
        assertEquals(DeadlandsColumnBlock.Section.TOP, top.m_61143_(DeadlandsColumnBlock.SECTION));
        // Both ends carry the same SYMBOL, so one symbol value is set for the whole column.
        assertEquals(bottom.m_61143_(DeadlandsColumnBlock.SYMBOL), top.m_61143_(DeadlandsColumnBlock.SYMBOL));
        // A second column is accepted on top of the first, which gives sections at offsets 0 to 5
        // from base.
        assertEquals(InteractionResult.CONSUME, place(ModBlocks.LAVA_VENT.get(), base.m_6630_(2)));
        assertTrue(host.player.breakBlock(base.m_6630_(4)));
        // After breaking offset 4, exactly offsets 3 to 5 satisfy m_60795_. Breaking one section
        // clears the whole second column and leaves the first untouched.
        for (int y = 0; y < 6; y++) assertEquals(y >= 3, level.m_8055_(base.m_6630_(y)).m_60795_());
        BlockPos middle = base.m_6630_(1);
        assertTrue(host.player.breakBlock(middle));
        // Breaking the MIDDLE section clears all three sections of the first column too, not just
        // the middle one.
        for (int y = 0; y < 3; y++) assertTrue(level.m_8055_(base.m_6630_(y)).m_60795_());
    }

    @Test
    void lavaVentHurtsAndIgnitesWhatIsInsideItOnceASecond() {
        // Runs in the overworld level, not in the shared Deadlands level.
        ServerLevel overworld = host.level(Level.f_46428_);
        overworld.m_7731_(new BlockPos(40, 64, 40), ModBlocks.LAVA_VENT.get().m_49966_(), 3);
        Mob creeper = EntityType.CREEPER.m_20615_(overworld);
        // The creeper is put at (40.5, 66.5, 40.5), over the vent at (40, 64, 40), and m_21557_
        // and m_20242_ are set true before it is added.
        creeper.m_6034_(40.5, 66.5, 40.5);
        creeper.m_21557_(true);
        creeper.m_20242_(true);
        overworld.m_7967_(creeper);
        host.tick(19);
        // After 19 ticks health is still 20. The 20th tick brings it to 18, so the hit lands once
        // per 20 ticks, and m_6060_ must hold afterwards.
        assertEquals(20, creeper.m_21223_());
        host.tick(1);
        assertEquals(18, creeper.m_21223_());
        assertTrue(creeper.m_6060_());
    }

    @Test
    void goreChestOpensOnTheServerAndSoundsOnTheClient() {
        floor(-200, -200, 3);
        BlockPos pos = new BlockPos(-199, 65, -199);
        // Clicks the floor at (-199, 64, -199), so the pod ends up at pos.
        place(ModBlocks.DAEDRIC_POD.get(), pos.m_7495_());
        BlockState state = level.m_8055_(pos);
        BlockHitResult hit = new BlockHitResult(Vec3.m_82512_(pos), Direction.UP, pos, false);
        // The block's interaction is called directly against the server level. m_19077_ must hold,
        // and the chest's openCount must reach 1.
        assertTrue(state.m_60734_().m_6227_(state, level, pos, host.player, InteractionHand.MAIN_HAND, hit).m_19077_());
        assertEquals(1, ((ChestBlockEntity) level.m_7702_(pos)).openCount());
        // The server level must record no GORE_CHEST_OPEN sound.
        assertTrue(level.playedSounds().stream().noneMatch(s -> s.sound() == ModSounds.GORE_CHEST_OPEN.get()));
        // The same call against a ClientLevel built on level does record the sound, so the sound
        // is only played on the client.
        ClientLevel client = new ClientLevel(level);
        state.m_60734_().m_6227_(state, client, pos, host.player, InteractionHand.MAIN_HAND, hit);
        assertTrue(client.playedSounds().stream().anyMatch(s -> s.sound() == ModSounds.GORE_CHEST_OPEN.get()));
    }

    @Test
    void bannerBloodgrassAndRunePillarPlaceWithTheirStates() {
        // floor(-300, -300, 5) covers x and z -300 to -296.
        floor(-300, -300, 5);
        // EMBERSTONE replaces the floor at (-296, 64, -300). Bloodgrass is later refused there,
        // while it is accepted on the floor at (-298, 64, -300).
        level.m_7731_(new BlockPos(-296, 64, -300), ModBlocks.EMBERSTONE.get().m_49966_(), 3);
        place(ModBlocks.TORN_BANNER.get(), new BlockPos(-300, 64, -300));
        // The player still has yaw 0 from start, and the banner's f_54117_ must then be NORTH.
        assertEquals(Direction.NORTH, level.m_8055_(new BlockPos(-300, 65, -300)).m_61143_(TornBannerBlock.f_54117_));
        place(ModBlocks.BLOODGRASS.get(), new BlockPos(-298, 64, -300));
        // Bloodgrass fills two positions: LOWER at y 65 and UPPER at y 66.
        assertEquals(DoubleBlockHalf.LOWER, level.m_8055_(new BlockPos(-298, 65, -300)).m_61143_(DoublePlantBlock.HALF));
        assertEquals(DoubleBlockHalf.UPPER, level.m_8055_(new BlockPos(-298, 66, -300)).m_61143_(DoublePlantBlock.HALF));
        assertEquals(InteractionResult.FAIL, place(ModBlocks.BLOODGRASS.get(), new BlockPos(-296, 64, -300)));
        place(ModBlocks.RUNE_PILLAR.get(), new BlockPos(-300, 64, -298));
        // The rune pillar gets a RunePillarBlockEntity at y 65, and y 66 still satisfies m_60795_,
        // so the pillar takes one position only.
        assertTrue(level.m_7702_(new BlockPos(-300, 65, -298)) instanceof RunePillarBlockEntity);
        assertTrue(level.m_8055_(new BlockPos(-300, 66, -298)).m_60795_());
    }

    @Test
    void phaseWallTorchFacesAwayFromItsWallAndIsRefusedInTheAir() {
        BlockPos wall = new BlockPos(-320, 66, -320);
        // The wall is placed on its own at y 66, with no floor laid under it.
        level.m_7731_(wall, Blocks.f_50069_.m_49966_(), 3);
        host.player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(ModBlocks.PHASE_TORCH.get()));
        // Clicking the wall's EAST face with the PHASE_TORCH item must yield the PHASE_TORCH_WALL
        // state and not the standing one.
        host.player.m_21205_().m_41720_().m_6225_(new UseOnContext(host.player, InteractionHand.MAIN_HAND,
            new BlockHitResult(Vec3.m_82512_(wall), Direction.EAST, wall, false)));
        // The torch at wall.m_121945_(Direction.EAST) faces EAST, away from the wall it hangs on.
        assertEquals(Direction.EAST, level.m_8055_(wall.m_121945_(Direction.EAST)).m_61143_(WallTorchBlock.FACING));
        BlockPos air = wall.m_6630_(3);
        // No block is set at wall.m_6630_(3), so PHASE_TORCH_WALL's placement state for an
        // EAST-face hit there is null.
        assertNull(ModBlocks.PHASE_TORCH_WALL.get().m_5573_(new BlockPlaceContext(host.player, InteractionHand.MAIN_HAND,
            host.player.m_21205_(), new BlockHitResult(Vec3.m_82512_(air), Direction.EAST, air, false))));
    }
}
