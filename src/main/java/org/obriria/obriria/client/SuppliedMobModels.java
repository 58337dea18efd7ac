/*
 * Client models for four Zombie-based mob species. The abstract base looks up named parts in a
 * baked ModelPart tree once, in its constructor. Each frame, m_6973_ runs m_233569_ on every part
 * and then applies, in order: head look, walk swing, idle sway, the attack raise, leg or hover
 * motion, a species hook and a hit reaction. Each species supplies a static LayerDefinition whose
 * part names must match the names the base looks up, plus overrides for arm posture, walk
 * strength, hand offsets and extra motion.
 */
package org.obriria.obriria.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;

import net.minecraft.client.model.ArmedModel;
import net.minecraft.client.model.EntityModel;
import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.model.geom.builders.PartDefinition;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.HumanoidArm;
import net.minecraft.world.entity.monster.Zombie;

/** Supplied-content mob models that unwrap the customized baked model PartTrees once at construction. */
public final class SuppliedMobModels {
    /**
     * Only static members and nested classes are used, so instances are never needed.
     */
    private SuppliedMobModels() {}

    private static ModelLayerLocation layer(String path) {
        // Every layer uses the "obriria" namespace and the "main" layer name, so each
        // species is told apart only by its path.
        return new ModelLayerLocation(new ResourceLocation("obriria", path), "main");
    }

    /**
     * Subclasses change the shared pose through the protected hooks, without rewriting m_6973_.
     * The hook defaults give a straight walk with no hand offset and no spinning item.
     */
    public abstract static class Animated<T extends Zombie> extends EntityModel<T> implements ArmedModel {
        protected final ModelPart root, body, head, leftArm, rightArm;
        protected final ModelPart leftLeg, rightLeg;
        /**
         * Both fields are written by m_6973_ and read only by m_6002_, so m_6002_ sees values from
         * the most recent m_6973_ call.
         */
        private float animationAge;
        private boolean spinHeldItem;

        /**
         * The parts "entity", "body", "head", "leftarm" and "rightarm" must exist in the baked
         * tree, and "leftleg" and "rightleg" must also exist when legs is true. When legs is false
         * both leg fields stay null, which is how m_6973_ picks hover motion instead of leg swing.
         */
        protected Animated(ModelPart baked, boolean legs) {
            this.root = baked.m_171324_("entity");
            this.body = root.m_171324_("body");
            this.head = root.m_171324_("head");
            this.leftArm = root.m_171324_("leftarm");
            this.rightArm = root.m_171324_("rightarm");
            this.leftLeg = legs ? root.m_171324_("leftleg") : null;
            this.rightLeg = legs ? root.m_171324_("rightleg") : null;
        }

