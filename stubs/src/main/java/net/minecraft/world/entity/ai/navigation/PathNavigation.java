/** Stand-in for Minecraft's PathNavigation: walks a mob straight toward a point or an entity (no pathfinding). */
package net.minecraft.world.entity.ai.navigation;

import javax.annotation.Nullable;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public class PathNavigation {
    /** How close (blocks, horizontally) counts as arrived. */
    private static final double ARRIVED = 0.5D;

    protected final Mob mob;
    protected final Level level;
    @Nullable
    private Vec3 goal;
    @Nullable
    private Entity goalEntity;
    private double speedModifier;
    private int stuckTicks;
    private Vec3 lastPos = Vec3.f_82478_;

    public PathNavigation(Mob mob, Level level) {
        this.mob = mob;
        this.level = level;
    }

    /** Heads straight for the point at the given speed; false when already there. */
    public boolean m_26519_(double x, double y, double z, double speed) {
        goalEntity = null;
        return start(new Vec3(x, y, z), speed);
    }

    /** Follows the entity (its current position each tick) at the given speed. */
    public boolean m_5624_(Entity entity, double speed) {
        goalEntity = entity;
        return start(entity.m_20182_(), speed);
    }

    private boolean start(Vec3 target, double speed) {
        if (horizontalDistanceSqr(target) < ARRIVED * ARRIVED) {
            m_26573_();
            return false;
        }
        goal = target;
        speedModifier = speed;
        stuckTicks = 0;
        lastPos = mob.m_20182_();
        return true;
    }

    public void m_26573_() {
        goal = null;
        goalEntity = null;
        mob.moveControl().stop();
    }

    public boolean isDone() { return goal == null; }

    /** Each tick: steer the move control toward the goal; stop on arrival or after 100 ticks without progress. */
    public void tick() {
        if (goal == null) return;
        if (goalEntity != null) {
            if (!goalEntity.m_6084_()) {
                m_26573_();
                return;
            }
            goal = goalEntity.m_20182_();
        }
        if (horizontalDistanceSqr(goal) < ARRIVED * ARRIVED && Math.abs(goal.f_82480_ - mob.m_20186_()) < 1.5D) {
            m_26573_();
            return;
        }
        Vec3 pos = mob.m_20182_();
        if (pos.m_82557_(lastPos) < 1.0E-4D) {
            if (++stuckTicks > 100) {
                m_26573_();
                return;
            }
        } else {
            stuckTicks = 0;
        }
        lastPos = pos;
        mob.moveControl().setWantedPosition(goal.f_82479_, goal.f_82480_, goal.f_82481_, speedModifier);
    }

    private double horizontalDistanceSqr(Vec3 target) {
        double dx = target.f_82479_ - mob.m_20185_();
        double dz = target.f_82481_ - mob.m_20189_();
        return dx * dx + dz * dz;
    }
}
