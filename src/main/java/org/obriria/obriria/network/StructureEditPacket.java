/*
 * Carries one structure editor request from client to server: an operation, a target id, a
 * replacement id and a structure name. On the server, StructureEditorService.apply carries it out
 * for the sender.
 */
package org.obriria.obriria.network;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.network.NetworkEvent;

import org.obriria.obriria.editor.StructureEditorService;

public record StructureEditPacket(
	StructureEditorService.Operation operation,
	ResourceLocation target,
	ResourceLocation replacement,
	String structureName
) {
	/**
	 * The field order here must match decode. The name is bounded by 128 on both sides, so the two
	 * limits have to stay equal.
	 */
	public static void encode(StructureEditPacket message, FriendlyByteBuf buffer) {
		buffer.m_130068_(message.operation);
		buffer.m_130085_(message.target);
		buffer.m_130085_(message.replacement);
		buffer.m_130072_(message.structureName, 128);
	}

	public static StructureEditPacket decode(FriendlyByteBuf buffer) {
		return new StructureEditPacket(
			buffer.m_130066_(StructureEditorService.Operation.class),
			buffer.m_130281_(),
			buffer.m_130281_(),
			buffer.m_130136_(128)
		);
	}

	public static void handle(StructureEditPacket message, Supplier<NetworkEvent.Context> contextSupplier) {
		NetworkEvent.Context context = contextSupplier.get();
		context.enqueueWork(() -> {
			if (context.getSender() != null) {
				StructureEditorService.apply(context.getSender(), message);
			}
		});
		context.setPacketHandled(true);
	}
}
