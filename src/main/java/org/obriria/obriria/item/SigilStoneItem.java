/*
 * Lets a player bind one random enchantment to the item held in the other hand by using the stone.
 * On the server, enchantmentsFor supplies the candidates for the target's kind of item. Candidates
 * are dropped if the target won't accept them, already has them or clashes with an enchantment it
 * already has. The chosen enchantment is applied at a random level, its glint hue is written into
 * the target's tag, and the stone is used up unless the player is in creative mode. The client
 * only returns the sided result, and the stone always renders with a custom renderer and an
 * enchanted glint.
 */
package org.obriria.obriria.item;

import java.util.List;
import java.util.function.Consumer;

import net.minecraft.ChatFormatting;
import net.minecraft.client.renderer.BlockEntityWithoutLevelRenderer;
import net.minecraft.network.chat.Component;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.AxeItem;
import net.minecraft.world.item.BowItem;
import net.minecraft.world.item.CrossbowItem;
import net.minecraft.world.item.HoeItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.PickaxeItem;
import net.minecraft.world.item.ShieldItem;
import net.minecraft.world.item.ShovelItem;
import net.minecraft.world.item.SwordItem;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.TridentItem;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.level.Level;
import net.minecraftforge.client.extensions.common.IClientItemExtensions;

import org.jetbrains.annotations.Nullable;
import org.obriria.obriria.client.SigilStoneItemRenderer;
import org.obriria.obriria.registry.ModEnchantments;
import org.obriria.obriria.sigil.SigilGlint;

public final class SigilStoneItem extends Item {
    public SigilStoneItem(Properties properties) {
        super(properties);
    }

    @Override
    public void initializeClient(Consumer<IClientItemExtensions> consumer) {
        // The renderer is made lazily on the first request and then reused, so it is only built
        // when the client actually asks for it.
        consumer.accept(new IClientItemExtensions() {
            private SigilStoneItemRenderer renderer;

            @Override
            public BlockEntityWithoutLevelRenderer getCustomRenderer() {
                if (renderer == null) {
                    renderer = new SigilStoneItemRenderer();
                }
                return renderer;
            }
        });
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        // The stone is whichever stack sits in the hand that triggered the use.
        ItemStack stone = player.m_21120_(hand);
        // The item to enchant is held in the other hand
        InteractionHand targetHand = hand == InteractionHand.MAIN_HAND ? InteractionHand.OFF_HAND : InteractionHand.MAIN_HAND;
        ItemStack target = player.m_21120_(targetHand);
        // With nothing in the other hand, the server shows a red action-bar message and both sides
        // fail without touching the stone.
        if (target.m_41619_()) {
            if (!level.f_46443_) {
                player.m_5661_(Component.m_237115_("message.obriria.sigil_empty").m_130940_(ChatFormatting.RED), true);
            }
            return InteractionResultHolder.m_19100_(stone);
        }

        // All choosing and changing of items happens on the server only; the client falls through
        // to the sided success result at the end.
        if (!level.f_46443_) {
            // The three filters run in order: the target must accept the enchantment, must not
            // already carry it, and every enchantment it already has must be compatible with it.
            // For example, a sword that already holds one of its three options is left with at
            // most two candidates, or fewer if any clash.
            List<Enchantment> valid = enchantmentsFor(target).stream()
                    .filter(enchantment -> enchantment.m_6081_(target))
                    .filter(enchantment -> !EnchantmentHelper.m_44831_(target).containsKey(enchantment))
                    .filter(enchantment -> EnchantmentHelper.m_44831_(target).keySet().stream().allMatch(existing -> existing.m_44695_(enchantment)))
                    .toList();
            // An empty list covers both an unsupported item and an item whose options are all
            // taken or clashing; either way the stone is kept.
            if (valid.isEmpty()) {
                player.m_5661_(Component.m_237115_("message.obriria.sigil_invalid").m_130940_(ChatFormatting.RED), true);
                return InteractionResultHolder.m_19100_(stone);
            }

            RandomSource random = player.m_217043_();
            Enchantment enchantment = valid.get(random.m_188503_(valid.size()));
            // The level is uniform from 1 to the enchantment's maximum: nextInt(max) gives 0 to
            // max-1, so a maximum of 3 yields 1, 2 or 3.
            int levelValue = 1 + random.m_188503_(enchantment.m_6586_());
            // A negative hue means SigilGlint has no style for this enchantment. It is thrown
            // before the target is changed, so the item is left as it was.
            int glintStyle = SigilGlint.hueFor(enchantment);
            if (glintStyle < 0) {
                throw new IllegalStateException("No Sigil glint style registered for " + enchantment);
            }
            target.m_41663_(enchantment, levelValue);
            target.m_41784_().m_128405_("OblivionSigilHue", glintStyle);
            player.m_5661_(Component.m_237110_("message.obriria.sigil_bound", enchantment.m_44700_(levelValue))
                    .m_130940_(ChatFormatting.LIGHT_PURPLE), true);
            // Creative players keep the stone; everyone else loses one from the stack.
            if (!player.m_150110_().f_35937_) {
                stone.m_41774_(1);
            }
        }
        // The client-side flag selects which side's form of success is returned.
        return InteractionResultHolder.m_19092_(stone, level.f_46443_);
    }

