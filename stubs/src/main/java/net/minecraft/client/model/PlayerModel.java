/** Stand-in for Minecraft's PlayerModel: the humanoid model plus the second skin layer (sleeves, pants, jacket). */
package net.minecraft.client.model;

import java.util.List;

import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeDeformation;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.model.geom.builders.PartDefinition;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.world.entity.LivingEntity;

public class PlayerModel<T extends LivingEntity> extends HumanoidModel<T> {
    public final ModelPart f_103374_;
    public final ModelPart f_103375_;
    public final ModelPart leftPants;
    public final ModelPart rightPants;
    public final ModelPart jacket;

    /**
     * The slim flag is ignored in this stub; Minecraft's PlayerModel keeps it to shift the held
     * item for slim arms.
     */
    public PlayerModel(ModelPart root, boolean slim) {
        super(root, RenderType::m_110473_);
        this.f_103374_ = root.m_171324_("left_sleeve");
        this.f_103375_ = root.m_171324_("right_sleeve");
        this.leftPants = root.m_171324_("left_pants");
        this.rightPants = root.m_171324_("right_pants");
        this.jacket = root.m_171324_("jacket");
    }

    /** Stand-in API: the player mesh (texture 64x64 layout), with 3-pixel arms when slim. */
    public static MeshDefinition createMesh(CubeDeformation grow, boolean slim) {
        // Unlike Minecraft's createMesh, this stub adds no ear or cloak part.
        MeshDefinition mesh = HumanoidModel.createMesh(grow, 0.0F);
        PartDefinition root = mesh.m_171576_();
        float armWidth = slim ? 3.0F : 4.0F;
        float armPivotY = slim ? 2.5F : 2.0F;
        root.m_171599_("left_arm", CubeListBuilder.m_171558_().m_171514_(32, 48)
                .m_171488_(-1.0F, -2.0F, -2.0F, armWidth, 12, 4, grow), PartPose.m_171419_(5.0F, armPivotY, 0.0F));
        root.m_171599_("left_sleeve", CubeListBuilder.m_171558_().m_171514_(48, 48)
                .m_171488_(-1.0F, -2.0F, -2.0F, armWidth, 12, 4, grow.extend(0.25F)),
                PartPose.m_171419_(5.0F, armPivotY, 0.0F));
        root.m_171599_("right_arm", CubeListBuilder.m_171558_().m_171514_(40, 16)
                .m_171488_(-armWidth + 1.0F, -2.0F, -2.0F, armWidth, 12, 4, grow),
                PartPose.m_171419_(-5.0F, armPivotY, 0.0F));
        root.m_171599_("right_sleeve", CubeListBuilder.m_171558_().m_171514_(40, 32)
                .m_171488_(-armWidth + 1.0F, -2.0F, -2.0F, armWidth, 12, 4, grow.extend(0.25F)),
                PartPose.m_171419_(-5.0F, armPivotY, 0.0F));
        root.m_171599_("left_leg", CubeListBuilder.m_171558_().m_171514_(16, 48)
                .m_171488_(-2.0F, 0.0F, -2.0F, 4, 12, 4, grow), PartPose.m_171419_(1.9F, 12.0F, 0.0F));
        root.m_171599_("left_pants", CubeListBuilder.m_171558_().m_171514_(0, 48)
                .m_171488_(-2.0F, 0.0F, -2.0F, 4, 12, 4, grow.extend(0.25F)), PartPose.m_171419_(1.9F, 12.0F, 0.0F));
        root.m_171599_("right_pants", CubeListBuilder.m_171558_().m_171514_(0, 32)
                .m_171488_(-2.0F, 0.0F, -2.0F, 4, 12, 4, grow.extend(0.25F)), PartPose.m_171419_(-1.9F, 12.0F, 0.0F));
        root.m_171599_("jacket", CubeListBuilder.m_171558_().m_171514_(16, 32)
                .m_171488_(-4.0F, 0.0F, -2.0F, 8, 12, 4, grow.extend(0.25F)), PartPose.f_171404_);
        return mesh;
    }

    @Override
    protected List<ModelPart> parts() {
        return List.of(f_102808_, f_102810_, f_102811_, f_102812_, f_102813_, f_102814_, f_102809_,
                leftPants, rightPants, f_103374_, f_103375_, jacket);
    }

    @Override
    public void m_6973_(T entity, float limbSwing, float limbSwingAmount, float ageInTicks, float netHeadYaw,
                        float headPitch) {
        super.m_6973_(entity, limbSwing, limbSwingAmount, ageInTicks, netHeadYaw, headPitch);
        leftPants.m_104315_(f_102814_);
        rightPants.m_104315_(f_102813_);
        f_103374_.m_104315_(f_102812_);
        f_103375_.m_104315_(f_102811_);
        jacket.m_104315_(f_102810_);
    }

    @Override
    public void m_8009_(boolean visible) {
        super.m_8009_(visible);
        f_103374_.f_104207_ = visible;
        f_103375_.f_104207_ = visible;
        leftPants.f_104207_ = visible;
        rightPants.f_104207_ = visible;
        jacket.f_104207_ = visible;
    }
}