        @Override
        public void m_6973_(T entity, float ws, float wa, float age, float yaw, float pitch) {
            f_102610_ = false; animationAge = age; spinHeldItem = shouldSpinHeldItem(entity);
            // This runs m_233569_ on every part before anything is set. The += updates later in
            // this method, and in the species hooks, build on the values this step leaves.
            root.m_171331_().forEach(ModelPart::m_233569_);
            // 0.017453292 is π/180, so the yaw and pitch degrees become radians; a yaw of 90 gives
            // about 1.5708.
            head.f_104204_ = yaw * 0.017453292f;
            head.f_104203_ = pitch * 0.017453292f;
            float idle = Mth.m_14031_(age * 0.095f);
            // Adding π flips the cosine's sign, so the arms swing in opposite phase. With ws 0 and
            // wa 1, rightSwing is -1 and leftSwing is 1.
            float rightSwing = Mth.m_14089_(ws * 0.6662f + 3.1415927f) * wa;
            float leftSwing = Mth.m_14089_(ws * 0.6662f) * wa;
            // For a Cinderling with ws 0 and wa 1, the right arm gets -1.34 + (-1 × 0.48) = -1.82
            // and the left arm gets -0.86.
            rightArm.f_104203_ = restingArmPitch() + rightSwing * walkStrength();
            leftArm.f_104203_ = restingArmPitch() + leftSwing * walkStrength();
            rightArm.f_104205_ += idle * 0.035f;
            leftArm.f_104205_ -= idle * 0.035f;
            body.f_104203_ = idle * 0.012f;
            // The bob is assigned on top of a base taken from body.m_233566_(), not added to the
            // current value, so it does not build up across frames.
            body.f_104201_ = body.m_233566_().f_171406_ + Mth.m_14031_(age * 0.19f) * 0.08f;
            // swing is sin(f_102608_·π), so it peaks at 1 when f_102608_ is 0.5 and is 0 at 0 and
            // 1.
            float swing = Mth.m_14031_(f_102608_ * 3.1415927f);
            if (entity.m_5912_() || f_102608_ > 0) {
                // A species whose resting pitch is already below -0.5 keeps it as the raise.
                // Cinderling uses -1.34 and AshWraith -1.38, while DreadKnight and
                // ArmoredDreadKnight, which keep the default 0, use -1.15.
                float raise = restingArmPitch() < -0.5f ? restingArmPitch() : -1.15f;
                rightArm.f_104203_ = raise - swing * 1.05f + idle * 0.045f;
                // The square root of f_102608_ speeds up the early part of the left arm's and
                // body's motion: at f_102608_ 0.25 the root is 0.5, so the left-arm sine term is
                // sin(π) ≈ 0.
                leftArm.f_104203_ = raise - Mth.m_14031_(Mth.m_14116_(f_102608_) * 3.1415927f * 2f) * 0.35f
                        - swing * 0.6f - idle * 0.045f;
                body.f_104204_ = Mth.m_14031_(Mth.m_14116_(f_102608_) * 6.2831855f) * 0.18f;
            }
            // Only leftLeg is checked, because the constructor sets both leg fields together.
            if (leftLeg != null) {
                rightLeg.f_104203_ = Mth.m_14089_(ws * 0.6662f) * 1.2f * wa;
                leftLeg.f_104203_ = Mth.m_14089_(ws * 0.6662f + 3.1415927f) * 1.2f * wa;
            } else {
                // 7.0625 matches the "entity" pivot height in AshWraith's layer, so the legless
                // hover bobs ±0.6 around its rest height.
                root.f_104201_ = 7.0625f + Mth.m_14031_(age * 0.11f) * 0.6f;
            }
            // The species hook runs after the shared pose, so its assignments replace shared
            // values and its += lines add to them.
            applySpeciesMotion(entity, ws, wa, age);
            if (entity.f_20916_ > 0) {
                // Subtracting the fractional part of age lets the hit wave change smoothly between
                // whole steps of f_20916_.
                float hit = Mth.m_14031_((entity.f_20916_ - age % 1f) * 1.7f);
                // head.f_104205_ is assigned here rather than added to, so while f_20916_ is
                // positive it replaces any head f_104205_ a species hook set. root.f_104205_ and
                // body.f_104203_ are still adjusted after the hook ran.
                root.f_104205_ += hit * 0.075f; body.f_104203_ -= 0.18f; head.f_104205_ = -hit * 0.12f;
                rightArm.f_104205_ += hit * 0.16f; leftArm.f_104205_ += hit * 0.16f;
            }
        }

        protected float restingArmPitch() { return 0f; }
        protected float walkStrength() { return 1f; }
        protected void applySpeciesMotion(T entity, float ws, float wa, float age) {}

        @Override
        public void m_7695_(PoseStack stack, VertexConsumer consumer,
                int light, int overlay, float r, float g, float b, float alpha) {
            root.m_104306_(stack, consumer, light, overlay, r, g, b, alpha);
        }

