/** Stand-in for Minecraft's HurtByTargetGoal: targets whoever last hurt the mob. */
package net.minecraft.world.entity.ai.goal.target;

import java.util.EnumSet;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.PathfinderMob;

public class HurtByTargetGoal extends TargetGoal {
    private final Class<?>[] toIgnoreDamage;
    private LivingEntity lastAnswered;

    public HurtByTargetGoal(PathfinderMob mob, Class<?>... toIgnoreDamage) {
        super(mob, true);
        this.toIgnoreDamage = toIgnoreDamage;
        m_7021_(EnumSet.of(Flag.TARGET));
    }

    @Override
    public boolean m_8036_() {
        LivingEntity attacker = mob.m_21188_();
        // Ignores repeat hits by the same attacker; Minecraft compares the hurt timestamp, so new
        // hits retrigger.
        if (attacker == null || attacker == lastAnswered) return false;
        for (Class<?> ignored : toIgnoreDamage) {
            if (ignored.isInstance(attacker)) return false;
        }
        return attacker.m_6084_() && mob.m_6779_(attacker);
    }

    @Override
    public void start() {
        targetMob = mob.m_21188_();
        lastAnswered = targetMob;
        mob.m_6710_(targetMob);
        super.start();
    }
}
