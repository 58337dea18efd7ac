/** Stand-in for Minecraft's ClientChunkCache: which chunks the client has, as seen through the mirrored server level. */
package net.minecraft.client.multiplayer;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.entity.BlockEntity;

public class ClientChunkCache {
    private final ServerLevel server;

    ClientChunkCache(ServerLevel server) {
        this.server = server;
    }

    /** True when the chunk at these chunk coordinates is loaded (the server has touched it). */
    public boolean m_5563_(int chunkX, int chunkZ) {
        return this.server.hasChunk(chunkX, chunkZ);
    }

    /** Stand-in API: a view of one chunk column. */
    public Chunk chunk(int chunkX, int chunkZ) {
        return new Chunk(this.server, chunkX, chunkZ);
    }

    /** A view of one loaded chunk column: its block entities. */
    public static final class Chunk {
        private final ServerLevel server;
        private final int chunkX;
        private final int chunkZ;

        Chunk(ServerLevel server, int chunkX, int chunkZ) {
            this.server = server;
            this.chunkX = chunkX;
            this.chunkZ = chunkZ;
        }

        /** The block entities in this chunk, by position. */
        public Map<BlockPos, BlockEntity> m_62954_() {
            Map<BlockPos, BlockEntity> found = new LinkedHashMap<>();
            for (Map.Entry<BlockPos, BlockEntity> entry : this.server.blockEntities().entrySet()) {
                BlockPos pos = entry.getKey();
                if (pos.m_123341_() >> 4 == this.chunkX && pos.m_123343_() >> 4 == this.chunkZ) {
                    found.put(pos, entry.getValue());
                }
            }
            // Minecraft's chunk returns its live map; this is an unmodifiable copy, so later
            // changes don't show.
            return Collections.unmodifiableMap(found);
        }
    }
}
