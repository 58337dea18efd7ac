/*
 * Runs after the RenderBuffers constructor returns and hands its fixed buffer map to
 * SigilRenderTypes.addFixedBuffers, so that class can add entries for its render types.
 */
package org.obriria.obriria.mixin.client;

import com.mojang.blaze3d.vertex.BufferBuilder;

import java.util.SortedMap;

import net.minecraft.client.renderer.RenderBuffers;
import net.minecraft.client.renderer.RenderType;

import org.obriria.obriria.client.SigilRenderTypes;
import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(RenderBuffers.class)
public abstract class RenderBuffersMixin {
    /**
     * Shadow of the map the constructor fills. It is final, so only its contents can change, not
     * the reference.
     */
    @Shadow
    @Final
    private SortedMap<RenderType, BufferBuilder> f_110093_;

    @Inject(method = "<init>", at = @At("RETURN"))
    private void oblivionGates$registerSigilGlintBuffers(CallbackInfo callbackInfo) {
        SigilRenderTypes.addFixedBuffers(f_110093_);
    }
}
