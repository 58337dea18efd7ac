/** Stand-in for Minecraft's WaterAvoidingRandomStrollGoal: a random stroll that never picks a spot in a fluid. */
package net.minecraft.world.entity.ai.goal;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.PathfinderMob;

public class WaterAvoidingRandomStrollGoal extends RandomStrollGoal {
    public WaterAvoidingRandomStrollGoal(PathfinderMob mob, double speedModifier) {
        super(mob, speedModifier);
    }

    @Override
    protected boolean acceptable(BlockPos pos) {
        // Minecraft's version may rarely still pick a water spot.
        return mob.m_9236_().m_6425_(pos).isEmpty() && mob.m_9236_().m_6425_(pos.m_7495_()).isEmpty();
    }
}
