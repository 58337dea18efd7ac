/** Stand-in for Minecraft's Item (with Forge's item extension hooks): only the members this mod uses. */
package net.minecraft.world.item;

import java.util.List;
import java.util.function.Consumer;

import javax.annotation.Nullable;

import com.google.common.collect.ImmutableMultimap;
import com.google.common.collect.Multimap;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;
import net.minecraftforge.client.extensions.common.IClientItemExtensions;

public class Item implements ItemLike {
    private final int maxStackSize;
    private final int maxDamage;
    private final boolean edible;
    @Nullable
    private String descriptionId;

    public Item(Properties properties) {
        this.maxStackSize = properties.maxStackSize;
        this.maxDamage = properties.maxDamage;
        this.edible = properties.edible;
    }

    /** asItem */
    @Override
    public Item asItem() {
        return this;
    }

    /** getMaxStackSize */
    public int getMaxStackSize() {
        return maxStackSize;
    }

    /** getMaxDamage */
    public int getMaxDamage() {
        return maxDamage;
    }

    /** canBeDepleted: the item has durability. */
    public boolean canBeDepleted() {
        return maxDamage > 0;
    }

    /** isEdible: the item is food. */
    public boolean isEdible() {
        return edible;
    }

    /** getDefaultAttributeModifiers: the attribute modifiers the item gives in a slot (none by default). */
    public Multimap<Attribute, AttributeModifier> getDefaultAttributeModifiers(EquipmentSlot slot) {
        return ImmutableMultimap.of();
    }

    /** getDefaultInstance: one of this item. */
    public ItemStack m_7968_() {
        return new ItemStack(this);
    }

    /** getDescriptionId: "item.<namespace>.<path>" of the registry id ("block." for block items). */
    public String getDescriptionId() {
        if (descriptionId == null) {
            ResourceLocation id = BuiltInRegistries.ITEM.m_7981_(this);
            // Slashes in the path stay as they are here; Minecraft turns them into dots.
            String key = id == null ? "unregistered" : id.getNamespace() + "." + id.getPath();
            descriptionId = descriptionKind() + "." + key;
        }
        return descriptionId;
    }

    /** Stand-in API: "item", or "block" for block items. */
    protected String descriptionKind() {
        return "item";
    }

    /** getDescriptionId of a stack. */
    public String m_5671_(ItemStack stack) {
        return getDescriptionId();
    }

    /** getName of a stack. */
    public Component m_7626_(ItemStack stack) {
        return Component.m_237115_(m_5671_(stack));
    }

    /** use: right click with the item in the air; items with a use duration start being used. */
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.m_21120_(hand);
        // Any item with a use duration starts being used here; in Minecraft only food does by
        // default.
        if (m_8105_(stack) > 0) {
            player.m_6672_(hand);
            return InteractionResultHolder.m_19096_(stack);
        }
        return InteractionResultHolder.pass(stack);
    }

    /** useOn: right click with the item on a block. */
    public InteractionResult m_6225_(UseOnContext context) {
        return InteractionResult.PASS;
    }

    /** getUseDuration: ticks the use is held; 0 means the item is not held in use. */
    public int m_8105_(ItemStack stack) {
        // This is 0 even for food here; Minecraft gives food 32 ticks, or 16 for fast food.
        return 0;
    }

    /** getUseAnimation */
    public UseAnim m_6164_(ItemStack stack) {
        return UseAnim.NONE;
    }

    /** onUseTick: called each tick the item is held in use. */
    public void m_5929_(Level level, LivingEntity user, ItemStack stack, int remainingUseDuration) {
    }

    /** finishUsingItem: called when the use duration runs out; answers the stack left in hand. */
    public ItemStack m_5922_(ItemStack stack, Level level, LivingEntity user) {
        return stack;
    }

    /** inventoryTick: called each tick for stacks in an entity's inventory. */
    public void m_6883_(ItemStack stack, Level level, Entity entity, int slot, boolean selected) {
    }

    /** appendHoverText: adds tooltip lines. */
    public void m_7373_(ItemStack stack, @Nullable Level level, List<Component> tooltip, TooltipFlag flag) {
    }

    /** isFoil: draws the enchantment glint; enchanted stacks glint. */
    public boolean m_5812_(ItemStack stack) {
        return stack.isEnchanted();
    }

    /** Forge: the client-side extensions (custom renderer, armour model) of this item. */
    public void initializeClient(Consumer<IClientItemExtensions> consumer) {
    }

    /** Forge: the texture of worn armour, or null for the material's default. */
    @Nullable
    public String getArmorTexture(ItemStack stack, Entity entity, EquipmentSlot slot, String type) {
        return null;
    }

    @Override
    public String toString() {
        ResourceLocation id = BuiltInRegistries.ITEM.m_7981_(this);
        return id == null ? getClass().getSimpleName() : id.toString();
    }

    /** Stand-in for Item.Properties: stack size, durability, rarity and fire resistance. */
    public static class Properties {
        int maxStackSize = 64;
        int maxDamage;
        boolean edible;

        /** stacksTo */
        public Properties m_41487_(int size) {
            if (maxDamage > 0) {
                throw new IllegalStateException("Unable to have damage AND stack.");
            }
            this.maxStackSize = size;
            return this;
        }

        /** durability: a damageable item stacks to 1. */
        public Properties durability(int damage) {
            this.maxDamage = damage;
            this.maxStackSize = 1;
            return this;
        }

        /** defaultDurability: only when none was set yet. */
        public Properties defaultDurability(int damage) {
            return maxDamage == 0 ? durability(damage) : this;
        }

        /** rarity */
        public Properties m_41497_(Rarity rarity) {
            // The rarity is dropped here; Minecraft stores it on the item.
            return this;
        }

        /** Stand-in API: marks the item as food (the stand-in keeps no nutrition values). */
        public Properties edible() {
            this.edible = true;
            return this;
        }

        /** fireResistant */
        public Properties m_41486_() {
            // This changes nothing here; Minecraft makes the item survive fire and lava.
            return this;
        }
    }
}
