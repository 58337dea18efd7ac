/*
 * Keeps a two-number closing timeline, the current tick and the total length, that shrinks the
 * rift portal. The owning code sets it with setClosingProgress, and closingScale turns it into an
 * eased size for each frame. Both values travel in the tag built by m_5995_ and in the data
 * packet, and onDataPacket reads them back. Until a duration arrives the portal draws at full
 * size.
 */
package org.obriria.obriria.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.Connection;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.util.Mth;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;

import org.jetbrains.annotations.Nullable;
import org.obriria.obriria.registry.ModBlockEntities;

/** Holds the closing scale timeline for the portal. */
public final class RiftPortalBlockEntity extends BlockEntity {
    /**
     * Closing tick, never negative once set through setClosingProgress.
     */
    private int closingTick;
    /**
     * Closing duration, at least 1 once set; it stays 0 on a fresh entity, which closingScale
     * treats as not closing.
     */
    private int closingDuration;

    public RiftPortalBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntities.RIFT_PORTAL.get(), pos, state);
    }

    @Override
    public AABB getRenderBoundingBox() {
        // The render bounds start from the block's box and are widened by 4, 7 and 4, so drawing
        // that reaches past the single block is not culled.
        return new AABB(this.f_58858_).m_82377_(4.0D, 7.0D, 4.0D);
    }

    public void setClosingProgress(int tick, int duration) {
        this.closingTick = Math.max(0, tick);
        // The floor of 1 keeps the division in closingScale away from zero.
        this.closingDuration = Math.max(1, duration);
        this.m_6596_();
        // The block update is only sent when a level is present and its f_46443_ flag is false.
        if (this.f_58857_ != null && !this.f_58857_.f_46443_) {
            this.f_58857_.m_7260_(this.f_58858_, this.m_58900_(), this.m_58900_(), Block.UPDATE_ALL);
        }
    }

    public float closingScale(float partialTick) {
        if (this.closingDuration <= 0) {
            return 1.0F;
        }
        // Subtracting 1 lines the frame up with the tick before the stored one, and partialTick
        // interpolates toward it. For example, tick 10, duration 20 and partialTick 0 give
        // progress 9 / 20 = 0.45.
        float progress = Mth.m_14036_((this.closingTick - 1.0F + partialTick) / this.closingDuration, 0.0F, 1.0F);
        // Smoothstep easing: with progress 0.45, eased = 0.2025 × 2.1 ≈ 0.425, which gives a scale
        // of about 0.575.
        float eased = progress * progress * (3.0F - 2.0F * progress);
        // The 0.025 floor keeps a sliver visible even when progress reaches 1.
        return Math.max(0.025F, 1.0F - eased);
    }

    @Override
    public CompoundTag m_5995_() {
        CompoundTag tag = this.m_187482_();
        tag.m_128405_("ClosingTick", this.closingTick);
        tag.m_128405_("ClosingDuration", this.closingDuration);
        return tag;
    }

    @Nullable
    public ClientboundBlockEntityDataPacket getUpdatePacket() {
        return ClientboundBlockEntityDataPacket.m_195640_(this);
    }

    @Override
    public void onDataPacket(Connection connection, ClientboundBlockEntityDataPacket packet) {
        CompoundTag tag = packet.m_131708_();
        if (tag == null) {
            return;
        }
        // The client overwrites both values from the packet, so the next closingScale call follows
        // the server's timeline.
        this.closingTick = tag.m_128451_("ClosingTick");
        this.closingDuration = tag.m_128451_("ClosingDuration");
    }

    @Nullable
    @Override
    public Packet<ClientGamePacketListener> m_58483_() {
        return this.getUpdatePacket();
    }
}
