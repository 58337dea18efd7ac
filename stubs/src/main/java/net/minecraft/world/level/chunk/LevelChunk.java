/** Stand-in for Minecraft's LevelChunk: a view of one 16x16 column of a level. */
package net.minecraft.world.level.chunk;

import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;

public class LevelChunk {

    public LevelChunk(Level level, ChunkPos pos) {
    }
}
