/*
 * Holds only the pedestal position, which is set through bind and saved as a packed long. On the
 * server, both interaction and each tick look up the block entity at that position. The collider
 * also removes itself when that block entity is missing.
 */
package org.obriria.obriria.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraftforge.network.NetworkHooks;

import org.obriria.obriria.block.entity.SigilPedestalBlockEntity;

/** Interactable collider bound to a sigil pedestal; removes itself once the pedestal shows no reward. */
public final class SigilStoneTarget extends Entity {
    private BlockPos pedestal = BlockPos.f_121853_;

    public SigilStoneTarget(EntityType<? extends SigilStoneTarget> type, Level level) {
        super(type, level);
        this.f_19794_ = true;
    }

    public void bind(BlockPos pos) { this.pedestal = pos.m_7949_(); }
    public BlockPos pedestal() { return pedestal; }

    @Override public boolean m_6087_() { return true; }

    @Override
    public InteractionResult m_6096_(Player player, InteractionHand hand) {
        // Clients, and any position without a pedestal block entity, return early with the result
        // for their side and change nothing.
        if (m_9236_().f_46443_ || !(m_9236_().m_7702_(pedestal) instanceof SigilPedestalBlockEntity stand))
            return InteractionResult.m_19078_(m_9236_().f_46443_);
        // A domain pedestal is claimed by the player; otherwise a stored stone, if there is one,
        // is taken out for them. The reward check runs right after, so the collider vanishes in
        // the same interaction that empties the pedestal.
        if (stand.isDomainPedestal()) stand.claim(player);
        else if (stand.hasStoredStone()) stand.removeStoredStone(player);
        if (!stand.hasVisibleReward()) this.m_146870_();
        return InteractionResult.CONSUME;
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        // This also covers the pedestal being broken, or replaced by another block entity, between
        // interactions.
        if (!m_9236_().f_46443_ && !(m_9236_().m_7702_(pedestal) instanceof SigilPedestalBlockEntity stand && stand.hasVisibleReward()))
            this.m_146870_();
    }

    /**
     * No synced data is defined, so the pedestal position exists only on the server. Both client
     * branches above return before reading it.
     */
    @Override protected void m_8097_() {}
    @Override protected void m_7378_(CompoundTag tag) { this.pedestal = BlockPos.m_122022_(tag.m_128454_("Pedestal")); }
    @Override protected void m_7380_(CompoundTag tag) { tag.m_128356_("Pedestal", pedestal.m_121878_()); }
    @Override public Packet<ClientGamePacketListener> m_5654_() { return NetworkHooks.getEntitySpawningPacket(this); }
}