        @Override
        public void m_6002_(HumanoidArm arm, PoseStack stack) {
            // The root is applied before the arm because the arms are children of "entity" in
            // every layer here; reversing the order would place the hand in the wrong frame.
            root.m_104299_(stack);
            (arm == HumanoidArm.RIGHT ? rightArm : leftArm).m_104299_(stack);
            stack.m_252880_(0.0f, handYOffset(), handZOffset());
            // Only the right hand spins. The angle grows by 0.42 per unit of animationAge, with a
            // second wobble of ±0.18.
            if (spinHeldItem && arm == HumanoidArm.RIGHT) {
                stack.m_252781_(Axis.f_252436_.m_252961_(animationAge * 0.42f));
                stack.m_252781_(Axis.f_252403_.m_252961_(Mth.m_14031_(animationAge * 0.3f) * 0.18f));
            }
        }

        protected float handYOffset() { return 0f; }
        protected float handZOffset() { return 0f; }
        protected boolean shouldSpinHeldItem(T entity) { return false; }
    }

    public static final class Cinderling<T extends Zombie> extends Animated<T> {
        public static final ModelLayerLocation LAYER = layer("cinderling");
        public Cinderling(ModelPart root) { super(root, true); }
        @Override protected float restingArmPitch() { return -1.34f; }
        @Override protected float walkStrength() { return 0.48f; }
        @Override protected float handYOffset() { return -0.28125f; }
        /**
         * The held item spins unless m_41619_ is true for the stack returned by m_21205_().
         */
        @Override protected boolean shouldSpinHeldItem(T entity) { return !entity.m_21205_().m_41619_(); }
        @Override protected void applySpeciesMotion(T entity, float ws, float wa, float age) {
            // root.f_104205_ is assigned rather than added to, so it replaces the default lean
            // from the shared code.
            float stride = Mth.m_14031_(ws * 0.6662f) * wa; root.f_104205_ = stride * 0.12f;
            // 14.6667 is the layer's "entity" pivot height, so the stride lifts the body upward
            // from rest. With ws 0 and wa 1 the value is 14.6667 + 0.32 = 14.9867.
            root.f_104201_ = 14.6667f + Math.abs(Mth.m_14089_(ws * 0.6662f)) * wa * 0.32f;
            // This replaces the idle body.f_104203_ from the shared code with a forward lean of
            // 0.12 that grows by up to 0.08 at full stride.
            body.f_104203_ = 0.12f + Math.abs(stride) * 0.08f; head.f_104205_ += -stride * 0.09f;
            rightArm.f_104204_ = stride * 0.13f; leftArm.f_104204_ = stride * 0.13f;
        }

        public static LayerDefinition layerDefinition() {
            MeshDefinition root = new MeshDefinition(); PartDefinition base = root.m_171576_(); PartDefinition rig = base.m_171599_("entity", CubeListBuilder.m_171558_(), PartPose.m_171419_(0f,14.6667f,-0.3333f));
            rig.m_171599_("head",CubeListBuilder.m_171558_().m_171514_(0,0).m_171481_(-3f,-6f,-2.5f,6f,6f,5f).m_171514_(22,0).m_171481_(-3f,0f,-2.5f,6f,2f,5f),PartPose.m_171423_(0f,-5.6667f,-0.1667f,0f,0f,0.0436f));
            rig.m_171599_("body",CubeListBuilder.m_171558_().m_171514_(20,11).m_171481_(-3f,-4f,-1.5f,6f,8f,3f),PartPose.m_171419_(0f,-1.6667f,-0.1667f));
            // The baked arm pitches of -1.3090 and -1.4399 are close to the -1.34 resting pitch
            // that m_6973_ sets each frame.
            cinderArm(rig,"leftarm",4.5f,false,-1.3090f); cinderArm(rig,"rightarm",-4.5f,true,-1.4399f); cinderLeg(rig,"leftleg",1.5f,false); cinderLeg(rig,"rightleg",-1.5f,true); return LayerDefinition.m_171565_(root,64,64);
        }
        /**
         * Right-side parts pass mirror as true, which applies m_171480_ before any cube is added.
         * Only the left arm gets the -0.0436 f_104205_-axis tilt.
         */
        private static void cinderArm(PartDefinition rig,String name,float x,boolean mirror,float pitch){CubeListBuilder cubes=CubeListBuilder.m_171558_().m_171514_(0,23);if(mirror)cubes=cubes.m_171480_();cubes.m_171481_(-1.5f,-1.5f,-1.75f,3f,7f,3f).m_171514_(12,32).m_171481_(-1.5f,-1.5f,1.25f,3f,7f,3f);rig.m_171599_(name,cubes,PartPose.m_171423_(x,-4.1667f,0.0833f,pitch,0f,mirror?0f:-0.0436f));}
        private static void cinderLeg(PartDefinition rig,String name,float x,boolean mirror){CubeListBuilder cubes=CubeListBuilder.m_171558_().m_171514_(20,22);if(mirror)cubes=cubes.m_171480_();rig.m_171599_(name,cubes.m_171481_(-1.5f,0f,-1.5f,3f,7f,3f),PartPose.m_171419_(x,2.3333f,-0.1667f));}
    }

