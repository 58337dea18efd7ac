/*
 * A drifting orb that draws living entities toward itself. launch sets the owner, the start point
 * and a fixed speed, and each update moves the orb by its velocity. On the client each update only
 * spawns particles swirling inward. On the server it pulls nearby targets, damages those very
 * close on a fixed interval and counts down its life; owner and life are saved to NBT.
 */
package org.obriria.obriria.entity;

import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MoverType;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

import org.obriria.obriria.registry.ModParticles;

public final class VoidSingularity extends Entity {
    private UUID ownerId;
    /**
     * Counted down only on the server, so the orb lasts 100 server updates.
     */
    private int life = 100;

    public VoidSingularity(EntityType<? extends VoidSingularity> type, Level level) {
        super(type, level);
        this.f_19794_ = true;
    }

    public void launch(LivingEntity owner, Vec3 direction) {
        this.ownerId = owner.m_20148_();
        // The spawn offset uses direction as given, while the velocity is normalized to 0.27 per
        // update, so the orb's speed does not depend on the length of direction.
        this.m_146884_(owner.m_146892_().m_82549_(direction.m_82490_(1.2)));
        this.m_20256_(direction.m_82541_().m_82490_(0.27));
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        this.m_6478_(MoverType.SELF, this.m_20184_());
        if (this.m_9236_().f_46443_) {
            // Four particles per update on a ring of radius 0.70 to 2.10 around the orb,
            // alternating between two particle kinds. Each moves inward at 0.07 with a small
            // random vertical part.
            for (int i = 0; i < 4; i++) {
                double angle = this.f_19796_.m_188500_() * Math.PI * 2.0;
                double radius = 0.70 + this.f_19796_.m_188500_() * 1.40;
                Vec3 inward = new Vec3(-Math.cos(angle), this.f_19796_.m_188500_() * 0.30 - 0.15, -Math.sin(angle))
                        .m_82490_(0.07);
                this.m_9236_().m_7106_(
                        i % 2 == 0 ? ModParticles.SPECTRAL_WISP.get() : ModParticles.RIFT_RUNE.get(),
                        this.m_20185_() + Math.cos(angle) * radius,
                        this.m_20186_() + (this.f_19796_.m_188500_() - 0.5) * 1.10,
                        this.m_20189_() + Math.sin(angle) * radius,
                        inward.f_82479_,
                        inward.f_82480_,
                        inward.f_82481_);
            }
            return;
        }
        ServerLevel server = (ServerLevel) this.m_9236_();
        Entity owner = ownerId == null ? null : server.m_8791_(ownerId);
        // Targets within 5 blocks of the orb's box, excluding the owner. When the owner is loaded
        // and living, only entities it can attack according to m_6779_ are affected; otherwise
        // every living entity in range is.
        for (LivingEntity target : server.m_6443_(
                LivingEntity.class,
                this.m_20191_().m_82400_(5.0),
                entity -> entity != owner && entity.m_6084_()
                        && (!(owner instanceof LivingEntity living) || living.m_6779_(entity)))) {
            Vec3 pull = this.m_20182_().m_82546_(target.m_20191_().m_82399_());
            // The pull grows as a target gets closer: at distance 2 it is 0.16+0.16=0.32. The 0.45
            // floor caps it at about 0.87 instead of letting it grow without limit near the
            // center. The old velocity is damped to 72% before the pull is added.
            double distance = Math.max(0.45, pull.m_82553_());
            target.m_20256_(
                    target.m_20184_().m_82490_(0.72).m_82549_(
                            pull.m_82541_().m_82490_(0.16 + 0.32 / distance)));
            // Marks the changed velocity so it is sent to clients.
            target.f_19864_ = true;
            // Contact damage of 3.5 applies only within 1.15 blocks and only when the counter is a
            // multiple of 8.
            if (distance < 1.15 && this.f_19797_ % 8 == 0) {
                target.m_6469_(server.m_269111_().m_269104_(this, owner), 3.5F);
            }
        }
        if (--life <= 0) {
            this.m_146870_();
        }
    }

    @Override
    protected void m_8097_() {
    }

    @Override
    protected void m_7378_(CompoundTag tag) {
        if (tag.m_128403_("Owner")) {
            ownerId = tag.m_128342_("Owner");
        }
        // A missing Life reads as 0, so the next server update takes it to -1 and removes the orb.
        life = tag.m_128451_("Life");
    }

    @Override
    protected void m_7380_(CompoundTag tag) {
        if (ownerId != null) {
            tag.m_128362_("Owner", ownerId);
        }
        tag.m_128405_("Life", life);
    }
}
