/** Stand-in for Minecraft's HumanoidModel: the posed head/body/arms/legs model. */
package net.minecraft.client.model;

import java.util.List;
import java.util.function.Function;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeDeformation;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.model.geom.builders.PartDefinition;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.HumanoidArm;
import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.client.IArmPoseTransformer;

/**
 * Head, hat, body, two arms and two legs, posed from walking, head rotation, attack swing and each arm's pose
 * (Forge arm poses run their transformer).
 */
public class HumanoidModel<T extends LivingEntity> extends EntityModel<T> implements ArmedModel {
    private static final float DEGREES_TO_RADIANS = (float) Math.PI / 180.0F;

    public final ModelPart f_102808_;
    public final ModelPart f_102809_;
    public final ModelPart f_102810_;
    public final ModelPart f_102811_;
    public final ModelPart f_102812_;
    public final ModelPart f_102813_;
    public final ModelPart f_102814_;
    public ArmPose f_102815_ = ArmPose.EMPTY;
    public ArmPose f_102816_ = ArmPose.EMPTY;
    public boolean crouching;

    public HumanoidModel(ModelPart root) {
        this(root, RenderType::m_110458_);
    }

    public HumanoidModel(ModelPart root, Function<ResourceLocation, RenderType> renderType) {
        super(renderType);
        this.f_102808_ = root.m_171324_("head");
        this.f_102809_ = root.m_171324_("hat");
        this.f_102810_ = root.m_171324_("body");
        this.f_102811_ = root.m_171324_("right_arm");
        this.f_102812_ = root.m_171324_("left_arm");
        this.f_102813_ = root.m_171324_("right_leg");
        this.f_102814_ = root.m_171324_("left_leg");
    }

    /** Stand-in API: the humanoid mesh (texture 64x32 layout), grown by a deformation and lowered by yOffset. */
    public static MeshDefinition createMesh(CubeDeformation grow, float yOffset) {
        MeshDefinition mesh = new MeshDefinition();
        PartDefinition root = mesh.m_171576_();
        root.m_171599_("head", CubeListBuilder.m_171558_().m_171514_(0, 0)
                .m_171488_(-4.0F, -8.0F, -4.0F, 8, 8, 8, grow), PartPose.m_171419_(0.0F, yOffset, 0.0F));
        root.m_171599_("hat", CubeListBuilder.m_171558_().m_171514_(32, 0)
                .m_171488_(-4.0F, -8.0F, -4.0F, 8, 8, 8, grow.extend(0.5F)), PartPose.m_171419_(0.0F, yOffset, 0.0F));
        root.m_171599_("body", CubeListBuilder.m_171558_().m_171514_(16, 16)
                .m_171488_(-4.0F, 0.0F, -2.0F, 8, 12, 4, grow), PartPose.m_171419_(0.0F, yOffset, 0.0F));
        root.m_171599_("right_arm", CubeListBuilder.m_171558_().m_171514_(40, 16)
                .m_171488_(-3.0F, -2.0F, -2.0F, 4, 12, 4, grow), PartPose.m_171419_(-5.0F, 2.0F + yOffset, 0.0F));
        root.m_171599_("left_arm", CubeListBuilder.m_171558_().m_171514_(40, 16).m_171480_()
                .m_171488_(-1.0F, -2.0F, -2.0F, 4, 12, 4, grow), PartPose.m_171419_(5.0F, 2.0F + yOffset, 0.0F));
        root.m_171599_("right_leg", CubeListBuilder.m_171558_().m_171514_(0, 16)
                .m_171488_(-2.0F, 0.0F, -2.0F, 4, 12, 4, grow), PartPose.m_171419_(-1.9F, 12.0F + yOffset, 0.0F));
        root.m_171599_("left_leg", CubeListBuilder.m_171558_().m_171514_(0, 16).m_171480_()
                .m_171488_(-2.0F, 0.0F, -2.0F, 4, 12, 4, grow), PartPose.m_171419_(1.9F, 12.0F + yOffset, 0.0F));
        return mesh;
    }

