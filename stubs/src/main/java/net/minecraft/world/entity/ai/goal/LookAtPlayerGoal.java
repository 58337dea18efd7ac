/** Stand-in for Minecraft's LookAtPlayerGoal: now and then looks at the nearest entity of a kind for a while. */
package net.minecraft.world.entity.ai.goal;

import java.util.EnumSet;
import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;

public class LookAtPlayerGoal extends Goal {
    protected final Mob mob;
    protected final Class<? extends LivingEntity> lookAtType;
    protected final float lookDistance;
    private final float probability;
    @Nullable
    protected Entity lookAt;
    private int lookTime;

    public LookAtPlayerGoal(Mob mob, Class<? extends LivingEntity> lookAtType, float distance) {
        this(mob, lookAtType, distance, 0.02F);
    }

    public LookAtPlayerGoal(Mob mob, Class<? extends LivingEntity> lookAtType, float distance, float probability) {
        this.mob = mob;
        this.lookAtType = lookAtType;
        this.lookDistance = distance;
        this.probability = probability;
        m_7021_(EnumSet.of(Flag.LOOK));
    }

    @Override
    public boolean m_8036_() {
        if (mob.m_217043_().m_188501_() >= probability) return false;
        if (mob.m_5448_() != null) lookAt = mob.m_5448_();
        else lookAt = nearest();
        return lookAt != null;
    }

    @Nullable
    private Entity nearest() {
        List<? extends LivingEntity> found = mob.m_9236_().m_6443_(lookAtType,
                mob.m_20191_().m_82377_(lookDistance, 3.0D, lookDistance), e -> e != mob && e.m_6084_() && !e.m_5833_());
        Entity best = null;
        double bestDist = (double) lookDistance * lookDistance;
        for (LivingEntity e : found) {
            double d = mob.m_20280_(e);
            if (d <= bestDist) {
                best = e;
                bestDist = d;
            }
        }
        return best;
    }

    @Override
    public boolean m_8045_() {
        return lookAt != null && lookAt.m_6084_() && mob.m_20280_(lookAt) <= (double) lookDistance * lookDistance && lookTime > 0;
    }

    @Override
    public void start() {
        lookTime = 40 + mob.m_217043_().m_188503_(40);
    }

    @Override
    public void m_8041_() {
        lookAt = null;
    }

    @Override
    public void m_8037_() {
        if (lookAt != null && lookAt.m_6084_()) {
            // Fixed turn limits and always the entity's eye height; Minecraft's goal can keep the
            // mob's own eye height to look only horizontally.
            mob.m_21563_().setLookAt(lookAt.m_20185_(), lookAt.m_20188_(), lookAt.m_20189_(), 10.0F, 40.0F);
        }
        lookTime--;
    }
}
