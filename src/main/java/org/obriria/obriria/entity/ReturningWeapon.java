package org.obriria.obriria.entity;

import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MoverType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.network.NetworkHooks;

import org.obriria.obriria.enchantment.RiftGameplayEvents;
import org.obriria.obriria.registry.ModSounds;

/**
 * A weapon thrown with Returning Edge or Rift Recall: it flies out, strikes one entity or sticks
 * in a block, then flies back through blocks and goes back into its owner's inventory.
 */
public final class ReturningWeapon extends Entity {
    private static final EntityDataAccessor<ItemStack> ITEM =
            SynchedEntityData.m_135353_(ReturningWeapon.class, EntityDataSerializers.f_135033_);
    /**
     * The embedded flag and impact angles are synced, so the client can hold a stuck weapon still
     * at the angle it hit.
     */
    private static final EntityDataAccessor<Boolean> EMBEDDED =
            SynchedEntityData.m_135353_(ReturningWeapon.class, EntityDataSerializers.f_135035_);
    private static final EntityDataAccessor<Float> IMPACT_YAW =
            SynchedEntityData.m_135353_(ReturningWeapon.class, EntityDataSerializers.f_135029_);
    private static final EntityDataAccessor<Float> IMPACT_PITCH =
            SynchedEntityData.m_135353_(ReturningWeapon.class, EntityDataSerializers.f_135029_);

    /**
     * Being stuck in a block is not a phase of its own: it is the EMBEDDED flag during OUTBOUND.
     */
    private static final int OUTBOUND = 0;
    private static final int RETURNING = 1;
    /** Outbound flight ends after 16 ticks even when nothing was hit. */
    private static final int MAX_OUTBOUND_TICKS = 16;
    /** A weapon stuck in a block stays there for 10 ticks before it flies back. */
    private static final int EMBEDDED_TICKS = 10;

    @Nullable
    private UUID ownerId;
    private UUID returnId = UUID.randomUUID();
    /**
     * Never below 1, both here and on load, so damage and return speed always have a base level.
     */
    private int enchantLevel = 1;
    /**
     * Kept within 0 to 1 by setChargePower.
     */
    private float chargePower;
    private int phase = OUTBOUND;
    /** Ticks spent in the current phase; not saved, so a reloaded weapon starts the phase over. */
    private int phaseTicks;

    public ReturningWeapon(EntityType<? extends ReturningWeapon> type, Level level) {
        super(type, level);
    }

    /**
     * Holds a copy of one item of the stack; the caller shrinks the held stack itself. Every
     * throw gets a fresh return id, which is what the owner's airborne list tracks.
     */
    public ReturningWeapon(EntityType<ReturningWeapon> type, Level level, Player owner, ItemStack stack, int enchantLevel) {
        this(type, level);
        this.ownerId = owner.m_20148_();
        this.enchantLevel = Math.max(1, enchantLevel);
        this.f_19804_.m_135381_(ITEM, stack.m_255036_(1));
        // The weapon starts at the owner's eyes, turned the way the owner looks.
        m_146884_(owner.m_146892_());
        m_146922_(owner.m_146908_());
        m_146926_(owner.m_146909_());
    }

    public ItemStack m_7846_() {
        return f_19804_.m_135370_(ITEM);
    }

    public UUID getReturnId() {
        return returnId;
    }

    public void setChargePower(float power) {
        this.chargePower = Mth.m_14036_(power, 0.0F, 1.0F);
    }

    /** Puts the weapon at the point already flying back, as a restored weapon does. */
    public void beginReturnFrom(Vec3 point) {
        m_146884_(point);
        startReturn();
    }

    public boolean isEmbedded() {
        return f_19804_.m_135370_(EMBEDDED);
    }

    public float getImpactYaw() {
        return f_19804_.m_135370_(IMPACT_YAW);
    }

    public float getImpactPitch() {
        return f_19804_.m_135370_(IMPACT_PITCH);
    }

