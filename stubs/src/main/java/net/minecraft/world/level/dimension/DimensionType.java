/** Stand-in for Minecraft's DimensionType: a dimension's build height range and its sky. */
package net.minecraft.world.level.dimension;

import net.minecraft.resources.ResourceLocation;

public record DimensionType(int minY, int height, int logicalHeight, boolean hasSkyLight, boolean hasCeiling, ResourceLocation effectsLocation) {
    /** Stand-in API: the Overworld's range, -64 up to 320. */
    public static final DimensionType OVERWORLD = new DimensionType(-64, 384, 384, true, false, new ResourceLocation("overworld"));
}
