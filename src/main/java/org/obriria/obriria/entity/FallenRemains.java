/*
 * Keeps a skeleton-based decoration whose kind, two display angles, settled flag and two item
 * variants live in six synced data slots. configure picks the kind and variants. The tick then
 * drops and spins the remains whenever f_46443_ is false, until they have had support for three
 * ticks in a row, and then marks them settled and holds them still. Settled remains wake again
 * only if the space beneath them frees up. Sneak-use turns the remains, and plain use hands out
 * loot and removes them. Loading runs configure and then overwrites what configure rerolled or
 * reset.
 */
package org.obriria.obriria.entity;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MoverType;
import net.minecraft.world.entity.monster.Skeleton;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

import org.obriria.obriria.registry.ModItems;

/**
 * Decorative remains: a Skeleton with its AI switched off that tumbles down until it comes to rest,
 * showing bones or a tool or helmet, and can be salvaged by a player.
 */
public final class FallenRemains extends Skeleton {

    /**
     * The ordinal is what KIND holds and what is saved as DecorKind, so reordering or inserting
     * constants changes the meaning of existing saved and synced values.
     */
    public enum Kind { SKELETON, SWORD, PICKAXE, HELMET, SKULL, RIBCAGE }

    /**
     * Holds a Kind ordinal; kind() clamps it to 0..5 before use.
     */
    private static final EntityDataAccessor<Integer> KIND =
            SynchedEntityData.m_135353_(FallenRemains.class, EntityDataSerializers.f_135028_);
    /**
     * Pitch and roll are in degrees; the tumble and sneak-use wrap them with % 360, but configure
     * stores whatever it is given.
     */
    private static final EntityDataAccessor<Float> DISPLAY_PITCH =
            SynchedEntityData.m_135353_(FallenRemains.class, EntityDataSerializers.f_135029_);
    private static final EntityDataAccessor<Float> DISPLAY_ROLL =
            SynchedEntityData.m_135353_(FallenRemains.class, EntityDataSerializers.f_135029_);
    /**
     * While true, the tick skips falling and spinning and only checks whether the space below has
     * freed up.
     */
    private static final EntityDataAccessor<Boolean> SETTLED =
            SynchedEntityData.m_135353_(FallenRemains.class, EntityDataSerializers.f_135035_);
    /**
     * Runs 0..5 and is rolled only for HELMET; 0 is the rarest and maps to the mod's own helmet in
     * displayedItem.
     */
    private static final EntityDataAccessor<Integer> ARMOR_VARIANT =
            SynchedEntityData.m_135353_(FallenRemains.class, EntityDataSerializers.f_135028_);
    /**
     * Runs 0..4 and is rolled only for SWORD and PICKAXE; higher values are rarer.
     */
    private static final EntityDataAccessor<Integer> TOOL_VARIANT =
            SynchedEntityData.m_135353_(FallenRemains.class, EntityDataSerializers.f_135028_);
    /**
     * Counts consecutive supported ticks; reaching 3 settles the remains, and any unsupported tick
     * resets it to 0. It is not saved.
     */
    private int groundTicks;
    /**
     * NaN until the first tick, so that tick can never count as stalled.
     */
    private double previousY = Double.NaN;

    public FallenRemains(EntityType<? extends Skeleton> type, Level level) {
        super(type, level);
        m_21557_(true);
        m_20225_(true);
        m_20331_(true);
        m_21530_();
    }

