/** Stand-in for Minecraft's SavedData: a level's named data with a dirty flag. */
package net.minecraft.world.level.saveddata;

import net.minecraft.nbt.CompoundTag;

public abstract class SavedData {
    public abstract CompoundTag save(CompoundTag tag);

    public void setDirty() { setDirty(true); }

    public void setDirty(boolean dirty) { }
}
