/** Stand-in for Mojang's RenderSystem: the render-state calls this mod makes; there is no GPU, so each does nothing. */
package com.mojang.blaze3d.systems;

import java.util.function.Supplier;

import net.minecraft.client.renderer.ShaderInstance;
import net.minecraft.resources.ResourceLocation;

public final class RenderSystem {
    private RenderSystem() {
    }

    public static void enableDepthTest() {
    }

    public static void disableDepthTest() {
    }

    public static void depthMask(boolean write) {
    }

    public static void enableCull() {
    }

    public static void disableCull() {
    }

    public static void enableBlend() {
    }

    public static void disableBlend() {
    }

    public static void defaultBlendFunc() {
    }

    public static void setShader(Supplier<ShaderInstance> supplier) {
    }

    public static void setShaderTexture(int unit, ResourceLocation texture) {
    }

}
