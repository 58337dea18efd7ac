/*
 * Spawns effect entities on the server. The four public shapes all feed into spawn and differ only
 * in start point, the entity to follow, if any, and end point. at uses one point for both ends,
 * attached uses the target's current position for both, between runs from a fixed start to a
 * target, and betweenFixed joins two fixed points. summonFromGround instead places a given living
 * entity below a block and adds a controller entity that raises it. Every method returns null when
 * the entity type yields no instance.
 */
package org.obriria.obriria.magic;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.phys.Vec3;

import org.obriria.obriria.entity.GroundSummonEffect;
import org.obriria.obriria.entity.MagicEffectInstance;
import org.obriria.obriria.registry.ModEntities;

public final class MagicEffects {
    public static MagicEffectInstance at(ServerLevel level, MagicEffectType type, Vec3 position, int duration, float scale) {
        return spawn(level, type, position, duration, scale, null, position);
    }

    public static MagicEffectInstance attached(ServerLevel level, MagicEffectType type, Entity target, int duration, float scale) {
        // The target's position is read once here; any later following is left to the effect.
        return spawn(level, type, target.m_20182_(), duration, scale, target, target.m_20182_());
    }

    public static MagicEffectInstance between(ServerLevel level, MagicEffectType type, Vec3 start, Entity target, int duration, float scale) {
        return spawn(level, type, start, duration, scale, target, target.m_20182_());
    }

    public static MagicEffectInstance betweenFixed(ServerLevel level, MagicEffectType type, Vec3 start, Vec3 end, int duration, float scale) {
        return spawn(level, type, start, duration, scale, null, end);
    }

    /**
     * The summoned entity is centred on the block (x+0.5, z+0.5), placed 1.45 below the block's y,
     * and given no gravity and invulnerability. If it is a mob its AI is switched off, and it is
     * added to the level before the controller is created.
     */
    public static GroundSummonEffect summonFromGround(ServerLevel level, LivingEntity summoned, BlockPos position) {
        double y = position.m_123342_();
        // Start the summoned entity below the surface; the controller raises it
        summoned.m_6034_(position.m_123341_() + 0.5, y - 1.45, position.m_123343_() + 0.5);
        summoned.m_20242_(true);
        summoned.m_20331_(true);
        if (summoned instanceof Mob mob) {
            mob.m_21557_(true);
        }
        level.m_7967_(summoned);
        GroundSummonEffect controller = ModEntities.GROUND_SUMMON_EFFECT.get().m_20615_(level);
        // On this path the summoned entity is already in the level with those flags set when null
        // is returned.
        if (controller == null) {
            return null;
        }
        controller.m_6034_(position.m_123341_() + 0.5, y, position.m_123343_() + 0.5);
        // The controller gets the block's y, not the lowered spawn height, as its reference point.
        controller.configure(summoned, y);
        level.m_7967_(controller);
        return controller;
    }

    private static MagicEffectInstance spawn(ServerLevel level, MagicEffectType type, Vec3 start, int duration, float scale, Entity target, Vec3 end) {
        MagicEffectInstance effect = ModEntities.MAGIC_EFFECT.get().m_20615_(level);
        if (effect == null) {
            return null;
        }
        // The start position and configuration are set before the entity is added, so it enters
        // the level fully set up.
        effect.m_146884_(start);
        effect.configure(type, duration, scale, target, end);
        level.m_7967_(effect);
        return effect;
    }

    /**
     * Only static factory methods exist; no instances are made.
     */
    private MagicEffects() {
    }
}
