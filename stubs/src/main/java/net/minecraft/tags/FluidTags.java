/** Stand-in for Minecraft's FluidTags: the vanilla fluid tags this mod names. */
package net.minecraft.tags;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.material.Fluid;

public final class FluidTags {
    private static final ResourceKey<Registry<Fluid>> FLUID = ResourceKey.createRegistryKey(new ResourceLocation("fluid"));

    public static final TagKey<Fluid> f_13132_ = TagKey.m_203882_(FLUID, new ResourceLocation("lava"));

    private FluidTags() {
    }
}
