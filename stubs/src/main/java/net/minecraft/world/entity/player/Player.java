/** Stand-in for Minecraft's Player: inventory, abilities, item cooldowns, experience, messages and the player tick. */
package net.minecraft.world.entity.player;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.annotation.Nullable;

import com.mojang.authlib.GameProfile;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemCooldowns;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.GameRules;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;

public abstract class Player extends LivingEntity {
    /** Stand-in API: a message shown to the player (in chat or above the hotbar). */
    public record Message(Component text) {
    }

    private final Inventory inventory = new Inventory(this);
    private final Abilities abilities = new Abilities();
    private final ItemCooldowns cooldowns = new ItemCooldowns();
    private final GameProfile profile;
    private final List<Message> messages = new ArrayList<>();
    /** Stand-in API: experience levels, the points toward the next level, and all points ever gained. */
    public int experienceLevel;
    /**
     * Whole points here; Minecraft keeps the bar as a 0 to 1 fraction and saves XpP as a float.
     */
    public int experiencePoints;
    public int totalExperience;
    private int attackStrengthTicker;

    protected Player(Level level, GameProfile profile) {
        this(EntityType.PLAYER, level, profile);
    }

    private Player(EntityType<? extends Player> type, Level level, @Nullable GameProfile profile) {
        super(type, level);
        this.profile = profile != null ? profile : new GameProfile(m_20148_(), "Player");
        setUUID(this.profile.getId());
    }

    /** Stand-in API: the base attributes of players. */
    public static AttributeSupplier.Builder createAttributes() {
        return createLivingAttributes()
                .m_22268_(Attributes.f_22281_, 1.0D)
                .m_22268_(Attributes.f_22279_, 0.1D)
                .add(Attributes.ATTACK_SPEED);
    }

    public GameProfile m_36316_() { return profile; }

    /** Eyes at 1.62 blocks, 1.27 while sneaking. */
    @Override
    public float m_20192_() { return m_6144_() ? 1.27F : 1.62F; }

    @Override
    public String m_6302_() { return profile.getName(); }

    public Inventory m_150109_() { return inventory; }

    public Abilities m_150110_() { return abilities; }

    public ItemCooldowns m_36335_() { return cooldowns; }

    /** Creative players build instantly; ServerPlayer answers from its game mode. */
    public boolean m_7500_() { return abilities.f_35937_; }

    @Override
    public SoundSource soundSource() { return SoundSource.PLAYERS; }

    // ---- equipment lives in the inventory ----

    @Override
    public ItemStack m_6844_(EquipmentSlot slot) {
        return switch (slot) {
            case MAINHAND -> inventory.getSelected();
            case OFFHAND -> inventory.m_8020_(Inventory.MAIN_SIZE + Inventory.ARMOR_SIZE);
            case FEET -> inventory.armor(0);
            case LEGS -> inventory.armor(1);
            case CHEST -> inventory.armor(2);
            case HEAD -> inventory.armor(3);
        };
    }

    @Override
    public void m_8061_(EquipmentSlot slot, ItemStack stack) {
        switch (slot) {
            case MAINHAND -> inventory.m_6836_(inventory.selected, stack);
            case OFFHAND -> inventory.m_6836_(Inventory.MAIN_SIZE + Inventory.ARMOR_SIZE, stack);
            case FEET -> inventory.setArmor(0, stack);
            case LEGS -> inventory.setArmor(1, stack);
            case CHEST -> inventory.setArmor(2, stack);
            case HEAD -> inventory.setArmor(3, stack);
        }
        refreshEquipmentModifiers();
    }

    // ---- items ----

    /** Puts the stack into the inventory; false (and the rest stays in the stack) when it did not all fit. */
    public boolean m_36356_(ItemStack stack) { return inventory.m_36054_(stack); }

