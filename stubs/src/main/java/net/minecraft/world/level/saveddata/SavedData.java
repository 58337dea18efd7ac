/** Stand-in for Minecraft's SavedData: a level's named data, kept in memory (the host writes no save files). */
package net.minecraft.world.level.saveddata;

import net.minecraft.nbt.CompoundTag;

public abstract class SavedData {
    public abstract CompoundTag save(CompoundTag tag);

    /** Nothing to mark: the host keeps its levels in memory and never writes them out. */
    public void setDirty() { }
}
