/** Stand-in for Forge's IForgeRegistry: Forge's view of one of the game's registries. */
package net.minecraftforge.registries;

import java.util.Collection;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

/**
 * Forge's interface also has register and lookup methods.
 */
public interface IForgeRegistry<V> extends Iterable<V> {
    ResourceKey<Registry<V>> getRegistryKey();

    ResourceLocation getRegistryName();

    /** The id of an entry, or null when it is not registered. */
    ResourceLocation getKey(V value);

    Collection<V> getValues();
}
