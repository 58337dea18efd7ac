/*
 * Thrown bomb. On any hit, and on the server only, it makes an explosion with
 * ExplosionInteraction.NONE, sends smoke and flame particles and launches twelve CINDER_CHUNK
 * shards. It then calls m_20254_(6) on living entities near the impact, except the one from
 * m_19749_, and discards itself.
 */
package org.obriria.obriria.entity;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.ThrowableItemProjectile;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

import org.obriria.obriria.registry.ModEntities;
import org.obriria.obriria.registry.ModItems;

public final class InfernalBombProjectile extends ThrowableItemProjectile {
	public InfernalBombProjectile(EntityType<? extends InfernalBombProjectile> type, Level level) {
		super(type, level);
	}

	@Override protected Item m_7881_() { return ModItems.INFERNAL_BOMB.get(); }
	@Override protected float m_7139_() { return 0.045F; }

	@Override
	protected void m_6532_(HitResult result) {
		super.m_6532_(result);
		// Everything after the superclass call is skipped off the server, so the explosion and the
		// spawned shards come from the server alone.
		if (!(m_9236_() instanceof ServerLevel level)) return;
		level.m_255391_(this, m_20185_(), m_20186_(), m_20189_(), 2.35F, false, Level.ExplosionInteraction.NONE);
		level.m_8767_(ParticleTypes.f_123744_, m_20185_(), m_20186_(), m_20189_(), 45, 1.1, 0.85, 1.1, 0.16);
		level.m_8767_(ParticleTypes.f_123755_, m_20185_(), m_20186_(), m_20189_(), 18, 0.9, 0.65, 0.9, 0.07);
		// Scatter cinder shards in random directions around the impact.
		for (int i = 0; i < 12; i++) {
			// Each shard gets its own random horizontal direction, with horizontal speed from 0.18
			// to 0.40 and upward speed from 0.12 to 0.46.
			double angle = level.f_46441_.m_188500_() * Math.PI * 2.0;
			double speed = 0.18 + level.f_46441_.m_188500_() * 0.22;
			var velocity = new Vec3(Math.cos(angle) * speed, 0.12 + level.f_46441_.m_188500_() * 0.34,
					Math.sin(angle) * speed);
			var shard = ModEntities.CINDER_CHUNK.get().m_20615_(level);
			// If m_20615_ returns null, that shard is skipped, so fewer than twelve may appear.
			if (shard != null) {
				shard.m_6034_(m_20185_(), m_20186_() + 0.12, m_20189_());
				shard.launch(velocity, 0.10F + level.f_46441_.m_188501_() * 0.09F).crystal();
				level.m_7967_(shard);
			}
		}
		// The search box is this projectile's box grown by 4.2 on each side. Only the entity
		// returned by m_19749_ is left out.
		for (LivingEntity entity : level.m_6443_(LivingEntity.class, m_20191_().m_82400_(4.2),
				target -> target != m_19749_())) entity.m_20254_(6);
		// The projectile is discarded only after the explosion, shards and ignition are all done.
		m_146870_();
	}
}
