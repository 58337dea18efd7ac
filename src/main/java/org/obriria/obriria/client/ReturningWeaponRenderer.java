/*
 * Draws a ReturningWeapon as its carried item stack, scaled by 1.15 and lit at full brightness
 * whatever light value is passed in. While in flight it tumbles about three axes at rates fixed
 * per entity by its UUID. Once embedded it holds the yaw and pitch recorded at impact instead.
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
import net.minecraft.world.item.ItemDisplayContext;

import org.obriria.obriria.entity.ReturningWeapon;

public final class ReturningWeaponRenderer extends EntityRenderer<ReturningWeapon> {
    private final ItemRenderer items;

    public ReturningWeaponRenderer(EntityRendererProvider.Context context) {
        super(context);
        items = context.m_174025_();
        this.f_114477_ = 0.0F;
    }

    @Override
    public void m_7392_(ReturningWeapon weapon, float yaw, float partialTick, PoseStack pose,
            MultiBufferSource buffers, int light) {
        // This push and the matching pop at the end keep the rotations and scale from leaking into
        // later draws.
        pose.m_85836_();
        float time = weapon.f_19797_ + partialTick;
        long seed = weapon.m_20148_().getLeastSignificantBits();
        if (!weapon.isEmbedded()) {
            // Tumble with per-entity spin rates derived from the UUID.
            pose.m_252781_(Axis.f_252529_.m_252961_(time * (0.19F + (seed & 7L) * 0.012F)));
            pose.m_252781_(Axis.f_252436_.m_252961_(time * (0.27F + (seed >>> 3 & 7L) * 0.014F)));
            pose.m_252781_(Axis.f_252403_.m_252961_(time * (0.23F + (seed >>> 6 & 7L) * 0.011F)));
        } else {
            // Hold the orientation recorded at impact.
            pose.m_252781_(Axis.f_252436_.m_252977_(-weapon.getImpactYaw()));
            pose.m_252781_(Axis.f_252529_.m_252977_(weapon.getImpactPitch()));
        }
        pose.m_85841_(1.15F, 1.15F, 1.15F);
        this.items.m_269128_(weapon.m_7846_(), ItemDisplayContext.THIRD_PERSON_RIGHT_HAND,
                LightTexture.FULL_BRIGHT, OverlayTexture.f_118083_, pose, buffers, weapon.m_9236_(), weapon.m_19879_());
        pose.m_85849_();
    }

    @Override
    public ResourceLocation m_5478_(ReturningWeapon weapon) {
        // The same fixed path is returned for every weapon; the drawn model comes from the item
        // stack passed to the item renderer.
        return new ResourceLocation("minecraft", "textures/item/diamond_sword.png");
    }
}
