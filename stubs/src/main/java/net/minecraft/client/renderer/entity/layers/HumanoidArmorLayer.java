/** Stand-in for Minecraft's HumanoidArmorLayer: draws the armour a humanoid wears. */
package net.minecraft.client.renderer.entity.layers;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.ItemRenderer;
import net.minecraft.client.renderer.entity.RenderLayerParent;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.client.resources.model.ModelManager;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.ItemStack;

/**
 * Draws each worn armour piece with the inner (legs) or outer model, posed like the wearer, using Forge's
 * armour-model and armour-texture hooks, plus the glint on foiled pieces.
 */
public class HumanoidArmorLayer<T extends LivingEntity, M extends HumanoidModel<T>, A extends HumanoidModel<T>>
        extends RenderLayer<T, M> {
    private final A innerModel;
    private final A outerModel;

    /**
     * The model manager is not kept in this stub, so armour trims are never drawn; Minecraft's
     * layer takes the trim atlas from it and draws each trimmed piece's trim.
     */
    public HumanoidArmorLayer(RenderLayerParent<T, M> renderer, A innerModel, A outerModel,
                              ModelManager modelManager) {
        super(renderer);
        this.innerModel = innerModel;
        this.outerModel = outerModel;
    }

    @Override
    public void m_6494_(PoseStack pose, MultiBufferSource buffers, int packedLight, T entity, float limbSwing,
                        float limbSwingAmount, float partialTick, float ageInTicks, float netHeadYaw,
                        float headPitch) {
        renderArmorPiece(pose, buffers, entity, EquipmentSlot.CHEST, packedLight, outerModel);
        renderArmorPiece(pose, buffers, entity, EquipmentSlot.LEGS, packedLight, innerModel);
        renderArmorPiece(pose, buffers, entity, EquipmentSlot.FEET, packedLight, outerModel);
        renderArmorPiece(pose, buffers, entity, EquipmentSlot.HEAD, packedLight, outerModel);
    }

    private void renderArmorPiece(PoseStack pose, MultiBufferSource buffers, T entity, EquipmentSlot slot,
                                  int packedLight, A model) {
        ItemStack stack = entity.m_6844_(slot);
        if (!(stack.m_41720_() instanceof ArmorItem armor) || armor.m_40402_() != slot) {
            return;
        }
        m_117386_().m_102872_(model);
        setPartVisibility(model, slot);
        HumanoidModel<?> worn = ItemRenderer.clientExtensions(stack)
                .getHumanoidArmorModel(entity, stack, slot, model);
        ResourceLocation texture = armorTexture(stack, armor, entity, slot, slot == EquipmentSlot.LEGS);
        // Drawn untinted, unlike Minecraft's layer, which tints dyeable armour with its dye colour
        // and then draws its overlay texture on top.
        worn.m_7695_(pose, buffers.m_6299_(RenderType.armorCutoutNoCull(texture)), packedLight,
                OverlayTexture.f_118083_, 1.0F, 1.0F, 1.0F, 1.0F);
        if (stack.hasFoil()) {
            renderGlint(pose, buffers, packedLight, worn);
        }
    }

    private void renderGlint(PoseStack pose, MultiBufferSource buffers, int packedLight, HumanoidModel<?> model) {
        model.m_7695_(pose, buffers.m_6299_(RenderType.armorEntityGlint()), packedLight, OverlayTexture.f_118083_,
                1.0F, 1.0F, 1.0F, 1.0F);
    }

    /** Shows only the parts a piece in this slot covers. */
    protected void setPartVisibility(A model, EquipmentSlot slot) {
        model.m_8009_(false);
        switch (slot) {
            case HEAD -> {
                model.f_102808_.f_104207_ = true;
                model.f_102809_.f_104207_ = true;
            }
            case CHEST -> {
                model.f_102810_.f_104207_ = true;
                model.f_102811_.f_104207_ = true;
                model.f_102812_.f_104207_ = true;
            }
            case LEGS -> {
                model.f_102810_.f_104207_ = true;
                model.f_102813_.f_104207_ = true;
                model.f_102814_.f_104207_ = true;
            }
            case FEET -> {
                model.f_102813_.f_104207_ = true;
                model.f_102814_.f_104207_ = true;
            }
            default -> {
            }
        }
    }

    /**
     * The item's own armour texture (Forge hook) if it names one, otherwise the material's:
     * {@code <namespace>:textures/models/armor/<name>_layer_<1|2>.png}.
     */
    private static ResourceLocation armorTexture(ItemStack stack, ArmorItem armor, LivingEntity entity,
                                                 EquipmentSlot slot, boolean inner) {
        String custom = armor.getArmorTexture(stack, entity, slot, null);
        if (custom != null) {
            return new ResourceLocation(custom);
        }
        String name = armor.getMaterial().m_6082_();
        String namespace = "minecraft";
        int colon = name.indexOf(':');
        if (colon >= 0) {
            namespace = name.substring(0, colon);
            name = name.substring(colon + 1);
        }
        return new ResourceLocation(namespace, "textures/models/armor/" + name + "_layer_" + (inner ? 2 : 1) + ".png");
    }
}
