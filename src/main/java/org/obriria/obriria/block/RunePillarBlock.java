/*
 * Column block, set up with DeadlandsDecorBlock.Effect.RUNE and 1 through DeadlandsColumnBlock's
 * constructor, that also implements EntityBlock. Its only addition is m_142194_, which returns a
 * new RunePillarBlockEntity at the given position; all column behaviour is inherited.
 */
package org.obriria.obriria.block;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

import org.obriria.obriria.block.entity.RunePillarBlockEntity;

public final class RunePillarBlock extends DeadlandsColumnBlock implements EntityBlock {
	public RunePillarBlock(BlockBehaviour.Properties properties) {
		super(properties, DeadlandsDecorBlock.Effect.RUNE, 1);
	}

	@Override
	public BlockEntity m_142194_(BlockPos pos, BlockState state) {
		return new RunePillarBlockEntity(pos, state);
	}
}
