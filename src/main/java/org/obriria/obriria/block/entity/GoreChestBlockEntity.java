/*
 * A chest block entity that changes nothing of the base chest except being built with the mod's
 * gore chest block entity type.
 */
package org.obriria.obriria.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.ChestBlockEntity;
import net.minecraft.world.level.block.state.BlockState;

import org.obriria.obriria.registry.ModBlockEntities;

public final class GoreChestBlockEntity extends ChestBlockEntity {
    public GoreChestBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntities.GORE_CHEST.get(), pos, state);
    }
}
