/** Stand-in for Minecraft's FloatGoal: a mob in water or lava swims up. */
package net.minecraft.world.entity.ai.goal;

import java.util.EnumSet;

import net.minecraft.world.entity.Mob;

public class FloatGoal extends Goal {
    private final Mob mob;

    public FloatGoal(Mob mob) {
        this.mob = mob;
        m_7021_(EnumSet.of(Flag.JUMP));
    }

    @Override
    public boolean m_8036_() {
        return !mob.m_9236_().m_6425_(mob.m_20183_()).isEmpty()
                || !mob.m_9236_().m_6425_(mob.m_20183_().m_7494_()).isEmpty() && mob.m_20184_().f_82480_ < 0.0D;
    }

    @Override
    public void m_8037_() {
        if (mob.m_217043_().m_188501_() < 0.8F) {
            // Pushes motion upward directly; Minecraft's FloatGoal makes the jump control jump.
            mob.m_20334_(mob.m_20184_().f_82479_, Math.max(mob.m_20184_().f_82480_, 0.04D), mob.m_20184_().f_82481_);
        }
    }
}
