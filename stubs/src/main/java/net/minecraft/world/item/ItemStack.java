/** Stand-in for Minecraft's ItemStack: an item with a count, an NBT tag, damage and enchantments. */
package net.minecraft.world.item;

import java.util.Map;

import javax.annotation.Nullable;

import com.google.common.collect.ArrayListMultimap;
import com.google.common.collect.Multimap;

import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;

public final class ItemStack {
    /** EMPTY */
    public static final ItemStack f_41583_ = new ItemStack((ItemLike) null, 0);

    @Nullable
    private final Item item;
    private int count;
    @Nullable
    private CompoundTag tag;

    public ItemStack(ItemLike item) {
        this(item, 1);
    }

    public ItemStack(@Nullable ItemLike item, int count) {
        this.item = item == null ? null : item.asItem();
        // A new damageable stack gets no tag here, while Minecraft writes "Damage" 0 into it, so
        // hasTag and tag equality can differ.
        this.count = count;
    }

    /** of: reads a stack saved by m_41739_ ("id", "Count", optional "tag"); unknown ids give EMPTY. */
    public static ItemStack m_41712_(CompoundTag saved) {
        ResourceLocation id = ResourceLocation.m_135820_(saved.m_128461_("id"));
        Item item = id == null ? null : BuiltInRegistries.ITEM.m_7745_(id);
        if (item == null || item == Items.AIR) {
            return f_41583_;
        }
        ItemStack stack = new ItemStack(item, saved.m_128451_("Count"));
        if (saved.m_128425_("tag", Tag.TAG_COMPOUND)) {
            stack.tag = saved.m_128469_("tag").m_6426_();
        }
        return stack;
    }

    /** save: writes id, count and tag into the given compound and answers it. */
    public CompoundTag m_41739_(CompoundTag out) {
        ResourceLocation id = BuiltInRegistries.ITEM.m_7981_(m_41720_());
        out.m_128359_("id", id == null ? "minecraft:air" : id.toString());
        out.putByte("Count", (byte) count);
        if (tag != null) {
            out.m_128365_("tag", tag.m_6426_());
        }
        return out;
    }

    /** getItem: AIR for an empty stack. */
    public Item m_41720_() {
        return m_41619_() ? Items.AIR : item;
    }

    /** isEmpty */
    public boolean m_41619_() {
        return this == f_41583_ || item == null || item == Items.AIR || count <= 0;
    }

    /** getCount: 0 for an empty stack. */
    public int m_41613_() {
        return m_41619_() ? 0 : count;
    }

    /** setCount (the shared EMPTY stack stays empty). */
    public void setCount(int count) {
        if (this != f_41583_) {
            this.count = count;
        }
    }

    /** grow */
    public void grow(int amount) {
        setCount(count + amount);
    }

    /** shrink */
    public void m_41774_(int amount) {
        setCount(count - amount);
    }

    /** getMaxStackSize */
    public int getMaxStackSize() {
        return m_41720_().getMaxStackSize();
    }

    /** isStackable: more than one fits and it is not damaged. */
    public boolean isStackable() {
        return getMaxStackSize() > 1 && (!m_41763_() || !m_41768_());
    }

    /** copy: an independent stack with the same item, count and a copy of the tag. */
    public ItemStack m_41777_() {
        if (m_41619_()) {
            return f_41583_;
        }
        ItemStack copy = new ItemStack(item, count);
        if (tag != null) {
            copy.tag = tag.m_6426_();
        }
        return copy;
    }

    /** copyWithCount */
    public ItemStack m_255036_(int count) {
        if (m_41619_()) {
            return f_41583_;
        }
        ItemStack copy = m_41777_();
        copy.setCount(count);
        return copy;
    }

    /** is: the stack holds this item. */
    public boolean m_150930_(Item other) {
        return m_41720_() == other;
    }

    /** is: the stack's item is in the tag. */
    public boolean m_204117_(TagKey<Item> tagKey) {
        Item own = m_41720_();
        return BuiltInRegistries.ITEM.m_203431_(tagKey)
                .map(set -> {
                    for (Holder<Item> holder : set) {
                        if (holder.m_203334_() == own) {
                            return true;
                        }
                    }
                    return false;
                })
                .orElse(false);
    }

