/** Stand-in for Forge's PlayMessages: the entity-spawn message Forge sends for mod entities. */
package net.minecraftforge.network;

import java.util.UUID;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;

public final class PlayMessages {
    /** What a client needs to create the entity: its network id, type, UUID, position, rotation and motion. */
    public static class SpawnEntity implements Packet<ClientGamePacketListener> {
        private final int entityId;
        private final ResourceLocation typeId;
        private final UUID uuid;
        private final double x;
        private final double y;
        private final double z;
        private final float yaw;
        private final float pitch;
        private final double motionX;
        private final double motionY;
        private final double motionZ;

        public SpawnEntity(Entity entity) {
            this.entityId = entity.m_19879_();
            this.typeId = BuiltInRegistries.f_256780_.m_7981_(entity.m_6095_());
            this.uuid = entity.m_20148_();
            this.x = entity.m_20185_();
            this.y = entity.m_20186_();
            this.z = entity.m_20189_();
            this.yaw = entity.m_146908_();
            this.pitch = entity.m_146909_();
            this.motionX = entity.m_20184_().f_82479_;
            this.motionY = entity.m_20184_().f_82480_;
            this.motionZ = entity.m_20184_().f_82481_;
        }
    }

    private PlayMessages() {
    }
}
