/*
 * Motion comes from three synced values. The heading turns by TURN_RATE every step, age counts up
 * toward LIFETIME, and surfaceFactor eases the depth and speed in and out. Position updates on
 * every side from these values, while particles, sounds and the sighting award run on the server
 * only. begin should set the heading and turn rate after creation. Without it the serpent swims
 * straight along heading 0, and roarAt stays 0, which age never equals. Nothing is saved, and a
 * loaded copy discards itself.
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
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.network.NetworkHooks;

import org.obriria.obriria.registry.ModSounds;
import org.obriria.obriria.world.CompanionEvents;

/**
 * Decorative lava serpent that surfaces, swims along a curving path and dives again.
 * Its body segments are computed positions rather than separate entities.
 */
public class LavaLeviathan extends Entity {
	/**
	 * segmentPos takes indexes 0 to 10, and the particle bursts pick one of them at random.
	 */
	public static final int SEGMENTS = 11;
	public static final int LIFETIME = 520;
	/**
	 * The height is fixed rather than taken from where the serpent spawned; the position and all
	 * sounds use it.
	 */
	public static final double SURFACE_Y = 65.0;
	private static final EntityDataAccessor<Float> HEADING =
			SynchedEntityData.m_135353_(LavaLeviathan.class, EntityDataSerializers.f_135029_);
	private static final EntityDataAccessor<Integer> AGE =
			SynchedEntityData.m_135353_(LavaLeviathan.class, EntityDataSerializers.f_135028_);
	private static final EntityDataAccessor<Float> TURN_RATE =
			SynchedEntityData.m_135353_(LavaLeviathan.class, EntityDataSerializers.f_135029_);
	/**
	 * Set only by begin, to a value from 70 to 149. It is neither synced nor saved.
	 */
	private int roarAt;

	public LavaLeviathan(EntityType<?> type, Level level) {
		super(type, level);
		f_19794_ = true;
		m_20242_(true);
	}
	@Override protected void m_8097_() {
		f_19804_.m_135372_(HEADING, 0.0F);
		f_19804_.m_135372_(AGE, 0);
		f_19804_.m_135372_(TURN_RATE, 0.0F);
	}
	public float heading() { return f_19804_.m_135370_(HEADING); }
	public int age() { return f_19804_.m_135370_(AGE); }
	/**
	 * Ramps from 0 to 1 over the first 80 of age and back down over the last 90. At age 40 it is
	 * 0.5, from 80 to 430 it is 1, and at 475 it is (520 - 475) / 90 = 0.5.
	 */
	public float surfaceFactor(float partial) {
		float a = age() + partial;
		float inCurve = Mth.m_14036_(a / 80.0F, 0.0F, 1.0F);
		float outCurve = Mth.m_14036_((LIFETIME - a) / 90.0F, 0.0F, 1.0F);
		return Math.min(inCurve, outCurve);
	}
	public void begin(float heading, float turnRate) {
		f_19804_.m_135381_(HEADING, heading);
		f_19804_.m_135381_(TURN_RATE, turnRate);
		roarAt = 70 + f_19796_.m_188503_(80);
		m_146922_(heading);
	}