    /** isSameItemSameTags: same item and equal tags (two empty stacks count as equal). */
    public static boolean isSameItemSameTags(ItemStack a, ItemStack b) {
        if (!a.m_150930_(b.m_41720_())) {
            return false;
        }
        if (a.m_41619_() && b.m_41619_()) {
            return true;
        }
        return a.tag == null ? b.tag == null : a.tag.equals(b.tag);
    }

    // ---- NBT ----

    /** hasTag */
    public boolean m_41782_() {
        return !m_41619_() && tag != null && !tag.m_128431_().isEmpty();
    }

    /** getTag: the stack's tag, or null when it has none. */
    @Nullable
    public CompoundTag m_41783_() {
        return tag;
    }

    /** getOrCreateTag */
    public CompoundTag m_41784_() {
        if (tag == null) {
            tag = new CompoundTag();
        }
        return tag;
    }

    // ---- damage ----

    /** isDamageableItem: the item has durability and the stack is not unbreakable. */
    public boolean m_41763_() {
        return !m_41619_() && m_41720_().getMaxDamage() > 0 && (tag == null || !tag.m_128471_("Unbreakable"));
    }

    /** isDamaged */
    public boolean m_41768_() {
        return m_41763_() && m_41773_() > 0;
    }

    /** getDamageValue: kept in the tag under "Damage". */
    public int m_41773_() {
        return tag == null ? 0 : tag.m_128451_("Damage");
    }

    /** setDamageValue */
    public void m_41721_(int damage) {
        m_41784_().m_128405_("Damage", Math.max(0, damage));
    }

    /** getMaxDamage */
    public int m_41776_() {
        return m_41720_().getMaxDamage();
    }

    // ---- enchantments ----

    /** getEnchantmentTags: the "Enchantments" list of {id, lvl} compounds (empty when none). */
    public ListTag getEnchantmentTags() {
        return tag == null ? new ListTag() : tag.m_128437_("Enchantments", Tag.TAG_COMPOUND);
    }

    /** isEnchanted */
    public boolean isEnchanted() {
        return tag != null && !getEnchantmentTags().isEmpty();
    }

    /** enchant: appends the enchantment at the level to the stack's "Enchantments" list. */
    public void m_41663_(Enchantment enchantment, int level) {
        CompoundTag own = m_41784_();
        if (!own.m_128425_("Enchantments", Tag.TAG_LIST)) {
            own.m_128365_("Enchantments", new ListTag());
        }
        ListTag list = own.m_128437_("Enchantments", Tag.TAG_COMPOUND);
        list.add(EnchantmentHelper.storeEnchantment(EnchantmentHelper.getEnchantmentId(enchantment), level));
    }

    // ---- use (hands on to the item) ----

    /** use */
    public InteractionResultHolder<ItemStack> use(Level level, Player player, InteractionHand hand) {
        return m_41720_().m_7203_(level, player, hand);
    }

    /** getUseDuration */
    public int m_41779_() {
        return m_41720_().m_8105_(this);
    }

    /** finishUsingItem */
    public ItemStack finishUsingItem(Level level, LivingEntity user) {
        return m_41720_().m_5922_(this, level, user);
    }

    /** onUseTick */
    public void onUseTick(Level level, LivingEntity user, int remaining) {
        m_41720_().m_5929_(level, user, this, remaining);
    }

    /** inventoryTick */
    public void inventoryTick(Level level, Entity entity, int slot, boolean selected) {
        if (!m_41619_()) {
            m_41720_().m_6883_(this, level, entity, slot, selected);
        }
    }

    /** isEdible: the item is food. */
    public boolean m_41614_() {
        return m_41720_().isEdible();
    }

    /** hasFoil */
    public boolean hasFoil() {
        return m_41720_().m_5812_(this);
    }

    // ---- attributes ----

    /** getAttributeModifiers: the item's modifiers for the slot (armour, weapon damage and speed); empty for others. */
    public Multimap<Attribute, AttributeModifier> m_41638_(EquipmentSlot slot) {
        Multimap<Attribute, AttributeModifier> out = ArrayListMultimap.create();
        if (!m_41619_()) {
            // An "AttributeModifiers" list in the tag is ignored here; in Minecraft it replaces
            // the item's defaults.
            for (Map.Entry<Attribute, AttributeModifier> e : m_41720_().getDefaultAttributeModifiers(slot).entries()) {
                out.put(e.getKey(), e.getValue());
            }
        }
        return out;
    }

    @Override
    public String toString() {
        return m_41613_() + " " + m_41720_();
    }
}
