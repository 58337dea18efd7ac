/*
 * Thrown projectile that leaves a particle trail on the client. On impact on the server it turns
 * into a molten geyser field owned by its thrower, then bursts splat particles and removes itself.
 * The second constructor is the one used for throwing: it takes the owner and uses the registered
 * entity type, while the first takes an explicit type.
 */
package org.obriria.obriria.entity;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.ThrowableItemProjectile;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.HitResult;

import org.obriria.obriria.registry.ModEntities;
import org.obriria.obriria.registry.ModParticles;

public final class MoltenRelic extends ThrowableItemProjectile {
    public MoltenRelic(EntityType<? extends MoltenRelic> type, Level level) {
        super(type, level);
    }

    public MoltenRelic(Level level, LivingEntity owner) {
        super(ModEntities.MOLTEN_RELIC.get(), owner, level);
    }

    @Override
    protected Item m_7881_() {
        return Items.f_42542_;
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        if (this.m_9236_().f_46443_) {
            // Spawns two particles per client tick, an ember streak and then a vanilla one. Both
            // are placed 0.35 of a tick's motion behind the current position, so the trail sits
            // behind the projectile.
            for (int i = 0; i < 2; i++) this.m_9236_().m_7106_(i == 0 ? ModParticles.EMBER_STREAK.get() : ParticleTypes.f_123762_, this.m_20185_() - this.m_20184_().f_82479_ * 0.35, this.m_20186_() - this.m_20184_().f_82480_ * 0.35, this.m_20189_() - this.m_20184_().f_82481_ * 0.35, 0, -0.01, 0);
        }
    }

    @Override
    protected void m_6532_(HitResult hit) {
        super.m_6532_(hit);
        if (this.m_9236_() instanceof ServerLevel server) {
            ArcaneField field = ModEntities.ARCANE_FIELD.get().m_20615_(server);
            // If the field cannot be created, the impact still bursts particles and removes the
            // projectile.
            if (field != null) {
                field.configure(ArcaneField.Kind.MOLTEN_GEYSER, 2.8F, 42, this.m_19749_());
                // The field is placed 0.05 above the projectile's position at impact.
                field.m_6034_(this.m_20185_(), this.m_20186_() + 0.05, this.m_20189_());
                server.m_7967_(field);
            }
            server.m_8767_(ModParticles.MOLTEN_SPLAT.get(), this.m_20185_(), this.m_20186_(), this.m_20189_(), 34, 0.7, 0.45, 0.7, 0.16);
            this.m_146870_();
        }
    }
}
