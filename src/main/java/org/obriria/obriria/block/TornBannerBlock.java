/*
 * Decorative horizontal banner whose facing, NORTH by default, is set at placement to the opposite
 * of context.m_8125_(). m_5940_ returns a thin 2-wide slab through the block's centre that lies
 * across the facing axis. m_5939_ returns Shapes.m_83040_ for every state.
 */
package org.obriria.obriria.block;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.HorizontalDirectionalBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

public final class TornBannerBlock extends HorizontalDirectionalBlock {
	public TornBannerBlock(BlockBehaviour.Properties properties) {
		super(properties);
		m_49959_(this.f_49792_.m_61090_().m_61124_(f_54117_, Direction.NORTH));
	}

	@Override
	public BlockState m_5573_(BlockPlaceContext context) {
		// m_122424_ flips the direction, so when m_8125_() returns NORTH the banner gets SOUTH.
		return m_49966_().m_61124_(f_54117_, context.m_8125_().m_122424_());
	}

	@Override
	protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
		builder.m_61104_(f_54117_);
	}

	@Override
	public VoxelShape m_5940_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
		Direction facing = state.m_61143_(f_54117_);
		// For SOUTH, whose axis is Z, the box spans x 1 to 15 and z 7 to 9; for EAST it is the
		// same box turned, spanning x 7 to 9 and z 1 to 15.
		return facing.m_122434_() == Direction.Axis.Z
				? m_49796_(1.0, 0.0, 7.0, 15.0, 16.0, 9.0)
				: m_49796_(7.0, 0.0, 1.0, 9.0, 16.0, 15.0);
	}

	@Override
	public VoxelShape m_5939_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
		return Shapes.m_83040_();
	}
}
