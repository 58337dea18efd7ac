/** Stand-in for Forge's ForgeRegistry: an IForgeRegistry over one of the game's BuiltInRegistries registries. */
package net.minecraftforge.registries;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

/**
 * Passes each call to the game's built-in registry for its key, looked up anew every time. Unlike
 * Forge's ForgeRegistry, it stores no entries or ids of its own.
 */
public class ForgeRegistry<V> implements IForgeRegistry<V> {
    private final ResourceKey<Registry<V>> key;

    public ForgeRegistry(ResourceKey<Registry<V>> key) {
        this.key = key;
    }

    /** The game registry this view reads and writes (looked up when used, so no static-init order matters). */
    public Registry<V> registry() {
        Registry<V> registry = BuiltInRegistries.byKey(key);
        if (registry == null) throw new IllegalStateException("No game registry for " + key);
        return registry;
    }

    @Override
    public ResourceKey<Registry<V>> getRegistryKey() {
        return key;
    }

    @Override
    public ResourceLocation getRegistryName() {
        return key.m_135782_();
    }

    @Override
    public ResourceLocation getKey(V value) {
        return registry().m_7981_(value);
    }

    @Override
    public Collection<V> getValues() {
        Collection<V> values = new ArrayList<>();
        registry().forEach(values::add);
        return Collections.unmodifiableCollection(values);
    }

    @Override
    public Iterator<V> iterator() {
        return getValues().iterator();
    }

    @Override
    public String toString() {
        return "ForgeRegistry[" + getRegistryName() + "]";
    }
}
