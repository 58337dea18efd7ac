/*
 * Maps the mod's enchantments to five sigil styles and checks the style stored on an item stack.
 * The enchantment groups in getHue's switch and in hueFor's checks are the same, so hueFor(e) for
 * any enchantment e on a stack names a style that getHue accepts for that stack. Adding or moving
 * an enchantment means editing both methods.
 */
package org.obriria.obriria.sigil;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentHelper;

import org.obriria.obriria.registry.ModEnchantments;

public final class SigilGlint {

    /** The NBT tag that names which sigil style an enchanted item shows. */
    public static final String HUE_TAG = "OblivionSigilHue";

    /**
     * These values are what gets stored under HUE_TAG and are used as switch labels in getHue, so
     * they must stay distinct constants. They are not declared in numeric order:
     * RETURNING_EDGE_STYLE is 4.
     */
    public static final int CINDER_EDGE_STYLE = 0;
    public static final int RETURNING_EDGE_STYLE = 4;
    public static final int SOUL_SIPHON_STYLE = 1;
    public static final int VOIDGUARD_STYLE = 2;
    public static final int ASH_STRIDE_STYLE = 3;

    /** The style an enchanted stack shows, or {@code -1} for none. */
    public static int getHue(final ItemStack stack) {
        // A stack with no tag, or a tag without HUE_TAG, goes straight to -1, so the tag reads
        // below only happen on a tag that exists.
        if (stack.m_41782_() && stack.m_41783_().m_128441_(HUE_TAG)) {
            final int hue = stack.m_41783_().m_128451_(HUE_TAG);
            // The stored value counts only while the stack still has at least one enchantment of
            // that style's group at a level above 0. For example, a stored 2 with Spell Mirror at
            // level 1 gives 2, but the same 2 gives -1 once the stack holds no Voidguard or Spell
            // Mirror.
            final boolean valid =
                    switch (hue) {
                        case CINDER_EDGE_STYLE ->
                                EnchantmentHelper.m_44843_(ModEnchantments.CINDER_EDGE.get(), stack) > 0
                                        || EnchantmentHelper.m_44843_(ModEnchantments.CINDER_FELL.get(), stack) > 0
                                        || EnchantmentHelper.m_44843_(ModEnchantments.INFERNAL_TRAJECTORY.get(), stack) > 0
                                        || EnchantmentHelper.m_44843_(ModEnchantments.EMBERWEAVE.get(), stack) > 0
                                        || EnchantmentHelper.m_44843_(ModEnchantments.RAPID_VOLLEY.get(), stack) > 0;
                        case SOUL_SIPHON_STYLE ->
                                EnchantmentHelper.m_44843_(ModEnchantments.SOUL_SIPHON.get(), stack) > 0
                                        || EnchantmentHelper.m_44843_(ModEnchantments.SOUL_HARVEST.get(), stack) > 0
                                        || EnchantmentHelper.m_44843_(ModEnchantments.RIFTBOUND.get(), stack) > 0;
                        case VOIDGUARD_STYLE ->
                                EnchantmentHelper.m_44843_(ModEnchantments.VOIDGUARD.get(), stack) > 0
                                        || EnchantmentHelper.m_44843_(ModEnchantments.SPELL_MIRROR.get(), stack) > 0;
                        case ASH_STRIDE_STYLE ->
                                EnchantmentHelper.m_44843_(ModEnchantments.ASH_STRIDE.get(), stack) > 0
                                        || EnchantmentHelper.m_44843_(ModEnchantments.RIFTCARVER.get(), stack) > 0
                                        || EnchantmentHelper.m_44843_(ModEnchantments.ASHEN_BURROW.get(), stack) > 0
                                        || EnchantmentHelper.m_44843_(ModEnchantments.ORESONG.get(), stack) > 0
                                        || EnchantmentHelper.m_44843_(ModEnchantments.RIFTWALKER.get(), stack) > 0;
                        case RETURNING_EDGE_STYLE ->
                                EnchantmentHelper.m_44843_(ModEnchantments.RETURNING_EDGE.get(), stack) > 0
                                        || EnchantmentHelper.m_44843_(ModEnchantments.WRAITHSIGHT.get(), stack) > 0
                                        || EnchantmentHelper.m_44843_(ModEnchantments.RIFT_RECALL.get(), stack) > 0
                                        || EnchantmentHelper.m_44843_(ModEnchantments.HUNTERS_GUIDANCE.get(), stack) > 0;
                        // Any stored number outside 0 to 4, such as 7 or -1, gives -1 regardless
                        // of the stack's enchantments.
                        default -> false;
                    };
            return valid ? hue : -1;
        }
        return -1;
    }

    /** The style an enchantment earns; {@code -1} for none. */
    public static int hueFor(final Enchantment enchantment) {
        if (enchantment == ModEnchantments.CINDER_EDGE.get()) {
            return CINDER_EDGE_STYLE;
        }
        if (enchantment == ModEnchantments.RETURNING_EDGE.get()) {
            return RETURNING_EDGE_STYLE;
        }
        if (enchantment == ModEnchantments.SOUL_SIPHON.get()) {
            return SOUL_SIPHON_STYLE;
        }
        if (enchantment == ModEnchantments.VOIDGUARD.get()) {
            return VOIDGUARD_STYLE;
        }
        if (enchantment == ModEnchantments.ASH_STRIDE.get()) {
            return ASH_STRIDE_STYLE;
        }
        // The Cinder Edge group is split across this check and the Rapid Volley check further
        // down, and the Returning Edge group across three checks. Each split group still lists the
        // same members as its switch case in getHue.
        if (enchantment == ModEnchantments.CINDER_FELL.get()
                || enchantment == ModEnchantments.INFERNAL_TRAJECTORY.get()
                || enchantment == ModEnchantments.EMBERWEAVE.get()) {
            return CINDER_EDGE_STYLE;
        }
        if (enchantment == ModEnchantments.WRAITHSIGHT.get()) {
            return RETURNING_EDGE_STYLE;
        }
        if (enchantment == ModEnchantments.RIFT_RECALL.get()
                || enchantment == ModEnchantments.HUNTERS_GUIDANCE.get()) {
            return RETURNING_EDGE_STYLE;
        }
        if (enchantment == ModEnchantments.SOUL_HARVEST.get() || enchantment == ModEnchantments.RIFTBOUND.get()) {
            return SOUL_SIPHON_STYLE;
        }
        if (enchantment == ModEnchantments.SPELL_MIRROR.get()) {
            return VOIDGUARD_STYLE;
        }
        if (enchantment == ModEnchantments.RIFTCARVER.get()
                || enchantment == ModEnchantments.ASHEN_BURROW.get()
                || enchantment == ModEnchantments.ORESONG.get()
                || enchantment == ModEnchantments.RIFTWALKER.get()) {
            return ASH_STRIDE_STYLE;
        }
        if (enchantment == ModEnchantments.RAPID_VOLLEY.get()) {
            return CINDER_EDGE_STYLE;
        }
        // Enchantments outside every group, including vanilla ones, earn no style.
        return -1;
    }

    /**
     * Only static members are used, so the class is never instantiated.
     */
    private SigilGlint() {}
}
