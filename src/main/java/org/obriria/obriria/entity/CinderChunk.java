/*
 * Small debris entity that flies with its own drag and gravity, then freezes in place on a wall
 * hit or after a brief settle on the ground, and is discarded once it has lived more than 220
 * ticks. A caller creates it and chains launch with the optional fiery, arcane or crystal flags
 * before adding it to the world. The five state values sit in synced entity data, so the client
 * picks its particles from the same flags the server set, and they go into the save tag along with
 * the resting counter. Once stuck it stops moving and only emits ambient particles until it
 * expires.
 */
package org.obriria.obriria.entity;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MoverType;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.network.NetworkHooks;

import org.obriria.obriria.registry.ModParticles;

public final class CinderChunk extends Entity {
    private static final EntityDataAccessor<Boolean> STUCK =
            SynchedEntityData.m_135353_(CinderChunk.class, EntityDataSerializers.f_135035_);
    private static final EntityDataAccessor<Float> SCALE =
            SynchedEntityData.m_135353_(CinderChunk.class, EntityDataSerializers.f_135029_);
    private static final EntityDataAccessor<Boolean> FIERY =
            SynchedEntityData.m_135353_(CinderChunk.class, EntityDataSerializers.f_135035_);
    private static final EntityDataAccessor<Boolean> ARCANE =
            SynchedEntityData.m_135353_(CinderChunk.class, EntityDataSerializers.f_135035_);
    private static final EntityDataAccessor<Boolean> CRYSTAL =
            SynchedEntityData.m_135353_(CinderChunk.class, EntityDataSerializers.f_135035_);

    /**
     * Counts consecutive grounded ticks while not stuck; it goes back to zero whenever the chunk
     * is airborne, so only an unbroken stay on the ground leads to sticking.
     */
    private int restingTicks;

    public CinderChunk(EntityType<? extends CinderChunk> type, Level level) {
        super(type, level);
    }

    /**
     * Sets the starting motion and the synced scale, and gives a random yaw and pitch from 0 to
     * 360 degrees so scattered chunks don't all face the same way; it returns this so the flag
     * setters can be chained.
     */
    public CinderChunk launch(Vec3 velocity, float scale) {
        m_20256_(velocity);
        f_19804_.m_135381_(SCALE, scale);
        m_146922_(f_19796_.m_188501_() * 360.0F);
        m_146926_(f_19796_.m_188501_() * 360.0F);
        return this;
    }

    public CinderChunk fiery() {
        f_19804_.m_135381_(FIERY, true);
        return this;
    }

    public CinderChunk arcane() {
        f_19804_.m_135381_(ARCANE, true);
        return this;
    }

    public CinderChunk crystal() {
        f_19804_.m_135381_(CRYSTAL, true);
        return this;
    }

    public boolean stuck() {
        return f_19804_.m_135370_(STUCK);
    }

    public float chunkScale() {
        return f_19804_.m_135370_(SCALE);
    }

    public boolean isFiery() {
        return f_19804_.m_135370_(FIERY);
    }

    public boolean isArcane() {
        return f_19804_.m_135370_(ARCANE);
    }

    public boolean isCrystal() {
        return f_19804_.m_135370_(CRYSTAL);
    }

