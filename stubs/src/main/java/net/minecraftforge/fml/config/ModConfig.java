/** Stand-in for Forge's ModConfig: a mod's spec bound to its TOML file once loaded. */
package net.minecraftforge.fml.config;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;

import com.electronwill.nightconfig.core.file.CommentedFileConfig;
import net.minecraftforge.common.ForgeConfigSpec;

/**
 * Tracked on construction; load reads the file, binds the spec and saves. Only COMMON exists here,
 * unlike Forge, which also has CLIENT and SERVER.
 */
public class ModConfig {
    public enum Type {
        COMMON;

        public String extension() { return name().toLowerCase(java.util.Locale.ROOT); }
    }

    private final Type type;
    private final ForgeConfigSpec spec;
    private final String modId;
    private CommentedFileConfig configData;

    public ModConfig(Type type, ForgeConfigSpec spec, String modId) {
        this.type = type;
        this.spec = spec;
        this.modId = modId;
        ConfigTracker.INSTANCE.trackConfig(this);
    }

    public Type getType() { return type; }
    public String getModId() { return modId; }
    public String getFileName() { return modId + "-" + type.extension() + ".toml"; }
    public CommentedFileConfig getConfigData() { return configData; }

    /** Opens (or creates) the file in the given folder and binds the spec to it. */
    public void load(Path folder) {
        try {
            Files.createDirectories(folder);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        configData = CommentedFileConfig.builder(folder.resolve(getFileName())).sync().preserveInsertionOrder().build();
        configData.load();
        spec.setConfig(configData);
        configData.save();
    }

    public void save() {
        if (configData != null) configData.save();
    }
}
