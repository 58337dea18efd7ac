/** Stand-in for Minecraft's LivingEntity: health, effects, attributes, equipment, hurt/death with Forge's events, item use. */
package net.minecraft.world.entity;

import java.util.EnumMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.annotation.Nullable;

import com.google.common.collect.Multimap;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeMap;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.attributes.DefaultAttributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingAttackEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.living.LivingEntityUseItemEvent;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;

public abstract class LivingEntity extends Entity {
    /** Ticks left of the red hurt flash (10 after each hit). */
    public int f_20916_;
    /** Ticks since death; the body is removed after 20. */
    public int deathTime;
    public boolean swinging;
    /** Body and head yaw (the head may turn away from the body). */
    public float yBodyRot;
    public float yHeadRot;

    private final AttributeMap attributes;
    private final Map<MobEffect, MobEffectInstance> effects = new LinkedHashMap<>();
    private final Map<EquipmentSlot, ItemStack> equipment = new EnumMap<>(EquipmentSlot.class);
    private final Map<EquipmentSlot, ItemStack> appliedEquipment = new EnumMap<>(EquipmentSlot.class);
    private float health;
    private float absorption;
    private boolean dead;
    private float lastHurt;
    @Nullable
    private LivingEntity lastHurtByMob;
    private int lastHurtByMobTimestamp;
    @Nullable
    private LivingEntity lastHurtMob;
    private int lastHurtMobTimestamp;
    @Nullable
    private int lastHurtByPlayerTime;
    private ItemStack useItem = ItemStack.f_41583_;
    private int useItemRemaining;
    @Nullable
    private InteractionHand usedHand;
    private boolean jumping;

    protected LivingEntity(EntityType<? extends LivingEntity> type, Level level) {
        super(type, level);
        this.attributes = new AttributeMap(DefaultAttributes.supplier(type));
        this.health = m_21233_();
        for (EquipmentSlot slot : EquipmentSlot.values()) equipment.put(slot, ItemStack.f_41583_);
    }

    // ---- attributes ----

    /** Stand-in API: the base attributes every living entity has. */
    public static net.minecraft.world.entity.ai.attributes.AttributeSupplier.Builder createLivingAttributes() {
        return new net.minecraft.world.entity.ai.attributes.AttributeSupplier.Builder()
                .add(Attributes.f_22276_)
                .add(Attributes.f_22278_)
                .add(Attributes.f_22279_)
                .add(Attributes.f_22284_)
                .add(Attributes.ARMOR_TOUGHNESS);
    }

    @Nullable
    public AttributeInstance m_21051_(Attribute attribute) { return attributes.getInstance(attribute); }

    /** Stand-in API: the current value of an attribute the entity has. */
    public double attributeValue(Attribute attribute) { return attributes.getValue(attribute); }

    // ---- health ----

    public float m_21223_() { return health; }

    public void m_21153_(float health) { this.health = Math.max(0.0F, Math.min(health, m_21233_())); }

    public float m_21233_() { return (float) attributeValue(Attributes.f_22276_); }

    public void m_5634_(float amount) {
        // No Forge LivingHealEvent is posted here, unlike Minecraft with Forge, where a cancelled
        // event stops the heal.
        if (m_21223_() > 0.0F && amount > 0.0F) m_21153_(m_21223_() + amount);
    }

    public boolean isDeadOrDying() { return health <= 0.0F; }

    @Override
    public boolean m_6084_() { return !m_213877_() && !isDeadOrDying(); }

    @Override
    public boolean m_6087_() { return !m_213877_(); }

    @Override
    public boolean m_6094_() { return m_6084_() && !m_5833_(); }

    @Override
    public float getYHeadRot() { return yHeadRot; }

    @Override
    public void setYHeadRot(float yHeadRot) { this.yHeadRot = yHeadRot; }

    public boolean m_6162_() { return false; }

    public MobType m_6336_() { return MobType.f_21640_; }

    // ---- effects ----

    public boolean hasEffect(MobEffect effect) { return effects.containsKey(effect); }

