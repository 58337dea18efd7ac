/*
 * Portal block with an AXIS state that is set to X by default. It is drawn through its
 * RiftPortalBlockEntity with RenderShape.ENTITYBLOCK_ANIMATED and returns Shapes.m_83040_ as its
 * collision shape. On the server, m_7892_ sends a ServerPlayer into GateTravel.travel when
 * m_6072_() is true and m_287157_() is 0, then calls m_20091_ on that player. m_214162_ spawns
 * particles for a whole portal from a single block, and samePortal decides which neighbours count
 * as part of that portal.
 */
package org.obriria.obriria.block;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.EnumProperty;
import net.minecraft.world.level.material.MapColor;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

import org.jetbrains.annotations.Nullable;
import org.obriria.obriria.block.entity.RiftPortalBlockEntity;
import org.obriria.obriria.world.GateTravel;

public final class RiftPortalBlock extends BaseEntityBlock {
	public static final EnumProperty<Direction.Axis> AXIS = BlockStateProperties.f_61364_;

	public RiftPortalBlock() {
		super(BlockBehaviour.Properties.m_284310_()
				.m_284180_(MapColor.f_283816_)
				.m_60910_()
				.m_60977_()
				.m_60978_(-1.0F)
				.m_60953_(state -> 14)
				.m_222994_());
		// Any placement that does not set AXIS gets X.
		m_49959_(this.f_49792_.m_61090_().m_61124_(AXIS, Direction.Axis.X));
	}

	@Override
	protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
		builder.m_61104_(AXIS);
	}

	@Override
	public RenderShape m_7514_(BlockState state) {
		return RenderShape.ENTITYBLOCK_ANIMATED;
	}

	@Nullable
	@Override
	public BlockEntity m_142194_(BlockPos pos, BlockState state) {
		return new RiftPortalBlockEntity(pos, state);
	}

	@Override
	public VoxelShape m_5940_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
		return Shapes.m_83040_();
	}

	@Override
	public void m_7892_(BlockState state, Level level, BlockPos pos, Entity entity) {
		// The checks run in order: server side first, then the ServerPlayer pattern binding, then
		// the two player conditions. Any other entity type never travels.
		if (!level.f_46443_ && entity instanceof ServerPlayer player && player.m_6072_() && player.m_287157_() == 0) {
			GateTravel.travel(player, pos);
			player.m_20091_();
		}
	}

	@Override
	public void m_214162_(BlockState state, Level level, BlockPos pos, RandomSource random) {
		Direction.Axis axis = state.m_61143_(AXIS);
		// For AXIS X the row runs EAST and WEST; any other axis value is treated as running SOUTH
		// and NORTH.
		Direction positive = axis == Direction.Axis.X ? Direction.EAST : Direction.SOUTH;
		Direction negative = positive.m_122424_();
		// Only the bottom-centre block of a full-width portal emits particles for the whole frame.
		if (level.m_8055_(pos.m_7495_()).m_60713_(this)
				|| !samePortal(level, pos.m_121945_(positive), axis)
				|| !samePortal(level, pos.m_5484_(positive, 2), axis)
				|| !samePortal(level, pos.m_121945_(negative), axis)
				|| !samePortal(level, pos.m_5484_(negative, 2), axis)) {
			return;
		}

		for (int i = 0; i < 2; i++) {
			// The value across is (r - 0.5) * 4.3; r = 0.9, for example, gives 1.72, an offset
			// along the portal's axis from the centre block. The z offset is applied only when
			// AXIS is Z.
			double across = (random.m_188500_() - 0.5) * 4.3;
			double x = pos.m_123341_() + 0.5 + (axis == Direction.Axis.X ? across : 0.0);
			// Height is the base plus r * 6.0, so r = 0.5 places the particle 3 blocks above the
			// centre block.
			double y = pos.m_123342_() + random.m_188500_() * 6.0;
			double z = pos.m_123343_() + 0.5 + (axis == Direction.Axis.Z ? across : 0.0);
			level.m_7106_(
					random.m_188499_() ? ParticleTypes.f_123744_ : ParticleTypes.f_123756_,
					x,
					y,
					z,
					(random.m_188500_() - 0.5) * 0.08,
					0.03,
					(random.m_188500_() - 0.5) * 0.08);
		}
	}

	/**
	 * A neighbour counts only if it is this block and has the same AXIS, so a crossing portal on
	 * the other axis breaks the row.
	 */
	private boolean samePortal(Level level, BlockPos pos, Direction.Axis axis) {
		BlockState state = level.m_8055_(pos);
		return state.m_60713_(this) && state.m_61143_(AXIS) == axis;
	}
}