    @Override
    protected void m_8097_() {
        f_19804_.m_135372_(ITEM, ItemStack.f_41583_);
        f_19804_.m_135372_(EMBEDDED, false);
        f_19804_.m_135372_(IMPACT_YAW, 0.0F);
        f_19804_.m_135372_(IMPACT_PITCH, 0.0F);
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        if (m_9236_().f_46443_) {
            // The client only carries the weapon along its synced motion between updates.
            if (!isEmbedded()) m_146884_(m_20182_().m_82549_(m_20184_()));
            return;
        }
        // An owner who is offline or in another level counts as missing.
        Player owner = ownerId == null ? null : m_9236_().m_46003_(ownerId);
        // Without its owner in this level, or once the owner's airborne entry is gone (death
        // moved it to pending, or the watchdog took it), the weapon vanishes without a drop: the
        // entry that is left restores it.
        if (owner == null || !RiftGameplayEvents.isReturningWeaponActive(owner, returnId)) {
            m_146870_();
            return;
        }
        // The position reaches the owner's airborne entry on every server tick, in every phase.
        RiftGameplayEvents.touchReturningWeapon(owner, returnId, m_20182_());
        // Counted before the checks. After embed resets it to 0, the return starts on the tenth
        // tick, which gives 10 ticks stuck.
        phaseTicks++;
        if (phase == RETURNING) {
            flyBack(owner);
        } else if (isEmbedded()) {
            if (phaseTicks >= EMBEDDED_TICKS) startReturn();
        } else {
            flyOut(owner);
        }
    }

    private void flyOut(Player owner) {
        Vec3 motion = m_20184_();
        // Targets are checked before moving, so an entity in the path is struck even where a block
        // would also stop the move.
        LivingEntity target = findTarget(owner, motion);
        if (target != null) {
            strike(owner, target);
            startReturn();
            return;
        }
        Vec3 before = m_20182_();
        m_6478_(MoverType.SELF, motion);
        // A block cut the move short: the weapon sticks where it stopped, turned the way it flew.
        if (m_20182_().m_82546_(before).m_82557_(motion) > 1.0E-4D) {
            embed(motion);
            return;
        }
        // After 16 ticks of flight without hitting anything, the weapon turns back.
        if (phaseTicks >= MAX_OUTBOUND_TICKS) startReturn();
    }

    /**
     * The owner is never a target.
     */
    @Nullable
    private LivingEntity findTarget(Player owner, Vec3 motion) {
        // Anything the box touches along this tick's path counts; the nearest one is struck.
        return m_9236_().m_6443_(LivingEntity.class, m_20191_().m_82369_(motion).m_82400_(0.25D),
                        entity -> entity != owner && entity.m_6084_())
                .stream()
                .min(java.util.Comparator.comparingDouble(this::m_20280_))
                .orElse(null);
    }

    private void strike(Player owner, LivingEntity target) {
        ItemStack stack = m_7846_();
        // Level 1 at no charge deals 3.3; level 3 at full charge deals 8.5.
        float damage = (4.0F + 1.5F * enchantLevel) * (0.6F + 0.4F * chargePower);
        // Thrown-weapon effects follow only when the damage is taken; the impact sound plays
        // either way.
        if (target.m_6469_(owner.m_269291_().m_269075_(owner), damage)) {
            RiftGameplayEvents.applyThrownWeaponEffects(owner, target, stack);
        }
        m_9236_().m_5594_(null, target.m_20183_(), ModSounds.RETURNING_TOOL_IMPACT.get(), SoundSource.PLAYERS,
                1.0F, 0.9F + f_19796_.m_188501_() * 0.2F);
    }

    private void embed(Vec3 motion) {
        // The same angle conversion the spectral blade uses for its heading.
        float yaw = (float) (Mth.m_14136_(motion.f_82479_, motion.f_82481_) * 57.2957763671875D);
        float pitch = (float) (-Mth.m_14136_(motion.f_82480_,
                Math.sqrt(motion.f_82479_ * motion.f_82479_ + motion.f_82481_ * motion.f_82481_)) * 57.2957763671875D);
        // 57.2957763671875 turns radians into degrees.
        f_19804_.m_135381_(IMPACT_YAW, yaw);
        f_19804_.m_135381_(IMPACT_PITCH, pitch);
        f_19804_.m_135381_(EMBEDDED, true);
        // Motion is zeroed so the client's carry along synced motion stops while the weapon is
        // stuck.
        m_20256_(Vec3.f_82478_);
        phaseTicks = 0;
        m_9236_().m_5594_(null, m_20183_(), ModSounds.RETURNING_TOOL_IMPACT.get(), SoundSource.PLAYERS,
                0.8F, 0.8F + f_19796_.m_188501_() * 0.2F);
    }

