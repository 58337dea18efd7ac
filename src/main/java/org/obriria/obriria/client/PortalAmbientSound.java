package org.obriria.obriria.client;

import java.util.WeakHashMap;

import net.minecraft.client.Minecraft;
import net.minecraft.client.resources.sounds.AbstractTickableSoundInstance;
import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.core.BlockPos;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.Level;

import org.obriria.obriria.block.entity.RiftPortalBlockEntity;
import org.obriria.obriria.registry.ModBlocks;
import org.obriria.obriria.registry.ModSounds;

/** Client-only ambient loop anchored to the Rift Portal block's world position. */
public final class PortalAmbientSound extends AbstractTickableSoundInstance {
    /**
     * Weak keys let an entry drop once its block entity is no longer referenced, so unloaded
     * portals do not keep sounds alive here.
     */
    private static final WeakHashMap<RiftPortalBlockEntity, PortalAmbientSound> ACTIVE =
            new WeakHashMap<>();

    private final Level level;
    private final BlockPos anchor;

    private PortalAmbientSound(Level level, BlockPos anchor) {
        super(ModSounds.PORTAL_AMBIENT.get(), SoundSource.BLOCKS, RandomSource.m_216327_());
        this.level = level;
        // Keep an immutable copy, since callers may pass a mutable position.
        this.anchor = anchor.m_7949_();
        this.f_119578_ = true;
        this.f_119579_ = 0;
        this.f_119573_ = 0.55F;
        this.f_119574_ = 1.0F;
        this.f_119575_ = anchor.m_123341_() + 0.5D;
        // The sound source sits 3 blocks above the anchor, centred on the block.
        this.f_119576_ = anchor.m_123342_() + 3.0D;
        this.f_119577_ = anchor.m_123343_() + 0.5D;
        this.f_119580_ = SoundInstance.Attenuation.LINEAR;
    }

    /** Starts the loop for the portal's block entity unless one is already playing. */
    public static void ensurePlaying(Level level, BlockPos anchor) {
        Minecraft minecraft = Minecraft.m_91087_();
        if (!(level.m_7702_(anchor) instanceof RiftPortalBlockEntity portal)) {
            return;
        }
        PortalAmbientSound existing = ACTIVE.get(portal);
        // A new instance replaces one that stopped or is no longer registered with the sound
        // manager, so repeated calls never stack duplicate loops.
        if (existing == null || existing.m_7801_()
                || !minecraft.m_91106_().m_120403_(existing)) {
            PortalAmbientSound sound = new PortalAmbientSound(level, anchor);
            ACTIVE.put(portal, sound);
            minecraft.m_91106_().m_120367_(sound);
        }
    }

    @Override
    public void m_7788_() {
        // Stop once the client leaves this level or the portal block is gone.
        if (Minecraft.m_91087_().f_91073_ != level
                || !level.m_8055_(anchor).m_60713_(ModBlocks.RIFT_PORTAL.get())) {
            m_119609_();
        }
    }
}
