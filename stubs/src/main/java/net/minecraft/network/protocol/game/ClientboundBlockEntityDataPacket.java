/** Stand-in for Minecraft's ClientboundBlockEntityDataPacket: a block entity's update tag sent to clients. */
package net.minecraft.network.protocol.game;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.world.level.block.entity.BlockEntity;

public class ClientboundBlockEntityDataPacket implements Packet<ClientGamePacketListener> {
    private final CompoundTag tag;

    /**
     * The position is dropped here; the game's packet keeps it.
     */
    private ClientboundBlockEntityDataPacket(BlockPos pos, CompoundTag tag) {
        this.tag = tag;
    }

    /** The packet carrying the block entity's update tag. */
    public static ClientboundBlockEntityDataPacket m_195640_(BlockEntity blockEntity) {
        return new ClientboundBlockEntityDataPacket(blockEntity.m_58899_(), blockEntity.m_5995_());
    }

    public CompoundTag m_131708_() { return tag; }
}
