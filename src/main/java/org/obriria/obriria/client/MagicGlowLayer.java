/*
 * Adds a glow pass over the parent model for living entities marked by a nearby magic effect
 * instance. Each frame it looks for a MagicEffectInstance within two blocks whose target is this
 * entity and whose effect is one of five overlay types. It then redraws the model full bright with
 * scrolling translucent textures. Electrocution and void ray take their own fixed-tint path with a
 * scaled corona shell, and the rest use the effect's colour with a slow pulse.
 */
package org.obriria.obriria.client;

import com.mojang.blaze3d.vertex.PoseStack;

import java.util.function.Function;

import net.minecraft.client.model.EntityModel;
import net.minecraft.client.renderer.LightTexture;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.RenderLayerParent;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.LivingEntity;

import org.obriria.obriria.entity.MagicEffectInstance;
import org.obriria.obriria.magic.MagicEffectType;

public final class MagicGlowLayer<T extends LivingEntity, M extends EntityModel<T>>
extends RenderLayer<T, M> {
private static final ResourceLocation VINES =
new ResourceLocation("obriria", "textures/entity/magic_vines.png");
private static final ResourceLocation CINDER_FIRE =
new ResourceLocation("obriria", "textures/entity/cinder_edge_flame.png");
/**
 * Supplies the base overlay texture per entity. It is used by the electric path and by every
 * non-vine effect.
 */
private final Function<T, ResourceLocation> texture;

public MagicGlowLayer(RenderLayerParent<T, M> parent, Function<T, ResourceLocation> texture) {
super(parent);
this.texture = texture;
}

@Override
public void m_6494_(PoseStack pose, MultiBufferSource buffers, int light, T entity,
float limbSwing, float limbAmount, float partial, float age, float headYaw, float headPitch) {
// Searches the entity's box grown by 2 in each direction, so the effect entity must lie within
// that range to be found. When several match, the first in the returned list wins.
MagicEffectInstance fx = entity.m_9236_().m_6443_(MagicEffectInstance.class,
entity.m_20191_().m_82400_(2.0),
candidate -> candidate.targetId() == entity.m_19879_() && (candidate.effect() == MagicEffectType.GENERAL_GLOW_OVERLAY
|| candidate.effect() == MagicEffectType.NOISY_VINE_OVERLAY
|| candidate.effect() == MagicEffectType.ELECTROCUTION_OVERLAY
|| candidate.effect() == MagicEffectType.VOID_RAY_OVERLAY
|| candidate.effect() == MagicEffectType.ELEMENTAL_SKIN)).stream()
.findFirst().orElse(null);
if (fx == null) return;
int color = fx.color();
float red = ((color >> 16) & 255) / 255F;
float green = ((color >> 8) & 255) / 255F;
float blue = (color & 255) / 255F;
// Pulse alpha swings 0.48 ± 0.16, so it stays between 0.32 and 0.64.
float pulse = 0.48F + Mth.m_14031_(age * 0.24F) * 0.16F;
boolean vines = fx.effect() == MagicEffectType.NOISY_VINE_OVERLAY;
// Void ray counts as electric too, and only changes the tints inside that branch.
boolean electric = fx.effect() == MagicEffectType.ELECTROCUTION_OVERLAY || fx.effect() == MagicEffectType.VOID_RAY_OVERLAY;
boolean voidRay = fx.effect() == MagicEffectType.VOID_RAY_OVERLAY;
if (electric) {
// Alpha flickers between 0.30 and 0.48. The electric passes ignore fx's colour.
float violent = 0.30F + Math.abs(Mth.m_14031_(age * 1.73F)) * 0.18F;
// Per-entity scroll offset keeps neighbouring entities out of step; id 10 gives 1.37.
float seed = entity.m_19879_() * 0.137F;
this.m_117386_().m_7695_(pose,
buffers.m_6299_(RenderType.m_110436_(texture.apply(entity), age * 0.047F + seed, -age * 0.031F)),
LightTexture.FULL_BRIGHT, OverlayTexture.f_118083_, voidRay ? 0.62F : 1F, voidRay ? 0.06F : 1F, 1F, violent);
this.m_117386_().m_7695_(pose,
buffers.m_6299_(RenderType.m_110436_(VINES, -age * 0.083F, age * 0.067F + seed)),
LightTexture.FULL_BRIGHT, OverlayTexture.f_118083_, voidRay ? 0.55F : 0.12F, voidRay ? 0.04F : 0.72F, 1F, violent * 0.72F);
this.m_117386_().m_7695_(pose,
buffers.m_6299_(RenderType.m_110436_(VINES, age * 0.121F - seed, age * 0.039F)),
LightTexture.FULL_BRIGHT, OverlayTexture.f_118083_, voidRay ? 0.92F : 0.72F, voidRay ? 0.12F : 0.18F, 1F, violent * 0.52F);
pose.m_85836_();
// A scale of 1.015 ± 0.012 draws a slightly larger shell around the model, and the push and pop
// keep it to this one pass.
float corona = 1.015F + Mth.m_14031_(age * 2.41F + entity.m_19879_()) * 0.012F;
pose.m_85841_(corona, corona, corona);
this.m_117386_().m_7695_(pose,
buffers.m_6299_(RenderType.m_234338_(VINES)),
LightTexture.FULL_BRIGHT, OverlayTexture.f_118083_, voidRay ? 0.75F : 0.45F, voidRay ? 0.08F : 0.90F, 1F, violent * 0.30F);
pose.m_85849_();
// Returning here skips the coloured passes below for electric effects.
return;
}

ResourceLocation overlayTexture = vines ? VINES : texture.apply(entity);
// The vine seed depends only on entity id and stays within ±0.37. Other effects use no seed.
float seed = vines ? Mth.m_14031_(entity.m_19879_() * 12.9898F) * 0.37F : 0F;
// Two scrolling passes in opposite directions over the parent model.
this.m_117386_().m_7695_(pose,
buffers.m_6299_(RenderType.m_110436_(overlayTexture, age * (vines ? 0.011F : 0.006F) + seed, age * (vines ? -0.007F : 0.003F))),
LightTexture.FULL_BRIGHT, OverlayTexture.f_118083_, red, green, blue, pulse);
// The second pass ignores fx's colour. Vines use a fixed tint of (0.82, 0.48, 1) at 58% of pulse,
// and other effects use (1, 0.72, 0.30) at 35%.
this.m_117386_().m_7695_(pose,
buffers.m_6299_(RenderType.m_110436_(overlayTexture, -age * (vines ? 0.008F : 0.003F) - seed, age * (vines ? 0.013F : 0.005F))),
LightTexture.FULL_BRIGHT, OverlayTexture.f_118083_,
vines ? 0.82F : 1F, vines ? 0.48F : 0.72F, vines ? 1F : 0.30F, pulse * (vines ? 0.58F : 0.35F));
}
}
