/*
 * Replaces the armor glint with a hue-tinted one and adds a dust pass. At the head of
 * renderArmorPiece it reads a hue for the stack in the slot through SigilGlint.getHue and stores
 * it in oblivion$hue. Any renderGlint call made while that field is zero or above draws the model
 * through SigilRenderTypes.armorGlint and cancels the vanilla glint. At the return of
 * renderArmorPiece it adds a DUST pass for InfernoKnightArmorItem pieces and resets the hue. The
 * field belongs to the layer instance, so the head, glint and return steps of one piece must not
 * interleave with another's.
 */
package org.obriria.obriria.mixin.client;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.layers.HumanoidArmorLayer;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;

import org.obriria.obriria.client.InfernoKnightArmorModel;
import org.obriria.obriria.client.SigilRenderTypes;
import org.obriria.obriria.item.InfernoKnightArmorItem;
import org.obriria.obriria.sigil.SigilGlint;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(HumanoidArmorLayer.class)
public abstract class HumanoidArmorLayerMixin {
    /**
     * -1 means no custom hue. A value of zero or above came from SigilGlint.getHue and selects the
     * tinted glint.
     */
    private int oblivion$hue = -1;

    @Inject(method = "renderArmorPiece", at = @At("HEAD"))
    private void oblivion$armorBegin(
            PoseStack pose,
            MultiBufferSource buffers,
            LivingEntity living,
            EquipmentSlot slot,
            int light,
            HumanoidModel<?> model,
            CallbackInfo ci
    ) {
        ItemStack stack = living.m_6844_(slot);
        oblivion$hue = SigilGlint.getHue(stack);
    }

    @Inject(method = "renderArmorPiece", at = @At("RETURN"))
    private void oblivion$armorEnd(
            PoseStack pose,
            MultiBufferSource buffers,
            LivingEntity living,
            EquipmentSlot slot,
            int light,
            HumanoidModel<?> model,
            CallbackInfo ci
    ) {
        ItemStack stack = living.m_6844_(slot);

        // Only InfernoKnightArmorItem gets this extra call. It runs after the vanilla piece has
        // finished, using the DUST render type and the four floats 0.52, 0.34, 0.18 and 0.68 after
        // the overlay.
        if (stack.m_41720_() instanceof InfernoKnightArmorItem) {
            model.m_7695_(
                    pose,
                    buffers.m_6299_(RenderType.m_110473_(
                            InfernoKnightArmorModel.DUST
                    )),
                    light,
                    OverlayTexture.f_118083_,
                    0.52F,
                    0.34F,
                    0.18F,
                    0.68F
            );
        }

        // The reset means a later renderGlint outside any armor piece sees -1 and keeps vanilla
        // behaviour.
        oblivion$hue = -1;
    }

    @Inject(
            method = "renderGlint(Lcom/mojang/blaze3d/vertex/PoseStack;Lnet/minecraft/client/renderer/MultiBufferSource;ILnet/minecraft/client/model/HumanoidModel;)V",
            at = @At("HEAD"),
            cancellable = true
    )
    private void oblivion$armorGlint(
            PoseStack pose,
            MultiBufferSource buffers,
            int light,
            HumanoidModel<?> model,
            CallbackInfo ci
    ) {
        // A negative hue returns without cancelling, so the vanilla glint draws as usual.
        if (oblivion$hue < 0) {
            return;
        }

        model.m_7695_(
                pose,
                buffers.m_6299_(SigilRenderTypes.armorGlint(oblivion$hue)),
                light,
                OverlayTexture.f_118083_,
                1.0F,
                1.0F,
                1.0F,
                1.0F
        );

        // Cancelling skips the vanilla glint body, so the piece is not drawn with both glints.
        ci.cancel();
    }
}
