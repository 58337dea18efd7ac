/** Stand-in for Minecraft's BlockHitResult: a hit on a block face, or a miss. */
package net.minecraft.world.phys;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;

public class BlockHitResult extends HitResult {
    private final Direction direction;
    private final BlockPos blockPos;
    private final boolean miss;

    public BlockHitResult(Vec3 location, Direction direction, BlockPos blockPos, boolean inside) {
        this(false, location, direction, blockPos, inside);
    }

    /**
     * The inside flag is dropped in this stub, unlike Minecraft, whose BlockHitResult keeps it and
     * gives it back from isInside.
     */
    private BlockHitResult(boolean miss, Vec3 location, Direction direction, BlockPos blockPos, boolean inside) {
        super(location);
        this.miss = miss;
        this.direction = direction;
        this.blockPos = blockPos;
    }

    /** A miss that ended at the location. */
    public static BlockHitResult miss(Vec3 location, Direction direction, BlockPos blockPos) {
        return new BlockHitResult(true, location, direction, blockPos, false);
    }

    public BlockPos m_82425_() { return blockPos; }

    public Direction getDirection() { return direction; }

    @Override public Type m_6662_() { return miss ? Type.MISS : Type.BLOCK; }
}
