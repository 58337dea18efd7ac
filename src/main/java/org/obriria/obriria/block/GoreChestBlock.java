/*
 * Chest block that keeps ChestBlock's behaviour but uses its own block entity and adds a sound.
 * The constructor hands ChestBlock a supplier for the GORE_CHEST block-entity type, and m_142194_
 * builds a GoreChestBlockEntity at the given position. m_6227_ first runs the inherited ChestBlock
 * handling. Only when level.f_46443_ is set and that result passes m_19077_ does it play
 * GORE_CHEST_OPEN at the position, and it returns the inherited result unchanged.
 */
package org.obriria.obriria.block;

import net.minecraft.core.BlockPos;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.ChestBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;

import org.obriria.obriria.block.entity.GoreChestBlockEntity;
import org.obriria.obriria.registry.ModBlockEntities;
import org.obriria.obriria.registry.ModSounds;

public final class GoreChestBlock extends ChestBlock {
	public GoreChestBlock(BlockBehaviour.Properties properties) {
		// The lambda defers ModBlockEntities.GORE_CHEST.get() until the supplier is invoked,
		// rather than reading it while this block is being constructed.
		super(properties, () -> ModBlockEntities.GORE_CHEST.get());
	}

	@Override
	public BlockEntity m_142194_(BlockPos pos, BlockState state) {
		return new GoreChestBlockEntity(pos, state);
	}

	@Override
	public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hit) {
		InteractionResult result = super.m_6227_(state, level, pos, player, hand, hit);
		if (level.f_46443_ && result.m_19077_()) {
			// The last float argument is 0.9F plus 0.15F times a random float; for example, 0.4
			// gives 0.96F, so repeated plays differ slightly.
			level.m_245747_(pos, ModSounds.GORE_CHEST_OPEN.get(), SoundSource.BLOCKS, 0.7F, 0.9F + level.f_46441_.m_188501_() * 0.15F, false);
		}
		return result;
	}
}
