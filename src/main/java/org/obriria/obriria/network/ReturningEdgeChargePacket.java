/*
 * Carries a charge command for the returning-edge ability from client to server. The action and
 * hand are written to the buffer and read back in the same order, and on the server each action
 * goes to the matching RiftGameplayEvents call for the sending player.
 */
package org.obriria.obriria.network;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraftforge.network.NetworkEvent;

import org.obriria.obriria.enchantment.RiftGameplayEvents;

public record ReturningEdgeChargePacket(Action action, InteractionHand hand) {

	public enum Action { START, RELEASE, CANCEL }

	public static void encode(ReturningEdgeChargePacket message, FriendlyByteBuf buffer) {
		buffer.m_130068_(message.action);
		buffer.m_130068_(message.hand);
	}

	public static ReturningEdgeChargePacket decode(FriendlyByteBuf buffer) {
		return new ReturningEdgeChargePacket(buffer.m_130066_(Action.class), buffer.m_130066_(InteractionHand.class));
	}

	public static void handle(ReturningEdgeChargePacket message, Supplier<NetworkEvent.Context> contextSupplier) {
		NetworkEvent.Context context = contextSupplier.get();
		// The dispatch runs as queued work, and a packet with no sending player is ignored. CANCEL
		// needs only the player, so the hand it carries goes unused.
		context.enqueueWork(() -> {
			ServerPlayer player = context.getSender();
			if (player == null) {
				return;
			}
			switch (message.action) {
				case START -> RiftGameplayEvents.beginReturningEdgeCharge(player, message.hand);
				case RELEASE -> RiftGameplayEvents.releaseReturningEdgeCharge(player, message.hand);
				case CANCEL -> RiftGameplayEvents.cancelReturningEdgeCharge(player);
			}
		});
		context.setPacketHandled(true);
	}
}
