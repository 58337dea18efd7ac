/** Stand-in for Minecraft's BlockPos: only the members this mod uses. */
package net.minecraft.core;

public class BlockPos extends Vec3i {
    private static final int XZ_BITS = 26;
    private static final int Y_BITS = 12;

    public BlockPos(int x, int y, int z) {
        super(x, y, z);
    }

    /** Packs x, z into 26 bits each and y into 12 bits. */
    public long m_121878_() {
        long mask = (1L << XZ_BITS) - 1;
        return ((m_123341_() & mask) << (XZ_BITS + Y_BITS)) | ((m_123343_() & mask) << Y_BITS) | (m_123342_() & ((1L << Y_BITS) - 1));
    }

    public static BlockPos m_122022_(long packed) {
        int x = (int) (packed << (64 - XZ_BITS - XZ_BITS - Y_BITS) >> (64 - XZ_BITS));
        int z = (int) (packed << (64 - XZ_BITS - Y_BITS) >> (64 - XZ_BITS));
        int y = (int) (packed << (64 - Y_BITS) >> (64 - Y_BITS));
        return new BlockPos(x, y, z);
    }
}
