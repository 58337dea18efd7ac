/** Stand-in for Forge's ModLoadingContext: the mod being loaded, its configs and extension points. */
package net.minecraftforge.fml;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;
import java.util.function.Supplier;

import net.minecraftforge.common.ForgeConfigSpec;
import net.minecraftforge.fml.config.ModConfig;

public class ModLoadingContext {
    /**
     * One instance serves every thread; Forge keeps one per thread.
     */
    private static final ModLoadingContext INSTANCE = new ModLoadingContext();

    private String activeModId = "minecraft";
    private final Map<Class<?>, Supplier<?>> extensionPoints = new LinkedHashMap<>();

    public static ModLoadingContext get() {
        return INSTANCE;
    }

    /** Stand-in API: the host names the mod whose code runs next. */
    public void setActiveModId(String modId) {
        this.activeModId = modId;
    }

    /** Registers the spec as the active mod's config of that type; the file is read when the host loads configs. */
    public ModConfig registerConfig(ModConfig.Type type, ForgeConfigSpec spec) {
        return new ModConfig(type, spec, activeModId);
    }

    public <T> void registerExtensionPoint(Class<? extends T> point, Supplier<T> extension) {
        extensionPoints.put(point, extension);
    }

    /** Stand-in API: the extension the mod registered for a point, if any. */
    @SuppressWarnings("unchecked")
    public <T> Optional<T> getExtension(Class<T> point) {
        Supplier<?> supplier = extensionPoints.get(point);
        return supplier == null ? Optional.empty() : Optional.of((T) supplier.get());
    }
}