	@Override
	public void m_8119_() {
	super.m_8119_();
		int age = age() + 1;
		f_19804_.m_135381_(AGE, age);
		// The turn rate adds to the heading every step, so a rate of 0.5 turns 260 degrees over
		// the 520-step LIFETIME.
		float heading = heading() + turnRate();
		f_19804_.m_135381_(HEADING, heading);
		m_146922_(heading);
		// Speed is 0.04 per step while submerged and 0.20 when fully surfaced.
		float forward = 0.16F * surfaceFactor(0.0F) + 0.04F;
		double r = Math.toRadians(heading);
		// Y is set outright: 6 below SURFACE_Y when surfaceFactor is 0 and at SURFACE_Y when it is
		// 1, plus a bob of ±0.5.
		double targetY = SURFACE_Y - 6.0 + 6.0 * surfaceFactor(0.0F) + Math.sin(age * 0.08) * 0.5;
		// Heading 0 moves toward +Z and leaves X unchanged, because sin(0) is 0 and cos(0) is 1.
		this.m_6034_(m_20185_() - Math.sin(r) * forward, targetY, m_20189_() + Math.cos(r) * forward);
		if (!(m_9236_() instanceof ServerLevel server)) return;
		// Every fourth step, three random segments emit particles. The Y is raised to at least 0.2
		// or 0.4 above SURFACE_Y, so submerged segments still show at the surface.
		if (age % 4 == 0)
			for (int i = 0; i < 3; i++) {
				Vec3 p = segmentPos(f_19796_.m_188503_(SEGMENTS), 0.0F);
				server.m_8767_(ParticleTypes.f_123756_, p.f_82479_, Math.max(SURFACE_Y + 0.2, p.f_82480_),
						p.f_82481_, 2, 0.6, 0.2, 0.6, 0.0);
				server.m_8767_(ParticleTypes.f_123755_, p.f_82479_, Math.max(SURFACE_Y + 0.4, p.f_82480_),
						p.f_82481_, 1, 0.5, 0.2, 0.5, 0.01);
			}
		// Age 1 marks surfacing and age 460 marks the start of the dive; each gets this sound and
		// the one below.
		if (age == 1 || age == LIFETIME - 60)
			server.m_6263_(null, m_20185_(), SURFACE_Y, m_20189_(),
					ModSounds.LAVA_BUBBLE.get(), SoundSource.AMBIENT, 4.0F, 0.4F);
		if (age == 1 || age == LIFETIME - 60)
			server.m_6263_(null, m_20185_(), SURFACE_Y, m_20189_(),
					SoundEvents.f_11917_, SoundSource.AMBIENT, 3.0F, 0.35F);
		if (age == roarAt) {
			server.m_6263_(null, m_20185_(), SURFACE_Y, m_20189_(),
					SoundEvents.f_11894_, SoundSource.AMBIENT, 6.0F, 0.42F);
			server.m_6263_(null, m_20185_(), SURFACE_Y, m_20189_(),
					ModSounds.DISTANT_SCREAM.get(), SoundSource.AMBIENT, 2.0F, 0.5F);
			server.m_8767_(ParticleTypes.f_123744_, m_20185_(), SURFACE_Y + 2.5, m_20189_(),
					40, 1.2, 0.8, 1.2, 0.08);
			// CompanionEvents.award receives the key "leviathan" for each player who passes all
			// three checks at the moment of the roar.
			for (var player : server.m_6907_())
				if (!player.m_5833_() && player.m_20280_(this) < 16_384.0
						&& player.m_142582_(this))
					CompanionEvents.award(player, "leviathan");
		}
		// At 520, surfaceFactor is already 0, so the serpent is fully submerged when it is
		// discarded.
		if (age >= LIFETIME) m_146870_();
	}

	/**
	 * Segment index n lies 2.2·n blocks behind the head, along the heading turned back by 6·n
	 * steps of turn rate. With a rate of 1.0, segment 10 lies 22 blocks back at heading minus 60
	 * degrees. The arch is a travelling sine whose amplitude grows from 1.4 at the head to 2.6 at
	 * index 10. It is scaled by surfaceFactor, and each index also sits 0.18 lower than the one
	 * before.
	 */
	public Vec3 segmentPos(int index, float partial) {
		float age = age() + partial;
		float trailHeading = heading() - turnRate() * index * 6.0F;
		double r = Math.toRadians(trailHeading);
		double trail = index * 2.2;
		double x = m_20185_() + Math.sin(r) * trail;
		double z = m_20189_() - Math.cos(r) * trail;
		double arch = Math.sin(age * 0.11 - index * 0.7) * (1.4 + index * 0.12);
		return new Vec3(x, m_20186_() + arch * surfaceFactor(partial) - index * 0.18, z);
	}
	public float turnRate() { return f_19804_.m_135370_(TURN_RATE); }
	@Override public boolean m_6087_() { return false; }
	@Override public boolean m_6094_() { return false; }
	@Override public boolean m_5825_() { return true; }
	@Override public boolean m_6783_(double d) { return d < 65_536.0; }
	/**
	 * A loaded copy discards itself, since roarAt and the timing state are not restored.
	 */
	@Override protected void m_7378_(CompoundTag tag) { m_146870_(); }
	@Override protected void m_7380_(CompoundTag tag) { }
	@Override public Packet<ClientGamePacketListener> m_5654_() {
		return NetworkHooks.getEntitySpawningPacket(this);
	}
}
