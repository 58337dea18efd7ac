/** Stand-in for Minecraft's StandingAndWallBlockItem: places its standing block, or its wall block against a wall. */
package net.minecraft.world.item;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

public class StandingAndWallBlockItem extends BlockItem {
    protected final Block wallBlock;
    /** The face the standing block attaches to (DOWN for torches on the floor). */
    private final Direction attachmentDirection;

    public StandingAndWallBlockItem(Block standing, Block wall, Properties properties, Direction attachmentDirection) {
        super(standing, properties);
        this.wallBlock = wall;
        this.attachmentDirection = attachmentDirection;
    }

    /** Tries the standing block on floor/ceiling clicks and the wall block on side clicks, then the other one. */
    @Override
    @Nullable
    protected BlockState getPlacementState(BlockPlaceContext context) {
        Level level = context.m_43725_();
        BlockPos pos = context.m_8083_();
        Direction clicked = context.m_43719_();
        // Picks by clicked face; Minecraft walks the player's looking directions and rejects
        // placements blocked by entities.
        Block first = clicked.m_122434_() == attachmentDirection.m_122434_() ? getBlock() : wallBlock;
        Block second = first == wallBlock ? getBlock() : wallBlock;
        for (Block candidate : new Block[] {first, second}) {
            BlockState state = candidate.m_5573_(context);
            if (state != null && candidate.canSurvive(state, level, pos)) {
                return state;
            }
        }
        return null;
    }
}