    /**
     * Checks run top to bottom and the first match wins, so armor never reaches the damageable
     * fallback. Armor picks by equipment slot, and armor with a slot outside the four named gets
     * RIFTBOUND. An item that matches no branch gets an empty list, which use reports as invalid.
     */
    private static List<Enchantment> enchantmentsFor(ItemStack target) {
        Item item = target.m_41720_();
        if (item instanceof ArmorItem armor) {
            return switch (armor.m_40402_()) {
                case HEAD -> List.of(ModEnchantments.WRAITHSIGHT.get());
                case CHEST -> List.of(ModEnchantments.VOIDGUARD.get());
                case LEGS -> List.of(ModEnchantments.EMBERWEAVE.get());
                case FEET -> List.of(ModEnchantments.RIFTWALKER.get());
                default -> List.of(ModEnchantments.RIFTBOUND.get());
            };
        }
        if (item instanceof SwordItem) {
            return List.of(ModEnchantments.CINDER_EDGE.get(), ModEnchantments.RETURNING_EDGE.get(), ModEnchantments.SOUL_SIPHON.get());
        }
        if (item instanceof PickaxeItem) {
            return List.of(ModEnchantments.RIFTCARVER.get(), ModEnchantments.ORESONG.get(), ModEnchantments.RIFT_RECALL.get());
        }
        if (item instanceof AxeItem) {
            return List.of(ModEnchantments.CINDER_FELL.get(), ModEnchantments.RIFT_RECALL.get());
        }
        if (item instanceof ShovelItem) {
            return List.of(ModEnchantments.ASHEN_BURROW.get());
        }
        if (item instanceof HoeItem) {
            return List.of(ModEnchantments.SOUL_HARVEST.get(), ModEnchantments.RIFT_RECALL.get());
        }
        // Bows and crossbows share one list; tridents reuse two of its entries and drop
        // RAPID_VOLLEY.
        if (item instanceof BowItem || item instanceof CrossbowItem) {
            return List.of(ModEnchantments.INFERNAL_TRAJECTORY.get(), ModEnchantments.RAPID_VOLLEY.get(), ModEnchantments.HUNTERS_GUIDANCE.get());
        }
        if (item instanceof TridentItem) {
            return List.of(ModEnchantments.INFERNAL_TRAJECTORY.get(), ModEnchantments.HUNTERS_GUIDANCE.get());
        }
        if (item instanceof ShieldItem) {
            return List.of(ModEnchantments.SPELL_MIRROR.get());
        }
        // Any other damageable item, such as a tool of an unlisted class, falls back to RIFTBOUND
        // alone.
        if (target.m_41763_()) {
            return List.of(ModEnchantments.RIFTBOUND.get());
        }
        return List.of();
    }

    @Override
    public boolean m_5812_(ItemStack stack) {
        return true;
    }

    @Override
    public void m_7373_(ItemStack stack, @Nullable Level level, List<Component> tooltip, TooltipFlag flag) {
        tooltip.add(Component.m_237115_("tooltip.obriria.sigil_stone").m_130944_(ChatFormatting.DARK_PURPLE, ChatFormatting.ITALIC));
    }
}
