/** Stand-in for Minecraft's RandomStrollGoal: now and then walks to a random point within 10 blocks. */
package net.minecraft.world.entity.ai.goal;

import java.util.EnumSet;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.Vec3;

public class RandomStrollGoal extends Goal {
    protected final PathfinderMob mob;
    protected final double speedModifier;
    protected int interval;
    @Nullable
    private Vec3 wanted;

    public RandomStrollGoal(PathfinderMob mob, double speedModifier) {
        this(mob, speedModifier, 120);
    }

    public RandomStrollGoal(PathfinderMob mob, double speedModifier, int interval) {
        this.mob = mob;
        this.speedModifier = speedModifier;
        this.interval = interval;
        m_7021_(EnumSet.of(Flag.MOVE));
    }

    @Override
    public boolean m_8036_() {
        // Only this roll gates starting; Minecraft's RandomStrollGoal also refuses while the mob
        // is ridden or its no-action time reaches 100.
        if (mob.m_217043_().m_188503_(Math.max(1, interval)) != 0) return false;
        wanted = getPosition();
        return wanted != null;
    }

    /** A standing spot on the surface within 10 blocks across and 7 up or down, or null when none was found. */
    @Nullable
    protected Vec3 getPosition() {
        RandomSource random = mob.m_217043_();
        for (int attempt = 0; attempt < 10; attempt++) {
            int x = mob.m_146903_() + random.m_188503_(21) - 10;
            int z = mob.m_146907_() + random.m_188503_(21) - 10;
            int y = mob.m_9236_().m_6924_(Heightmap.Types.MOTION_BLOCKING, x, z);
            if (Math.abs(y - mob.getBlockY()) > 7) continue;
            BlockPos pos = new BlockPos(x, y, z);
            if (!acceptable(pos)) continue;
            return new Vec3(x + 0.5D, y, z + 0.5D);
        }
        return null;
    }

    /** Stand-in API: whether a spot may be strolled to. */
    protected boolean acceptable(BlockPos pos) { return true; }

    @Override
    public boolean m_8045_() { return !mob.m_21573_().isDone(); }

    @Override
    public void start() {
        if (wanted != null) mob.m_21573_().m_26519_(wanted.f_82479_, wanted.f_82480_, wanted.f_82481_, speedModifier);
    }

    @Override
    public void m_8041_() {
        mob.m_21573_().m_26573_();
    }
}
