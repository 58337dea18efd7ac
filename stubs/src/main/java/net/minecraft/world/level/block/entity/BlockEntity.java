/** Stand-in for Minecraft's BlockEntity: data kept at one block position, saved to and loaded from NBT. */
package net.minecraft.world.level.block.entity;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.Connection;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;

public abstract class BlockEntity {
    private final BlockEntityType<?> type;
    @Nullable
    protected Level f_58857_;
    protected final BlockPos f_58858_;
    private boolean removed;
    private BlockState blockState;
    /**
     * Changes are only counted; Minecraft's setChanged also tells the level, so the chunk is saved
     * and comparators update.
     */
    private int changeCount;

    public BlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        this.type = type;
        this.f_58858_ = pos.m_7949_();
        this.blockState = state;
    }

    public BlockEntityType<?> getType() { return type; }

    @Nullable
    public Level m_58904_() { return f_58857_; }

    public void setLevel(Level level) { this.f_58857_ = level; }

    public BlockPos m_58899_() { return f_58858_; }

    public BlockState m_58900_() { return blockState; }

    public void setBlockState(BlockState state) { this.blockState = state; }

    /** Reads this block entity's own data (none at this level). */
    public void m_142466_(CompoundTag tag) {
    }

    /** Writes this block entity's own data (none at this level). */
    protected void m_183515_(CompoundTag tag) {
    }

    public CompoundTag m_187482_() {
        CompoundTag tag = new CompoundTag();
        m_183515_(tag);
        return tag;
    }

    /** Marks the data changed (so the chunk is saved). */
    public void m_6596_() { changeCount++; }

    /** The tag sent to clients when the chunk loads; nothing by default. */
    public CompoundTag m_5995_() { return new CompoundTag(); }

    /** The packet sent to clients on a block update; none by default. */
    @Nullable
    public Packet<ClientGamePacketListener> m_58483_() { return null; }

    public void onDataPacket(Connection connection, ClientboundBlockEntityDataPacket packet) {
        CompoundTag tag = packet.m_131708_();
        if (tag != null) m_142466_(tag);
    }

    public AABB getRenderBoundingBox() { return new AABB(f_58858_); }

    public boolean isRemoved() { return removed; }

    public void setRemoved() { this.removed = true; }

    public void clearRemoved() { this.removed = false; }
}
