/*
 * Recolours or replaces item foil. The head of render pushes the stack's SigilGlint hue and its
 * AbandonedDust flag onto per-thread deques, and the return of render pops them. The static buffer
 * hooks receive no stack, so they read the top entries to pick the buffer that render draws into.
 * Dust takes priority over glint and applies even when foil is false. A hue of zero or above swaps
 * the vanilla glint for a SigilRenderTypes glint of the matching kind. The hooks therefore only
 * see a value when called between a matching begin and end on the same thread.
 */
package org.obriria.obriria.mixin.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.SheetedDecalTextureGenerator;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.blaze3d.vertex.VertexMultiConsumer;

import java.util.ArrayDeque;
import java.util.Deque;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.Sheets;
import net.minecraft.client.renderer.entity.ItemRenderer;
import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;

import org.obriria.obriria.client.SigilRenderTypes;
import org.obriria.obriria.sigil.SigilGlint;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(ItemRenderer.class)
public abstract class ItemRendererMixin {
    // Per-thread stacks so nested item renders keep their own glint state.
    private static final ThreadLocal<Deque<Integer>> OBLIVION_HUES =
            ThreadLocal.withInitial(ArrayDeque::new);

    /**
     * Runs in parallel with OBLIVION_HUES, with one entry per active render. An entry is true when
     * the stack's tag has AbandonedDust set.
     */
    private static final ThreadLocal<Deque<Boolean>> OBLIVION_DUST =
            ThreadLocal.withInitial(ArrayDeque::new);

    @Inject(
            method = "render",
            at = @At("HEAD")
    )
    private void oblivion$begin(
            ItemStack stack,
            ItemDisplayContext transform,
            boolean leftHand,
            PoseStack pose,
            MultiBufferSource buffers,
            int packedLight,
            int packedOverlay,
            BakedModel model,
            CallbackInfo ci
    ) {
        OBLIVION_HUES.get().push(SigilGlint.getHue(stack));
        // The tag is read only when m_41782_ is true; otherwise false is pushed. Pushing on every
        // call keeps the two deques the same depth as the hues.
        OBLIVION_DUST.get().push(
                stack.m_41782_() && stack.m_41783_().m_128471_("AbandonedDust")
        );
    }

    @Inject(
            method = "render",
            at = @At("RETURN")
    )
    private void oblivion$end(
            ItemStack stack,
            ItemDisplayContext transform,
            boolean leftHand,
            PoseStack pose,
            MultiBufferSource buffers,
            int packedLight,
            int packedOverlay,
            BakedModel model,
            CallbackInfo ci
    ) {
        Deque<Integer> hues = OBLIVION_HUES.get();

        // The pop is guarded so an end with no matching begin does not throw
        // NoSuchElementException from ArrayDeque.pop.
        if (!hues.isEmpty()) {
            hues.pop();
        }

        // When the outermost render ends, the thread's deque is dropped. The next get builds a
        // fresh empty one through withInitial.
        if (hues.isEmpty()) {
            OBLIVION_HUES.remove();
        }

        Deque<Boolean> dust = OBLIVION_DUST.get();

        if (!dust.isEmpty()) {
            dust.pop();
        }

        if (dust.isEmpty()) {
            OBLIVION_DUST.remove();
        }
    }

    @Inject(
            method = "getFoilBuffer",
            at = @At("HEAD"),
            cancellable = true
    )
    private static void oblivion$foil(
            MultiBufferSource buffers,
            RenderType base,
            boolean item,
            boolean foil,
            CallbackInfoReturnable<VertexConsumer> cir
    ) {
        int hue = currentHue();

        // Dust is checked before the foil flag, so a dusted item gets the dust layer even without
        // foil, and never a glint.
        if (currentDust()) {
            cir.setReturnValue(VertexMultiConsumer.m_86168_(
                    buffers.m_6299_(SigilRenderTypes.dust()),
                    buffers.m_6299_(base)
            ));
            return;
        }

        // With no foil, or with a negative hue (an empty deque gives -1), the hook returns without
        // setting a value, so vanilla builds its own buffer.
        if (!foil || hue < 0) {
            return;
        }

        RenderType glint;

        // The translucent variant is chosen only when m_91085_ is true and base is the exact
        // render type from Sheets.m_110791_. Otherwise the item flag picks the item or entity
        // glint.
        if (Minecraft.m_91085_() && base == Sheets.m_110791_()) {
            glint = SigilRenderTypes.glintTranslucent(hue);
        } else if (item) {
            glint = SigilRenderTypes.glint(hue);
        } else {
            glint = SigilRenderTypes.entityGlint(hue);
        }

        // Combining the glint and base consumers makes one stream of vertices fill both buffers.
        cir.setReturnValue(VertexMultiConsumer.m_86168_(
                buffers.m_6299_(glint),
                buffers.m_6299_(base)
        ));
    }