    @Override
    protected void m_8097_() {
        // These defaults must match the load path, which also falls back to a scale of 0.18 when
        // the tag has none.
        f_19804_.m_135372_(STUCK, false);
        f_19804_.m_135372_(SCALE, 0.18F);
        f_19804_.m_135372_(FIERY, false);
        f_19804_.m_135372_(ARCANE, false);
        f_19804_.m_135372_(CRYSTAL, false);
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        // Runs before any movement, so a chunk that never sticks still disappears at tick 221.
        if (f_19797_ > 220) {
            m_146870_();
            return;
        }
        // Particles are client-only, with a 1 in 2 chance per tick while flying and 1 in 3 once
        // stuck; arcane chunks glow, and the others get flame that drifts down in flight and up
        // once stuck, plus an occasional extra puff.
        if (m_9236_().f_46443_ && f_19796_.m_188503_(stuck() ? 3 : 2) == 0) {
            if (isArcane()) {
                m_9236_().m_7106_(ModParticles.MISSILE_GLOW.get(),
                        m_20185_(), m_20186_() + 0.06, m_20189_(), f_19796_.m_188583_() * 0.008,
                        f_19796_.m_188583_() * 0.008, f_19796_.m_188583_() * 0.008);
            } else {
                m_9236_().m_7106_(ModParticles.INFERNAL_FLAME.get(),
                        m_20185_(), m_20186_() + 0.06, m_20189_(), 0.0, stuck() ? 0.006 : -0.012, 0.0);
            }
            if (!isArcane() && f_19796_.m_188503_(4) == 0) {
                m_9236_().m_7106_(ParticleTypes.f_123762_,
                        m_20185_(), m_20186_() + 0.08, m_20189_(), 0.0, 0.012, 0.0);
            }
        }
        if (stuck()) return;

        // The bounce test below reads this pre-gravity copy, not the motion that move actually
        // used.
        Vec3 velocity = m_20184_();
        // Horizontal drag of 0.985 and 0.055 of gravity per tick; for example, (0.3, 0.2, 0)
        // becomes (0.2955, 0.145, 0).
        m_20334_(velocity.f_82479_ * 0.985, velocity.f_82480_ - 0.055, velocity.f_82481_ * 0.985);
        m_6478_(MoverType.SELF, m_20184_());
        if (f_19862_) {
            stick();
        } else if (m_20096_()) {
            // The first grounded tick with a vertical speed above 0.16 bounces instead of
            // sticking: a landing speed of -0.3 becomes an upward 0.072 with horizontal speed cut
            // to 0.42 times. Later ticks stick once the counter passes 2 (the third grounded tick
            // in a row) or once squared speed drops under 0.018, about 0.134 per tick.
            if (restingTicks++ == 0 && Math.abs(velocity.f_82480_) > 0.16) {
                m_20334_(velocity.f_82479_ * 0.42, Math.abs(velocity.f_82480_) * 0.24, velocity.f_82481_ * 0.42);
            } else if (restingTicks > 2 || m_20184_().m_82556_() < 0.018) {
                stick();
            }
        } else {
            restingTicks = 0;
        }
    }

    /**
     * Zeroing motion and turning gravity off keeps a stuck chunk fixed, because the tick returns
     * early before applying its own gravity; the five-particle burst is sent only from the server.
     */
    private void stick() {
        f_19804_.m_135381_(STUCK, true);
        m_20256_(Vec3.f_82478_);
        m_20242_(true);
        if (m_9236_() instanceof ServerLevel server) {
            if (isArcane()) {
                server.m_8767_(ModParticles.MISSILE_GLOW.get(), m_20185_(), m_20186_() + 0.05,
                        m_20189_(), 5, 0.1, 0.1, 0.1, 0.025);
            } else {
                server.m_8767_(ModParticles.MOLTEN_SPLAT.get(), m_20185_(), m_20186_() + 0.05,
                        m_20189_(), 5, 0.1, 0.1, 0.1, 0.025);
            }
        }
    }

    @Override
    protected void m_7378_(CompoundTag tag) {
        f_19804_.m_135381_(STUCK, tag.m_128471_("Stuck"));
        // Older tags without a scale fall back to the same 0.18 used as the synced default.
        f_19804_.m_135381_(SCALE, tag.m_128441_("Scale") ? tag.m_128457_("Scale") : 0.18F);
        f_19804_.m_135381_(FIERY, tag.m_128471_("Fiery"));
        f_19804_.m_135381_(ARCANE, tag.m_128471_("Arcane"));
        f_19804_.m_135381_(CRYSTAL, tag.m_128471_("Crystal"));
        restingTicks = tag.m_128451_("RestingTicks");
        // Puts the gravity setting back in line with the loaded stuck flag, so a saved stuck chunk
        // stays in place.
        m_20242_(stuck());
    }

    @Override
    protected void m_7380_(CompoundTag tag) {
        tag.m_128379_("Stuck", stuck());
        tag.m_128350_("Scale", chunkScale());
        tag.m_128379_("Fiery", isFiery());
        tag.m_128379_("Arcane", isArcane());
        tag.m_128379_("Crystal", isCrystal());
        tag.m_128405_("RestingTicks", restingTicks);
    }

    /**
     * The first flag override follows the arcane flag inversely, so fiery and plain chunks answer
     * true and arcane ones false; the next two always answer false.
     */
    @Override public boolean m_6060_() { return !isArcane(); }
    @Override public boolean m_6051_() { return false; }
    @Override public boolean m_6087_() { return false; }
    @Override public Packet<ClientGamePacketListener> m_5654_() {
        return NetworkHooks.getEntitySpawningPacket(this);
    }
}
