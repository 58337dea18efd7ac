/** Stand-in for Minecraft's LightningBolt: strikes once where it is added (hurting and igniting what it hits), then fades. */
package net.minecraft.world.entity;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;

public class LightningBolt extends Entity {
    private int life = 2;
    private boolean visualOnly;

    public LightningBolt(EntityType<? extends LightningBolt> type, Level level) {
        super(type, level);
        f_19794_ = true;
    }

    @Override
    protected void m_8097_() {
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        // Hits entities on its first tick only and places no fire, unlike Minecraft's bolt.
        if (life == 2 && !visualOnly && m_9236_() instanceof ServerLevel server) {
            for (Entity entity : server.entitiesIn(this, m_20191_().m_82377_(3.0D, 3.0D, 3.0D).m_82363_(0.0D, 3.0D, 0.0D),
                    Entity::m_6084_)) {
                entity.m_8038_(server, this);
            }
        }
        if (--life < 0) m_146870_();
    }

    @Override
    protected void m_7380_(CompoundTag tag) {
    }

    @Override
    protected void m_7378_(CompoundTag tag) {
    }
}
