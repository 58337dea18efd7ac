/** Stand-in for Minecraft's BlockGetter: reads block states and block entities by position. */
package net.minecraft.world.level;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;

public interface BlockGetter {
    BlockState m_8055_(BlockPos pos);

    @Nullable
    BlockEntity m_7702_(BlockPos pos);

    int m_141937_();

    int m_151558_();

    /** Walks the ray of the context through the block shapes and answers the first hit (or a miss at the end). */
    default BlockHitResult m_45547_(ClipContext context) {
        return context.traverse(this);
    }
}
