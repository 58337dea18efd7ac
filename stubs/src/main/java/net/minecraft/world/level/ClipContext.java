/** Stand-in for Minecraft's ClipContext: a ray from one point to another, cast through block shapes. */
package net.minecraft.world.level;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

public class ClipContext {
    private final Vec3 from;
    private final Vec3 to;
    private final Block block;

    /**
     * The fluid mode and entity are dropped, where the game keeps both, so fluids never stop the
     * ray here.
     */
    public ClipContext(Vec3 from, Vec3 to, Block block, Fluid fluid, @Nullable Entity entity) {
        this.from = from;
        this.to = to;
        this.block = block;
    }

    /** The shape of a state the ray may hit, as this context's block mode says. */
    public VoxelShape blockShape(BlockState state, BlockGetter level, BlockPos pos) {
        // This always uses the empty collision context, where the game builds it from the entity
        // when there is one.
        CollisionContext context = CollisionContext.empty();
        return block == Block.COLLIDER ? state.collisionShape(level, pos, context) : state.shape(level, pos, context);
    }

    /** Steps cell by cell along the ray and clips it against each cell's shape boxes. */
    BlockHitResult traverse(BlockGetter level) {
        double dx = to.f_82479_ - from.f_82479_;
        double dy = to.f_82480_ - from.f_82480_;
        double dz = to.f_82481_ - from.f_82481_;
        int x = Mth.m_14107_(from.f_82479_);
        int y = Mth.m_14107_(from.f_82480_);
        int z = Mth.m_14107_(from.f_82481_);
        int endX = Mth.m_14107_(to.f_82479_);
        int endY = Mth.m_14107_(to.f_82480_);
        int endZ = Mth.m_14107_(to.f_82481_);
        int stepX = dx > 0 ? 1 : dx < 0 ? -1 : 0;
        int stepY = dy > 0 ? 1 : dy < 0 ? -1 : 0;
        int stepZ = dz > 0 ? 1 : dz < 0 ? -1 : 0;
        double tDeltaX = stepX == 0 ? Double.MAX_VALUE : Math.abs(1.0D / dx);
        double tDeltaY = stepY == 0 ? Double.MAX_VALUE : Math.abs(1.0D / dy);
        double tDeltaZ = stepZ == 0 ? Double.MAX_VALUE : Math.abs(1.0D / dz);
        double tMaxX = stepX == 0 ? Double.MAX_VALUE : tDeltaX * (stepX > 0 ? (x + 1 - from.f_82479_) : (from.f_82479_ - x));
        double tMaxY = stepY == 0 ? Double.MAX_VALUE : tDeltaY * (stepY > 0 ? (y + 1 - from.f_82480_) : (from.f_82480_ - y));
        double tMaxZ = stepZ == 0 ? Double.MAX_VALUE : tDeltaZ * (stepZ > 0 ? (z + 1 - from.f_82481_) : (from.f_82481_ - z));
        int guard = 0;
        // After 100000 cells the walk gives up and reports a miss; the game's traversal has no
        // such cap.
        while (guard++ < 100000) {
            BlockPos pos = new BlockPos(x, y, z);
            BlockHitResult hit = clipCell(level, pos);
            if (hit != null) return hit;
            if (x == endX && y == endY && z == endZ) break;
            if (tMaxX < tMaxY && tMaxX < tMaxZ) {
                if (tMaxX > 1.0D) break;
                x += stepX;
                tMaxX += tDeltaX;
            } else if (tMaxY < tMaxZ) {
                if (tMaxY > 1.0D) break;
                y += stepY;
                tMaxY += tDeltaY;
            } else {
                if (tMaxZ > 1.0D) break;
                z += stepZ;
                tMaxZ += tDeltaZ;
            }
        }
        // The miss faces the direction of travel here, while the game's miss faces back toward the
        // start.
        Direction facing = Direction.getNearest(dx, dy, dz);
        return BlockHitResult.miss(to, facing, BlockPos.m_274446_(to));
    }

    @Nullable
    private BlockHitResult clipCell(BlockGetter level, BlockPos pos) {
        BlockState state = level.m_8055_(pos);
        VoxelShape shape = blockShape(state, level, pos);
        double best = Double.MAX_VALUE;
        Direction bestFace = null;
        for (AABB box : shape.toAabbs()) {
            double[] t = new double[1];
            Direction face = clipBox(box.m_82386_(pos.m_123341_(), pos.m_123342_(), pos.m_123343_()), t);
            if (face != null && t[0] < best) {
                best = t[0];
                bestFace = face;
            }
        }
        if (bestFace == null) return null;
        Vec3 at = new Vec3(from.f_82479_ + (to.f_82479_ - from.f_82479_) * best,
                from.f_82480_ + (to.f_82480_ - from.f_82480_) * best,
                from.f_82481_ + (to.f_82481_ - from.f_82481_) * best);
        return new BlockHitResult(at, bestFace, pos, best == 0.0D);
    }

    /** Slab test of the segment against a box: the entry fraction (into t[0]) and the face hit, or null. */
    @Nullable
    private Direction clipBox(AABB box, double[] t) {
        double[] o = { from.f_82479_, from.f_82480_, from.f_82481_ };
        double[] d = { to.f_82479_ - o[0], to.f_82480_ - o[1], to.f_82481_ - o[2] };
        double[] min = { box.minX, box.minY, box.minZ };
        double[] max = { box.maxX, box.maxY, box.maxZ };
        Direction[] negFaces = { Direction.WEST, Direction.DOWN, Direction.NORTH };
        Direction[] posFaces = { Direction.EAST, Direction.UP, Direction.SOUTH };
        double tEnter = 0.0D;
        double tExit = 1.0D;
        Direction face = Direction.getNearest(-d[0], -d[1], -d[2]);
        for (int axis = 0; axis < 3; axis++) {
            if (Math.abs(d[axis]) < 1.0E-12D) {
                if (o[axis] < min[axis] || o[axis] > max[axis]) return null;
                continue;
            }
            double t1 = (min[axis] - o[axis]) / d[axis];
            double t2 = (max[axis] - o[axis]) / d[axis];
            Direction entryFace = d[axis] > 0 ? negFaces[axis] : posFaces[axis];
            double near = Math.min(t1, t2);
            double far = Math.max(t1, t2);
            if (near > tEnter) {
                tEnter = near;
                face = entryFace;
            }
            tExit = Math.min(tExit, far);
            if (tEnter > tExit) return null;
        }
        t[0] = tEnter;
        return face;
    }

    /**
     * Only two of the game's block modes and one fluid mode exist here.
     */
    public enum Block {
        COLLIDER,
        OUTLINE
    }

    public enum Fluid {
        NONE
    }
}
