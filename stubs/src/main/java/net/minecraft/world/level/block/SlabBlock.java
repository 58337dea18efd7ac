/** Stand-in for Minecraft's SlabBlock: a half block, bottom or top, or two slabs making a double. */
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.EnumProperty;
import net.minecraft.world.level.block.state.properties.SlabType;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

public class SlabBlock extends Block {
    public static final EnumProperty<SlabType> TYPE = BlockStateProperties.SLAB_TYPE;

    public SlabBlock(Properties properties) {
        super(properties);
        m_49959_(f_49792_.m_61090_().m_61124_(TYPE, SlabType.BOTTOM));
    }

    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
        builder.m_61104_(TYPE);
    }

    /** Onto a slab of the same kind it becomes a double; else top when clicked on a ceiling or the upper half of a side. */
    @Override
    public BlockState m_5573_(BlockPlaceContext context) {
        BlockPos pos = context.m_8083_();
        BlockState there = context.m_43725_().m_8055_(pos);
        if (there.m_60713_(this)) return there.m_61124_(TYPE, SlabType.DOUBLE);
        Direction face = context.m_43719_();
        boolean top = face == Direction.DOWN
                || (face != Direction.UP && context.getClickLocation().f_82480_ - pos.m_123342_() > 0.5D);
        return m_49966_().m_61124_(TYPE, top ? SlabType.TOP : SlabType.BOTTOM);
    }

    @Override
    public VoxelShape m_5940_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return switch (state.m_61143_(TYPE)) {
            case DOUBLE -> Shapes.m_83144_();
            case TOP -> m_49796_(0.0D, 8.0D, 0.0D, 16.0D, 16.0D, 16.0D);
            case BOTTOM -> m_49796_(0.0D, 0.0D, 0.0D, 16.0D, 8.0D, 16.0D);
        };
    }
}
