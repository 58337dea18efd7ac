/*
 * Adds a glowing glyph overlay to the local player's casting arm while a grimoire cast from
 * ClientGrimoireState is active and the casting-hand check passes. The render method unpacks the
 * cast colour into RGB and draws the arm twice, slightly inflated, once with a scrolling glyph
 * texture and once with a static one. It then checks the chest slot. Inferno Knight chestplates
 * hand off to InfernoKnightArmorModel at 1.2 scale, while other armour items copy the arm pose
 * onto a separately baked armour arm and draw a third, counter-scrolling layer. Non-armour chest
 * items stop after the first two layers.
 */
package org.obriria.obriria.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.PlayerModel;
import net.minecraft.client.model.geom.EntityModelSet;
import net.minecraft.client.model.geom.ModelLayers;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.renderer.LightTexture;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.RenderLayerParent;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.HumanoidArm;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.ItemStack;

import org.obriria.obriria.registry.ModItems;

/**
 * Draws glowing glyphs over the local player's casting arm while a grimoire cast is active.
 * Inferno Knight chestplates get their own arm overlay; other chest armour gets an extra glyph
 * layer on the armour model's arm only.
 */
public final class PlayerMagicArmLayer extends RenderLayer<AbstractClientPlayer, PlayerModel<AbstractClientPlayer>> {
    /**
     * One texture serves all three glyph passes; only the render type and scroll offsets differ.
     */
    private static final ResourceLocation GLYPHS =
            new ResourceLocation("obriria", "textures/entity/magic_vines.png");
    /**
     * Baked once in the constructor and reused every frame; the player's arm pose is copied onto
     * its arm before each draw.
     */
    private final HumanoidModel<AbstractClientPlayer> armor;

    /** Bakes a separate armour model whose arm is used for non-Inferno chest armour. */
    public PlayerMagicArmLayer(
            RenderLayerParent<AbstractClientPlayer, PlayerModel<AbstractClientPlayer>> parent,
            EntityModelSet models) {
        super(parent);
        this.armor = new HumanoidModel<>(models.m_171103_(ModelLayers.f_171164_));
    }

    @Override
    public void m_6494_(
            PoseStack pose,
            MultiBufferSource buffers,
            int packedLight,
            AbstractClientPlayer player,
            float limbSwing,
            float limbAmount,
            float partialTick,
            float ageInTicks,
            float netHeadYaw,
            float headPitch) {
        Minecraft minecraft = Minecraft.m_91087_();
        // Only the local player is decorated, and only while the cast timer is positive and the
        // cast colour uses the casting hand; other players render without the overlay.
        if (minecraft.f_91074_ != player || ClientGrimoireState.remainingTicks() <= 0
                || !ClientEvents.ForgeBus.usesCastingHand(ClientGrimoireState.color())) {
            return;
        }

        int color = ClientGrimoireState.color();
        // Unpacks 0xRRGGBB into channels from 0 to 1. Example: 0xFF8000 gives red 1.0, green
        // 128/255 ≈ 0.50 and blue 0.
        float red = ((color >> 16) & 255) / 255F;
        float green = ((color >> 8) & 255) / 255F;
        float blue = (color & 255) / 255F;
        // Base opacity is 0.28, raised to 0.66 while this options flag is on.
        float opacity = 0.28F + (minecraft.f_91066_.f_92095_.m_90857_() ? 0.38F : 0.0F);
        ModelPart arm = m_117386_().f_102812_;

        // Two passes on the same arm: the first scrolls with ageInTicks at 1.22x size, and the
        // second is unscrolled at 1.24x with 55% of the opacity, so the static layer sits just
        // outside the moving one.
        renderExpanded(arm, pose, buffers.m_6299_(RenderType.m_110436_(
                GLYPHS, ageInTicks * 0.037F, -ageInTicks * 0.026F)), red, green, blue, opacity, 1.22F);
        renderExpanded(arm, pose, buffers.m_6299_(RenderType.m_234338_(GLYPHS)), red, green, blue,
                opacity * 0.55F, 1.24F);

        ItemStack chest = player.m_6844_(EquipmentSlot.CHEST);
        if (!(chest.m_41720_() instanceof ArmorItem)) {
            return;
        }
        // Inferno chestplates return after their own overlay, so they never get the generic armour
        // glyph pass below.
        if (chest.m_150930_(ModItems.INFERNO_KNIGHT_CHESTPLATE.get())) {
            pose.m_85836_();
            // This is the same pivot-centred scale that renderExpanded applies, here 1.2x, and it
            // is applied before the Inferno model draws its arm overlay.
            float armX = arm.f_104200_ / 16.0F;
            float armY = arm.f_104201_ / 16.0F;
            float armZ = arm.f_104202_ / 16.0F;
            pose.m_252880_(armX, armY, armZ);
            pose.m_85841_(1.2F, 1.2F, 1.2F);
            pose.m_252880_(-armX, -armY, -armZ);
            InfernoKnightArmorModel.renderMagicArmOverlay(
                    HumanoidArm.LEFT, player, pose, buffers, color, ageInTicks, opacity * 1.12F);
            pose.m_85849_();
            return;
        }
        armor.f_102812_.m_104315_(arm);
        renderExpanded(armor.f_102812_, pose, buffers.m_6299_(RenderType.m_110436_(
                GLYPHS, -ageInTicks * 0.041F, ageInTicks * 0.029F)), red, green, blue, opacity, 1.20F);
    }

    /**
     * Part pivots are in pixel units, so they are divided by 16 to get block units. Translating to
     * the pivot, scaling, and translating back grows the part around its pivot rather than the
     * model origin; for example, inflate 1.22 makes each dimension 22% larger. The part is drawn
     * full-bright with no overlay tint, and the push and pop keep the scale from leaking into
     * later passes.
     */
    private static void renderExpanded(ModelPart part, PoseStack pose, VertexConsumer vertices,
            float red, float green, float blue, float alpha, float inflate) {
        pose.m_85836_();
        float armX = part.f_104200_ / 16.0F;
        float armY = part.f_104201_ / 16.0F;
        float armZ = part.f_104202_ / 16.0F;
        pose.m_252880_(armX, armY, armZ);
        pose.m_85841_(inflate, inflate, inflate);
        pose.m_252880_(-armX, -armY, -armZ);
        part.m_104306_(pose, vertices, LightTexture.FULL_BRIGHT, OverlayTexture.f_118083_,
                red, green, blue, alpha);
        pose.m_85849_();
    }
}
