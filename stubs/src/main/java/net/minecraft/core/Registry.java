/** Stand-in for Minecraft's Registry: ids to entries and back, with tags. */
package net.minecraft.core;

import java.util.Optional;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;

public interface Registry<T> extends Iterable<T> {
    /** The id of an entry, or null when it is not registered. */
    ResourceLocation m_7981_(T value);

    /** The entry of an id, or null (a defaulted registry gives its default). */
    T m_7745_(ResourceLocation id);

    boolean m_7804_(ResourceLocation id);

    Optional<HolderSet.Named<T>> m_203431_(TagKey<T> tag);

    /** Stand-in API: adds an entry under an id and answers it. */
    <V extends T> V register(ResourceLocation id, V value);

    /** Stand-in API: sets the entries of a tag (the host reads data/<ns>/tags/<registry>/*.json). */
    void bindTag(TagKey<T> tag, java.util.List<T> values);

    /** Stand-in API: register under "minecraft:<name>" unless the name has its own namespace. */
    static <V, T extends V> T register(Registry<V> registry, String name, T value) {
        return registry.register(new ResourceLocation(name), value);
    }
}
