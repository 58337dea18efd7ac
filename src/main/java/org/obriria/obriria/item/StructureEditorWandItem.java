/*
 * Keeps a two-corner block selection and its dimension in the wand's tag, and opens a client-side
 * editor when the wand is used in the air. Using it on a block records corner 2 on the server,
 * while setCorner is public so other code can set either corner. Corners are stored as packed
 * longs under POS_1 and POS_2, and DIMENSION holds the id of the dimension where the latest corner
 * was set. isSelectionIn and isCornerIn compare that id with a given level before the corners are
 * treated as valid there, and the tooltip lists whichever corners are stored.
 */
package org.obriria.obriria.item;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;

import org.jetbrains.annotations.Nullable;
import org.obriria.obriria.client.ClientEditorHook;

public final class StructureEditorWandItem extends Item {
    private static final String POS_1 = "EditorPos1";
    private static final String POS_2 = "EditorPos2";
    /**
     * The dimension is shared by both corners; it is not stored once per corner.
     */
    private static final String DIMENSION = "EditorDimension";

    public StructureEditorWandItem(Properties properties) {
        super(properties);
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.m_21120_(hand);
        // Only the client opens the editor; the server just returns the sided result.
        if (level.f_46443_) {
            ClientEditorHook.openEditor();
        }
        return InteractionResultHolder.m_19092_(stack, level.f_46443_);
    }

    @Override
    public InteractionResult m_6225_(UseOnContext context) {
        // Clicking a block always sets corner 2, never corner 1, and echoes the coordinates as x,
        // y, z in the action bar.
        if (!context.m_43725_().f_46443_) {
            setCorner(context.m_43722_(), context.m_43725_(), context.m_8083_(), false);
            context.m_43723_().m_5661_(Component.m_237110_("message.obriria.editor_pos2", format(context.m_8083_())), true);
        }
        return InteractionResult.m_19078_(context.m_43725_().f_46443_);
    }

    /**
     * Example: corner 1 is stored in one dimension, then setCorner(stack, level, pos, false) runs
     * in another. Corner 1 is removed, corner 2 is written, and DIMENSION switches to the new
     * dimension, so the two corners are never stored for different dimensions.
     */
    public static void setCorner(ItemStack stack, Level level, BlockPos pos, boolean first) {
        CompoundTag tag = stack.m_41784_();
        String currentDimension = level.m_46472_().m_135782_().toString();
        // A corner stored for another dimension no longer pairs with the new one
        if (tag.m_128441_(DIMENSION) && !tag.m_128461_(DIMENSION).equals(currentDimension)) {
            tag.m_128473_(first ? POS_2 : POS_1);
        }
        // The position is packed into one long, which getCorner unpacks.
        tag.m_128356_(first ? POS_1 : POS_2, pos.m_121878_());
        tag.m_128359_(DIMENSION, currentDimension);
    }

    /**
     * Reads the tag without creating one, so tooltips on a fresh wand add no tag; it returns null
     * when the tag or the key is missing.
     */
    @Nullable
    public static BlockPos getCorner(ItemStack stack, boolean first) {
        CompoundTag tag = stack.m_41783_();
        String key = first ? POS_1 : POS_2;
        return tag != null && tag.m_128441_(key) ? BlockPos.m_122022_(tag.m_128454_(key)) : null;
    }

    /**
     * A full selection needs both corners, a stored dimension string that parses as a resource
     * location, and that string equal to the given level's dimension id.
     */
    public static boolean isSelectionIn(ItemStack stack, Level level) {
        CompoundTag tag = stack.m_41783_();
        return getCorner(stack, true) != null && getCorner(stack, false) != null && tag != null
                && ResourceLocation.m_135820_(tag.m_128461_(DIMENSION)) != null
                && tag.m_128461_(DIMENSION).equals(level.m_46472_().m_135782_().toString());
    }

    /**
     * Like isSelectionIn but for one corner, and without the parse check on the stored dimension.
     */
    public static boolean isCornerIn(ItemStack stack, Level level, boolean first) {
        CompoundTag tag = stack.m_41783_();
        return getCorner(stack, first) != null && tag != null
                && tag.m_128461_(DIMENSION).equals(level.m_46472_().m_135782_().toString());
    }

    private static String format(BlockPos pos) {
        return pos.m_123341_() + ", " + pos.m_123342_() + ", " + pos.m_123343_();
    }

    @Override
    public void m_7373_(ItemStack stack, @Nullable Level level, List<Component> lines, TooltipFlag flag) {
        lines.add(Component.m_237115_("tooltip.obriria.editor_wand_1").m_130940_(ChatFormatting.GRAY));
        lines.add(Component.m_237115_("tooltip.obriria.editor_wand_2").m_130940_(ChatFormatting.GRAY));
        // Corners are listed even when they belong to a dimension other than the one the player is
        // in.
        BlockPos a = getCorner(stack, true);
        BlockPos b = getCorner(stack, false);
        if (a != null) {
            lines.add(Component.m_237113_("1: " + format(a)).m_130940_(ChatFormatting.AQUA));
        }
        if (b != null) {
            lines.add(Component.m_237113_("2: " + format(b)).m_130940_(ChatFormatting.LIGHT_PURPLE));
        }
    }
}
