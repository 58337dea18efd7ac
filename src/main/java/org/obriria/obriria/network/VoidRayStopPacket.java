/*
 * Stops the sender's unpowered void rays on request. The server finds the owned, unpowered
 * VoidRayChannel entities near the sender and removes them. It turns how long they ran into a
 * cooldown stored on the player, then sends the updated grimoire state back to that player alone.
 */
package org.obriria.obriria.network;

import java.util.List;
import java.util.function.Supplier;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.PacketDistributor;

import org.obriria.obriria.entity.VoidRayChannel;
import org.obriria.obriria.item.HollowWraithGrimoireItem;

public record VoidRayStopPacket() {
	/**
	 * There is no payload; the arrival of the packet is the whole message.
	 */
	public static void encode(VoidRayStopPacket message, FriendlyByteBuf buffer) {
	}

	public static VoidRayStopPacket decode(FriendlyByteBuf buffer) {
		return new VoidRayStopPacket();
	}

	public static void handle(VoidRayStopPacket message, Supplier<NetworkEvent.Context> contextSupplier) {
		NetworkEvent.Context context = contextSupplier.get();
		context.enqueueWork(() -> {
			ServerPlayer player = context.getSender();
			if (player == null) {
				return;
			}
			List<VoidRayChannel> rays = player.m_284548_().m_6443_(
				VoidRayChannel.class,
				player.m_20191_().m_82400_(6.0),
				ray -> ray.isOwnedBy(player) && !ray.powered()
			);
			// Each ray counts at most 80 of its f_19797_ value and the largest count wins, with 0
			// when no rays are found. For example, rays at 30 and 120 give 80.
			int spent = rays.stream().mapToInt(ray -> Math.min(80, ray.f_19797_)).max().orElse(0);
			rays.forEach(Entity::m_146870_);
			CompoundTag data = player.getPersistentData();
			data.m_128405_("OblivionPhaseCooldown", spent);
			// The stored color is used when present; otherwise the item's default is used.
			int color = data.m_128441_("OblivionGrimoireColor") ? data.m_128451_("OblivionGrimoireColor") : HollowWraithGrimoireItem.DEFAULT_COLOR;
			ModNetwork.CHANNEL.send(
				PacketDistributor.PLAYER.with(() -> player),
				new GrimoireStatePacket(data.m_128451_("OblivionGrimoireTicks"), spent, color, data.m_128461_("OblivionGrimoire"))
			);
		});
		context.setPacketHandled(true);
	}
}
