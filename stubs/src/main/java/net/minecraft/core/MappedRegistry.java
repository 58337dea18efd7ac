/** Stand-in for Minecraft's MappedRegistry: a registry kept in maps, in registration order. */
package net.minecraft.core;

import java.util.Collections;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;

public class MappedRegistry<T> implements Registry<T> {
    private final ResourceKey<? extends Registry<T>> key;
    private final Map<ResourceLocation, T> byId = new LinkedHashMap<>();
    private final Map<T, ResourceLocation> byValue = new IdentityHashMap<>();
    private final Map<TagKey<T>, HolderSet.Named<T>> tags = new HashMap<>();

    public MappedRegistry(ResourceKey<? extends Registry<T>> key) {
        this.key = key;
    }

    @Override public ResourceLocation m_7981_(T value) { return byValue.get(value); }

    @Override public T m_7745_(ResourceLocation id) { return id == null ? null : byId.get(id); }

    @Override public boolean m_7804_(ResourceLocation id) { return byId.containsKey(id); }

    @Override public Optional<HolderSet.Named<T>> m_203431_(TagKey<T> tag) { return Optional.ofNullable(tags.get(tag)); }

    @Override
    public synchronized <V extends T> V register(ResourceLocation id, V value) {
        if (byId.containsKey(id)) throw new IllegalStateException("Duplicate registration of " + id + " in " + key.m_135782_());
        byId.put(id, value);
        // Unlike Minecraft, which throws on a value registered twice, this overwrites byValue, so
        // m_7981_ gives the later id.
        byValue.put(value, id);
        return value;
    }

    @Override
    public void bindTag(TagKey<T> tag, List<T> values) {
        tags.put(tag, new HolderSet.Named<>(tag, values));
    }

    @Override public Iterator<T> iterator() { return Collections.unmodifiableCollection(byId.values()).iterator(); }
}
