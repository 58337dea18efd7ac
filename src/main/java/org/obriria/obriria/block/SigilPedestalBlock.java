/*
 * Pedestal block that hands most of its behaviour to SigilPedestalBlockEntity: it creates that
 * entity, installs separate client and server tickers, and routes interactions to it. m_6227_
 * checks the cases in a fixed order: a domain pedestal is claimed, otherwise a stored stone is
 * removed, otherwise a held SIGIL_STONE is inserted, otherwise it returns PASS. World changes
 * happen only when level.f_46443_ is false, yet both sides return the same m_19078_ result.
 * m_6810_ drops the stored stone when the block is replaced by a different block.
 */
package org.obriria.obriria.block;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.material.MapColor;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

import org.obriria.obriria.block.entity.SigilPedestalBlockEntity;
import org.obriria.obriria.registry.ModBlockEntities;
import org.obriria.obriria.registry.ModItems;

public final class SigilPedestalBlock extends BaseEntityBlock {
	/**
	 * HAS_STONE is registered in m_7926_ and starts out true, but nothing in this class ever
	 * changes it.
	 */
	public static final BooleanProperty HAS_STONE = BooleanProperty.m_61465_("has_stone");
	/**
	 * x and z span 0 to 32, twice the 16 used for height. The same shape is returned by both
	 * m_5940_ and m_5939_ for every state.
	 */
	private static final VoxelShape COLLISION_SHAPE = m_49796_(0.0, 0.0, 0.0, 32.0, 16.0, 32.0);

	public SigilPedestalBlock() {
		super(BlockBehaviour.Properties.m_284310_()
				.m_284180_(MapColor.f_283757_)
				.m_60913_(-1.0F, 3_600_000.0F)
				.m_60953_(state -> 13)
				.m_222994_());
		m_49959_(this.f_49792_.m_61090_().m_61124_(HAS_STONE, true));
	}

	@Override
	protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
		builder.m_61104_(HAS_STONE);
	}

	@Override
	public RenderShape m_7514_(BlockState state) {
		return RenderShape.MODEL;
	}

	@Override
	public BlockEntity m_142194_(BlockPos pos, BlockState state) {
		return new SigilPedestalBlockEntity(pos, state);
	}

	@Override
	public <T extends BlockEntity> BlockEntityTicker<T> m_142354_(Level level, BlockState state, BlockEntityType<T> type) {
		// The ticker lambda is chosen once per call from level.f_46443_. Each lambda adapts the
		// ticker signature to a static method on SigilPedestalBlockEntity, and m_152132_ receives
		// the SIGIL_PEDESTAL type to compare against type.
		return BaseEntityBlock.m_152132_(
				type,
				ModBlockEntities.SIGIL_PEDESTAL.get(),
				level.f_46443_
						? (tickLevel, tickPos, tickState, tickEntity) -> SigilPedestalBlockEntity.clientTick(
								tickLevel,
								tickPos,
								tickState,
								tickEntity)
						: (tickLevel, tickPos, tickState, tickEntity) -> SigilPedestalBlockEntity.serverTick(
								tickLevel,
								tickPos,
								tickState,
								tickEntity));
	}

	@Override
	public VoxelShape m_5940_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
		return COLLISION_SHAPE;
	}

	@Override
	public VoxelShape m_5939_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
		return COLLISION_SHAPE;
	}

	@Override
	public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hit) {
		// If the position holds no SigilPedestalBlockEntity, for example after a failed load, the
		// click passes through and nothing else is checked.
		if (!(level.m_7702_(pos) instanceof SigilPedestalBlockEntity pedestal)) {
			return InteractionResult.PASS;
		}
		// A domain pedestal is handled before any stone logic, so its stored stone is never
		// removed or inserted through this method.
		if (pedestal.isDomainPedestal()) {
			if (!level.f_46443_) {
				pedestal.claim(player);
			}
			return InteractionResult.m_19078_(level.f_46443_);
		}
		if (pedestal.hasStoredStone()) {
			if (!level.f_46443_) {
				pedestal.removeStoredStone(player);
			}
			return InteractionResult.m_19078_(level.f_46443_);
		}
		// This check is reached only when no stone is stored, so a second stone cannot be inserted
		// over the first.
		if (player.m_21120_(hand).m_150930_(ModItems.SIGIL_STONE.get())) {
			if (!level.f_46443_) {
				pedestal.insertStoredStone(player, hand);
			}
			return InteractionResult.m_19078_(level.f_46443_);
		}
		return InteractionResult.PASS;
	}

	@Override
	public void m_6810_(BlockState state, Level level, BlockPos pos, BlockState newState, boolean isMoving) {
		// The drop happens only when the block itself changes, not on state-only changes such as a
		// different HAS_STONE. It runs before super, reading the entity through level.m_7702_
		// before delegating.
		if (!state.m_60713_(newState.m_60734_()) && level.m_7702_(pos) instanceof SigilPedestalBlockEntity pedestal) {
			pedestal.dropStoredStone();
		}
		super.m_6810_(state, level, pos, newState, isMoving);
	}
}
