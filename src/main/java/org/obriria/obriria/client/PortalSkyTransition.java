/*
 * Drives a client-side sky and fog effect that grows as the player nears a rift portal, active
 * only while the client level's dimension equals Level.f_46428_. tick runs once per client tick:
 * every sixth tick it rescans nearby chunks for portals into targetStrength, and each tick it
 * eases strength toward that value. render and tintFog read the eased value, blended between the
 * previous and current tick by partial tick. All four state fields are static, so one shared state
 * serves the whole client.
 */
package org.obriria.obriria.client;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.util.Mth;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.client.event.RenderLevelStageEvent;
import net.minecraftforge.client.event.ViewportEvent;

import org.obriria.obriria.block.entity.RiftPortalBlockEntity;
import org.obriria.obriria.registry.ModBlocks;

public final class PortalSkyTransition {
    /**
     * Within 9 blocks of a portal the effect is full; it fades to zero at 58 blocks, and portals
     * at 58 or farther are ignored.
     */
    private static final double FULL_EFFECT_DISTANCE = 9.0D;
    private static final double OUTER_EFFECT_DISTANCE = 58.0D;
    /**
     * previousStrength keeps the prior tick's value so frames drawn between ticks can blend
     * smoothly; strength is the eased value and targetStrength is the last scan result.
     */
    private static float previousStrength;
    private static float strength;
    private static float targetStrength;
    private static int scanDelay;

    private PortalSkyTransition() {
    }

    public static void tick(Minecraft minecraft) {
        previousStrength = strength;
        ClientLevel level = minecraft.f_91073_;
        // Outside that dimension, or with no level or player, the target drops to zero and
        // strength shrinks by 16% of its value each tick, so the effect fades out instead of
        // vanishing at once.
        if (level == null || minecraft.f_91074_ == null || !level.m_46472_().equals(Level.f_46428_)) {
            targetStrength = 0.0F;
            strength = Mth.m_14179_(0.16F, strength, 0.0F);
            return;
        }

        // Portal scan runs only every few ticks; strength eases toward the last result.
        if (scanDelay-- <= 0) {
            // After a scan the counter restarts at 5, so the ticks that read 5, 4, 3, 2 and 1 skip
            // the scan and the next one comes six ticks later; scanDelay starts at 0, so the first
            // tick scans.
            scanDelay = 5;
            targetStrength = findPortalStrength(level, minecraft.f_91074_.m_20182_());
        }
        strength = Mth.m_14179_(0.12F, strength, targetStrength);
    }

    public static void render(RenderLevelStageEvent event) {
        if (event.getStage() != RenderLevelStageEvent.Stage.AFTER_SKY) {
            return;
        }
        Minecraft minecraft = Minecraft.m_91087_();
        if (minecraft.f_91073_ == null || !minecraft.f_91073_.m_46472_().equals(Level.f_46428_)) {
            return;
        }
        float factor = interpolated(event.getPartialTick());
        if (factor <= 0.004F) {
            return;
        }
        DeadlandsSkyRenderer.render(event.getPoseStack(), event.getRenderTick() + event.getPartialTick(),
                factor * 0.88F);
    }

    public static void tintFog(ViewportEvent.ComputeFogColor event) {
        Minecraft minecraft = Minecraft.m_91087_();
        if (minecraft.f_91073_ == null || !minecraft.f_91073_.m_46472_().equals(Level.f_46428_)) {
            return;
        }
        // Scaling by 0.72 caps the blend toward the tint, so at least 28% of the original fog
        // colour always remains.
        float factor = interpolated((float) event.getPartialTick()) * 0.72F;
        if (factor <= 0.001F) {
            return;
        }
        // pulse scales the tint by a slow oscillation around 0.94 with amplitude 0.06, driven by
        // level time plus partial tick, so the fog colour breathes gently.
        float pulse = 0.94F + Mth.m_14031_(((float) minecraft.f_91073_.m_46467_() + (float) event.getPartialTick())
                * 0.018F) * 0.06F;
        event.setRed(Mth.m_14179_(factor, event.getRed(), 0.43F * pulse));
        event.setGreen(Mth.m_14179_(factor, event.getGreen(), 0.065F * pulse));
        event.setBlue(Mth.m_14179_(factor, event.getBlue(), 0.025F * pulse));
    }

    private static float interpolated(float partialTick) {
        return Mth.m_14036_(Mth.m_14179_(partialTick, previousStrength, strength), 0.0F, 1.0F);
    }

    private static float findPortalStrength(ClientLevel level, Vec3 playerPosition) {
        int centerChunkX = Mth.m_14107_(playerPosition.f_82479_) >> 4;
        int centerChunkZ = Mth.m_14107_(playerPosition.f_82481_) >> 4;
        // The scan covers OUTER_EFFECT_DISTANCE in whole chunks plus one extra ring, so portals
        // near the edge of that range are still reached from anywhere inside the player's chunk.
        int chunkRadius = Mth.m_14165_(OUTER_EFFECT_DISTANCE / 16.0D) + 1;
        // Starting the nearest distance at the outer limit means only portals strictly closer than
        // 58 blocks set found.
        double nearestSquared = OUTER_EFFECT_DISTANCE * OUTER_EFFECT_DISTANCE;
        boolean found = false;
        for (int chunkX = centerChunkX - chunkRadius; chunkX <= centerChunkX + chunkRadius; chunkX++) {
            for (int chunkZ = centerChunkZ - chunkRadius; chunkZ <= centerChunkZ + chunkRadius; chunkZ++) {
                if (!level.m_7726_().m_5563_(chunkX, chunkZ)) {
                    continue;
                }
                for (BlockEntity blockEntity : level.m_6325_(chunkX, chunkZ).m_62954_().values()) {
                    // Both checks must pass, so a RiftPortalBlockEntity only counts while the
                    // block state at its position is still RIFT_PORTAL.
                    if (blockEntity instanceof RiftPortalBlockEntity
                            && blockEntity.m_58900_().m_60713_(ModBlocks.RIFT_PORTAL.get())) {
                        // The distance stays squared during the search, so no square root is taken
                        // until the nearest portal is known.
                        double distanceSquared = playerPosition.m_82557_(Vec3.m_82512_(blockEntity.m_58899_()));
                        if (distanceSquared < nearestSquared) {
                            nearestSquared = distanceSquared;
                            found = true;
                        }
                    }
                }
            }
        }
        if (!found) {
            return 0.0F;
        }
        // Worked example: a portal 33.5 blocks away gives (33.5 - 9) / 49 = 0.5, so linear is 0.5
        // and the smoothstep returns 0.5 * 0.5 * 2 = 0.5; at 9 blocks or less linear is 1 and the
        // result is 1.
        float linear = 1.0F - Mth.m_14036_(((float) Math.sqrt(nearestSquared) - (float) FULL_EFFECT_DISTANCE)
                / (float) (OUTER_EFFECT_DISTANCE - FULL_EFFECT_DISTANCE), 0.0F, 1.0F);
        // Smoothstep falloff between the full and outer effect distances.
        return linear * linear * (3.0F - 2.0F * linear);
    }
}
