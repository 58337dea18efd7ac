/** Stand-in for Mojang's RenderSystem: keeps the render state it is given, nothing is sent to a GPU. */
package com.mojang.blaze3d.systems;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Supplier;

import com.mojang.blaze3d.shaders.FogShape;

import net.minecraft.client.renderer.ShaderInstance;
import net.minecraft.resources.ResourceLocation;

public final class RenderSystem {
    private static boolean depthTest = true;
    private static boolean depthMask = true;
    private static boolean cull = true;
    private static boolean blend;
    private static String blendFunction = "none";
    private static ShaderInstance shader;
    private static final Map<Integer, ResourceLocation> SHADER_TEXTURES = new HashMap<>();
    private static final float[] SHADER_COLOR = {1.0F, 1.0F, 1.0F, 1.0F};
    private static final float[] SHADER_FOG_COLOR = {0.0F, 0.0F, 0.0F, 0.0F};
    private static float fogStart;
    private static float fogEnd = 1.0F;
    private static FogShape fogShape = FogShape.SPHERE;

    private RenderSystem() {
    }

    public static void enableDepthTest() {
        depthTest = true;
    }

    public static void disableDepthTest() {
        depthTest = false;
    }

    public static void depthMask(boolean write) {
        depthMask = write;
    }

    public static void enableCull() {
        cull = true;
    }

    public static void disableCull() {
        cull = false;
    }

    public static void enableBlend() {
        blend = true;
    }

    public static void disableBlend() {
        blend = false;
    }

    public static void defaultBlendFunc() {
        blendFunction = "SRC_ALPHA, ONE_MINUS_SRC_ALPHA, ONE, ZERO";
    }

    public static void setShader(Supplier<ShaderInstance> supplier) {
        shader = supplier.get();
    }

    public static ShaderInstance getShader() {
        return shader;
    }

    public static void setShaderTexture(int unit, ResourceLocation texture) {
        SHADER_TEXTURES.put(unit, texture);
    }

    public static ResourceLocation shaderTexture(int unit) {
        return SHADER_TEXTURES.get(unit);
    }

    public static void setShaderColor(float red, float green, float blue, float alpha) {
        SHADER_COLOR[0] = red;
        SHADER_COLOR[1] = green;
        SHADER_COLOR[2] = blue;
        SHADER_COLOR[3] = alpha;
    }

    public static float[] getShaderColor() {
        return SHADER_COLOR.clone();
    }

    public static void setShaderFogColor(float red, float green, float blue, float alpha) {
        SHADER_FOG_COLOR[0] = red;
        SHADER_FOG_COLOR[1] = green;
        SHADER_FOG_COLOR[2] = blue;
        SHADER_FOG_COLOR[3] = alpha;
    }

    public static void setShaderFogColor(float red, float green, float blue) {
        setShaderFogColor(red, green, blue, 1.0F);
    }

    public static float[] getShaderFogColor() {
        return SHADER_FOG_COLOR.clone();
    }

    public static void setShaderFogStart(float start) {
        fogStart = start;
    }

    public static float getShaderFogStart() {
        return fogStart;
    }

    public static void setShaderFogEnd(float end) {
        fogEnd = end;
    }

    public static float getShaderFogEnd() {
        return fogEnd;
    }

    public static void setShaderFogShape(FogShape shape) {
        fogShape = shape;
    }

    public static FogShape getShaderFogShape() {
        return fogShape;
    }

    /** Stand-in API: the kept state flags, for tests. */
    public static boolean isDepthTestEnabled() {
        return depthTest;
    }

    public static boolean isDepthMaskEnabled() {
        return depthMask;
    }

    public static boolean isCullEnabled() {
        return cull;
    }

    public static boolean isBlendEnabled() {
        return blend;
    }

    public static String blendFunction() {
        return blendFunction;
    }

}