    @Nullable
    public MobEffectInstance m_21124_(MobEffect effect) { return effects.get(effect); }

    /** Adds the effect, or merges it into the one already there (longer or stronger wins). */
    public boolean m_7292_(MobEffectInstance instance) {
        // No Forge effect events are posted and whether the entity can take the effect is not
        // checked, as it is in Minecraft with Forge.
        MobEffectInstance existing = effects.get(instance.effect());
        if (existing == null) {
            effects.put(instance.effect(), instance);
            onEffectAdded(instance);
            return true;
        }
        if (existing.update(instance)) {
            onEffectAdded(existing);
            return true;
        }
        return false;
    }

    public boolean m_21195_(MobEffect effect) {
        MobEffectInstance removed = effects.remove(effect);
        if (removed != null) onEffectRemoved(removed);
        return removed != null;
    }

    public boolean removeAllEffects() {
        boolean any = !effects.isEmpty();
        for (MobEffectInstance instance : java.util.List.copyOf(effects.values())) m_21195_(instance.effect());
        return any;
    }

    private void onEffectAdded(MobEffectInstance instance) {
        instance.effect().applyModifiers(this, instance.amplifier());
        if (instance.effect() == MobEffects.f_19617_) {
            // Absorption rises to at least 4 per level here and removal below empties it, while
            // Minecraft's effect adds 4 per level and takes the same amount back off.
            absorption = Math.max(absorption, 4.0F * (instance.amplifier() + 1));
        }
    }

    private void onEffectRemoved(MobEffectInstance instance) {
        instance.effect().removeModifiers(this);
        if (instance.effect() == MobEffects.f_19617_) absorption = 0.0F;
    }

    /** Invisible when made so or while the invisibility effect lasts. */
    @Override
    public boolean m_20145_() { return super.m_20145_() || hasEffect(MobEffects.f_19609_); }

    private void tickEffects() {
        Iterator<MobEffectInstance> it = effects.values().iterator();
        while (it.hasNext()) {
            MobEffectInstance instance = it.next();
            instance.effect().applyTick(this, instance.amplifier(), instance.m_19557_());
            if (!instance.tick()) {
                it.remove();
                onEffectRemoved(instance);
            }
        }
    }

    // ---- equipment ----

    public ItemStack m_6844_(EquipmentSlot slot) { return equipment.get(slot); }

    /** Puts a stack in a slot; the attribute modifiers of the old stack go and those of the new one apply. */
    public void m_8061_(EquipmentSlot slot, ItemStack stack) {
        // Modifiers change at once and no LivingEquipmentChangeEvent is posted, while Minecraft
        // with Forge finds equipment changes during the tick and posts that event.
        equipment.put(slot, stack == null ? ItemStack.f_41583_ : stack);
        refreshEquipmentModifiers();
    }

    /** Stand-in API: for each slot whose stack changed, takes the old stack's modifiers off and puts the new one's on. */
    protected void refreshEquipmentModifiers() {
        for (EquipmentSlot slot : EquipmentSlot.values()) {
            ItemStack current = m_6844_(slot);
            ItemStack applied = appliedEquipment.getOrDefault(slot, ItemStack.f_41583_);
            if (current == applied) continue;
            if (!applied.m_41619_()) {
                for (Map.Entry<Attribute, AttributeModifier> e : applied.m_41638_(slot).entries()) {
                    AttributeInstance instance = attributes.getInstance(e.getKey());
                    if (instance != null) instance.removeModifier(e.getValue().id());
                }
            }
            if (!current.m_41619_()) {
                Multimap<Attribute, AttributeModifier> modifiers = current.m_41638_(slot);
                for (Map.Entry<Attribute, AttributeModifier> e : modifiers.entries()) {
                    AttributeInstance instance = attributes.getInstance(e.getKey());
                    if (instance != null) {
                        instance.removeModifier(e.getValue().id());
                        instance.addModifier(e.getValue());
                    }
                }
            }
            appliedEquipment.put(slot, current);
        }
    }

