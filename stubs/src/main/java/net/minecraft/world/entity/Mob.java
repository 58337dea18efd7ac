/** Stand-in for Minecraft's Mob: goal and target selectors, navigation, look/move control, target, persistence, drops. */
package net.minecraft.world.entity;

import javax.annotation.Nullable;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.control.LookControl;
import net.minecraft.world.entity.ai.control.MoveControl;
import net.minecraft.world.entity.ai.goal.GoalSelector;
import net.minecraft.world.entity.ai.navigation.PathNavigation;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public abstract class Mob extends LivingEntity {
    public final GoalSelector f_21345_ = new GoalSelector();
    public final GoalSelector f_21346_ = new GoalSelector();
    /** Experience dropped when killed by a player. */
    protected int xpReward;

    private final LookControl lookControl;
    private final MoveControl moveControl;
    private final PathNavigation navigation;
    private final float[] dropChances = new float[EquipmentSlot.values().length];
    @Nullable
    private LivingEntity target;
    private boolean persistenceRequired;
    private boolean noAi;
    private boolean canPickUpLoot;
    private boolean aggressive;
    private int ambientSoundTime;

    protected Mob(EntityType<? extends Mob> type, Level level) {
        super(type, level);
        this.lookControl = new LookControl(this);
        this.moveControl = new MoveControl(this);
        this.navigation = new PathNavigation(this, level);
        java.util.Arrays.fill(dropChances, 0.085F);
        if (!level.f_46443_) m_8099_();
    }

    /** Stand-in API: the base attributes of mobs (living ones plus follow range and attack knockback). */
    public static net.minecraft.world.entity.ai.attributes.AttributeSupplier.Builder createMobAttributes() {
        return createLivingAttributes().m_22268_(Attributes.f_22277_, 16.0D).add(Attributes.ATTACK_KNOCKBACK);
    }

    /** Adds the mob's goals to f_21345_ (behaviour) and f_21346_ (targets). */
    protected void m_8099_() {
    }

    // ---- target and controls ----

    @Nullable
    public LivingEntity m_5448_() { return target; }

    public void m_6710_(@Nullable LivingEntity target) { this.target = target; }

    public PathNavigation m_21573_() { return navigation; }

    public LookControl m_21563_() { return lookControl; }

    public MoveControl moveControl() { return moveControl; }

    public boolean m_5912_() { return aggressive; }

    public void setAggressive(boolean aggressive) { this.aggressive = aggressive; }

    // ---- flags ----

    public void m_21530_() { this.persistenceRequired = true; }

    public boolean isPersistenceRequired() { return persistenceRequired; }

    public void m_21557_(boolean noAi) { this.noAi = noAi; }

    public boolean m_21531_() { return canPickUpLoot; }

    public void m_21553_(boolean canPickUpLoot) { this.canPickUpLoot = canPickUpLoot; }

    public void m_21409_(EquipmentSlot slot, float chance) { dropChances[slot.ordinal()] = chance; }

    /** Whether the mob may despawn when no player is within the given squared distance. */
    public boolean m_6785_(double distanceSqr) { return true; }

    // ---- spawning ----

    /** Prepares a freshly spawned mob; returns the group data handed to the next mob of the group. */
    @Nullable
    public SpawnGroupData m_6518_(ServerLevel level, DifficultyInstance difficulty, MobSpawnType reason,
            @Nullable SpawnGroupData groupData, @Nullable CompoundTag tag) {
        AttributeInstance followRange = m_21051_(Attributes.f_22277_);
        if (followRange != null) {
            followRange.addModifier(new net.minecraft.world.entity.ai.attributes.AttributeModifier(
                    "Random spawn bonus", m_217043_().m_188583_() * 0.05D,
                    net.minecraft.world.entity.ai.attributes.AttributeModifier.Operation.MULTIPLY_BASE));
        }
        return groupData;
    }

    // ---- interaction and combat ----

    @Override
    public InteractionResult m_6096_(Player player, InteractionHand hand) {
        // Unlike the game, whose interact also handles leashes, leads, name tags and spawn eggs
        // first, this stub only checks that the mob is alive.
        if (!m_6084_()) return InteractionResult.PASS;
        return m_6071_(player, hand);
    }

    protected InteractionResult m_6071_(Player player, InteractionHand hand) { return InteractionResult.PASS; }

    /** A melee hit: attack damage (and knockback) from the attributes. */
    @Override
    public boolean m_7327_(Entity target) {
        // The game also adds held-item enchantment damage and knockback, fire aspect and shield
        // disabling; this stub uses the attributes alone.
        float damage = (float) attributeValue(Attributes.f_22281_);
        AttributeInstance knockbackAttr = m_21051_(Attributes.ATTACK_KNOCKBACK);
        double knockback = knockbackAttr == null ? 0.0D : knockbackAttr.value();
        boolean hit = target.m_6469_(m_269291_().m_269333_(this), damage);
        if (hit) {
            if (knockback > 0.0D && target instanceof LivingEntity living) {
                double yaw = Math.toRadians(m_146908_());
                living.m_147240_(knockback * 0.5D, Math.sin(yaw), -Math.cos(yaw));
                m_20256_(m_20184_().m_82542_(0.6D, 1.0D, 0.6D));
            }
            setLastHurtMob(target);
        }
        return hit;
    }

    @Nullable
    protected SoundEvent m_7515_() { return null; }

    /**
     * The game adds 1 to 3 points per equipped item with drop chance at most 1 when the reward is
     * positive; here the field is returned unchanged.
     */
    @Override
    public int m_213860_() { return xpReward; }

    /** Drops each equipped stack whose drop chance the random roll meets. */
    @Override
    protected void m_7472_(DamageSource source, int looting, boolean recentlyHit) {
        for (EquipmentSlot slot : EquipmentSlot.values()) {
            ItemStack stack = m_6844_(slot);
            float chance = dropChances[slot.ordinal()];
            // Unlike the game, looting does not improve the roll, vanishing-cursed items still
            // drop, and non-guaranteed drops are not randomly damaged.
            if (!stack.m_41619_() && (chance > 1.0F || recentlyHit && m_217043_().m_188501_() < chance)) {
                m_19983_(stack);
                m_8061_(slot, ItemStack.f_41583_);
            }
        }
    }

    // ---- ticking ----

    /**
     * Stand-in API: a mob that may despawn (not persistent, and m_6785_ agrees) goes when the nearest player is more
     * than 128 blocks away.
     */
    protected void checkDespawn() {
        // The game also clears monsters on peaceful and randomly despawns idle mobs beyond 32
        // blocks; this stub only removes them past 128.
        if (persistenceRequired) return;
        Player nearest = m_9236_().m_45930_(this, -1.0D);
        if (nearest == null) return;
        double distanceSqr = nearest.m_20280_(this);
        if (distanceSqr > 128.0D * 128.0D && m_6785_(distanceSqr)) m_146870_();
    }

    /** Thinks (targets, goals, navigation, move and look control) unless it has no AI, then travels. */
    @Override
    public void m_8107_() {
        if (!m_9236_().f_46443_) checkDespawn();
        if (m_213877_()) return;
        if (!noAi && !m_9236_().f_46443_) {
            f_21346_.tick();
            f_21345_.tick();
            navigation.tick();
            moveControl.tick();
            lookControl.tick();
            if (target != null && !target.m_6084_()) target = null;
            if (m_217043_().m_188503_(1000) < ambientSoundTime++) {
                ambientSoundTime = -80;
                SoundEvent ambient = m_7515_();
                if (ambient != null) m_5496_(ambient, m_6121_(), 1.0F);
            }
        }
        super.m_8107_();
    }

    // ---- saving ----

    @Override
    public void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        tag.m_128379_("PersistenceRequired", persistenceRequired);
        tag.m_128379_("CanPickUpLoot", canPickUpLoot);
        if (noAi) tag.m_128379_("NoAI", true);
        // The game writes ArmorItems, HandItems, ArmorDropChances and HandDropChances; this stub
        // writes single Equipment and DropChances lists in EquipmentSlot order instead.
        ListTag items = new ListTag();
        for (EquipmentSlot slot : EquipmentSlot.values()) items.add(m_6844_(slot).m_41739_(new CompoundTag()));
        tag.m_128365_("Equipment", items);
        ListTag chances = new ListTag();
        for (float chance : dropChances) chances.add(net.minecraft.nbt.FloatTag.valueOf(chance));
        tag.m_128365_("DropChances", chances);
    }

    @Override
    public void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        persistenceRequired = tag.m_128471_("PersistenceRequired");
        canPickUpLoot = tag.m_128471_("CanPickUpLoot");
        noAi = tag.m_128471_("NoAI");
        ListTag items = tag.m_128437_("Equipment", Tag.TAG_COMPOUND);
        EquipmentSlot[] slots = EquipmentSlot.values();
        for (int i = 0; i < items.size() && i < slots.length; i++) m_8061_(slots[i], ItemStack.m_41712_(items.m_128728_(i)));
        ListTag chances = tag.m_128437_("DropChances", Tag.TAG_FLOAT);
        for (int i = 0; i < chances.size() && i < dropChances.length; i++) dropChances[i] = chances.getFloat(i);
    }
}
