/*
 * Holds the Deadlands id and derives two registry keys from it, one for the level and one for the
 * dimension type. Both therefore resolve under the same "obriria:deadlands" name.
 */
package org.obriria.obriria.world;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.dimension.DimensionType;

/** Shared identifiers for the Deadlands dimension and its dimension type. */
public final class ModDimensions {
    public static final ResourceLocation DEADLANDS_ID =
            new ResourceLocation("obriria", "deadlands");

    public static final ResourceKey<Level> DEADLANDS = ResourceKey.m_135785_(
            Registries.f_256858_, DEADLANDS_ID);

    public static final ResourceKey<DimensionType> DEADLANDS_TYPE = ResourceKey.m_135785_(
            Registries.f_256787_, DEADLANDS_ID);

    private ModDimensions() {}
}
