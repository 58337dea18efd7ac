/** Stand-in for Minecraft's PathfinderMob: a mob that walks toward places. */
package net.minecraft.world.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;

public abstract class PathfinderMob extends Mob {
    protected PathfinderMob(EntityType<? extends PathfinderMob> type, Level level) {
        super(type, level);
    }

    /** Stand-in API: how much the mob likes standing at a place (higher is better); strolls prefer better spots. */
    public float walkTargetValue(BlockPos pos) { return 0.0F; }
}
