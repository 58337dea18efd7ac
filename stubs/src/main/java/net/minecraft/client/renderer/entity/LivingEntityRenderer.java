/** Stand-in for Minecraft's LivingEntityRenderer: poses and draws a living entity's model and layers. */
package net.minecraft.client.renderer.entity;

import java.util.ArrayList;
import java.util.List;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import net.minecraft.client.model.EntityModel;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.client.event.RenderLivingEvent;
import net.minecraftforge.common.MinecraftForge;

/**
 * Poses the model from the entity, draws it in the render type its visibility calls for, then draws each layer;
 * posts Forge's RenderLivingEvent.Pre/Post around it.
 */
public abstract class LivingEntityRenderer<T extends LivingEntity, M extends EntityModel<T>> extends EntityRenderer<T>
        implements RenderLayerParent<T, M> {
    protected M model;
    protected final List<RenderLayer<T, M>> layers = new ArrayList<>();

    public LivingEntityRenderer(EntityRendererProvider.Context context, M model, float shadowRadius) {
        super(context);
        this.model = model;
        this.f_114477_ = shadowRadius;
    }

    public final boolean m_115326_(RenderLayer<T, M> layer) {
        return layers.add(layer);
    }

    @Override
    public M m_7200_() {
        return model;
    }

    @Override
    public void m_7392_(T entity, float entityYaw, float partialTick, PoseStack pose, MultiBufferSource buffers,
                        int packedLight) {
        if (MinecraftForge.EVENT_BUS.post(new RenderLivingEvent.Pre<>(entity, this, partialTick, pose, buffers,
                packedLight))) {
            return;
        }
        pose.m_85836_();
        model.riding = false;
        model.f_102610_ = entity.m_6162_();
        // These are the current angles, not blended with last tick's by partialTick as in
        // Minecraft's; limbs never swing either.
        float bodyYaw = entity.yBodyRot;
        float netHeadYaw = wrapDegrees(entity.getYHeadRot() - bodyYaw);
        float headPitch = entity.m_146909_();
        float ageInTicks = entity.f_19797_ + partialTick;
        // The model is drawn upside down and facing south, one and a half blocks tall, as models are built.
        float turn = 180.0F - bodyYaw;
        if (m_5936_(entity)) {
            turn += (float) (Math.cos(entity.f_19797_ * 3.25D) * Math.PI * 0.4D);
        }
        pose.m_252781_(Axis.f_252436_.m_252977_(turn));
        pose.m_85841_(-1.0F, -1.0F, 1.0F);
        pose.m_252880_(0.0F, -1.501F, 0.0F);
        model.m_6973_(entity, 0.0F, 0.0F, ageInTicks, netHeadYaw, headPitch);
        boolean visible = !entity.m_20145_();
        // Translucent and glowing are always false here, so an invisible entity's body is never
        // drawn; Minecraft's sets them from the viewer and the glow state.
        RenderType type = m_7225_(entity, visible, false, false);
        if (type != null) {
            int overlay = OverlayTexture.pack(0.0F, entity.f_20916_ > 0);
            model.m_7695_(pose, buffers.m_6299_(type), packedLight, overlay, 1.0F, 1.0F, 1.0F,
                    visible ? 1.0F : 0.15F);
        }
        for (RenderLayer<T, M> layer : layers) {
            layer.m_6494_(pose, buffers, packedLight, entity, 0.0F, 0.0F, partialTick, ageInTicks, netHeadYaw,
                    headPitch);
        }
        pose.m_85849_();
        super.m_7392_(entity, entityYaw, partialTick, pose, buffers, packedLight);
        MinecraftForge.EVENT_BUS.post(new RenderLivingEvent.Post<>(entity, this, partialTick, pose, buffers,
                packedLight));
    }

    private static float wrapDegrees(float degrees) {
        float wrapped = degrees % 360.0F;
        if (wrapped >= 180.0F) {
            wrapped -= 360.0F;
        }
        if (wrapped < -180.0F) {
            wrapped += 360.0F;
        }
        return wrapped;
    }

    /**
     * The render type of the body: the model's own for a visible body, a translucent one when the body is
     * invisible but still shown to this viewer, an outline when only the glow shows, or none.
     */
    protected RenderType m_7225_(T entity, boolean bodyVisible, boolean translucent, boolean glowing) {
        ResourceLocation texture = m_5478_(entity);
        if (translucent) {
            return RenderType.m_110473_(texture);
        }
        if (bodyVisible) {
            return model.renderType(texture);
        }
        if (glowing) {
            return RenderType.m_110473_(texture);
        }
        return null;
    }

    /** Whether the entity shakes (turns back and forth) while drawn; frozen in the game, never by default. */
    protected boolean m_5936_(T entity) {
        return false;
    }
}