    /** Drops the stack in front of the player (or scattered around it), not to be picked up for 2 seconds. */
    @Nullable
    public ItemEntity m_36176_(ItemStack stack, boolean throwRandomly) {
        if (stack.m_41619_()) return null;
        ItemEntity item = new ItemEntity(m_9236_(), m_20185_(), m_20188_() - 0.3D, m_20189_(), stack);
        item.setPickUpDelay(40);
        if (throwRandomly) {
            float speed = m_217043_().m_188501_() * 0.5F;
            float angle = m_217043_().m_188501_() * (float) Math.PI * 2.0F;
            item.m_20334_(-Math.sin(angle) * speed, 0.2D, Math.cos(angle) * speed);
        } else {
            item.m_20256_(m_20154_().m_82490_(0.3D).m_82520_(0.0D, 0.1D, 0.0D));
        }
        if (!m_9236_().f_46443_) m_9236_().m_7967_(item);
        return item;
    }

    /**
     * Stand-in API: a right click with the item in the hand, as the game does it: PlayerInteractEvent.RightClickItem
     * (cancel: its result), then the item's use; the hand then holds the stack the use answered.
     */
    public InteractionResult useItem(InteractionHand hand) {
        PlayerInteractEvent.RightClickItem event = new PlayerInteractEvent.RightClickItem(this, hand);
        // The event fires before the cooldown check here; Forge's server path checks the cooldown
        // first.
        if (MinecraftForge.EVENT_BUS.post(event)) return event.getCancellationResult();
        ItemStack stack = m_21120_(hand);
        if (stack.m_41619_() || m_36335_().m_41519_(stack.m_41720_())) return InteractionResult.PASS;
        InteractionResultHolder<ItemStack> result = stack.use(m_9236_(), this, hand);
        ItemStack after = result.getObject();
        if (after != stack || after.m_41619_()) setItemInHand(hand, after);
        return result.getResult();
    }

    /**
     * Stand-in API: a right click on an entity: PlayerInteractEvent.EntityInteract (cancel: its result), then the
     * entity's interact.
     */
    public InteractionResult interactOn(Entity target, InteractionHand hand) {
        PlayerInteractEvent.EntityInteract event = new PlayerInteractEvent.EntityInteract(this, hand, target);
        if (MinecraftForge.EVENT_BUS.post(event)) return event.getCancellationResult();
        return target.m_6096_(this, hand);
    }

    /** How fast the player breaks the block: the main-hand tool's speed (1 by hand), then PlayerEvent.BreakSpeed (cancel: -1). */
    public float getDigSpeed(net.minecraft.world.level.block.state.BlockState state, @Nullable net.minecraft.core.BlockPos pos) {
        // Base tool speed whatever the block; Minecraft gives 1 for a tool that does not suit it
        // and adds enchantment and effect changes.
        float speed = m_21205_().m_41720_() instanceof net.minecraft.world.item.DiggerItem digger ? digger.speed() : 1.0F;
        net.minecraftforge.event.entity.player.PlayerEvent.BreakSpeed event = new net.minecraftforge.event.entity.player.PlayerEvent.BreakSpeed(this, state, speed, pos);
        return MinecraftForge.EVENT_BUS.post(event) ? -1.0F : event.getNewSpeed();
    }

    // ---- experience ----

    public void m_6756_(int levels) {
        experienceLevel = Math.max(0, experienceLevel + levels);
        // Points reset whenever the level lands on 0; Minecraft resets points and total only when
        // the sum falls below 0.
        if (experienceLevel == 0) experiencePoints = 0;
    }

    /** Stand-in API: adds experience points, levelling up as the bar fills. */
    public void giveExperiencePoints(int points) {
        totalExperience += points;
        experiencePoints += points;
        while (experiencePoints >= xpNeededForNextLevel()) {
            experiencePoints -= xpNeededForNextLevel();
            experienceLevel++;
        }
    }

    /** Stand-in API: points needed to fill the bar at the current level. */
    public int xpNeededForNextLevel() {
        if (experienceLevel >= 30) return 112 + (experienceLevel - 30) * 9;
        return experienceLevel >= 15 ? 37 + (experienceLevel - 15) * 5 : 7 + experienceLevel * 2;
    }

    // ---- combat ----

    /** How charged the next hit is, 0 just after a hit to 1 after the attack-speed delay. */
    public float m_36403_(float partialTick) {
        float delay = (float) (20.0D / attributeValue(Attributes.ATTACK_SPEED));
        return Math.max(0.0F, Math.min(1.0F, (attackStrengthTicker + partialTick) / delay));
    }

