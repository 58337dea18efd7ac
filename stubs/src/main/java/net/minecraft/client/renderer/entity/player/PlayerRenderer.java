/** Stand-in for Minecraft's PlayerRenderer: draws players and their first-person arms. */
package net.minecraft.client.renderer.entity.player;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.PlayerModel;
import net.minecraft.client.model.geom.ModelLayers;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.LivingEntityRenderer;
import net.minecraft.client.renderer.entity.layers.HumanoidArmorLayer;
import net.minecraft.client.renderer.entity.layers.ItemInHandLayer;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.client.event.RenderPlayerEvent;
import net.minecraftforge.common.MinecraftForge;

/**
 * The player model (wide or slim arms) with armour and held items, first-person arms, and Forge's
 * RenderPlayerEvent.Pre/Post around each player drawn.
 */
public class PlayerRenderer extends LivingEntityRenderer<AbstractClientPlayer, PlayerModel<AbstractClientPlayer>> {
    private static final ResourceLocation WIDE_SKIN =
            new ResourceLocation("minecraft", "textures/entity/player/wide/steve.png");
    private static final ResourceLocation SLIM_SKIN =
            new ResourceLocation("minecraft", "textures/entity/player/slim/alex.png");
    private final boolean slim;

    public PlayerRenderer(EntityRendererProvider.Context context, boolean slim) {
        super(context, new PlayerModel<>(context.m_174023_(slim ? ModelLayers.PLAYER_SLIM : ModelLayers.PLAYER),
                slim), 0.5F);
        this.slim = slim;
        // Only armour and held-item layers are added here; Minecraft's PlayerRenderer also adds
        // layers for stuck arrows, cape, elytra, worn heads, parrots and bee stingers.
        m_115326_(new HumanoidArmorLayer<>(this,
                new HumanoidModel<>(context.m_174023_(ModelLayers.f_171164_)),
                new HumanoidModel<>(context.m_174023_(ModelLayers.PLAYER_OUTER_ARMOR)), context.m_266367_()));
        m_115326_(new ItemInHandLayer<>(this, context.m_234598_()));
    }

    @Override
    public void m_7392_(AbstractClientPlayer player, float entityYaw, float partialTick, PoseStack pose,
                        MultiBufferSource buffers, int packedLight) {
        if (MinecraftForge.EVENT_BUS.post(new RenderPlayerEvent.Pre(player, this, partialTick, pose, buffers,
                packedLight))) {
            return;
        }
        // Only crouching is copied from the player; Minecraft's renderer also sets arm poses from
        // held items and which skin layers show.
        model.crouching = player.m_6144_();
        super.m_7392_(player, entityYaw, partialTick, pose, buffers, packedLight);
        MinecraftForge.EVENT_BUS.post(new RenderPlayerEvent.Post(player, this, partialTick, pose, buffers,
                packedLight));
    }

    /** The default skin of the arm shape (the stand-in has no downloaded skins). */
    @Override
    public ResourceLocation m_5478_(AbstractClientPlayer player) {
        return slim ? SLIM_SKIN : WIDE_SKIN;
    }

    /** First-person right arm. */
    public void m_117770_(PoseStack pose, MultiBufferSource buffers, int packedLight, AbstractClientPlayer player) {
        renderHand(pose, buffers, packedLight, player, model.f_102811_, model.f_103375_);
    }

    /** First-person left arm. */
    public void m_117813_(PoseStack pose, MultiBufferSource buffers, int packedLight, AbstractClientPlayer player) {
        renderHand(pose, buffers, packedLight, player, model.f_102812_, model.f_103374_);
    }

    private void renderHand(PoseStack pose, MultiBufferSource buffers, int packedLight, AbstractClientPlayer player,
                            ModelPart arm, ModelPart sleeve) {
        // Minecraft's renderHand first applies the player's model settings, such as hidden
        // sleeves, and zeroes the swim amount; this stub skips both.
        PlayerModel<AbstractClientPlayer> model = m_7200_();
        model.f_102608_ = 0.0F;
        model.crouching = false;
        model.m_6973_(player, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F);
        arm.f_104203_ = 0.0F;
        ResourceLocation skin = m_5478_(player);
        arm.m_104301_(pose, buffers.m_6299_(RenderType.m_110458_(skin)), packedLight, OverlayTexture.f_118083_);
        sleeve.f_104203_ = 0.0F;
        sleeve.m_104301_(pose, buffers.m_6299_(RenderType.m_110473_(skin)), packedLight, OverlayTexture.f_118083_);
    }
}