    @Inject(
            method = "getFoilBufferDirect",
            at = @At("HEAD"),
            cancellable = true
    )
    private static void oblivion$foilDirect(
            MultiBufferSource buffers,
            RenderType base,
            boolean item,
            boolean foil,
            CallbackInfoReturnable<VertexConsumer> cir
    ) {
        int hue = currentHue();

        // Same rules as oblivion$foil, but with the direct glint types and no translucent case.
        if (currentDust()) {
            cir.setReturnValue(VertexMultiConsumer.m_86168_(
                    buffers.m_6299_(SigilRenderTypes.dust()),
                    buffers.m_6299_(base)
            ));
            return;
        }

        if (!foil || hue < 0) {
            return;
        }

        RenderType glint = item
                ? SigilRenderTypes.glintDirect(hue)
                : SigilRenderTypes.entityGlintDirect(hue);

        cir.setReturnValue(VertexMultiConsumer.m_86168_(
                buffers.m_6299_(glint),
                buffers.m_6299_(base)
        ));
    }

    @Inject(
            method = "getCompassFoilBuffer",
            at = @At("HEAD"),
            cancellable = true
    )
    private static void oblivion$compass(
            MultiBufferSource buffers,
            RenderType base,
            PoseStack.Pose pose,
            CallbackInfoReturnable<VertexConsumer> cir
    ) {
        int hue = currentHue();

        // The compass variants ignore both the foil flag and dust; only a non-negative hue
        // replaces the vanilla buffer.
        if (hue < 0) {
            return;
        }

        // The decal generator takes both matrices from the pose and a texture scale of 1/128 =
        // 0.0078125.
        VertexConsumer generator = new SheetedDecalTextureGenerator(
                buffers.m_6299_(SigilRenderTypes.glint(hue)),
                pose.m_252922_(),
                pose.m_252943_(),
                1.0F / 128.0F
        );

        cir.setReturnValue(VertexMultiConsumer.m_86168_(generator, buffers.m_6299_(base)));
    }

    @Inject(
            method = "getCompassFoilBufferDirect",
            at = @At("HEAD"),
            cancellable = true
    )
    private static void oblivion$compassDirect(
            MultiBufferSource buffers,
            RenderType base,
            PoseStack.Pose pose,
            CallbackInfoReturnable<VertexConsumer> cir
    ) {
        int hue = currentHue();

        if (hue < 0) {
            return;
        }

        // Identical to oblivion$compass except that it uses the direct glint type.
        VertexConsumer generator = new SheetedDecalTextureGenerator(
                buffers.m_6299_(SigilRenderTypes.glintDirect(hue)),
                pose.m_252922_(),
                pose.m_252943_(),
                1.0F / 128.0F
        );

        cir.setReturnValue(VertexMultiConsumer.m_86168_(generator, buffers.m_6299_(base)));
    }

    /**
     * Returns -1 when no render is active on this thread. Callers treat any negative value as no
     * custom glint.
     */
    private static int currentHue() {
        Deque<Integer> hues = OBLIVION_HUES.get();

        if (hues.isEmpty()) {
            return -1;
        }

        return hues.peek();
    }

    /**
     * Returns false on an empty deque; otherwise it returns the flag of the innermost render.
     */
    private static boolean currentDust() {
        Deque<Boolean> dust = OBLIVION_DUST.get();

        return !dust.isEmpty() && dust.peek();
    }
}