    public ItemStack m_21205_() { return m_6844_(EquipmentSlot.MAINHAND); }

    public ItemStack m_21206_() { return m_6844_(EquipmentSlot.OFFHAND); }

    public ItemStack m_21120_(InteractionHand hand) {
        return m_6844_(hand == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND);
    }

    public void setItemInHand(InteractionHand hand, ItemStack stack) {
        m_8061_(hand == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND, stack);
    }

    /**
     * Always the right arm here, whereas Minecraft's mobs and players can be left-handed.
     */
    public HumanoidArm m_5737_() { return HumanoidArm.RIGHT; }

    /**
     * Only sets a flag, which the tick clears at the next tick count divisible by 6, so a swing
     * lasts 1 to 6 ticks, while Minecraft counts out a full swing.
     */
    public void m_21011_(InteractionHand hand, boolean updateSelf) {
        swinging = true;
    }

    // ---- item use ----

    public boolean m_6117_() { return !useItem.m_41619_(); }

    public ItemStack m_21211_() { return useItem; }

    public int m_21212_() { return useItemRemaining; }

    /** Starts using the stack in the hand for the item's use duration. */
    public void m_6672_(InteractionHand hand) {
        ItemStack stack = m_21120_(hand);
        if (stack.m_41619_() || m_6117_()) return;
        LivingEntityUseItemEvent.Start start = new LivingEntityUseItemEvent.Start(this, stack, stack.m_41779_());
        if (MinecraftForge.EVENT_BUS.post(start) || start.getDuration() <= 0) return;
        useItem = stack;
        useItemRemaining = start.getDuration();
        usedHand = hand;
    }

    /** Each tick while using: the Forge Tick event, the item's onUseTick, and at the end finishUsing. */
    private void updateUsingItem() {
        if (!m_6117_()) return;
        // The hand must hold the very same stack object, where Minecraft only asks for the same
        // item and keeps using it.
        if (usedHand == null || m_21120_(usedHand) != useItem) {
            stopUsingItem();
            return;
        }
        LivingEntityUseItemEvent.Tick event = new LivingEntityUseItemEvent.Tick(this, useItem, useItemRemaining);
        if (MinecraftForge.EVENT_BUS.post(event)) {
            stopUsingItem();
            return;
        }
        useItemRemaining = event.getDuration();
        if (useItemRemaining > 0) useItem.onUseTick(m_9236_(), this, useItemRemaining);
        if (--useItemRemaining <= 0 && m_6117_()) completeUsingItem();
    }

    private void completeUsingItem() {
        InteractionHand hand = usedHand;
        // No Forge LivingEntityUseItemEvent.Finish is posted, so listeners cannot change the
        // result stack as they can in Minecraft with Forge.
        ItemStack result = useItem.finishUsingItem(m_9236_(), this);
        if (hand != null && result != useItem) setItemInHand(hand, result);
        stopUsingItem();
    }

    public void stopUsingItem() {
        useItem = ItemStack.f_41583_;
        useItemRemaining = 0;
        usedHand = null;
    }

    // ---- combat ----

    @Nullable
    public LivingEntity m_21188_() { return lastHurtByMob; }

    public void setLastHurtByMob(@Nullable LivingEntity mob) {
        this.lastHurtByMob = mob;
        this.lastHurtByMobTimestamp = f_19797_;
    }

    @Nullable
    public LivingEntity m_21214_() { return lastHurtMob; }

    public void setLastHurtMob(Entity target) {
        if (target instanceof LivingEntity living) {
            this.lastHurtMob = living;
            this.lastHurtMobTimestamp = f_19797_;
        }
    }

    public boolean m_6779_(LivingEntity target) {
        return !(target instanceof Player player && (player.m_5833_() || player.m_150110_().invulnerable));
    }

