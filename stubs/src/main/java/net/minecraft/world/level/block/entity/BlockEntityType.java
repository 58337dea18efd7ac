/** Stand-in for Minecraft's BlockEntityType: makes a kind of block entity for the blocks it is valid for. */
package net.minecraft.world.level.block.entity;

import java.util.Set;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Holds only the factory that create calls. The constructor drops the valid blocks it is given, so
 * unlike the game's BlockEntityType it keeps no set of blocks to check states against.
 */
public class BlockEntityType<T extends BlockEntity> {
    public static final BlockEntityType<ChestBlockEntity> CHEST = Registry.register(
            BuiltInRegistries.BLOCK_ENTITY_TYPE, "chest", Builder.<ChestBlockEntity>m_155273_(ChestBlockEntity::new, Blocks.f_50087_).m_58966_(null));
    public static final BlockEntityType<SignBlockEntity> SIGN = Registry.register(
            BuiltInRegistries.BLOCK_ENTITY_TYPE, "sign", Builder.<SignBlockEntity>m_155273_(SignBlockEntity::new, Blocks.OAK_SIGN).m_58966_(null));

    private final BlockEntitySupplier<? extends T> factory;

    public BlockEntityType(BlockEntitySupplier<? extends T> factory, Set<Block> validBlocks) {
        this.factory = factory;
    }

    @Nullable
    public T create(BlockPos pos, BlockState state) { return factory.create(pos, state); }

    @Override
    public String toString() { return "BlockEntityType{" + BuiltInRegistries.BLOCK_ENTITY_TYPE.m_7981_(this) + "}"; }

    @FunctionalInterface
    public interface BlockEntitySupplier<T extends BlockEntity> {
        T create(BlockPos pos, BlockState state);
    }

    public static final class Builder<T extends BlockEntity> {
        private final BlockEntitySupplier<? extends T> factory;
        private final Set<Block> validBlocks;

        private Builder(BlockEntitySupplier<? extends T> factory, Set<Block> validBlocks) {
            this.factory = factory;
            this.validBlocks = validBlocks;
        }

        public static <T extends BlockEntity> Builder<T> m_155273_(BlockEntitySupplier<? extends T> factory, Block... validBlocks) {
            return new Builder<>(factory, Set.of(validBlocks));
        }

        /** Builds the type; the data-fixer type the game passes (null for mods) is not used. */
        public BlockEntityType<T> m_58966_(@Nullable Object dataFixerType) {
            return new BlockEntityType<>(factory, validBlocks);
        }
    }
}
