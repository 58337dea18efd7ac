/*
 * Builds and drives a humanoid armor model whose legs carry separate greave and boot pieces.
 * layerDefinition describes the mesh, and the private constructor takes the baked root and keeps
 * the four leg sub-parts. Worn armor goes through the client item extension, which builds its own
 * instance once and shows only the parts for the slot being drawn. The three static first-person
 * helpers share one lazily built instance, firstPersonModel, which is reset and re-posed on each
 * call.
 */
package org.obriria.obriria.client;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.Minecraft;
import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeDeformation;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.model.geom.builders.PartDefinition;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.renderer.LightTexture;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.player.PlayerRenderer;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.HumanoidArm;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.client.extensions.common.IClientItemExtensions;

public final class InfernoKnightArmorModel extends HumanoidModel<LivingEntity> {
/**
 * Key used to bake the root passed to the constructor; layerDefinition must be registered under
 * this location before any of the bake calls below run.
 */
public static final ModelLayerLocation LAYER = new ModelLayerLocation(new ResourceLocation("obriria", "inferno_knight_armor"), "main");
public static final ResourceLocation TEXTURE = new ResourceLocation("obriria", "textures/entity/armored_inferno_knight.png");
public static final ResourceLocation DUST = new ResourceLocation("obriria", "textures/entity/dust_overlay.png");
/**
 * Shared by the three static render helpers and built on first use; it is separate from the
 * instance each extension holds.
 */
private static InfernoKnightArmorModel firstPersonModel;
private final ModelPart leftGreave;
private final ModelPart rightGreave;
private final ModelPart leftBoot;
private final ModelPart rightBoot;

/**
 * Requires the root to hold the children that layerDefinition creates: the humanoid parts the base
 * class reads, plus a greave and a boot under each leg.
 */
private InfernoKnightArmorModel(ModelPart root) {
super(root);
leftGreave = root.m_171324_("left_leg").m_171324_("greave");
rightGreave = root.m_171324_("right_leg").m_171324_("greave");
leftBoot = root.m_171324_("left_leg").m_171324_("boot");
rightBoot = root.m_171324_("right_leg").m_171324_("boot");
}

/**
 * Draws one armored arm in first person in two passes with the same light: TEXTURE first, then
 * DUST tinted (0.52, 0.34, 0.18) at alpha 0.68.
 */
public static void renderFirstPersonArm(HumanoidArm side, AbstractClientPlayer player, PoseStack pose, MultiBufferSource buffers, int light) {
if (firstPersonModel == null) firstPersonModel = new InfernoKnightArmorModel(Minecraft.m_91087_().m_167973_().m_171103_(LAYER));
ModelPart arm = side == HumanoidArm.RIGHT ? firstPersonModel.f_102811_ : firstPersonModel.f_102812_;
// The pose is reset before copying, so a pose left on the shared part by an earlier call does not
// carry over when there is no PlayerRenderer to copy from.
arm.m_233569_();
var renderer = Minecraft.m_91087_().m_91290_().m_114382_(player);
// Only a PlayerRenderer gives the player's own arm to copy. With any other renderer the arm stays
// in its reset pose.
if (renderer instanceof PlayerRenderer playerRenderer) {
ModelPart source = side == HumanoidArm.RIGHT ? playerRenderer.m_7200_().f_102811_ : playerRenderer.m_7200_().f_102812_;
arm.m_104315_(source);
}
arm.m_104301_(pose, buffers.m_6299_(RenderType.m_110458_(TEXTURE)), light, OverlayTexture.f_118083_);
arm.m_104306_(pose, buffers.m_6299_(RenderType.m_110473_(DUST)), light, OverlayTexture.f_118083_, 0.52F, 0.34F, 0.18F, 0.68F);
}

/**
 * Uses the same arm choice and posing as renderFirstPersonArm, then draws two full-bright passes
 * of the vines texture tinted by color. The first scrolls with age, and the second uses the other
 * render type at 48% of alpha.
 */
public static void renderMagicArmOverlay(HumanoidArm side, AbstractClientPlayer player, PoseStack pose, MultiBufferSource buffers, int color, float age, float alpha) {
if (firstPersonModel == null) firstPersonModel = new InfernoKnightArmorModel(Minecraft.m_91087_().m_167973_().m_171103_(LAYER));
ModelPart arm = side == HumanoidArm.RIGHT ? firstPersonModel.f_102811_ : firstPersonModel.f_102812_;
arm.m_233569_();
var renderer = Minecraft.m_91087_().m_91290_().m_114382_(player);
if (renderer instanceof PlayerRenderer playerRenderer) arm.m_104315_(side == HumanoidArm.RIGHT ? playerRenderer.m_7200_().f_102811_ : playerRenderer.m_7200_().f_102812_);
// color holds RGB in its low 24 bits, and higher bits are ignored. For example, 0xFF8000 gives red
// 1.0, green 128/255 ≈ 0.50 and blue 0.0.
float red = ((color >> 16) & 255) / 255F;
float green = ((color >> 8) & 255) / 255F;
float blue = (color & 255) / 255F;
ResourceLocation glyphs = new ResourceLocation("obriria", "textures/entity/magic_vines.png");
// U advances 0.043 and V goes back 0.031 per unit of age, so age 100 shifts the texture by (4.3,
// -3.1).
arm.m_104306_(pose, buffers.m_6299_(RenderType.m_110436_(glyphs, age * 0.043F, -age * 0.031F)), LightTexture.FULL_BRIGHT, OverlayTexture.f_118083_, red, green, blue, alpha);
arm.m_104306_(pose, buffers.m_6299_(RenderType.m_234338_(glyphs)), LightTexture.FULL_BRIGHT, OverlayTexture.f_118083_, red, green, blue, alpha * 0.48F);
}

/**
 * Draws only the head part, with TEXTURE and then DUST in the arm's tint but at alpha 0.76. The
 * head is reset but not posed from the player, so its placement comes only from the caller's pose
 * stack.
 */
public static void renderDecorHelmet(PoseStack pose, MultiBufferSource buffers, int light) {
if (firstPersonModel == null) firstPersonModel = new InfernoKnightArmorModel(Minecraft.m_91087_().m_167973_().m_171103_(LAYER));
firstPersonModel.f_102808_.m_233569_();
firstPersonModel.f_102808_.m_104301_(pose, buffers.m_6299_(RenderType.m_110458_(TEXTURE)), light, OverlayTexture.f_118083_);
firstPersonModel.f_102808_.m_104306_(pose, buffers.m_6299_(RenderType.m_110473_(DUST)), light, OverlayTexture.f_118083_, 0.52F, 0.34F, 0.18F, 0.76F);
}

/**
 * Each call returns a new extension with its own lazily built model. That model is reused for
 * every entity and slot the extension is asked about.
 */
public static IClientItemExtensions extension() {
return new IClientItemExtensions() {
private InfernoKnightArmorModel model;

@Override
public HumanoidModel<?> getHumanoidArmorModel(LivingEntity entity, ItemStack stack, EquipmentSlot slot, HumanoidModel<?> original) {
if (model == null) {
model = new InfernoKnightArmorModel(Minecraft.m_91087_().m_167973_().m_171103_(LAYER));
}
((HumanoidModel) original).m_102872_(model);
// One model serves every slot, so visibility must be set on each call. Without this, parts from a
// slot drawn earlier would stay showing.
model.showOnly(slot);
return model;
}
};
}

/**
 * Hides everything first, switching the four leg sub-parts off explicitly, then turns on only the
 * chosen slot's parts. HEAD shows the head and the empty hat, and CHEST shows the body and both
 * arms. LEGS and FEET both show the legs but differ in greave versus boot, so each piece appears
 * only for its own slot. Any other slot leaves everything hidden.
 */
private void showOnly(EquipmentSlot slot) {
m_8009_(false);
leftGreave.f_104207_ = rightGreave.f_104207_ = leftBoot.f_104207_ = rightBoot.f_104207_ = false;
switch (slot) {
case HEAD -> { f_102808_.f_104207_ = true; f_102809_.f_104207_ = true; }
case CHEST -> { f_102810_.f_104207_ = true; f_102812_.f_104207_ = true; f_102811_.f_104207_ = true; }
case LEGS -> { f_102814_.f_104207_ = true; f_102813_.f_104207_ = true; leftGreave.f_104207_ = true; rightGreave.f_104207_ = true; }
case FEET -> { f_102814_.f_104207_ = true; f_102813_.f_104207_ = true; leftBoot.f_104207_ = true; rightBoot.f_104207_ = true; }
default -> { }
}
}

/**
 * Mesh laid out on a 64×64 texture. Cubes are grown past their nominal size so the armor sits
 * outside the body: 1.15 for the helmet, 0.35 for the arms, 0.2 for body and legs.
 */
public static LayerDefinition layerDefinition() {
MeshDefinition mesh = new MeshDefinition();
PartDefinition root = mesh.m_171576_();
CubeDeformation helmetGrowth = new CubeDeformation(1.15F);
CubeDeformation armorGrowth = new CubeDeformation(0.2F);
CubeDeformation armGrowth = new CubeDeformation(0.35F);
PartDefinition head = root.m_171599_("head", CubeListBuilder.m_171558_()
.m_171514_(35, 0).m_171488_(-3.5F, -9.0F, -3.5F, 7, 2, 7, helmetGrowth)
.m_171514_(0, 14).m_171488_(-3.5F, -7.0F, -3.5F, 7, 7, 7, helmetGrowth), PartPose.f_171404_);
// Horns are flat 5×5 planes with zero width in X. They are turned ±0.1309 rad (about 7.5°) about
// Y, with the sign matching the side.
head.m_171599_("horn_left", CubeListBuilder.m_171558_().m_171514_(50, 25).m_171481_(0, -2.5F, 0, 0, 5, 5), PartPose.m_171423_(-3.0F, -6.5F, 0.5F, 0.0F, -0.1309F, 0.0F));
head.m_171599_("horn_right", CubeListBuilder.m_171558_().m_171514_(50, 25).m_171481_(0, -2.5F, 0, 0, 5, 5), PartPose.m_171423_(3.0F, -6.5F, 0.5F, 0.0F, 0.1309F, 0.0F));
// The mask has no cubes of its own. It tilts 0.2182 rad (about 12.5°) about X and carries the
// faceplate, which is turned 0.7854 rad (45°) about Y.
PartDefinition mask = head.m_171599_("mask", CubeListBuilder.m_171558_(), PartPose.m_171423_(0.0F, -1.75F, -3.25F, 0.2182F, 0.0F, 0.0F));
mask.m_171599_("faceplate", CubeListBuilder.m_171558_().m_171514_(38, 45).m_171488_(-2.5F, -3.0F, -2.5F, 5, 4, 5, helmetGrowth), PartPose.m_171423_(0.0F, -0.3F, 0.0F, 0.0F, -0.7854F, 0.0F));
// Empty, but the humanoid base class looks up the hat child by name, so it has to exist.
root.m_171599_("hat", CubeListBuilder.m_171558_(), PartPose.f_171404_);
// Three stacked cubes cover y -1 to 5, 5 to 10 and 10 to 14.
root.m_171599_("body", CubeListBuilder.m_171558_()
.m_171514_(0, 0).m_171488_(-5.0F, -1.0F, -3.75F, 10, 6, 7, armorGrowth)
.m_171514_(0, 29).m_171488_(-4.5F, 5.0F, -3.25F, 9, 5, 6, armorGrowth)
.m_171514_(29, 14).m_171488_(-4.5F, 10.0F, -3.25F, 9, 4, 6, armorGrowth), PartPose.f_171404_);
armoredArm(root, "left_arm", 5.0F, false, armGrowth);
armoredArm(root, "right_arm", -5.0F, true, armGrowth);
armoredLeg(root, "left_leg", 1.9F, false, armorGrowth);
armoredLeg(root, "right_leg", -1.9F, true, armorGrowth);
return LayerDefinition.m_171565_(mesh, 64, 64);
}

/**
 * A 5×5×5 shoulder cube is centred on the pivot at (x, 2, 0), with a 4×10×4 forearm hanging from y
 * 2.5 to 12.5. Mirroring is set before the first cube, so it flips the UVs of both cubes on the
 * right arm.
 */
private static void armoredArm(PartDefinition root, String name, float x, boolean mirror, CubeDeformation growth) {
CubeListBuilder upper = CubeListBuilder.m_171558_().m_171514_(17, 45);
if (mirror) upper.m_171480_();
upper.m_171488_(-2.5F, -2.5F, -2.5F, 5, 5, 5, growth).m_171514_(0, 42).m_171488_(-2.0F, 2.5F, -2.0F, 4, 10, 4, growth);
root.m_171599_(name, upper, PartPose.m_171419_(x, 2.0F, 0.0F));
}

/**
 * The leg part itself is empty and pivots at (x, 12, 0). Greave (y -1 to 6) and boot (y 6 to 13)
 * are its children, so showOnly can switch each one alone while both still follow the leg's pose.
 */
private static void armoredLeg(PartDefinition root, String name, float x, boolean mirror, CubeDeformation growth) {
PartDefinition leg = root.m_171599_(name, CubeListBuilder.m_171558_(), PartPose.m_171419_(x, 12.0F, 0.0F));
CubeListBuilder greave = CubeListBuilder.m_171558_().m_171514_(31, 25);
CubeListBuilder boot = CubeListBuilder.m_171558_().m_171514_(31, 32);
if (mirror) { greave.m_171480_(); boot.m_171480_(); }
leg.m_171599_("greave", greave.m_171488_(-2.0F, -1.0F, -2.5F, 4, 7, 5, growth), PartPose.f_171404_);
leg.m_171599_("boot", boot.m_171488_(-2.0F, 6.0F, -2.5F, 4, 7, 5, growth), PartPose.f_171404_);
}
}
