/*
 * Standing torch-style block that reveals nearby living entities on the server and emits flame and
 * dust particles. m_6807_ passes this position and block to level.m_186460_ with 10, but only when
 * level.f_46443_ is false. Each m_213897_ call runs revealNearby and then hands the same position
 * to level.m_186460_ with 20, so every pass queues the next one. revealNearby is static and
 * package-visible so that PhaseWallTorchBlock can reuse the same search, effects and wisps.
 */
package org.obriria.obriria.block;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.TorchBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;

import org.joml.Vector3f;
import org.obriria.obriria.registry.ModParticles;

public final class PhaseLanternBlock extends TorchBlock {
	public PhaseLanternBlock(BlockBehaviour.Properties properties) {
		super(properties, ParticleTypes.f_123744_);
	}

	@Override
	public void m_6807_(BlockState state, Level level, BlockPos pos, BlockState oldState, boolean moved) {
		if (!level.f_46443_) {
			level.m_186460_(pos, this, 10);
		}
	}

	@Override
	public void m_214162_(BlockState state, Level level, BlockPos pos, RandomSource random) {
		// Each flame particle is jittered around the block centre in x and z by (m_188500_() -
		// 0.5) * 0.12; a draw of 0.9, for example, shifts it by 0.048. It sits 0.72 above the base
		// and has an upward value of 0.018.
		if (random.m_188503_(3) == 0) {
			level.m_7106_(
					ModParticles.INFERNAL_FLAME.get(),
					pos.m_123341_() + 0.5 + (random.m_188500_() - 0.5) * 0.12,
					pos.m_123342_() + 0.72,
					pos.m_123343_() + 0.5 + (random.m_188500_() - 0.5) * 0.12,
					0.0,
					0.018,
					0.0);
		}
		if (random.m_188503_(4) == 0) {
			// The dust colour (1.0, 0.015, 0.01) is almost pure red. Its size term is 0.65 plus
			// 0.35 times m_188501_(), so a draw of 0.5 gives 0.825. Unlike the flame, it has no
			// positional jitter and sits at the centre, 0.85 up.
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

	@Override
	public void m_213897_(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {
		revealNearby(level, pos);
		level.m_186460_(pos, this, 20);
	}

	// Strips invisibility from hidden or wraith-type mobs nearby and makes them glow briefly.
	static void revealNearby(ServerLevel level, BlockPos pos) {
		// The search box is the block's own AABB grown by 12.0 through m_82400_. The filter keeps
		// an entity if m_20145_() is true or if the string form of its m_6095_() contains
		// "wraith".
		for (LivingEntity entity : level.m_6443_(
				LivingEntity.class,
				new AABB(pos).m_82400_(12.0),
				living -> living.m_20145_() || living.m_6095_().toString().contains("wraith"))) {
			entity.m_21195_(MobEffects.f_19609_);
			// The instance carries 50 and 0 with the flags true and false. Because it is reapplied
			// on every pass, an entity that stays in range keeps it renewed.
			entity.m_7292_(new MobEffectInstance(MobEffects.f_19619_, 50, 0, true, false));
		}

		// Three SPECTRAL_WISP particles are sent on every call, even when the search matched no
		// entity.
		level.m_8767_(ModParticles.SPECTRAL_WISP.get(), pos.m_123341_() + 0.5, pos.m_123342_() + 0.75, pos.m_123343_() + 0.5, 3, 0.25, 0.35, 0.25, 0.015);
	}
}
