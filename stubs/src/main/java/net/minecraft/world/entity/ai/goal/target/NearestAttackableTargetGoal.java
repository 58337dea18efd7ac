/** Stand-in for Minecraft's NearestAttackableTargetGoal: now and then targets the nearest fitting entity of a kind. */
package net.minecraft.world.entity.ai.goal.target;

import java.util.EnumSet;
import java.util.function.Predicate;

import javax.annotation.Nullable;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;

public class NearestAttackableTargetGoal<T extends LivingEntity> extends TargetGoal {
    protected final Class<T> targetType;
    protected final int randomInterval;
    @Nullable
    private final Predicate<LivingEntity> selector;

    public NearestAttackableTargetGoal(Mob mob, Class<T> targetType, boolean mustSee) {
        this(mob, targetType, 10, mustSee, false, null);
    }

    public NearestAttackableTargetGoal(Mob mob, Class<T> targetType, int randomInterval, boolean mustSee, boolean mustReach,
            @Nullable Predicate<LivingEntity> selector) {
        // mustReach is dropped here; in Minecraft it makes the goal accept only targets the mob
        // can path to.
        super(mob, mustSee);
        this.targetType = targetType;
        this.randomInterval = randomInterval;
        this.selector = selector;
        m_7021_(EnumSet.of(Flag.TARGET));
    }

    @Override
    public boolean m_8036_() {
        if (randomInterval > 0 && mob.m_217043_().m_188503_(randomInterval) != 0) return false;
        targetMob = findTarget();
        return targetMob != null;
    }

    @Nullable
    private LivingEntity findTarget() {
        double range = followDistance();
        LivingEntity best = null;
        double bestDist = range * range;
        for (T candidate : mob.m_9236_().m_6443_(targetType, mob.m_20191_().m_82377_(range, 4.0D, range), e -> true)) {
            if (!canAttack(candidate) || selector != null && !selector.test(candidate)) continue;
            double d = mob.m_20280_(candidate);
            if (d <= bestDist) {
                best = candidate;
                bestDist = d;
            }
        }
        return best;
    }

    @Override
    public void start() {
        mob.m_6710_(targetMob);
        super.start();
    }
}
