/*
 * Carries one tick count from server to client, written by m_130130_ and read by m_130242_. On
 * arrival it queues ClientPortalWarningState.show with that count on the game thread. It marks the
 * packet handled right away, before the queued work runs.
 */
package org.obriria.obriria.network;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.network.NetworkEvent;

import org.obriria.obriria.client.ClientPortalWarningState;

public record PortalWarningPacket(int ticks) {
    public static void encode(PortalWarningPacket packet, FriendlyByteBuf buffer) {
        buffer.m_130130_(packet.ticks);
    }

    public static PortalWarningPacket decode(FriendlyByteBuf buffer) {
        return new PortalWarningPacket(buffer.m_130242_());
    }

    public static void handle(
            PortalWarningPacket packet,
            Supplier<NetworkEvent.Context> context
    ) {
        context.get().enqueueWork(() -> ClientPortalWarningState.show(packet.ticks));
        context.get().setPacketHandled(true);
    }
}
