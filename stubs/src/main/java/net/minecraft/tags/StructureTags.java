/** Stand-in for Minecraft's StructureTags: the vanilla structure tags this mod names. */
package net.minecraft.tags;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.levelgen.structure.Structure;

/**
 * Declares only the village tag, with no members bound to it.
 */
public final class StructureTags {
    private static final ResourceKey<Registry<Structure>> STRUCTURE = ResourceKey.createRegistryKey(new ResourceLocation("worldgen/structure"));

    public static final TagKey<Structure> VILLAGE = TagKey.m_203882_(STRUCTURE, new ResourceLocation("village"));

    private StructureTags() {
    }
}