    /** The way back ignores blocks, so a weapon behind a wall still comes home. */
    private void startReturn() {
        phase = RETURNING;
        phaseTicks = 0;
        f_19804_.m_135381_(EMBEDDED, false);
        this.f_19794_ = true;
    }

    private void flyBack(Player owner) {
        Vec3 toOwner = owner.m_146892_().m_82546_(m_20182_());
        // Speed in blocks per tick: level 1 flies 1.25 and is caught within 2.25; level 3 flies
        // 1.55.
        double speed = 1.1D + enchantLevel * 0.15D;
        // Within one tick's flight plus a block of the owner's eyes the weapon is caught.
        if (toOwner.m_82553_() <= speed + 1.0D) {
            giveBack(owner);
            return;
        }
        m_20256_(toOwner.m_82541_().m_82490_(speed));
        // The weapon moves by setting its position directly, without a collision move, so walls do
        // not stop it.
        m_146884_(m_20182_().m_82549_(m_20184_()));
    }

    /**
     * The inventory is tried first; a full inventory gets the weapon dropped at the owner. The
     * airborne entry is completed before the weapon is discarded, so it comes back exactly once.
     */
    private void giveBack(Player owner) {
        ItemStack stack = m_7846_().m_41777_();
        // The weapon is dropped at the owner only when the inventory refuses it and something is
        // left to drop.
        if (!owner.m_150109_().m_36054_(stack) && !stack.m_41619_()) {
            owner.m_19983_(stack);
        }
        RiftGameplayEvents.completeReturningWeapon(owner, returnId);
        m_9236_().m_5594_(null, owner.m_20183_(), ModSounds.RETURNING_TOOL_RETURN.get(), SoundSource.PLAYERS,
                0.9F, 0.95F + f_19796_.m_188501_() * 0.1F);
        f_19804_.m_135381_(ITEM, ItemStack.f_41583_);
        m_146870_();
    }

    @Override
    protected void m_7378_(CompoundTag tag) {
        if (tag.m_128441_("Item")) f_19804_.m_135381_(ITEM, ItemStack.m_41712_(tag.m_128469_("Item")));
        // The saved id is kept, so the weapon still matches the owner's airborne entry after a
        // reload.
        if (tag.m_128403_("ReturnId")) returnId = tag.m_128342_("ReturnId");
        if (tag.m_128403_("Owner")) ownerId = tag.m_128342_("Owner");
        // A missing or zero level reads as 1.
        enchantLevel = Math.max(1, tag.m_128451_("Level"));
        chargePower = tag.m_128457_("Power");
        // Any saved phase other than RETURNING loads as OUTBOUND.
        phase = tag.m_128451_("Phase") == RETURNING ? RETURNING : OUTBOUND;
        f_19804_.m_135381_(EMBEDDED, tag.m_128471_("Embedded"));
        f_19804_.m_135381_(IMPACT_YAW, tag.m_128457_("ImpactYaw"));
        f_19804_.m_135381_(IMPACT_PITCH, tag.m_128457_("ImpactPitch"));
        // Restored from the phase, so a returning weapon keeps passing through blocks after a
        // reload.
        this.f_19794_ = phase == RETURNING;
    }

    @Override
    protected void m_7380_(CompoundTag tag) {
        // The item is saved even when empty.
        tag.m_128365_("Item", m_7846_().m_41739_(new CompoundTag()));
        tag.m_128362_("ReturnId", returnId);
        if (ownerId != null) tag.m_128362_("Owner", ownerId);
        tag.m_128405_("Level", enchantLevel);
        tag.m_128350_("Power", chargePower);
        tag.m_128405_("Phase", phase);
        tag.m_128379_("Embedded", isEmbedded());
        tag.m_128350_("ImpactYaw", getImpactYaw());
        tag.m_128350_("ImpactPitch", getImpactPitch());
    }

    /**
     * A custom entity needs the Forge spawn packet for clients to create it.
     */
    @Override
    public Packet<ClientGamePacketListener> m_5654_() {
        return NetworkHooks.getEntitySpawningPacket(this);
    }
}
