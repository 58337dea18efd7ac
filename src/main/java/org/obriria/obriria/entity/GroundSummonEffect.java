/*
 * Raises a living target from 1.45 below a set height up to that height while f_19797_ runs from 0
 * to 36, then releases it and attaches a glow overlay. configure must run first. It stores the
 * target's numeric id in synced data and keeps its UUID and the final height in fields. On the
 * server the target is found by UUID, otherwise by the synced id. If no living target is found,
 * the effect is discarded.
 */
package org.obriria.obriria.entity;

import java.util.UUID;

import net.minecraft.core.particles.BlockParticleOption;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.Level;
import net.minecraftforge.network.NetworkHooks;

import org.obriria.obriria.magic.MagicEffectType;
import org.obriria.obriria.magic.MagicEffects;

public final class GroundSummonEffect extends Entity {
	/**
	 * Synced so that target() can resolve the target off the server through m_6815_; it holds -1
	 * until configure sets it.
	 */
	private static final EntityDataAccessor<Integer> TARGET =
			SynchedEntityData.m_135353_(GroundSummonEffect.class, EntityDataSerializers.f_135028_);
	private double finalY;
	/**
	 * The server lookup uses this. If it is null, target() falls back to the synced id on the
	 * server too.
	 */
	private UUID targetUuid;

	public GroundSummonEffect(EntityType<? extends GroundSummonEffect> type, Level level) {
		super(type, level);
		f_19794_ = true;
	}

	/**
	 * Returns this so it can be chained; it does not move the target or change any of its flags.
	 */
	public GroundSummonEffect configure(LivingEntity target, double finalY) {
		f_19804_.m_135381_(TARGET, target.m_19879_());
		targetUuid = target.m_20148_();
		this.finalY = finalY;
		return this;
	}

	/**
	 * Returns null when nothing is found or the match is not a LivingEntity. m_8119_ treats null
	 * as a reason to discard.
	 */
	private LivingEntity target() {
		var found = m_9236_() instanceof ServerLevel serverLevel && targetUuid != null
				? serverLevel.m_8791_(targetUuid)
				: m_9236_().m_6815_(f_19804_.m_135370_(TARGET));
		return found instanceof LivingEntity living ? living : null;
	}

	@Override
	protected void m_8097_() {
		f_19804_.m_135372_(TARGET, -1);
	}

	@Override
	public void m_8119_() {
	super.m_8119_();
		// Off the server only the superclass step runs, so the rise, particles and release all
		// happen server-side.
		if (!(m_9236_() instanceof ServerLevel level)) return;
		var target = target();
		if (target == null) {
			m_146870_();
			return;
		}
		if (f_19797_ <= 36) {
			// Smoothstep rise from below the ground up to the final height.
			float q = Mth.m_14036_(f_19797_ / 36.0F, 0.0F, 1.0F);
			// Smoothstep example: at f_19797_ 9, q = 0.25 becomes 0.15625; at 18, q stays 0.5, so
			// the target sits 0.725 below finalY.
			q = q * q * (3.0F - 2.0F * q);
			// The target takes this entity's X and Z, so the effect must be placed where the
			// target should surface. The motion is zeroed so no leftover velocity adds to the
			// forced position.
			target.m_6034_(m_20185_(), Mth.m_14139_(q, finalY - 1.45, finalY), m_20189_());
			target.m_20334_(0.0, 0.0, 0.0);
			// Particle bursts happen on even counter values only, which halves the rate.
			if ((f_19797_ & 1) == 0) {
				var below = m_20183_().m_7495_();
				var state = level.m_8055_(below);
				if (!state.m_60795_())
					for (int i = 0; i < 5; i++) {
						// One random angle sets both the point on a 0.55 radius ring and the
						// outward direction of that particle's motion.
						double a = f_19796_.m_188500_() * 6.2831854820251465;
						level.m_8767_(new BlockParticleOption(ParticleTypes.f_123794_, state),
								m_20185_() + Math.cos(a) * 0.55, finalY + 0.05, m_20189_() + Math.sin(a) * 0.55, 0,
								Math.cos(a) * (0.08 + f_19796_.m_188500_() * 0.12),
								0.12 + f_19796_.m_188500_() * 0.20,
								Math.sin(a) * (0.08 + f_19796_.m_188500_() * 0.12), 1.0);
					}
			}
		} else {
			// Release: these flags are set false before the overlay is attached and the entity is
			// discarded.
			target.m_20242_(false);
			target.m_20331_(false);
			if (target instanceof Mob mob) mob.m_21557_(false);
			MagicEffects.attached(level, MagicEffectType.GENERAL_GLOW_OVERLAY, target, 38, 1.0F);
			m_146870_();
		}
	}

	@Override
	public void m_142687_(RemovalReason reason) {
		var target = target();
		// Runs only when f_46443_ is false and the target can still be resolved; otherwise the
		// target's flags are left as they are.
		if (target != null && !m_9236_().f_46443_) {
			target.m_20242_(false);
			target.m_20331_(false);
			if (target instanceof Mob mob) mob.m_21557_(false);
		}
		super.m_142687_(reason);
	}

	@Override
	protected void m_7378_(CompoundTag tag) {
		f_19804_.m_135381_(TARGET, tag.m_128451_("Target"));
		if (tag.m_128403_("TargetUUID")) targetUuid = tag.m_128342_("TargetUUID");
		finalY = tag.m_128459_("FinalY");
	}

	@Override
	protected void m_7380_(CompoundTag tag) {
		tag.m_128405_("Target", f_19804_.m_135370_(TARGET));
		if (targetUuid != null) tag.m_128362_("TargetUUID", targetUuid);
		tag.m_128347_("FinalY", finalY);
	}

	@Override
	public Packet<ClientGamePacketListener> m_5654_() {
		return NetworkHooks.getEntitySpawningPacket(this);
	}
}