    /**
     * A SKELETON request becomes SKULL one time in four and RIBCAGE one time in four, so half stay
     * SKELETON. Loading also passes through here, and then sets the saved kind back.
     */
    public void configure(Kind kind, float yaw, float pitch, float roll) {
        if (kind == Kind.SKELETON) {
            int kindRoll = f_19796_.m_188503_(4);
            if (kindRoll == 0) kind = Kind.SKULL;
            else if (kindRoll == 1) kind = Kind.RIBCAGE;
        }
        f_19804_.m_135381_(KIND, kind.ordinal());
        f_19804_.m_135381_(DISPLAY_PITCH, pitch);
        f_19804_.m_135381_(DISPLAY_ROLL, roll);
        f_19804_.m_135381_(SETTLED, false);
        // Out of draws 0..99: 0 gives variant 0, 1–2 give 5, 3–9 give 4, 10–29 give 3, 30–59 give
        // 2 and 60–99 give 1. Other kinds keep whatever variant was already there.
        if (kind == Kind.HELMET) {
            int r = f_19796_.m_188503_(100);
            f_19804_.m_135381_(ARMOR_VARIANT,
                    r < 1 ? 0 : r < 3 ? 5 : r < 10 ? 4 : r < 30 ? 3 : r < 60 ? 2 : 1);
        }
        if (kind == Kind.SWORD || kind == Kind.PICKAXE) {
            // Draws 0–1 give 4, 2–7 give 3, 8–31 give 2, 32–67 give 1 and 68–99 give 0; for
            // example, a draw of 50 yields variant 1.
            int r = f_19796_.m_188503_(100);
            f_19804_.m_135381_(TOOL_VARIANT,
                    r < 2 ? 4 : r < 8 ? 3 : r < 32 ? 2 : r < 68 ? 1 : 0);
        }
        m_20242_(false);
        m_146922_(yaw);
        // f_19859_ is set together with the yaw here, as in the tumble and the sneak-rotate, so
        // both hold the same angle right after a change.
        f_19859_ = yaw;
    }

    public Kind kind() {
        // Clamping keeps a bad stored value from indexing outside the array: -3 reads as SKELETON
        // and 9 reads as RIBCAGE.
        return Kind.values()[Math.max(0, Math.min(Kind.values().length - 1, f_19804_.m_135370_(KIND)))];
    }

    public float displayPitch() {
        return f_19804_.m_135370_(DISPLAY_PITCH);
    }

    public float displayRoll() {
        return f_19804_.m_135370_(DISPLAY_ROLL);
    }
    public int armorVariant() { return f_19804_.m_135370_(ARMOR_VARIANT); }
    public int toolVariant() { return f_19804_.m_135370_(TOOL_VARIANT); }

    /** The item shown with the remains; empty for the bone-only kinds. */
    public ItemStack displayedItem() {
        // Only SWORD, PICKAXE and HELMET read a variant, so a leftover variant on a bone kind is
        // ignored. A variant outside the listed cases falls through to the default arm.
        return switch (kind()) {
            case SWORD -> new ItemStack(switch (toolVariant()) {
                case 4 -> Items.f_42388_;
                case 3 -> Items.f_42430_;
                case 2 -> Items.f_42383_;
                case 1 -> Items.f_42425_;
                default -> Items.f_42420_;
            });
            case PICKAXE -> new ItemStack(switch (toolVariant()) {
                case 4 -> Items.f_42390_;
                case 3 -> Items.f_42432_;
                case 2 -> Items.f_42385_;
                case 1 -> Items.f_42427_;
                default -> Items.f_42422_;
            });
            case HELMET -> new ItemStack(switch (armorVariant()) {
                case 5 -> Items.f_42472_;
                case 4 -> Items.f_42476_;
                case 3 -> Items.f_42468_;
                case 2 -> Items.f_42464_;
                case 1 -> Items.f_42407_;
                default -> ModItems.INFERNO_KNIGHT_HELMET.get();
            });
            default -> ItemStack.f_41583_;
        };
    }

