/*
 * Checks that remains items place a FallenRemains of their kind on the clicked face of a block.
 * useOn puts stone at the position, builds a hit at the block's centre on the given face and calls
 * the item's use-on method directly for the host player. It then collects the FallenRemains in the
 * one-block space beside that face. The tests check the placed kind, its position and how many
 * items remain, first for a survival player and then for a creative one.
 */
package org.obriria.obriria.item;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.file.Path;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.host.ExampleHost;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.obriria.obriria.entity.FallenRemains;
import org.obriria.obriria.registry.ModItems;

class RemainsPlacementItemTest {
    @TempDir
    static Path dir;
    static ExampleHost host;

    @BeforeAll
    static void start() {
        host = ExampleHost.start(dir);
    }

    private static List<FallenRemains> useOn(BlockPos pos, Direction face, ItemStack stack) {
        ServerLevel level = host.level(Level.f_46428_);
        // The stone gives the click a solid block to hit.
        level.m_7731_(pos, Blocks.f_50069_.m_49966_(), 3);
        host.player.setItemInHand(InteractionHand.MAIN_HAND, stack);
        BlockHitResult hit = new BlockHitResult(Vec3.m_82512_(pos), face, pos, false);
        // Both tests require SUCCESS, so a refused placement fails here rather than showing up
        // later as an empty list.
        assertEquals(InteractionResult.SUCCESS, stack.m_41720_().m_6225_(new UseOnContext(host.player, InteractionHand.MAIN_HAND, hit)));
        // Only the block space on the clicked side is searched: the space above for UP, or the
        // space to the north for NORTH.
        return level.m_45976_(FallenRemains.class, new AABB(pos.m_121945_(face)));
    }

    @Test
    void remainsItemPlacesItsKindOnTheClickedFaceAndUsesOneItem() {
        ItemStack swords = new ItemStack(ModItems.ABANDONED_SWORD.get(), 3);
        List<FallenRemains> placed = useOn(new BlockPos(40, 70, 40), Direction.UP, swords);
        assertEquals(1, placed.size());
        assertEquals(FallenRemains.Kind.SWORD, placed.get(0).kind());
        // On top of the block at y 70, the remains sit at the centre of the top face, lifted 0.001
        // above y 71.
        assertEquals(new Vec3(40.5, 71.001, 40.5), placed.get(0).m_20182_());
        // One of the 3 items is used up.
        assertEquals(2, swords.m_41613_());
    }

    @Test
    void creativePlayerKeepsTheItem() {
        // The creative flag is set for this test only and reset right after the call, so later
        // tests see a survival player.
        host.player.m_150110_().f_35937_ = true;
        ItemStack pickaxe = new ItemStack(ModItems.ABANDONED_PICKAXE.get());
        assertEquals(1, useOn(new BlockPos(60, 70, 40), Direction.NORTH, pickaxe).size());
        host.player.m_150110_().f_35937_ = false;
        assertEquals(1, pickaxe.m_41613_());
    }
}
