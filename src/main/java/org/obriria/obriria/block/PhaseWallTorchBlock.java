/*
 * Wall-mounted counterpart of PhaseLanternBlock, with the same server-side cycle: m_6807_ queues
 * 10 on the server, and each m_213897_ call reveals and then queues 20. The client-side m_214162_
 * keeps WallTorchBlock's own particles and adds red dust, but no INFERNAL_FLAME.
 */
package org.obriria.obriria.block;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.WallTorchBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

import org.joml.Vector3f;

public final class PhaseWallTorchBlock extends WallTorchBlock {
	public PhaseWallTorchBlock(BlockBehaviour.Properties properties) {
		super(properties, ParticleTypes.f_123744_);
	}

	@Override
	public void m_6807_(BlockState state, Level level, BlockPos pos, BlockState oldState, boolean moved) {
		if (!level.f_46443_) {
			level.m_186460_(pos, this, 10);
		}
	}

	@Override
	public void m_213897_(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {
		// Delegates to the lantern's static helper, so the 12-block search, the effects and the
		// wisp burst stay identical for both blocks.
		PhaseLanternBlock.revealNearby(level, pos);
		level.m_186460_(pos, this, 20);
	}

	@Override
	public void m_214162_(BlockState state, Level level, BlockPos pos, RandomSource random) {
		// Calling super first keeps the inherited particles, built from the
		// ParticleTypes.f_123744_ given to the constructor. The dust below is an extra layer on
		// top.
		super.m_214162_(state, level, pos, random);
		if (random.m_188503_(3) == 0) {
			level.m_7106_(
					new DustParticleOptions(new Vector3f(1.0F, 0.015F, 0.01F), 0.65F + random.m_188501_() * 0.35F),
					pos.m_123341_() + 0.5,
					pos.m_123342_() + 0.85,
					pos.m_123343_() + 0.5,
					0.0,
					0.01,
					0.0);
		}
	}
}