    @Override
    protected void m_8097_() {
        // Each of the six slots starts at kind 0 (SKELETON), zero angles, not settled and variant
        // 0, until configure or loading replaces them.
        super.m_8097_();
        f_19804_.m_135372_(KIND, 0);
        f_19804_.m_135372_(DISPLAY_PITCH, 0f);
        f_19804_.m_135372_(DISPLAY_ROLL, 0f);
        f_19804_.m_135372_(SETTLED, false);
        f_19804_.m_135372_(ARMOR_VARIANT, 0);
        f_19804_.m_135372_(TOOL_VARIANT, 0);
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        // If f_46443_ is false and m_45756_ finds the space 0.08 below free, the remains unsettle,
        // clear m_20242_ and restart the ground count, so the next tick falls again.
        if (f_19804_.m_135370_(SETTLED)) {
            if (!m_9236_().f_46443_ && m_9236_().m_45756_(this, m_20191_().m_82386_(0, -0.08, 0))) {
                f_19804_.m_135381_(SETTLED, false);
                m_20242_(false);
                groundTicks = 0;
                return;
            }
            m_20256_(Vec3.f_82478_);
            return;
        }
        // Falling, tumbling and settling run only when f_46443_ is false; the other side only sees
        // the synced slots.
        if (m_9236_().f_46443_) {
            return;
        }
        m_20242_(false);
        // When m_20096_ is false and the space below is free, this adds 0.08 downward, moves by
        // that amount and then scales by 0.91, 0.98 and 0.91. From rest, the first step moves 0.08
        // down and leaves a vertical value of about -0.078.
        if (!m_20096_() && m_9236_().m_45756_(this, m_20191_().m_82386_(0, -0.08, 0))) {
            Vec3 falling = m_20184_().m_82520_(0, -0.08, 0);
            m_20256_(falling);
            m_6478_(MoverType.SELF, falling);
            m_20256_(m_20184_().m_82542_(0.91, 0.98, 0.91));
        }

        // A slow tumble until it settles.
        m_146922_((m_146908_() + 5f + (m_19879_() & 3)) % 360f);
        f_19859_ = m_146908_();
        // Yaw grows by 5 to 8 degrees a tick from the low two bits of m_19879_(). Pitch adds 7 or
        // 8 from bit 0, and roll adds 9 or 11 from bit 1.
        f_19804_.m_135381_(DISPLAY_PITCH, (displayPitch() + 7f + (m_19879_() & 1)) % 360f);
        f_19804_.m_135381_(DISPLAY_ROLL, (displayRoll() + 9f + (m_19879_() & 2)) % 360f);

        // Stalled means the height moved by less than 1.0e-4 since the last tick.
        boolean stalled = !Double.isNaN(previousY) && Math.abs(m_20186_() - previousY) < 1.0e-4;
        previousY = m_20186_();
        // The second test can hold even while m_20096_ is false. It requires the space below to be
        // blocked, the height to be stalled and the vertical value to be at most 0.01.
        boolean onSupport = m_20096_()
                || (!m_9236_().m_45756_(this, m_20191_().m_82386_(0, -0.08, 0))
                && stalled && m_20184_().f_82480_ <= 0.01);
        if (onSupport) {
            // Each supported tick scales the motion by 0.38. On the third in a row, SKELETON lies
            // flat at pitch 90 and roll 0, RIBCAGE gets pitch 90 and keeps its roll, and other
            // kinds keep the angles they tumbled to.
            m_20256_(m_20184_().m_82490_(0.38));
            if (++groundTicks >= 3) {
                if (kind() == Kind.SKELETON) {
                    f_19804_.m_135381_(DISPLAY_PITCH, 90f);
                    f_19804_.m_135381_(DISPLAY_ROLL, 0f);
                } else if (kind() == Kind.RIBCAGE) {
                    f_19804_.m_135381_(DISPLAY_PITCH, 90f);
                }
                f_19804_.m_135381_(SETTLED, true);
                m_20242_(true);
                m_20256_(Vec3.f_82478_);
            }
        } else {
            groundTicks = 0;
        }
    }

    @Override public boolean m_5825_() { return true; }
    public boolean m_6097_() { return false; }
    @Override public boolean m_6469_(DamageSource source, float amount) { return false; }
    public boolean m_6673_(DamageSource source) { return true; }
    public boolean m_6094_() { return false; }
    protected void m_7324_(Entity entity) { }
    public boolean m_5829_() { return false; }

