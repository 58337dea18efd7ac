/*
 * Short-lived visual entity with no physics, no synced data and nothing saved; the server removes
 * it after 30 ticks.
 */
package org.obriria.obriria.entity;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.network.NetworkHooks;

public final class DeadlandsLightning extends Entity {
    private static final int LIFETIME = 30;
    public DeadlandsLightning(EntityType<? extends DeadlandsLightning> type, Level level) {
        super(type, level);
        // Turns off collision for its movement, so it is never pushed by terrain.
        f_19794_ = true;
    }
    @Override public void m_8119_() {super.m_8119_(); if (!m_9236_().f_46443_ && f_19797_ >= LIFETIME) m_146870_();}
    /**
     * Widens the render-culling box by 14 sideways and 2 vertically, plus 64 upward, so it stays
     * drawn while only its upper part is on screen.
     */
    @Override public AABB m_6921_() {return m_20191_().m_82377_(14.0, 2.0, 14.0).m_82363_(0, 64, 0);}
    @Override protected void m_8097_() {}
    @Override protected void m_7378_(CompoundTag tag) {}
    @Override protected void m_7380_(CompoundTag tag) {}
    @Override public Packet<ClientGamePacketListener> m_5654_() { return NetworkHooks.getEntitySpawningPacket(this); }
}