    /** Stand-in API: the parts drawn by m_7695_, in order. */
    protected List<ModelPart> parts() {
        return List.of(f_102808_, f_102810_, f_102811_, f_102812_, f_102813_, f_102814_, f_102809_);
    }

    @Override
    public void m_6973_(T entity, float limbSwing, float limbSwingAmount, float ageInTicks, float netHeadYaw,
                        float headPitch) {
        f_102808_.f_104204_ = netHeadYaw * DEGREES_TO_RADIANS;
        f_102808_.f_104203_ = headPitch * DEGREES_TO_RADIANS;
        f_102808_.f_104205_ = 0.0F;
        f_102810_.f_104204_ = 0.0F;
        f_102810_.f_104203_ = 0.0F;
        // ageInTicks is never read here, so arms do not bob while idle, unlike Minecraft, which
        // sways them with it; Minecraft's swimming and elytra poses are also left out.
        float walk = limbSwing * 0.6662F;
        f_102811_.f_104203_ = (float) Math.cos(walk + Math.PI) * limbSwingAmount;
        f_102812_.f_104203_ = (float) Math.cos(walk) * limbSwingAmount;
        f_102811_.f_104204_ = 0.0F;
        f_102812_.f_104204_ = 0.0F;
        f_102811_.f_104205_ = 0.0F;
        f_102812_.f_104205_ = 0.0F;
        f_102813_.f_104203_ = (float) Math.cos(walk) * 1.4F * limbSwingAmount;
        f_102814_.f_104203_ = (float) Math.cos(walk + Math.PI) * 1.4F * limbSwingAmount;
        f_102813_.f_104204_ = 0.0F;
        f_102814_.f_104204_ = 0.0F;
        if (riding) {
            // Seated: arms forward a little, legs forward and splayed.
            f_102811_.f_104203_ -= (float) Math.PI / 5.0F;
            f_102812_.f_104203_ -= (float) Math.PI / 5.0F;
            f_102813_.f_104203_ = -1.4137167F;
            f_102813_.f_104204_ = (float) Math.PI / 10.0F;
            f_102814_.f_104203_ = -1.4137167F;
            f_102814_.f_104204_ = -(float) Math.PI / 10.0F;
        }
        // The right arm is always posed before the left, and CROSSBOW_CHARGE leaves the arm as it
        // is. Minecraft orders the two by main arm and two-handed poses, and animates the crossbow
        // charge.
        poseArm(HumanoidArm.RIGHT, f_102816_, entity);
        poseArm(HumanoidArm.LEFT, f_102815_, entity);
        // This stub always swings the right arm, on one sine curve. Minecraft swings the entity's
        // attacking arm, adds a tilt from head pitch, and moves the arms around the twisting body.
        if (f_102608_ > 0.0F) {
            // Attack swing: the body twists and the main arm comes down through the swing.
            float swing = f_102608_;
            f_102810_.f_104204_ = (float) Math.sin(Math.sqrt(swing) * Math.PI * 2.0) * 0.2F;
            ModelPart arm = f_102811_;
            arm.f_104203_ -= (float) Math.sin(swing * Math.PI) * 1.2F;
            arm.f_104204_ += f_102810_.f_104204_ * 2.0F;
        }
        // Crouching here only rotates parts. Minecraft also shifts the head, body, arms and legs
        // down and forward.
        if (crouching) {
            f_102810_.f_104203_ = 0.5F;
            f_102811_.f_104203_ += 0.4F;
            f_102812_.f_104203_ += 0.4F;
        }
        f_102809_.m_104315_(f_102808_);
    }

