/** Stand-in for Minecraft's BlockItem: the item form of a block, which places the block when used on one. */
package net.minecraft.world.item;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

public class BlockItem extends Item {
    /** setBlock flags: notify neighbours and send to clients. */
    private static final int UPDATE_ALL = 3;

    private final Block block;

    public BlockItem(Block block, Properties properties) {
        super(properties);
        this.block = block;
    }

    /** getBlock */
    public Block getBlock() {
        return block;
    }

    @Override
    protected String descriptionKind() {
        return "block";
    }

    /** useOn: places the block. */
    @Override
    public InteractionResult m_6225_(UseOnContext context) {
        return place(new BlockPlaceContext(context));
    }

    /**
     * place: puts the block's placement state at the context's position when that spot can be
     * replaced, then uses up one item unless the player is in creative mode.
     */
    public InteractionResult place(BlockPlaceContext context) {
        if (!context.canPlace()) {
            return InteractionResult.FAIL;
        }
        BlockState state = getPlacementState(context);
        if (state == null) {
            return InteractionResult.FAIL;
        }
        Level level = context.m_43725_();
        BlockPos pos = context.m_8083_();
        // Minecraft places with flags 11, which adds an immediate client redraw.
        if (!level.m_7731_(pos, state, UPDATE_ALL)) {
            return InteractionResult.FAIL;
        }
        Player player = context.m_43723_();
        state.m_60734_().m_6402_(level, pos, state, player, context.m_43722_());
        if (player == null || !player.m_150110_().f_35937_) {
            context.m_43722_().m_41774_(1);
        }
        return InteractionResult.m_19078_(level.f_46443_);
    }

    /** getPlacementState: the block's state for this placement, or null when it cannot go there. */
    @Nullable
    protected BlockState getPlacementState(BlockPlaceContext context) {
        BlockState state = block.m_5573_(context);
        // Only survival is checked here; Minecraft also refuses a spot that entities block.
        return state != null && state.m_60734_().canSurvive(state, context.m_43725_(), context.m_8083_()) ? state : null;
    }
}