    /**
     * AshWraith passes false for legs, so its layer defines no legs and m_6973_ takes the hover
     * branch.
     */
    public static final class AshWraith<T extends Zombie> extends Animated<T> {
        public static final ModelLayerLocation LAYER = layer("ash_wraith");
        public AshWraith(ModelPart root) { super(root, false); }
        @Override protected float restingArmPitch() { return -1.38f; }
        @Override protected float walkStrength() { return 0.12f; }
        @Override protected void applySpeciesMotion(T entity, float ws, float wa, float age) {
            // This replaces the shared hover value at 7.0625 with 5.9, using a slower, larger bob
            // of ±0.72.
            root.f_104201_ = 5.9f + Mth.m_14031_(age * 0.14f) * 0.72f; body.f_104205_ = Mth.m_14031_(age * 0.075f) * 0.035f;
            // stunned is (10 - f_20916_ + fraction) / 10. When f_20916_ is 5 and the fraction is
            // 0, stunned is 0.5, so root.f_104204_ = sin(0.5π) × 1.15 = 1.15 and root.f_104205_ =
            // sin(π) × 0.2 ≈ 0. The shared hit code afterwards still adds to root.f_104205_.
            if (entity.f_20916_ > 0) { float stunned = (10f - entity.f_20916_ + age % 1f) / 10f; root.f_104204_ = Mth.m_14031_(stunned * 3.1415927f) * 1.15f; root.f_104205_ = Mth.m_14031_(stunned * 6.2831855f) * 0.2f; head.f_104203_ += 0.18f; }
        }
        public static LayerDefinition layerDefinition() {
            // The part names here must match the constructor's lookups; "leftleg" and "rightleg"
            // are left out because legs is false.
            MeshDefinition root = new MeshDefinition(); PartDefinition base = root.m_171576_(); PartDefinition rig=base.m_171599_("entity",CubeListBuilder.m_171558_(),PartPose.m_171419_(0f,7.0625f,0.25f));
            rig.m_171599_("body",CubeListBuilder.m_171558_().m_171514_(0,0).m_171481_(-5.5f,-4.5f,-3.5f,11f,19f,7f).m_171514_(36,0).m_171481_(-4.5f,-4.5f,-2.5f,9f,19f,5f),PartPose.m_171419_(0f,2.4375f,0.25f));
            rig.m_171599_("head",CubeListBuilder.m_171558_().m_171514_(0,26).m_171481_(-4.5f,-8.15f,-4.5f,9f,10f,9f).m_171514_(36,24).m_171481_(-3.5f,-7.75f,-3.5f,7f,8f,7f),PartPose.m_171419_(0f,-2.3125f,0.25f));
            rig.m_171599_("leftarm",CubeListBuilder.m_171558_().m_171514_(0,44).m_171481_(-1f,-1f,-1f,2f,13f,2f),PartPose.m_171419_(5.5f,-0.0625f,-0.25f)); rig.m_171599_("rightarm",CubeListBuilder.m_171558_().m_171514_(0,44).m_171481_(-1f,-1f,-1f,2f,13f,2f),PartPose.m_171419_(-5.5f,-0.0625f,-0.25f)); return LayerDefinition.m_171565_(root,64,64);
        }
    }

