/*
 * Carries a tick count and a float amplitude, in that order on the wire. Decode must read the int
 * before the float or both values come out wrong. The handler queues ClientCollapseState.shake
 * with both values on the game thread.
 */
package org.obriria.obriria.network;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.network.NetworkEvent;

import org.obriria.obriria.client.ClientCollapseState;

public record CollapseShakePacket(int ticks, float amplitude) {
    public static void encode(CollapseShakePacket packet, FriendlyByteBuf buffer) {
        buffer.m_130130_(packet.ticks);
        buffer.writeFloat(packet.amplitude);
    }

    public static CollapseShakePacket decode(FriendlyByteBuf buffer) {
        return new CollapseShakePacket(buffer.m_130242_(), buffer.readFloat());
    }

    public static void handle(CollapseShakePacket packet, Supplier<NetworkEvent.Context> context) {
        context.get().enqueueWork(() -> ClientCollapseState.shake(packet.ticks, packet.amplitude));
        context.get().setPacketHandled(true);
    }
}
