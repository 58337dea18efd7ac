/*
 * Renders a spectral blade entity as a spinning item model at full brightness. A nonzero action
 * aims the model along interpolated travel yaw and pitch with a small roll wobble. Action 0
 * tumbles it freely on three axes instead. Per-entity angle offsets derived from the entity id
 * keep several blades from turning in unison.
 */
package org.obriria.obriria.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import net.minecraft.client.renderer.LightTexture;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.ItemRenderer;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

import org.obriria.obriria.entity.SpectralBlade;

@SuppressWarnings("null")
public final class SpectralBladeRenderer extends EntityRenderer<SpectralBlade> {
    private final ItemRenderer items;

    public SpectralBladeRenderer(EntityRendererProvider.Context context) {
        super(context);
        // The item renderer is taken from the context once and reused every frame.
        this.items = context.m_174025_();
        this.f_114477_ = 0.0F;
    }

    @Override
    public void m_7392_(SpectralBlade blade, float yaw, float partialTick, PoseStack pose,
                        MultiBufferSource buffers, int light) {
        pose.m_85836_();
        // Raises the model 0.22 above the entity origin.
        pose.m_85837_(0.0D, 0.22D, 0.0D);
        float time = blade.f_19797_ + partialTick;
        int action = blade.action();
        // Spin is blended between the last and current tick values so rotation stays smooth
        // between ticks.
        float spin = Mth.m_14179_(partialTick, blade.previousVisualSpin, blade.visualSpin);
        // Fixed per-entity angles in 0..359: id 5 gives 235, 55 and 295 degrees, and floorMod
        // keeps them non-negative even when the product is negative.
        float randomX = Math.floorMod(blade.m_19879_() * 47, 360);
        float randomY = Math.floorMod(blade.m_19879_() * 83, 360);
        float randomZ = Math.floorMod(blade.m_19879_() * 131, 360);

        if (action != 0) {
            float travelYaw = Mth.m_14189_(partialTick, blade.previousVisualYaw, blade.visualYaw);
            float travelPitch = Mth.m_14179_(partialTick, blade.previousVisualPitch, blade.visualPitch);
            pose.m_252781_(Axis.f_252436_.m_252977_(travelYaw));
            pose.m_252781_(Axis.f_252529_.m_252977_(travelPitch));
            pose.m_252781_(Axis.f_252529_.m_252977_(spin + randomX));
            // Roll sits near 90 degrees and wobbles by plus or minus 7 degrees at 0.11 radian per
            // tick.
            pose.m_252781_(Axis.f_252403_.m_252977_(90.0F + Mth.m_14031_((time + randomZ) * 0.11F) * 7.0F));
        } else {
            pose.m_252781_(Axis.f_252529_.m_252977_(spin + randomX));
            // Scaling spin by 1, 0.61 and 0.37 on the three axes keeps the tumble from repeating
            // in a short, simple cycle.
            pose.m_252781_(Axis.f_252436_.m_252977_(spin * 0.61F + randomY));
            pose.m_252781_(Axis.f_252403_.m_252977_(90.0F + spin * 0.37F + randomZ));
        }

        pose.m_85841_(1.15F, 1.15F, 1.15F);
        // An empty stack falls back to a fixed vanilla item, so a blade always has something to
        // draw.
        ItemStack rendered = blade.item().m_41619_()
                ? new ItemStack(Items.f_42388_)
                : blade.item();
        // Drawn at full brightness with no overlay, ignoring the light argument; the entity id is
        // passed as the last argument.
        this.items.m_269128_(
                rendered,
                ItemDisplayContext.FIXED,
                LightTexture.FULL_BRIGHT,
                OverlayTexture.f_118083_,
                pose,
                buffers,
                blade.m_9236_(),
                blade.m_19879_()
        );
        // Popped before the base call so the base renderer sees the untransformed pose.
        pose.m_85849_();
        super.m_7392_(blade, yaw, partialTick, pose, buffers, light);
    }

    @Override
    public ResourceLocation m_5478_(SpectralBlade blade) {
        // A new location is built on every call; the item drawing above does not read it.
        return new ResourceLocation("minecraft", "textures/item/diamond_sword.png");
    }
}