    /** Stand-in API: the player hits the entity with what is in its hand, as a left click does; the charge resets after the hit. */
    public boolean attack(Entity target) {
        float scale = m_36403_(0.5F);
        // No critical, sweep, knockback or enchantment bonus here, unlike Minecraft.
        float damage = (float) attributeValue(Attributes.f_22281_) * (0.2F + scale * scale * 0.8F);
        boolean hit = target.m_6469_(m_269291_().m_269075_(this), damage);
        attackStrengthTicker = 0;
        if (hit) setLastHurtMob(target);
        return hit;
    }

    @Override
    public boolean m_6673_(DamageSource source) {
        if (super.m_6673_(source)) return true;
        // The fall, fire, drowning and freeze damage game rules are not checked here, unlike
        // Minecraft.
        return abilities.invulnerable && !source.m_276093_(DamageTypes.f_268724_);
    }

    @Override
    protected void dropEquipmentOnDeath() {
        if (m_9236_().m_46469_().m_46207_(GameRules.f_46133_)) return;
        // Items with Curse of Vanishing drop too; Minecraft destroys them first.
        for (ItemStack stack : inventory.removeAll()) m_36176_(stack, true);
    }

    // ---- messages ----

    /** Shows a message in chat or (overlay) above the hotbar; recorded so the host and tests can read it. */
    public void m_5661_(Component message, boolean overlay) {
        messages.add(new Message(message));
    }

    public void m_213846_(Component message) {
        messages.add(new Message(message));
    }

    /** Stand-in API: every message shown to this player so far. */
    public List<Message> messages() { return Collections.unmodifiableList(messages); }

    /** Stand-in API: forgets the recorded messages. */
    public void clearMessages() { messages.clear(); }

    // ---- ticking ----

    /** PlayerTickEvent START, the living tick, cooldowns and attack charge, PlayerTickEvent END. */
    @Override
    public void m_8119_() {
        MinecraftForge.EVENT_BUS.post(new TickEvent.PlayerTickEvent(TickEvent.Phase.START, this));
        super.m_8119_();
        if (m_6084_()) inventory.tick();
        cooldowns.tick();
        attackStrengthTicker++;
        refreshEquipmentModifiers();
        MinecraftForge.EVENT_BUS.post(new TickEvent.PlayerTickEvent(TickEvent.Phase.END, this));
    }

    @Override
    public boolean isNoGravity() { return abilities.flying || super.isNoGravity(); }

    // ---- saving ----

    @Override
    public void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        tag.m_128365_("Inventory", inventory.save(new ListTag()));
        tag.m_128405_("SelectedItemSlot", inventory.selected);
        tag.m_128405_("XpLevel", experienceLevel);
        tag.m_128405_("XpP", experiencePoints);
        tag.m_128405_("XpTotal", totalExperience);
        CompoundTag abilitiesTag = new CompoundTag();
        abilitiesTag.m_128379_("invulnerable", abilities.invulnerable);
        abilitiesTag.m_128379_("flying", abilities.flying);
        abilitiesTag.m_128379_("mayfly", abilities.mayfly);
        abilitiesTag.m_128379_("instabuild", abilities.f_35937_);
        abilitiesTag.m_128379_("mayBuild", abilities.mayBuild);
        tag.m_128365_("abilities", abilitiesTag);
    }

    @Override
    public void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        inventory.load(tag.m_128437_("Inventory", Tag.TAG_COMPOUND));
        inventory.selected = tag.m_128451_("SelectedItemSlot");
        experienceLevel = tag.m_128451_("XpLevel");
        experiencePoints = tag.m_128451_("XpP");
        totalExperience = tag.m_128451_("XpTotal");
        if (tag.m_128441_("abilities")) {
            CompoundTag a = tag.m_128469_("abilities");
            abilities.invulnerable = a.m_128471_("invulnerable");
            abilities.flying = a.m_128471_("flying");
            abilities.mayfly = a.m_128471_("mayfly");
            abilities.f_35937_ = a.m_128471_("instabuild");
            abilities.mayBuild = a.m_128471_("mayBuild");
        }
    }

    @Override
    protected void m_8097_() {
    }
}
