/** Stand-in for Minecraft's Ingredient: a recipe/repair input that accepts any of some items. */
package net.minecraft.world.item.crafting;

import java.util.Arrays;
import java.util.function.Predicate;

import javax.annotation.Nullable;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ItemLike;

public final class Ingredient implements Predicate<ItemStack> {
    /** EMPTY: accepts nothing. */
    public static final Ingredient EMPTY = new Ingredient(new Item[0]);

    private final Item[] items;

    private Ingredient(Item[] items) {
        this.items = items;
    }

    /** of: accepts any of the given items. */
    public static Ingredient m_43929_(ItemLike... items) {
        return new Ingredient(Arrays.stream(items).map(ItemLike::asItem).toArray(Item[]::new));
    }

    /** test: the stack holds one of the accepted items. */
    @Override
    public boolean test(@Nullable ItemStack stack) {
        // Empty stacks fail even against EMPTY; in Minecraft EMPTY accepts them.
        if (stack == null || stack.m_41619_()) {
            return false;
        }
        for (Item accepted : items) {
            if (stack.m_150930_(accepted)) {
                return true;
            }
        }
        return false;
    }
}
