/** Stand-in for Minecraft's AbstractArrow: an arrow-like projectile (flies like a thrown one; arrows hurt what they hit). */
package net.minecraft.world.entity.projectile;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.EntityHitResult;

public abstract class AbstractArrow extends ThrowableProjectile {
    private double baseDamage = 2.0D;

    protected AbstractArrow(EntityType<? extends AbstractArrow> type, Level level) {
        super(type, level);
    }

    @Override
    protected float m_7139_() { return 0.05F; }

    /** Damage grows with speed. */
    @Override
    protected void m_5790_(EntityHitResult result) {
        // No critical bonus here, unlike Minecraft.
        float damage = (float) Math.ceil(m_20184_().m_82553_() * baseDamage);
        if (result.m_82443_().m_6469_(m_269291_().arrow(this, m_19749_()), damage)) m_146870_();
    }

    @Override
    protected void m_8097_() {
    }
}
