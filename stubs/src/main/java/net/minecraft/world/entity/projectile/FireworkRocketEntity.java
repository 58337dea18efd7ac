/** Stand-in for Minecraft's FireworkRocketEntity: a rocket that rises and bursts after its flight time. */
package net.minecraft.world.entity.projectile;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.HitResult;

public class FireworkRocketEntity extends Projectile {
    private int life;
    /**
     * The flight time is fixed here; Minecraft takes it from the rocket item's flight duration
     * plus a random part.
     */
    private int lifetime = 30;

    public FireworkRocketEntity(EntityType<? extends FireworkRocketEntity> type, Level level) {
        super(type, level);
    }

    @Override
    protected void m_8097_() {
    }

    /** Speeds up along its motion; its first hit or the end of its flight makes it burst. */
    @Override
    public void m_8119_() {
        super.m_8119_();
        m_20256_(m_20184_().m_82542_(1.15D, 1.0D, 1.15D).m_82520_(0.0D, 0.04D, 0.0D));
        HitResult hit = ProjectileUtil.getHitResultOnMoveVector(this, this::canHitEntity);
        if (hit.m_6662_() != HitResult.Type.MISS) {
            m_6532_(hit);
            m_146870_();
            return;
        }
        m_6034_(m_20185_() + m_20184_().f_82479_, m_20186_() + m_20184_().f_82480_, m_20189_() + m_20184_().f_82481_);
        if (++life > lifetime) m_146870_();
    }

    @Override
    public void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        tag.m_128405_("Life", life);
        tag.m_128405_("LifeTime", lifetime);
    }

    @Override
    public void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        life = tag.m_128451_("Life");
        lifetime = tag.m_128451_("LifeTime");
    }
}
