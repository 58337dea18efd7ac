/*
 * A request from client to server to cast a grimoire spell, with one boolean selecting the
 * secondary cast. On the server thread the handler logs the sender's name and the flag, then
 * passes both to GrimoireCastPacket's caller target, GrimoireSpells.cast.
 */
package org.obriria.obriria.network;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.network.NetworkEvent;

import org.obriria.obriria.OblivionGates;
import org.obriria.obriria.item.GrimoireSpells;

public record GrimoireCastPacket(boolean secondary) {
    public static void encode(GrimoireCastPacket packet, FriendlyByteBuf buffer) {
        buffer.writeBoolean(packet.secondary);
    }

    public static GrimoireCastPacket decode(FriendlyByteBuf buffer) {
        return new GrimoireCastPacket(buffer.readBoolean());
    }

    public static void handle(GrimoireCastPacket packet, Supplier<NetworkEvent.Context> supplier) {
        NetworkEvent.Context context = supplier.get();
        context.enqueueWork(() -> {
            OblivionGates.LOGGER.info(
                    "[Grimoire input] server received cast packet from {} (secondary={})",
                    context.getSender() == null ? "null" : context.getSender().m_6302_(),
                    packet.secondary
            );
            GrimoireSpells.cast(context.getSender(), packet.secondary);
        });
        context.setPacketHandled(true);
    }
}
