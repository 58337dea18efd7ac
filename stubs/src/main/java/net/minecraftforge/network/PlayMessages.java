/** Stand-in for Forge's PlayMessages: the entity-spawn message Forge sends for mod entities. */
package net.minecraftforge.network;

import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.world.entity.Entity;

public final class PlayMessages {
    /** What a client needs to create the entity: its network id, type, UUID, position, rotation and motion. */
    public static class SpawnEntity implements Packet<ClientGamePacketListener> {
        /**
         * The entity is ignored here; Forge copies its spawn data.
         */
        public SpawnEntity(Entity entity) {
        }
    }

    private PlayMessages() {
    }
}
