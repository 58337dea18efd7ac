/*
 * Makes a left click on a block while holding the structure editor wand store that block as the
 * wand's first corner instead of acting normally, and shows the position to the player.
 */
package org.obriria.obriria.editor;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

import org.obriria.obriria.item.StructureEditorWandItem;

public final class StructureEditorEvents {
    @SubscribeEvent
    public static void selectFirstCorner(PlayerInteractEvent.LeftClickBlock event) {
        ItemStack stack = event.getEntity().m_21205_();
        if (!(stack.m_41720_() instanceof StructureEditorWandItem)) return;
        // Cancelled on both sides whenever the wand is held; only the non-client branch below
        // stores the corner and sends the message.
        event.setCanceled(true);
        if (!event.getLevel().f_46443_) {
            StructureEditorWandItem.setCorner(stack, event.getLevel(), event.getPos(), true);
            BlockPos pos = event.getPos();
            // Coordinates are shown as "x, y, z", so a block at 10, 64, -3 reads "10, 64, -3".
            event.getEntity().m_5661_(Component.m_237110_("message.obriria.editor_pos1",
                    pos.m_123341_() + ", " + pos.m_123342_() + ", " + pos.m_123343_()), true);
        }
    }

    private StructureEditorEvents() {
    }
}