    public static final class DreadKnight<T extends Zombie> extends Animated<T> {
        public static final ModelLayerLocation LAYER = layer("dread_knight");
        public DreadKnight(ModelPart root) { super(root, true); }
        @Override protected void applySpeciesMotion(T entity, float ws, float wa, float age) {
            // Unlike Cinderling, the stride lowers root.f_104201_ from 14.6667; at ws 0 and wa 1
            // it becomes 14.6667 - 0.28 = 14.3867.
            float stride=Mth.m_14031_(ws*0.6662f)*wa; root.f_104201_=14.6667f-Math.abs(Mth.m_14089_(ws*0.6662f))*wa*0.28f; root.f_104205_=stride*0.055f;
            body.f_104204_ += -stride*0.13f; head.f_104204_ += stride*0.045f; rightArm.f_104205_ += stride*0.035f; leftArm.f_104205_ += stride*0.035f;
            // While slamWindup() is positive, pulse is sin((24 - remaining) / 24 · π). At 24 the
            // lift is 0, at 12 the root rises by 1.1, and above 6 the arms are raised to -2.55 and
            // -2.30. At 6 or below, the body and arms are set to the downward pose.
            if(entity instanceof org.obriria.obriria.entity.DreadKnight knight&&knight.slamWindup()>0){int remaining=knight.slamWindup();float pulse=Mth.m_14031_(((24f-remaining)/24f)*3.1415927f);root.f_104201_+=pulse*1.1f;if(remaining>6){body.f_104203_=-0.24f;rightArm.f_104203_=-2.55f;leftArm.f_104203_=-2.30f;}else{body.f_104203_=0.52f;rightArm.f_104203_=0.85f;leftArm.f_104203_=0.62f;}rightArm.f_104205_=-0.16f;leftArm.f_104205_=0.16f;}
        }
        public static LayerDefinition layerDefinition() {
            MeshDefinition root = new MeshDefinition(); PartDefinition base = root.m_171576_(); PartDefinition rig=base.m_171599_("entity",CubeListBuilder.m_171558_(),PartPose.m_171419_(0f,14.6667f,-0.3333f));
            PartDefinition head=rig.m_171599_("head",CubeListBuilder.m_171558_().m_171514_(0,0).m_171481_(-3f,-6f,-3f,6f,6f,6f),PartPose.m_171419_(0f,-10.6667f,-0.1667f)); head.m_171599_("cube_r1",CubeListBuilder.m_171558_().m_171514_(36,35).m_171481_(-3.5f,-3.5f,-3.5f,7f,7f,7f),PartPose.m_171423_(0f,-3f,0f,-0.0436f,0f,0f));
            PartDefinition body=rig.m_171599_("body",CubeListBuilder.m_171558_().m_171514_(0,12).m_171481_(-3f,-9f,-1.5f,6f,10f,3f),PartPose.m_171419_(0f,-1.6667f,-0.1667f)); body.m_171599_("cube_r2",CubeListBuilder.m_171558_().m_171514_(36,2).m_171481_(-4f,-5f,-2.5f,8f,12f,5f),PartPose.m_171423_(0f,-4f,0.25f,0.0873f,0f,0f));
            arm(rig,"leftarm",4.5f,false); arm(rig,"rightarm",-4.5f,true); leg(rig,"leftleg",1.5f,false); leg(rig,"rightleg",-1.5f,true); return LayerDefinition.m_171565_(root,64,64);
        }
        /**
         * Right-side arms use mirror to flip both the arm and the armor texture, and the armor is
         * shifted 0.5 outward on each side.
         */
        private static void arm(PartDefinition rig,String name,float x,boolean mirror){CubeListBuilder cubes=CubeListBuilder.m_171558_().m_171514_(0,25);if(mirror)cubes=cubes.m_171480_();PartDefinition arm=rig.m_171599_(name,cubes.m_171481_(-1.5f,-1.5f,-1.5f,3f,10f,3f),PartPose.m_171419_(x,-9.1667f,-0.1667f));CubeListBuilder armor=CubeListBuilder.m_171558_().m_171514_(44,22);if(mirror)armor=armor.m_171480_();arm.m_171599_("armor",armor.m_171481_(-2f,-3f,-2.5f,4f,6f,5f),PartPose.m_171423_(mirror?-0.5f:0.5f,1.2462f,0.4245f,-0.0436f,0f,0f));} 
        /**
         * The leg's second cube starts at x -2.25 when mirrored and at -1.75 otherwise, so it sits
         * 0.25 off center toward each leg's outer side.
         */
        private static void leg(PartDefinition rig,String name,float x,boolean mirror){CubeListBuilder cubes=CubeListBuilder.m_171558_().m_171514_(18,12);if(mirror)cubes=cubes.m_171480_();cubes.m_171481_(-1.5f,0f,-1.5f,3f,10f,3f).m_171514_(46,3).m_171481_(mirror?-2.25f:-1.75f,-1f,-2f,4f,10f,4f);rig.m_171599_(name,cubes,PartPose.m_171419_(x,-0.6667f,-0.1667f));} 
    }

