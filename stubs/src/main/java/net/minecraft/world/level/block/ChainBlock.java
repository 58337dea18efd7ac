/** Stand-in for Minecraft's ChainBlock: a thin chain along one axis. */
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * Unlike Minecraft's chain, this stub adds no waterlogged state or fluid handling.
 */
public class ChainBlock extends RotatedPillarBlock {
    public ChainBlock(Properties properties) {
        super(properties);
    }

    @Override
    public VoxelShape m_5940_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return switch (state.m_61143_(AXIS)) {
            case X -> m_49796_(0.0D, 6.5D, 6.5D, 16.0D, 9.5D, 9.5D);
            case Y -> m_49796_(6.5D, 0.0D, 6.5D, 9.5D, 16.0D, 9.5D);
            case Z -> m_49796_(6.5D, 6.5D, 0.0D, 9.5D, 9.5D, 16.0D);
        };
    }
}
