/** Stand-in for Minecraft's ProjectileUtil: what a moving entity's path hits first, block or entity. */
package net.minecraft.world.entity.projectile;

import java.util.Optional;
import java.util.function.Predicate;

import javax.annotation.Nullable;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

public final class ProjectileUtil {
    /**
     * The nearest entity (other than the projectile, passing the filter, inside box) whose box grown by margin the
     * segment from-to enters; null when none.
     */
    @Nullable
    public static EntityHitResult m_150175_(Level level, Entity projectile, Vec3 from, Vec3 to, AABB box,
            Predicate<Entity> filter, float margin) {
        double best = Double.MAX_VALUE;
        Entity found = null;
        Vec3 at = null;
        for (Entity candidate : level.entitiesIn(projectile, box, filter)) {
            AABB grown = candidate.m_20191_().m_82400_(margin);
            Optional<Vec3> hit = grown.clip(from, to);
            if (hit.isPresent()) {
                double d = from.m_82557_(hit.get());
                if (d < best) {
                    best = d;
                    found = candidate;
                    at = hit.get();
                }
            }
        }
        return found == null ? null : new EntityHitResult(found, at);
    }

    /** What the entity hits moving along its motion this tick: the first entity passing the filter, else a block (or a miss). */
    public static HitResult getHitResultOnMoveVector(Entity entity, Predicate<Entity> filter) {
        Vec3 motion = entity.m_20184_();
        Level level = entity.m_9236_();
        Vec3 from = entity.m_20182_();
        Vec3 to = from.m_82549_(motion);
        HitResult blockHit = level.m_45547_(new ClipContext(from, to, ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, entity));
        if (blockHit.m_6662_() != HitResult.Type.MISS) to = blockHit.m_82450_();
        EntityHitResult entityHit = m_150175_(level, entity, from, to,
                entity.m_20191_().m_82369_(motion).m_82400_(1.0D), filter, 0.3F);
        return entityHit != null ? entityHit : blockHit;
    }

    private ProjectileUtil() {
    }
}
