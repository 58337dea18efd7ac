/** Stand-in for Minecraft's TorchBlock: a small standing light with a flame particle. */
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * Shows a flame above its top. Unlike the game's torch, it skips the smoke particle and needs no
 * support below.
 */
public class TorchBlock extends Block {
    protected final ParticleOptions flameParticle;

    public TorchBlock(Properties properties, ParticleOptions flame) {
        super(properties);
        this.flameParticle = flame;
    }

    @Override
    public VoxelShape m_5940_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return m_49796_(6.0D, 0.0D, 6.0D, 10.0D, 10.0D, 10.0D);
    }

    /** The torch's flame just above the top. */
    @Override
    public void m_214162_(BlockState state, Level level, BlockPos pos, RandomSource random) {
        double x = pos.m_123341_() + 0.5D;
        double y = pos.m_123342_() + 0.7D;
        double z = pos.m_123343_() + 0.5D;
        level.m_7106_(flameParticle, x, y, z, 0.0D, 0.0D, 0.0D);
    }
}
