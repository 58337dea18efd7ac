/** Stand-in for Minecraft's BushBlock: a plant that needs a suitable block below it. */
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

public class BushBlock extends Block {
    public BushBlock(Properties properties) {
        super(properties);
    }

    /** Whether the plant may stand on the given state (the block below it). */
    protected boolean m_6266_(BlockState state, BlockGetter level, BlockPos pos) {
        // Minecraft accepts only dirt-tagged blocks and farmland; this stub accepts any block with
        // a sturdy top.
        return state.m_60783_(level, pos, Direction.UP);
    }

    @Override
    public boolean canSurvive(BlockState state, BlockGetter level, BlockPos pos) {
        BlockPos below = pos.m_7495_();
        return m_6266_(level.m_8055_(below), level, below);
    }

    /** A plant breaks when the block below can no longer hold it. */
    @Override
    public void neighborChanged(BlockState state, Level level, BlockPos pos, Block fromBlock, BlockPos fromPos, boolean movedByPiston) {
        if (!level.f_46443_ && fromPos.equals(pos.m_7495_()) && !canSurvive(state, level, pos)) {
            level.destroyBlock(pos, true);
        }
    }

    @Override
    public VoxelShape m_5940_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return m_49796_(2.0D, 0.0D, 2.0D, 14.0D, 13.0D, 14.0D);
    }
}
