/** Stand-in for Minecraft's StairBlock: a stair facing a horizontal direction, upright or upside down. */
package net.minecraft.world.level.block;

import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.DirectionProperty;
import net.minecraft.world.level.block.state.properties.EnumProperty;
import net.minecraft.world.level.block.state.properties.Half;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * Picks its facing and half on placement and builds its outline from a half slab plus a step.
 * Unlike the game's StairBlock, it ignores the base-state supplier and has no corner shape or
 * waterlogged state, so neighbouring stairs never join into corners.
 */
public class StairBlock extends Block {
    public static final DirectionProperty f_56841_ = HorizontalDirectionalBlock.f_54117_;
    public static final EnumProperty<Half> HALF = BlockStateProperties.HALF;

    public StairBlock(Supplier<BlockState> baseState, Properties properties) {
        super(properties);
        m_49959_(f_49792_.m_61090_().m_61124_(f_56841_, Direction.NORTH).m_61124_(HALF, Half.BOTTOM));
    }

    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
        builder.m_61104_(f_56841_, HALF);
    }

    /** Faces the way the player looks; upside down when clicked on a ceiling or the upper half of a side. */
    @Override
    public BlockState m_5573_(BlockPlaceContext context) {
        Direction face = context.m_43719_();
        BlockPos pos = context.m_8083_();
        boolean top = face == Direction.DOWN
                || (face != Direction.UP && context.getClickLocation().f_82480_ - pos.m_123342_() > 0.5D);
        return m_49966_().m_61124_(f_56841_, context.m_8125_()).m_61124_(HALF, top ? Half.TOP : Half.BOTTOM);
    }

    /** A half slab plus a raised half-step on the facing side. */
    @Override
    public VoxelShape m_5940_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        boolean top = state.m_61143_(HALF) == Half.TOP;
        VoxelShape slab = top ? m_49796_(0.0D, 8.0D, 0.0D, 16.0D, 16.0D, 16.0D) : m_49796_(0.0D, 0.0D, 0.0D, 16.0D, 8.0D, 16.0D);
        double y1 = top ? 0.0D : 8.0D;
        double y2 = top ? 8.0D : 16.0D;
        VoxelShape step = switch (state.m_61143_(f_56841_)) {
            case SOUTH -> m_49796_(0.0D, y1, 8.0D, 16.0D, y2, 16.0D);
            case WEST -> m_49796_(0.0D, y1, 0.0D, 8.0D, y2, 16.0D);
            case EAST -> m_49796_(8.0D, y1, 0.0D, 16.0D, y2, 16.0D);
            default -> m_49796_(0.0D, y1, 0.0D, 16.0D, y2, 8.0D);
        };
        return Shapes.m_83110_(slab, step);
    }
}
