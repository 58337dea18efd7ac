/** Stand-in for Minecraft's ThrowableProjectile: flies along its motion under gravity and reports its first hit. */
package net.minecraft.world.entity.projectile;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

public abstract class ThrowableProjectile extends Projectile {
    protected ThrowableProjectile(EntityType<? extends ThrowableProjectile> type, Level level) {
        super(type, level);
    }

    protected ThrowableProjectile(EntityType<? extends ThrowableProjectile> type, double x, double y, double z, Level level) {
        this(type, level);
        m_6034_(x, y, z);
    }

    /** Thrown from the owner's eyes (just below), owned by it. */
    protected ThrowableProjectile(EntityType<? extends ThrowableProjectile> type, LivingEntity owner, Level level) {
        this(type, owner.m_20185_(), owner.m_20188_() - 0.1D, owner.m_20189_(), level);
        m_5602_(owner);
    }

    /** Downward speed added each tick. */
    protected float m_7139_() { return 0.03F; }

    /** Base tick, then the hit along this tick's motion (if any), then the move, drag and gravity. */
    @Override
    public void m_8119_() {
        super.m_8119_();
        HitResult hit = ProjectileUtil.getHitResultOnMoveVector(this, this::canHitEntity);
        if (hit.m_6662_() != HitResult.Type.MISS) m_6532_(hit);
        if (m_213877_()) return;
        Vec3 motion = m_20184_();
        m_6034_(m_20185_() + motion.f_82479_, m_20186_() + motion.f_82480_, m_20189_() + motion.f_82481_);
        // Any fluid slows the projectile here, lava too; Minecraft uses 0.8 only in water.
        double drag = m_9236_().m_6425_(m_20183_()).isEmpty() ? 0.99D : 0.8D;
        motion = motion.m_82490_(drag);
        if (!isNoGravity()) motion = motion.m_82520_(0.0D, -m_7139_(), 0.0D);
        m_20256_(motion);
    }
}
