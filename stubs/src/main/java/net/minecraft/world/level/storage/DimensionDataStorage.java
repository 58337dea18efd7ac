/** Stand-in for Minecraft's DimensionDataStorage: a level's saved data by name, read from and written to <name>.dat in its data folder. */
package net.minecraft.world.level.storage;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;
import java.util.function.Function;
import java.util.function.Supplier;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtIo;
import net.minecraft.world.level.saveddata.SavedData;

public class DimensionDataStorage {
    private final Map<String, SavedData> cache = new HashMap<>();
    private final Path folder;

    /** Stand-in API: the storage of the level whose data folder this is. */
    public DimensionDataStorage(Path folder) {
        this.folder = folder;
    }

    /** The data under name: on first use loaded from its file (the compound under "data") when there is one, else created. */
    @SuppressWarnings("unchecked")
    public <T extends SavedData> T computeIfAbsent(Function<CompoundTag, T> loader, Supplier<T> creator, String name) {
        return (T) cache.computeIfAbsent(name, n -> {
            File file = file(n);
            if (!file.exists()) return creator.get();
            try {
                return loader.apply(NbtIo.read(file).m_128469_("data"));
            } catch (IOException e) {
                // Throws here and caches nothing; Minecraft logs it and uses newly created data.
                throw new UncheckedIOException(e);
            }
        });
    }

    /** Stand-in API: the level's save: each data marked dirty is written to its file. */
    public void save() {
        try {
            Files.createDirectories(folder);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        cache.forEach((name, data) -> data.save(file(name)));
    }

    private File file(String name) {
        return folder.resolve(name + ".dat").toFile();
    }
}
