/** Stand-in for Minecraft's BlockPlaceContext: where a block item would put its block. */
package net.minecraft.world.item.context;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;

public class BlockPlaceContext extends UseOnContext {
    private final BlockPos relativePos;
    /** Whether the clicked block itself is replaced (e.g. grass) instead of the block beside it. */
    protected boolean replaceClicked;

    public BlockPlaceContext(Player player, InteractionHand hand, ItemStack stack, BlockHitResult hit) {
        this(player.m_9236_(), player, hand, stack, hit);
    }

    public BlockPlaceContext(UseOnContext context) {
        this(context.m_43725_(), context.m_43723_(), context.getHand(), context.m_43722_(), context.getHitResult());
    }

    protected BlockPlaceContext(Level level, @Nullable Player player, InteractionHand hand, ItemStack stack,
            BlockHitResult hit) {
        super(level, player, hand, stack, hit);
        this.relativePos = hit.m_82425_().m_121945_(hit.getDirection());
        // Ignores the held item; Minecraft's context-aware replace check lets a slab take a
        // matching slab.
        this.replaceClicked = level.m_8055_(hit.m_82425_()).m_247087_();
    }

    /** getClickedPos: the clicked block when it is replaceable, else the block beside the clicked face. */
    @Override
    public BlockPos m_8083_() {
        return replaceClicked ? super.m_8083_() : relativePos;
    }

    /** canPlace: the target position can be replaced. */
    public boolean canPlace() {
        return replaceClicked || m_43725_().m_8055_(m_8083_()).m_247087_();
    }
}
