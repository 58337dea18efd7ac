/** Stand-in for Minecraft's Heightmap: per column of a chunk, the lowest y above every block of a kind. */
package net.minecraft.world.level.levelgen;

import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Predicate;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

public class Heightmap {
    private final Types type;
    private final int[] heights = new int[256];

    public Heightmap(Types type, int minY) {
        this.type = type;
        Arrays.fill(heights, minY);
    }

    /** The first free y above the top matching block of a column (minY when there is none). */
    public int getFirstAvailable(int localX, int localZ) { return heights[localX + localZ * 16]; }

    /** Stand-in API: sets a column's height. */
    public void set(int localX, int localZ, int height) { heights[localX + localZ * 16] = height; }

    public Types type() { return type; }

    public enum Types {
        MOTION_BLOCKING(state -> blocksMotion(state) || !state.fluidState().isEmpty()),
        MOTION_BLOCKING_NO_LEAVES(state -> (blocksMotion(state) || !state.fluidState().isEmpty()) && !isLeaves(state));

        private static final Map<Block, Boolean> LEAVES = new ConcurrentHashMap<>();

        private final Predicate<BlockState> opaque;

        Types(Predicate<BlockState> opaque) {
            this.opaque = opaque;
        }

        /** Whether a state counts as the top of a column for this kind of heightmap. */
        public Predicate<BlockState> isOpaque() { return opaque; }

        private static boolean blocksMotion(BlockState state) {
            return !state.m_60795_() && state.m_60734_().properties().hasCollision();
        }

        private static boolean isLeaves(BlockState state) {
            // Leaves are found by a registry id ending in leaves; Minecraft checks for a
            // LeavesBlock.
            return LEAVES.computeIfAbsent(state.m_60734_(), block -> {
                ResourceLocation id = BuiltInRegistries.f_256975_.m_7981_(block);
                return id != null && id.getPath().endsWith("leaves");
            });
        }
    }
}