    /** Whether a straight line from eye to eye passes no block. */
    public boolean m_142582_(Entity other) {
        if (other.m_9236_() != m_9236_()) return false;
        Vec3 from = m_146892_();
        Vec3 to = other.m_146892_();
        if (from.m_82557_(to) > 128.0D * 128.0D) return false;
        return m_9236_().m_45547_(new ClipContext(from, to, ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, this))
                .m_6662_() == HitResult.Type.MISS;
    }

    /** Pushes the entity away from (x, z) with the given strength, less its knockback resistance. */
    public void m_147240_(double strength, double x, double z) {
        // No Forge LivingKnockBackEvent is posted before the push, unlike Minecraft with Forge.
        strength *= 1.0D - attributeValue(Attributes.f_22278_);
        if (strength <= 0.0D) return;
        f_19812_ = true;
        Vec3 motion = m_20184_();
        double length = Math.sqrt(x * x + z * z);
        if (length < 1.0E-4D) return;
        Vec3 push = new Vec3(x / length * strength, 0.0D, z / length * strength);
        m_20334_(motion.f_82479_ / 2.0D - push.f_82479_,
                m_20096_() ? Math.min(0.4D, motion.f_82480_ / 2.0D + strength) : motion.f_82480_,
                motion.f_82481_ / 2.0D - push.f_82481_);
    }

    /** A plain melee hit for living entities that are not mobs: nothing to hit with. */
    public boolean m_7327_(Entity target) {
        setLastHurtMob(target);
        return false;
    }

