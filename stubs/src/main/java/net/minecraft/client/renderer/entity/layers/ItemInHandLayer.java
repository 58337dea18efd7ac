/** Stand-in for Minecraft's ItemInHandLayer: draws the items in an entity's hands at its model's hands. */
package net.minecraft.client.renderer.entity.layers;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import net.minecraft.client.model.ArmedModel;
import net.minecraft.client.model.EntityModel;
import net.minecraft.client.renderer.ItemInHandRenderer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.RenderLayerParent;
import net.minecraft.world.entity.HumanoidArm;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;

public class ItemInHandLayer<T extends LivingEntity, M extends EntityModel<T> & ArmedModel> extends RenderLayer<T, M> {
    private final ItemInHandRenderer itemInHandRenderer;

    public ItemInHandLayer(RenderLayerParent<T, M> renderer, ItemInHandRenderer itemInHandRenderer) {
        super(renderer);
        this.itemInHandRenderer = itemInHandRenderer;
    }

    @Override
    public void m_6494_(PoseStack pose, MultiBufferSource buffers, int packedLight, T entity, float limbSwing,
                        float limbSwingAmount, float partialTick, float ageInTicks, float netHeadYaw,
                        float headPitch) {
        boolean rightHanded = entity.m_5737_() == HumanoidArm.RIGHT;
        ItemStack left = rightHanded ? entity.m_21206_() : entity.m_21205_();
        ItemStack right = rightHanded ? entity.m_21205_() : entity.m_21206_();
        if (left.m_41619_() && right.m_41619_()) {
            return;
        }
        // Held items are drawn at full size for every model in this stub; Minecraft's layer first
        // halves the scale and moves up 0.75 when the parent model is young.
        pose.m_85836_();
        renderArmWithItem(entity, right, ItemDisplayContext.THIRD_PERSON_RIGHT_HAND, HumanoidArm.RIGHT, pose,
                buffers, packedLight);
        renderArmWithItem(entity, left, ItemDisplayContext.THIRD_PERSON_LEFT_HAND, HumanoidArm.LEFT, pose,
                buffers, packedLight);
        pose.m_85849_();
    }

    /** Moves to the model's hand, turns the item to point forward out of the fist, and draws it. */
    protected void renderArmWithItem(LivingEntity entity, ItemStack stack, ItemDisplayContext context,
                                     HumanoidArm arm, PoseStack pose, MultiBufferSource buffers, int packedLight) {
        if (stack.m_41619_()) {
            return;
        }
        pose.m_85836_();
        m_117386_().m_6002_(arm, pose);
        pose.m_252781_(Axis.f_252529_.m_252977_(-90.0F));
        pose.m_252781_(Axis.f_252436_.m_252977_(180.0F));
        boolean left = arm == HumanoidArm.LEFT;
        pose.m_252880_((left ? -1.0F : 1.0F) / 16.0F, 0.125F, -0.625F);
        itemInHandRenderer.renderItem(entity, stack, context, left, pose, buffers, packedLight);
        pose.m_85849_();
    }
}
