/** Stand-in for Minecraft's IronBarsBlock: a thin pane that links to its neighbours on the four sides. */
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * Sets its four side flags from neighbouring bars and full faces, and recomputes them when placed
 * and when a neighbour at the same height changes. Unlike the game's bars, it has no waterlogged
 * state and never links to walls by their tag.
 */
public class IronBarsBlock extends Block {
    public static final BooleanProperty NORTH = BlockStateProperties.NORTH;
    public static final BooleanProperty EAST = BlockStateProperties.EAST;
    public static final BooleanProperty SOUTH = BlockStateProperties.SOUTH;
    public static final BooleanProperty WEST = BlockStateProperties.WEST;

    public IronBarsBlock(Properties properties) {
        super(properties);
        m_49959_(f_49792_.m_61090_().m_61124_(NORTH, false).m_61124_(EAST, false)
                .m_61124_(SOUTH, false).m_61124_(WEST, false));
    }

    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
        builder.m_61104_(NORTH, EAST, SOUTH, WEST);
    }

    private static BooleanProperty side(Direction direction) {
        return switch (direction) {
            case NORTH -> NORTH;
            case EAST -> EAST;
            case SOUTH -> SOUTH;
            default -> WEST;
        };
    }

    /** Links to other bars and to neighbours with a full face toward this block. */
    public boolean attachsTo(BlockGetter level, BlockPos pos, Direction direction) {
        BlockPos neighbour = pos.m_121945_(direction);
        BlockState state = level.m_8055_(neighbour);
        return state.m_60734_() instanceof IronBarsBlock || state.m_60783_(level, neighbour, direction.m_122424_());
    }

    private BlockState connected(BlockGetter level, BlockPos pos) {
        BlockState state = m_49966_();
        for (Direction direction : new Direction[] { Direction.NORTH, Direction.EAST, Direction.SOUTH, Direction.WEST }) {
            state = state.m_61124_(side(direction), attachsTo(level, pos, direction));
        }
        return state;
    }

    @Override
    public BlockState m_5573_(BlockPlaceContext context) {
        return connected(context.m_43725_(), context.m_8083_());
    }

    /** Relinks when a side neighbour changes. */
    @Override
    public void neighborChanged(BlockState state, Level level, BlockPos pos, Block fromBlock, BlockPos fromPos, boolean movedByPiston) {
        if (fromPos.m_123342_() != pos.m_123342_()) return;
        BlockState linked = connected(level, pos);
        if (linked != state) level.m_7731_(pos, linked, 2);
    }

    @Override
    public VoxelShape m_5940_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        VoxelShape shape = m_49796_(7.0D, 0.0D, 7.0D, 9.0D, 16.0D, 9.0D);
        if (state.m_61143_(NORTH)) shape = Shapes.m_83110_(shape, m_49796_(7.0D, 0.0D, 0.0D, 9.0D, 16.0D, 9.0D));
        if (state.m_61143_(SOUTH)) shape = Shapes.m_83110_(shape, m_49796_(7.0D, 0.0D, 7.0D, 9.0D, 16.0D, 16.0D));
        if (state.m_61143_(WEST)) shape = Shapes.m_83110_(shape, m_49796_(0.0D, 0.0D, 7.0D, 9.0D, 16.0D, 9.0D));
        if (state.m_61143_(EAST)) shape = Shapes.m_83110_(shape, m_49796_(7.0D, 0.0D, 7.0D, 16.0D, 16.0D, 9.0D));
        return shape;
    }
}
