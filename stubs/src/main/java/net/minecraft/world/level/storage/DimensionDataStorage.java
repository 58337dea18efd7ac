/** Stand-in for Minecraft's DimensionDataStorage: a level's saved data by name, kept in memory. */
package net.minecraft.world.level.storage;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Function;
import java.util.function.Supplier;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.saveddata.SavedData;

public class DimensionDataStorage {
    private final Map<String, SavedData> cache = new HashMap<>();

    /** The data under name, created on first use (nothing was saved before the host started). */
    @SuppressWarnings("unchecked")
    public <T extends SavedData> T computeIfAbsent(Function<CompoundTag, T> loader, Supplier<T> creator, String name) {
        return (T) cache.computeIfAbsent(name, n -> creator.get());
    }
}