    /**
     * Hurts the entity: LivingAttackEvent (cancel: no damage), invulnerability, invulnerability frames, LivingHurtEvent (the amount
     * may change), armour and resistance, then health; at zero health it dies.
     */
    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        if (MinecraftForge.EVENT_BUS.post(new LivingAttackEvent(this, source, amount))) return false;
        if (m_6673_(source) || m_9236_().f_46443_ || isDeadOrDying()) return false;
        if (source.isFire() && hasEffect(MobEffects.f_19607_)) return false;
        // Shields never block here, while Minecraft checks a raised shield before any damage.
        boolean fullHit = true;
        if (f_19802_ > 10) {
            if (amount <= lastHurt) return false;
            actuallyHurt(source, amount - lastHurt);
            lastHurt = amount;
            fullHit = false;
        } else {
            lastHurt = amount;
            f_19802_ = 20;
            actuallyHurt(source, amount);
            f_20916_ = 10;
        }
        Entity attacker = source.m_7639_();
        if (attacker instanceof LivingEntity living) {
            setLastHurtByMob(living);
            if (living instanceof Player) {
                lastHurtByPlayerTime = 100;
            }
            living.setLastHurtMob(this);
        }
        if (fullHit) {
            Entity direct = source.m_7640_();
            if (direct != null && !source.m_276093_(DamageTypes.f_268724_)) {
                m_147240_(0.4D, direct.m_20185_() - m_20185_(), direct.m_20189_() - m_20189_());
            }
            f_19864_ = true;
        }
        if (isDeadOrDying()) {
            m_6667_(source);
            SoundEvent death = m_5592_();
            if (death != null) m_5496_(death, m_6121_(), 1.0F);
        } else if (fullHit) {
            SoundEvent hurt = m_7975_(source);
            if (hurt != null) m_5496_(hurt, m_6121_(), 1.0F);
        }
        return true;
    }

    private void actuallyHurt(DamageSource source, float amount) {
        LivingHurtEvent event = new LivingHurtEvent(this, source, amount);
        if (MinecraftForge.EVENT_BUS.post(event)) return;
        amount = event.getAmount();
        if (amount <= 0.0F) return;
        // No enchantment protection, armour wear or Forge LivingDamageEvent here, all of which
        // Minecraft with Forge applies between these steps and the health change.
        if (!source.bypassesArmor()) {
            float armor = (float) attributeValue(Attributes.f_22284_);
            float toughness = (float) attributeValue(Attributes.ARMOR_TOUGHNESS);
            float reduction = Math.max(armor / 5.0F, armor - amount / (2.0F + toughness / 4.0F));
            amount *= 1.0F - Math.min(20.0F, Math.max(0.0F, reduction)) / 25.0F;
        }
        MobEffectInstance resistance = m_21124_(MobEffects.f_19606_);
        if (resistance != null && !source.m_276093_(DamageTypes.f_268724_)) {
            amount *= Math.max(0.0F, 1.0F - (resistance.amplifier() + 1) * 0.2F);
        }
        if (amount <= 0.0F) return;
        float absorbed = Math.min(absorption, amount);
        absorption -= absorbed;
        amount -= absorbed;
        if (amount > 0.0F) m_21153_(m_21223_() - amount);
    }

    /** Death: LivingDeathEvent (cancel: lives on), drops and experience; the body goes 20 ticks later. */
    public void m_6667_(DamageSource source) {
        if (m_213877_() || dead) return;
        if (MinecraftForge.EVENT_BUS.post(new LivingDeathEvent(this, source))) return;
        dead = true;
        Entity killer = source.m_7639_();
        if (killer instanceof LivingEntity living) living.awardKill(this);
        if (m_9236_() instanceof ServerLevel server) {
            boolean byPlayer = lastHurtByPlayerTime > 0 || killer instanceof Player;
            dropAllDeathLoot(source, byPlayer);
            int xp = byPlayer ? m_213860_() : 0;
            if (xp > 0) ExperienceOrb.m_147082_(server, m_20182_(), xp);
        }
    }

    /** Stand-in hook: the killer learns of the kill. */
    protected void awardKill(LivingEntity killed) {
    }

    private void dropAllDeathLoot(DamageSource source, boolean byPlayer) {
        // Looting is always 0 and no Forge LivingDropsEvent is posted, unlike Minecraft with
        // Forge.
        m_7472_(source, 0, byPlayer);
        dropEquipmentOnDeath();
    }

    /** Extra loot on death (mobs drop their equipment by its drop chances). */
    protected void m_7472_(DamageSource source, int looting, boolean recentlyHit) {
    }

    /** Stand-in hook: what else falls out on death (players drop their inventory). */
    protected void dropEquipmentOnDeath() {
    }

    public int m_213860_() { return 0; }

    @Nullable
    protected SoundEvent m_7975_(DamageSource source) { return null; }

    @Nullable
    protected SoundEvent m_5592_() { return null; }

    protected float m_6121_() { return 1.0F; }

    protected void m_7355_(BlockPos pos, BlockState state) {
    }

    @Override
    public boolean m_142535_(float distance, float multiplier, DamageSource source) {
        // Jump boost does not shorten the fall and no Forge LivingFallEvent is posted, unlike
        // Minecraft with Forge.
        int damage = (int) Math.ceil((distance - 3.0F) * multiplier);
        if (damage <= 0) return false;
        m_6469_(source, damage);
        return true;
    }

    @Override
    protected void onBelowWorld() {
        m_6469_(m_269291_().outOfWorld(), 4.0F);
    }

    // ---- ticking ----

    /** The living tick: base tick, Forge's LivingTickEvent (cancel: nothing else), effects, item use, AI and travel. */
    @Override
    public void m_8119_() {
        baseTick();
        if (MinecraftForge.EVENT_BUS.post(new LivingEvent.LivingTickEvent(this))) return;
        if (m_213877_()) return;
        if (f_20916_ > 0) f_20916_--;
        if (lastHurtByPlayerTime > 0) lastHurtByPlayerTime--;
        if (lastHurtByMob != null && (!lastHurtByMob.m_6084_() || f_19797_ - lastHurtByMobTimestamp > 100)) lastHurtByMob = null;
        if (lastHurtMob != null && (!lastHurtMob.m_6084_() || f_19797_ - lastHurtMobTimestamp > 100)) lastHurtMob = null;
        if (isDeadOrDying()) {
            if (++deathTime >= 20 && !m_213877_()) m_142687_(RemovalReason.KILLED);
            return;
        }
        if (!m_9236_().f_46443_) tickEffects();
        refreshEquipmentModifiers();
        updateUsingItem();
        m_8107_();
        // The body snaps to the yaw each tick, while Minecraft turns it gradually.
        yBodyRot = m_146908_();
        if (swinging && f_19797_ % 6 == 0) swinging = false;
    }

    /** Per-tick AI step: mobs think here; then the entity travels by its motion. */
    public void m_8107_() {
        travel();
    }

    /** Stand-in API: jump on the next travel step if standing on the ground. */
    public void jumpNextTick() { this.jumping = true; }

    /** Gravity, a jump when asked and on the ground, movement stopped by blocks, and friction. */
    protected void travel() {
        // No fluids, climbing or movement input here, all of which Minecraft's travel handles.
        Vec3 motion = m_20184_();
        if (jumping && m_20096_()) {
            MobEffectInstance jumpBoost = m_21124_(MobEffects.f_19603_);
            double boost = jumpBoost == null ? 0.0D : 0.1D * (jumpBoost.amplifier() + 1);
            // No Forge LivingJumpEvent is posted and sprinting adds no push, unlike Minecraft.
            motion = new Vec3(motion.f_82479_, 0.42D + boost, motion.f_82481_);
        }
        jumping = false;
        m_20256_(motion);
        m_6478_(MoverType.SELF, m_20184_());
        motion = m_20184_();
        double gravity = isNoGravity() ? 0.0D : GRAVITY;
        MobEffectInstance slowFalling = m_21124_(MobEffects.f_19591_);
        if (slowFalling != null && motion.f_82480_ < 0.0D) gravity = Math.min(gravity, 0.01D);
        MobEffectInstance levitation = m_21124_(MobEffects.f_19620_);
        // Levitation skips the 0.98 drag here, which Minecraft applies to vertical motion with or
        // without it.
        double dy = levitation != null
                ? motion.f_82480_ + (0.05D * (levitation.amplifier() + 1) - motion.f_82480_) * 0.2D
                : (motion.f_82480_ - gravity) * 0.98D;
        // The ground value stays fixed, so ice and other slippery blocks slide no further, while
        // Minecraft uses the friction of the block underneath.
        double friction = friction();
        m_20334_(motion.f_82479_ * friction, dy, motion.f_82481_ * friction);
    }

    /** Stand-in API: the share of its horizontal motion the entity keeps each travel tick (0.546 on the ground, 0.91 in the air). */
    public double friction() {
        return m_20096_() ? 0.546D : 0.91D;
    }

    // ---- saving ----

    @Override
    public void m_7380_(CompoundTag tag) {
        tag.m_128350_("Health", health);
        tag.m_128350_("AbsorptionAmount", absorption);
        tag.putShort("HurtTime", (short) f_20916_);
        tag.putShort("DeathTime", (short) deathTime);
        ListTag list = new ListTag();
        for (MobEffectInstance instance : effects.values()) list.add(instance.save(new CompoundTag()));
        if (!list.isEmpty()) tag.m_128365_("active_effects", list);
        tag.m_128365_("Attributes", attributes.save());
    }

    @Override
    public void m_7378_(CompoundTag tag) {
        if (tag.m_128441_("Attributes")) attributes.load(tag.m_128437_("Attributes", Tag.TAG_COMPOUND));
        if (tag.m_128441_("active_effects")) {
            effects.clear();
            ListTag list = tag.m_128437_("active_effects", Tag.TAG_COMPOUND);
            for (int i = 0; i < list.size(); i++) {
                MobEffectInstance instance = MobEffectInstance.load(list.m_128728_(i));
                if (instance != null) effects.put(instance.effect(), instance);
            }
        }
        // Stored health is taken as is, without the clamp to maximum health that Minecraft applies
        // when loading.
        if (tag.m_128441_("Health")) health = tag.m_128457_("Health");
        absorption = Math.max(0.0F, tag.m_128457_("AbsorptionAmount"));
        f_20916_ = tag.getShort("HurtTime");
        deathTime = tag.getShort("DeathTime");
    }
}
