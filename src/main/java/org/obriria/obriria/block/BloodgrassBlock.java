/*
 * Two-block-tall plant whose override of m_6266_ refuses Emberstone below it and otherwise
 * requires the m_60783_ check on the state's upward face to pass.
 */
package org.obriria.obriria.block;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.DoublePlantBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

import org.obriria.obriria.registry.ModBlocks;

public final class BloodgrassBlock extends DoublePlantBlock {
    public BloodgrassBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    protected boolean m_6266_(BlockState state, BlockGetter level, BlockPos pos) {
        // Emberstone is rejected even when its upward face would pass the second check.
        return !state.m_60713_(ModBlocks.EMBERSTONE.get()) && state.m_60783_(level, pos, Direction.UP);
    }
}
