/** Stand-in for Minecraft's DimensionSpecialEffects: a dimension's sky, cloud and fog settings. */
package net.minecraft.client.renderer;

import org.joml.Matrix4f;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.Camera;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.world.phys.Vec3;

public abstract class DimensionSpecialEffects {
    /**
     * All arguments are ignored here; Minecraft stores them.
     */
    public DimensionSpecialEffects(float cloudLevel, boolean hasGround, SkyType skyType,
                                   boolean forceBrightLightmap, boolean constantAmbientLight) {
    }

    /** The fog colour once daylight has been applied. */
    public abstract Vec3 m_5927_(Vec3 fogColor, float daylight);

    /** Whether the fog is thick at a column. */
    public abstract boolean m_5781_(int x, int z);

    /**
     * Forge hook: draws a custom sky. Returning true means the sky was drawn here and the vanilla sky is
     * skipped; the default draws nothing and returns false.
     */
    public boolean renderSky(ClientLevel level, int ticks, float partialTick, PoseStack poseStack, Camera camera,
                             Matrix4f projectionMatrix, boolean isFoggy, Runnable setupFog) {
        return false;
    }

    /** Which built-in sky is drawn. */
    public enum SkyType {
        NONE
    }
}