    public InteractionResult m_6071_(Player player, InteractionHand hand) {
        // When f_46443_ is true, this returns SUCCESS without changing anything.
        if (m_9236_().f_46443_) {
            return InteractionResult.SUCCESS;
        }
        // The held item picks the axis: f_42398_ steps pitch, f_42522_ steps yaw and anything else
        // steps roll. A step from 350 wraps to 5.
        if (player.m_6144_()) {
            // Sneak-use rotates the remains in 15 degree steps.
            if (player.m_21120_(hand).m_150930_(Items.f_42398_)) {
                f_19804_.m_135381_(DISPLAY_PITCH, (displayPitch() + 15f) % 360f);
            } else if (player.m_21120_(hand).m_150930_(Items.f_42522_)) {
                m_146922_((m_146908_() + 15f) % 360f);
                f_19859_ = m_146908_();
            } else {
                f_19804_.m_135381_(DISPLAY_ROLL, (displayRoll() + 15f) % 360f);
            }
            // The angles are cast to int, so 352.7 shows as 352.
            player.m_5661_(Component.m_237113_(
                    "Rotation — yaw " + (int) m_146908_() + "°, pitch " + (int) displayPitch()
                            + "°, roll " + (int) displayRoll() + "°"), true);
            return InteractionResult.CONSUME;
        }
        // Salvage: bones or the displayed item, then the remains are removed.
        ItemStack loot = switch (kind()) {
            // SKELETON gives 2–4 of f_42500_, SKULL gives 1–2 and RIBCAGE gives 2–3; the tool and
            // helmet kinds give a new stack of their displayed item.
            case SKELETON -> new ItemStack(
                    Items.f_42500_, 2 + f_19796_.m_188503_(3));
            case SKULL -> new ItemStack(Items.f_42500_, 1 + f_19796_.m_188503_(2));
            case RIBCAGE -> new ItemStack(Items.f_42500_, 2 + f_19796_.m_188503_(2));
            default -> displayedItem();
        };
        // When m_41763_ is true, m_41721_ is set to 68% of m_41776_, rounded down; for example,
        // 250 becomes 170.
        if (loot.m_41763_()) {
            loot.m_41721_((int) (loot.m_41776_() * 0.68f));
        }
        // If m_36054_ returns false, the stack goes to m_19983_ instead.
        if (!player.m_150109_().m_36054_(loot)) {
            m_19983_(loot);
        }
        m_9236_().m_5594_(null, m_20183_(),
                SoundEvents.f_11672_, SoundSource.BLOCKS,
                0.55f, 0.8f);
        // m_146870_ runs last, after the loot is handed out and the sound is played.
        m_146870_();
        return InteractionResult.CONSUME;
    }

    public boolean m_6052_() { return false; }

    @Override
    public void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        // Neither groundTicks nor previousY is written, so after loading the settle count restarts
        // at 0 and the first tick cannot count as stalled.
        tag.m_128405_("DecorKind", kind().ordinal());
        tag.m_128350_("DecorYaw", m_146908_());
        tag.m_128350_("DecorPitch", displayPitch());
        tag.m_128350_("DecorRoll", displayRoll());
        tag.m_128379_("Settled", f_19804_.m_135370_(SETTLED));
        tag.m_128405_("ArmorVariant", armorVariant());
        tag.m_128405_("ToolVariant", toolVariant());
    }

    @Override
    public void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        // Clamped like kind(). configure sets SETTLED to false and may roll the kind again, so the
        // kind, the variants and SETTLED must be restored after it.
        configure(Kind.values()[Math.max(0, Math.min(Kind.values().length - 1, tag.m_128451_("DecorKind")))],
                tag.m_128457_("DecorYaw"), tag.m_128457_("DecorPitch"), tag.m_128457_("DecorRoll"));
        // The raw saved int is written unclamped over any kind configure rerolled; kind() still
        // clamps it when read.
        f_19804_.m_135381_(KIND, tag.m_128451_("DecorKind"));
        // A tag without ArmorVariant or ToolVariant gives variant 0 rather than keeping
        // configure's roll.
        f_19804_.m_135381_(ARMOR_VARIANT, tag.m_128441_("ArmorVariant") ? tag.m_128451_("ArmorVariant") : 0);
        f_19804_.m_135381_(TOOL_VARIANT, tag.m_128441_("ToolVariant") ? tag.m_128451_("ToolVariant") : 0);
        f_19804_.m_135381_(SETTLED, tag.m_128471_("Settled"));
        // This applies the same settled pose as the tick, so a loaded settled SKELETON or RIBCAGE
        // shows pitch 90.
        if (f_19804_.m_135370_(SETTLED) && kind() == Kind.SKELETON) {
            f_19804_.m_135381_(DISPLAY_PITCH, 90f);
            f_19804_.m_135381_(DISPLAY_ROLL, 0f);
        } else if (f_19804_.m_135370_(SETTLED) && kind() == Kind.RIBCAGE) {
            f_19804_.m_135381_(DISPLAY_PITCH, 90f);
        }
        // m_20242_ follows SETTLED here, just as it does in the tick.
        m_20242_(f_19804_.m_135370_(SETTLED));
    }
}