    private void poseArm(HumanoidArm side, ArmPose pose, T entity) {
        ModelPart arm = side == HumanoidArm.RIGHT ? f_102811_ : f_102812_;
        if (pose.transformer != null) {
            pose.transformer.applyTransform(this, entity, side);
        } else if (pose == ArmPose.ITEM) {
            arm.f_104203_ = arm.f_104203_ * 0.5F - (float) Math.PI / 10.0F;
        } else if (pose == ArmPose.BLOCK) {
            arm.f_104203_ = arm.f_104203_ * 0.5F - 0.9424779F;
            arm.f_104204_ = (side == HumanoidArm.RIGHT ? -1.0F : 1.0F) * (float) Math.PI / 6.0F;
        } else if (pose == ArmPose.BOW_AND_ARROW || pose == ArmPose.CROSSBOW_HOLD) {
            arm.f_104203_ = -(float) Math.PI / 2.0F + f_102808_.f_104203_;
            arm.f_104204_ = f_102808_.f_104204_;
        } else if (pose == ArmPose.THROW_SPEAR) {
            arm.f_104203_ = arm.f_104203_ * 0.5F - (float) Math.PI;
        }
    }

    /** Hides or shows every part. */
    public void m_8009_(boolean visible) {
        f_102808_.f_104207_ = visible;
        f_102809_.f_104207_ = visible;
        f_102810_.f_104207_ = visible;
        f_102811_.f_104207_ = visible;
        f_102812_.f_104207_ = visible;
        f_102813_.f_104207_ = visible;
        f_102814_.f_104207_ = visible;
    }

    /** Copies this model's state (swing, riding, arm poses, crouch and every part's pose) onto another. */
    public void m_102872_(HumanoidModel<T> other) {
        super.copyPropertiesTo(other);
        other.f_102815_ = this.f_102815_;
        other.f_102816_ = this.f_102816_;
        other.crouching = this.crouching;
        other.f_102808_.m_104315_(f_102808_);
        other.f_102809_.m_104315_(f_102809_);
        other.f_102810_.m_104315_(f_102810_);
        other.f_102811_.m_104315_(f_102811_);
        other.f_102812_.m_104315_(f_102812_);
        other.f_102813_.m_104315_(f_102813_);
        other.f_102814_.m_104315_(f_102814_);
    }

    @Override
    public void m_7695_(PoseStack pose, VertexConsumer consumer, int light, int overlay, float red, float green,
                        float blue, float alpha) {
        // The young flag is never read, so baby entities draw at full size. Minecraft scales their
        // head and body apart.
        for (ModelPart part : parts()) {
            part.m_104306_(pose, consumer, light, overlay, red, green, blue, alpha);
        }
    }

    @Override
    public void m_6002_(HumanoidArm arm, PoseStack pose) {
        (arm == HumanoidArm.RIGHT ? f_102811_ : f_102812_).m_104299_(pose);
    }

    /**
     * How an arm is held. A class rather than an enum so that Forge's create(...) can add poses at run time;
     * added poses carry a transformer that poses the arm.
     */
    public static final class ArmPose {
        public static final ArmPose EMPTY = new ArmPose("EMPTY", false, null);
        public static final ArmPose ITEM = new ArmPose("ITEM", false, null);
        public static final ArmPose BLOCK = new ArmPose("BLOCK", false, null);
        public static final ArmPose BOW_AND_ARROW = new ArmPose("BOW_AND_ARROW", true, null);
        public static final ArmPose THROW_SPEAR = new ArmPose("THROW_SPEAR", false, null);
        public static final ArmPose CROSSBOW_CHARGE = new ArmPose("CROSSBOW_CHARGE", true, null);
        public static final ArmPose CROSSBOW_HOLD = new ArmPose("CROSSBOW_HOLD", true, null);

        private final String name;
        private final IArmPoseTransformer transformer;

        /**
         * twoHanded is dropped and no isTwoHanded() is offered, unlike Minecraft's ArmPose, which
         * reports it.
         */
        private ArmPose(String name, boolean twoHanded, IArmPoseTransformer transformer) {
            this.name = name;
            this.transformer = transformer;
        }

        /** Forge: a new arm pose posed by its transformer. */
        public static ArmPose create(String name, boolean twoHanded, IArmPoseTransformer transformer) {
            return new ArmPose(name, twoHanded, transformer);
        }

        @Override
        public String toString() {
            return name;
        }
    }
}
