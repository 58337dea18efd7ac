/** Stand-in for Forge's RegisterEvent: fired on the mod bus once per registry, while that registry may be filled. */
package net.minecraftforge.registries;

import java.util.List;
import java.util.function.Supplier;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.IEventBus;

public class RegisterEvent extends Event {
    /** The order the host fills the registries in: blocks before the items that place them, and so on. */
    public static final List<ResourceKey<? extends Registry<?>>> ORDER = List.of(
        Registries.BLOCK,
        Registries.ITEM,
        Registries.BLOCK_ENTITY_TYPE,
        Registries.f_256939_,
        Registries.ENCHANTMENT,
        Registries.SOUND_EVENT,
        Registries.PARTICLE_TYPE,
        Registries.f_279569_,
        Registries.MOB_EFFECT);

    private final ResourceKey<? extends Registry<?>> registryKey;
    private final Registry<?> registry;

    public RegisterEvent(ResourceKey<? extends Registry<?>> registryKey, Registry<?> registry) {
        this.registryKey = registryKey;
        this.registry = registry;
    }

    /** Stand-in API: fires one RegisterEvent per registry of ORDER on the bus (the host gives the mod's bus). */
    public static void fireAll(IEventBus bus) {
        for (ResourceKey<? extends Registry<?>> key : ORDER) fire(bus, key);
    }

    /** Stand-in API: fires the RegisterEvent of one registry on the bus. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static void fire(IEventBus bus, ResourceKey<? extends Registry<?>> key) {
        Registry<?> registry = BuiltInRegistries.byKey((ResourceKey) key);
        if (registry == null) throw new IllegalArgumentException("No game registry for " + key);
        bus.post(new RegisterEvent(key, registry));
    }

    public ResourceKey<? extends Registry<?>> getRegistryKey() {
        return registryKey;
    }

    @SuppressWarnings("unchecked")
    public <T> Registry<T> getRegistry() {
        return (Registry<T>) registry;
    }

    /** Registers the supplied value under the id, if this event is for the given registry. */
    public <T> void register(ResourceKey<? extends Registry<T>> key, ResourceLocation name, Supplier<T> valueSupplier) {
        if (!registryKey.equals(key)) return;
        this.<T>getRegistry().register(name, valueSupplier.get());
    }
}
