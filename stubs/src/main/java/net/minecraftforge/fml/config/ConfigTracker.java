/** Stand-in for Forge's ConfigTracker: the registered configs, by type, and their loading. */
package net.minecraftforge.fml.config;

import java.nio.file.Path;
import java.util.Collections;
import java.util.EnumMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

public class ConfigTracker {
    public static final ConfigTracker INSTANCE = new ConfigTracker();

    private final Map<ModConfig.Type, Set<ModConfig>> configSets = new EnumMap<>(ModConfig.Type.class);

    private ConfigTracker() {
        for (ModConfig.Type type : ModConfig.Type.values()) configSets.put(type, Collections.synchronizedSet(new LinkedHashSet<>()));
    }

    void trackConfig(ModConfig config) {
        // A repeated file name is kept here; Forge throws.
        configSets.get(config.getType()).add(config);
    }

    public Map<ModConfig.Type, Set<ModConfig>> configSets() { return configSets; }

    /** Loads every config of the type from the folder, creating the files that are missing. */
    public void loadConfigs(ModConfig.Type type, Path folder) {
        configSets.get(type).forEach(config -> config.load(folder));
    }
}
