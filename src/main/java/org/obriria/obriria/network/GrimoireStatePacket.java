/*
 * Sends grimoire state to the client: remaining ticks, cooldown ticks, colour and spell id. The
 * wire order is remainingTicks, cooldownTicks, color, spellId, and decode must read the fields in
 * that same order. On arrival the values go to ClientGrimoireState.update. DistExecutor ensures
 * that update is only reached on the client dist, so ClientGrimoireState is only reached there.
 */
package org.obriria.obriria.network;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

import org.obriria.obriria.client.ClientGrimoireState;

public record GrimoireStatePacket(
        int remainingTicks,
        int cooldownTicks,
        int color,
        String spellId
) {
    public static void encode(GrimoireStatePacket packet, FriendlyByteBuf buffer) {
        buffer.m_130130_(packet.remainingTicks);
        buffer.m_130130_(packet.cooldownTicks);
        buffer.writeInt(packet.color);
        buffer.m_130070_(packet.spellId);
    }

    public static GrimoireStatePacket decode(FriendlyByteBuf buffer) {
        return new GrimoireStatePacket(
                buffer.m_130242_(),
                buffer.m_130242_(),
                buffer.readInt(),
                buffer.m_130277_()
        );
    }

    public static void handle(GrimoireStatePacket packet, Supplier<NetworkEvent.Context> contextSupplier) {
        NetworkEvent.Context context = contextSupplier.get();

        // The double supplier means the ClientGrimoireState reference is only resolved when the
        // code runs on Dist.CLIENT.
        context.enqueueWork(() -> DistExecutor.unsafeRunWhenOn(
                Dist.CLIENT,
                () -> () -> ClientGrimoireState.update(
                        packet.remainingTicks,
                        packet.cooldownTicks,
                        packet.color,
                        packet.spellId
                )
        ));

        context.setPacketHandled(true);
    }
}
