package org.obriria.obriria.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

import org.obriria.obriria.registry.ModBlockEntities;

/**
 * Carries no data of its own; it exists so the rune pillar has a registered block entity type.
 */
public final class RunePillarBlockEntity extends BlockEntity {
    public RunePillarBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntities.RUNE_PILLAR.get(), pos, state);
    }
}
