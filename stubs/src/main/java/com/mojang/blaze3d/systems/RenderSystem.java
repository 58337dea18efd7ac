/** Stand-in for Mojang's RenderSystem: keeps the render state it is given, nothing is sent to a GPU. */
package com.mojang.blaze3d.systems;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Supplier;

import net.minecraft.client.renderer.ShaderInstance;
import net.minecraft.resources.ResourceLocation;

public final class RenderSystem {
    private static ShaderInstance shader;
    private static final Map<Integer, ResourceLocation> SHADER_TEXTURES = new HashMap<>();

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
        shader = supplier.get();
    }

    public static void setShaderTexture(int unit, ResourceLocation texture) {
        SHADER_TEXTURES.put(unit, texture);
    }

}
