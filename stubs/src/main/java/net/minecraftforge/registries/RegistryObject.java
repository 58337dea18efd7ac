/** Stand-in for Forge's RegistryObject: a named entry that holds its object once its registry has been filled. */
package net.minecraftforge.registries;

import java.util.Objects;
import java.util.function.Supplier;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public final class RegistryObject<T> implements Supplier<T> {
    private final ResourceLocation name;
    private final ResourceKey<T> key;
    private T value;

    @SuppressWarnings("unchecked")
    RegistryObject(ResourceLocation name, ResourceKey<? extends Registry<?>> registryKey) {
        this.name = name;
        this.key = ResourceKey.m_135785_((ResourceKey<? extends Registry<T>>) registryKey, name);
    }

    /** The registered object; fails before its registry has been filled. */
    @Override
    public T get() {
        T current = value;
        Objects.requireNonNull(current, () -> "Registry Object not present: " + name);
        return current;
    }

    public ResourceLocation getId() {
        return name;
    }

    void bind(T object) {
        this.value = object;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof RegistryObject<?> other && other.name.equals(name) && other.key.equals(key);
    }

    @Override
    public int hashCode() {
        return name.hashCode();
    }

    @Override
    public String toString() {
        return "RegistryObject[" + name + "]";
    }
}
