/** Stand-in for Minecraft's DamageTypeTags: the vanilla damage type tags this mod names. */
package net.minecraft.tags;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.damagesource.DamageType;

public final class DamageTypeTags {
    private static final ResourceKey<Registry<DamageType>> DAMAGE_TYPE = ResourceKey.createRegistryKey(new ResourceLocation("damage_type"));

    /** Magic-like damage: magic, indirect magic, thorns, sonic boom. */
    public static final TagKey<DamageType> f_268524_ = TagKey.m_203882_(DAMAGE_TYPE, new ResourceLocation("witch_resistant_to"));

    private DamageTypeTags() {
    }
}