    /**
     * The hand offsets of 5/16 and 3/32 move held items down to and forward onto the longer
     * armored arm.
     */
    public static final class ArmoredDreadKnight<T extends Zombie> extends Animated<T> {
        public static final ModelLayerLocation LAYER = layer("armored_dread_knight");
        public ArmoredDreadKnight(ModelPart root) { super(root, true); }
        @Override protected float handYOffset() { return 5f/16f; }
        @Override protected float handZOffset() { return 3f/32f; }
        @Override protected void applySpeciesMotion(T entity, float ws, float wa, float age) {
            float stride=Mth.m_14031_(ws*0.6662f)*wa; root.f_104205_=stride*0.045f; body.f_104204_=-stride*0.11f; head.f_104204_+=stride*0.035f;
            // root.f_104201_ is not assigned in this hook, so the windup pulse is added to the
            // value the shared code left rather than to a stride-adjusted height.
            if(entity instanceof org.obriria.obriria.entity.DreadKnight knight&&knight.slamWindup()>0){int remaining=knight.slamWindup();float pulse=Mth.m_14031_(((24f-remaining)/24f)*3.1415927f);root.f_104201_+=pulse*1.1f;if(remaining>6){body.f_104203_=-0.24f;rightArm.f_104203_=-2.55f;leftArm.f_104203_=-2.30f;}else{body.f_104203_=0.52f;rightArm.f_104203_=0.85f;leftArm.f_104203_=0.62f;}rightArm.f_104205_=-0.16f;leftArm.f_104205_=0.16f;}
        }
        public static LayerDefinition layerDefinition() {
            MeshDefinition root = new MeshDefinition(); PartDefinition base=root.m_171576_(); PartDefinition rig=base.m_171599_("entity",CubeListBuilder.m_171558_(),PartPose.m_171419_(0f,4.5f,-0.5f));
            // The horns, the "bone" group and the "faceplate" are nested under "helmet", so they
            // follow the head's rotation with no extra code.
            PartDefinition head=rig.m_171599_("head",CubeListBuilder.m_171558_().m_171514_(3,0).m_171481_(-3f,-6f,-3f,6f,6f,6f),PartPose.m_171419_(0f,-9.5f,0f)); PartDefinition helm=head.m_171599_("helmet",CubeListBuilder.m_171558_().m_171514_(35,0).m_171481_(-3.5f,-8.5f,-4f,7f,2f,7f).m_171514_(0,14).m_171481_(-3.5f,-6.5f,-4f,7f,7f,7f),PartPose.m_171419_(0f,0f,0.5f)); helm.m_171599_("horn_left",CubeListBuilder.m_171558_().m_171514_(50,25).m_171481_(0f,-2.5f,0f,0f,5f,5f),PartPose.m_171423_(-3f,-6f,0f,0f,-0.1309f,0f)); helm.m_171599_("horn_right",CubeListBuilder.m_171558_().m_171514_(50,25).m_171481_(0f,-2.5f,0f,0f,5f,5f),PartPose.m_171423_(3f,-6f,0f,0f,0.1309f,0f)); PartDefinition boneSplint=helm.m_171599_("bone",CubeListBuilder.m_171558_(),PartPose.m_171423_(0f,-1.25f,-3.75f,0.2182f,0f,0f)); boneSplint.m_171599_("faceplate",CubeListBuilder.m_171558_().m_171514_(38,45).m_171481_(-2.5f,-3f,-2.5f,5f,4f,5f),PartPose.m_171423_(0f,-0.3f,0f,0f,-0.7854f,0f));
            PartDefinition body=rig.m_171599_("body",CubeListBuilder.m_171558_().m_171514_(6,42).m_171481_(-4f,-5.25f,-2.75f,8f,15f,5f),PartPose.m_171419_(0f,-4.25f,0.25f)); body.m_171599_("chestplate",CubeListBuilder.m_171558_().m_171514_(0,0).m_171481_(-5f,-29.1f,-4f,10f,6f,7f).m_171514_(0,29).m_171481_(-4.5f,-23.1f,-3.5f,9f,6f,6f).m_171514_(29,14).m_171481_(-4.5f,-17.1f,-3.5f,9f,4f,6f),PartPose.m_171419_(0f,23.75f,0.25f));
            armoredArm(rig,"leftarm",4.5f,false); armoredArm(rig,"rightarm",-4.5f,true); armoredLeg(rig,"leftleg",1.5f,false); armoredLeg(rig,"rightleg",-1.5f,true); return LayerDefinition.m_171565_(root,64,64);
        }
        /**
         * The armor's pose x is the negative of the arm's x, so its cubes are placed in a frame
         * centered on the rig's x. For the right arm at -4.5, the shoulder cube spans -8.5 to
         * -3.5.
         */
        private static void armoredArm(PartDefinition rig,String name,float x,boolean mirror){CubeListBuilder cubes=CubeListBuilder.m_171558_().m_171514_(3,25);if(mirror)cubes=cubes.m_171480_();PartDefinition arm=rig.m_171599_(name,cubes.m_171481_(mirror?-2.5f:-0.5f,-2.5f,-1.5f,3f,15f,3f),PartPose.m_171419_(x,-7f,0f));CubeListBuilder armor=CubeListBuilder.m_171558_().m_171514_(17,45);if(mirror)armor=armor.m_171480_();arm.m_171599_("armor",armor.m_171481_(mirror?-8.5f:3.5f,-29.5f,-3f,5f,5f,5f).m_171514_(0,42).m_171481_(mirror?-7.5f:3.5f,-24.5f,-2.5f,4f,11f,4f),PartPose.m_171419_(mirror?4.5f:-4.5f,26.5f,0.5f));}
        /**
         * The leg pivot itself has no cubes, and the armor child carries them at -x. This keeps
         * the leg pivot at 5.5 for swinging while the cube positions stay centered on the rig.
         */
        private static void armoredLeg(PartDefinition rig,String name,float x,boolean mirror){PartDefinition leg=rig.m_171599_(name,CubeListBuilder.m_171558_(),PartPose.m_171419_(x,5.5f,0f));CubeListBuilder cubes=CubeListBuilder.m_171558_().m_171514_(31,25);if(mirror)cubes=cubes.m_171480_();leg.m_171599_("armor",cubes.m_171481_(mirror?-4f:0f,-14f,-3f,4f,14f,5f),PartPose.m_171419_(-x,14f,0.5f));}
    }
}
