/*
 * Decorates a 2x2 block footprint with flame, smoke and lava particles and ambient sounds for as
 * long as lava lies under it. The column height is held in synced data, defaults to 16 and is
 * clamped to at least 1. It sets both the particle spread and the culling box. When f_19797_ is 1,
 * INFERNAL_BEAM blocks in the column are cleared. After that, each server step checks the four
 * blocks below the footprint and discards the entity if none of them is lava.
 */
package org.obriria.obriria.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.FluidTags;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.network.NetworkHooks;

import org.obriria.obriria.registry.ModBlocks;
import org.obriria.obriria.registry.ModParticles;
import org.obriria.obriria.registry.ModSounds;

public final class InfernalBeam extends Entity {
	/**
	 * Synced so that the client's m_6921_ box uses the same height as the server.
	 */
	private static final EntityDataAccessor<Integer> HEIGHT =
			SynchedEntityData.m_135353_(InfernalBeam.class, EntityDataSerializers.f_135028_);

	public InfernalBeam(EntityType<? extends InfernalBeam> type, Level level) {
		super(type, level);
		f_19794_ = true;
	}

	public void setBeamHeight(int height) {
		// Zero or negative input, including a missing BeamHeight tag on load, becomes 1.
		f_19804_.m_135381_(HEIGHT, Math.max(1, height));
	}
	public int getBeamHeight() { return f_19804_.m_135370_(HEIGHT); }

	@Override
	public void m_8119_() {
	super.m_8119_();
		if (!(m_9236_() instanceof ServerLevel level)) return;
		if (f_19797_ == 1) {
			// Clear leftover beam marker blocks from the 2x2 column on the first tick.
			var origin = BlockPos.m_274561_(m_20185_() - 0.5, m_20186_(), m_20189_() - 0.5);
			// The loop includes y equal to the height, so a height of 16 checks 17 layers of four
			// blocks, 68 positions in all.
			for (int y = 0; y <= getBeamHeight(); y++)
				for (int dx = 0; dx <= 1; dx++)
					for (int dz = 0; dz <= 1; dz++) {
						// Subtracting 0.5 makes the entity position the shared corner of the
						// footprint. For example, x = 10.0 gives origin 9, and dx covers blocks 9
						// and 10.
						var beam = origin.m_7918_(dx, y, dz);
						// Only INFERNAL_BEAM blocks are removed; any other block in the column is
						// left in place.
						if (level.m_8055_(beam).m_60713_(ModBlocks.INFERNAL_BEAM.get()))
							level.m_7471_(beam, false);
					}
		}
		// The beam only survives while lava lies under its footprint.
		var foot = BlockPos.m_274561_(m_20185_() - 0.5, m_20186_() - 1.0, m_20189_() - 0.5);
		// Lava in any one of the four blocks below is enough to keep the beam.
		boolean lava = false;
		for (int dx = 0; dx <= 1; dx++)
			for (int dz = 0; dz <= 1; dz++)
				if (level.m_6425_(foot.m_7918_(dx, 0, dz)).m_205070_(FluidTags.f_13132_)) lava = true;
		if (!lava) {
			m_146870_();
			return;
		}
		if (f_19797_ % 3 == 0) {
			// All three bursts in this step share one random height; with height 16 it falls
			// anywhere from the entity Y to 16 above it.
			double y = m_20186_() + f_19796_.m_188500_() * Math.max(1, getBeamHeight());
			// Emits 5 flame particles with a 1 in 5 chance, otherwise 2. The offset of ±1.075
			// reaches a little past the ±1.0 edge of the footprint.
			level.m_8767_(ModParticles.INFERNAL_FLAME.get(), m_20185_() + (f_19796_.m_188500_() - 0.5) * 2.15,
					y, m_20189_() + (f_19796_.m_188500_() - 0.5) * 2.15, f_19796_.m_188503_(5) == 0 ? 5 : 2,
					0.18, 0.24, 0.18, 0.025);
			level.m_8767_(f_19796_.m_188503_(4) == 0
					? ParticleTypes.f_123755_
					: ParticleTypes.f_123762_,
					m_20185_() + (f_19796_.m_188500_() - 0.5) * 2.5, y,
					m_20189_() + (f_19796_.m_188500_() - 0.5) * 2.5, 1, 0.22, 0.32, 0.22, 0.018);
			// This extra burst happens on about 1 in 7 of the particle steps.
			if (f_19796_.m_188503_(7) == 0) level.m_8767_(ParticleTypes.f_123744_,
					m_20185_() + (f_19796_.m_188500_() - 0.5) * 2.2, y,
					m_20189_() + (f_19796_.m_188500_() - 0.5) * 2.2, 3, 0.35, 0.12, 0.35, 0.045);
		}
		// 73 and 127 are both prime, so the two sounds fall on the same counter value only once
		// every 9271 steps.
		if (f_19797_ % 73 == 0)
			level.m_5594_(null, m_20183_(), ModSounds.DECOR_FIRE.get(), SoundSource.AMBIENT,
					0.52F + f_19796_.m_188501_() * 0.18F, 0.55F + f_19796_.m_188501_() * 0.22F);
		if (f_19797_ % 127 == 0)
			level.m_5594_(null, m_20183_(), ModSounds.LAVA_BUBBLE.get(), SoundSource.AMBIENT,
					0.38F, 0.62F + f_19796_.m_188501_() * 0.18F);
	}

	@Override protected void m_8097_() { f_19804_.m_135372_(HEIGHT, 16); }
	@Override protected void m_7378_(CompoundTag t) { setBeamHeight(t.m_128451_("BeamHeight")); }
	@Override protected void m_7380_(CompoundTag t) { t.m_128405_("BeamHeight", getBeamHeight()); }
	@Override public AABB m_6921_() {
		// Grows the box by 2 on every side, then stretches it upward by the height so the whole
		// column counts as visible.
		return m_20191_().m_82400_(2.0).m_82363_(0.0, getBeamHeight(), 0.0);
	}
	@Override public boolean m_6783_(double d) { return d < 2_359_296.0; }
	@Override public Packet<ClientGamePacketListener> m_5654_() {
		return NetworkHooks.getEntitySpawningPacket(this);
	}
}
