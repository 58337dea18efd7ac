/** Stand-in for Minecraft's ServerLevel: only the members this mod uses. */
package net.minecraft.server.level;

import net.minecraft.world.level.storage.DimensionDataStorage;

public class ServerLevel {
    private final DimensionDataStorage dataStorage = new DimensionDataStorage();

    public DimensionDataStorage getDataStorage() { return dataStorage; }
}
