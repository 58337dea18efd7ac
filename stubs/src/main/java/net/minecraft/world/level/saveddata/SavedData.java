/** Stand-in for Minecraft's SavedData: a level's named data, marked dirty when changed and then written to its file. */
package net.minecraft.world.level.saveddata;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtIo;

public abstract class SavedData {
    private boolean dirty;

    public abstract CompoundTag save(CompoundTag tag);

    public void setDirty() { dirty = true; }

    /** Stand-in API: if dirty, writes save(new CompoundTag()) under "data" to the file (gzipped NBT) and is clean again. */
    public void save(File file) {
        if (!dirty) return;
        CompoundTag root = new CompoundTag();
        root.m_128365_("data", save(new CompoundTag()));
        try {
            NbtIo.write(root, file);
        } catch (IOException e) {
            // Throws here and stays dirty; Minecraft logs the failure instead.
            throw new UncheckedIOException(e);
        }
        dirty = false;
    }
}
