/*
 * Carries one tick count from server to client, written by m_130130_ and read back by m_130242_;
 * the two calls must stay paired. The handler queues ClientCollapseState.flash on the game thread
 * and marks the packet handled at once.
 */
package org.obriria.obriria.network;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.network.NetworkEvent;

import org.obriria.obriria.client.ClientCollapseState;

public record CollapseFlashPacket(int ticks) {
    public static void encode(CollapseFlashPacket packet, FriendlyByteBuf buffer) {
        buffer.m_130130_(packet.ticks);
    }

    public static CollapseFlashPacket decode(FriendlyByteBuf buffer) {
        return new CollapseFlashPacket(buffer.m_130242_());
    }

    public static void handle(
            CollapseFlashPacket packet,
            Supplier<NetworkEvent.Context> context
    ) {
        context.get().enqueueWork(() -> ClientCollapseState.flash(packet.ticks));
        context.get().setPacketHandled(true);
    }
}
