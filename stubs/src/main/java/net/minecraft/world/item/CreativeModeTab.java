/** Stand-in for Minecraft's CreativeModeTab: a titled tab with an icon and the items its generator lists. */
package net.minecraft.world.item;

import java.util.function.Supplier;

import net.minecraft.network.chat.Component;
import net.minecraft.world.level.ItemLike;

public class CreativeModeTab {
    CreativeModeTab() {
    }

    public static Builder builder() {
        return new Builder();
    }

    /** Stand-in for CreativeModeTab.Builder. */
    public static class Builder {
        /** title */
        public Builder m_257941_(Component title) {
            return this;
        }

        /** icon */
        public Builder m_257737_(Supplier<ItemStack> icon) {
            return this;
        }

        /** displayItems */
        public Builder m_257501_(DisplayItemsGenerator generator) {
            return this;
        }

        /** build */
        public CreativeModeTab m_257652_() {
            return new CreativeModeTab();
        }
    }

    /** Stand-in for CreativeModeTab.DisplayItemsGenerator: lists a tab's items. */
    @FunctionalInterface
    public interface DisplayItemsGenerator {
        /** accept */
        void accept(ItemDisplayParameters parameters, Output output);
    }

    /** Stand-in for CreativeModeTab.ItemDisplayParameters: whether the viewer has operator permissions. */
    public record ItemDisplayParameters(boolean hasPermissions) {
    }

    /** Stand-in for CreativeModeTab.TabVisibility. */
    public enum TabVisibility {
        PARENT_AND_SEARCH_TABS,
        PARENT_TAB_ONLY,
        SEARCH_TAB_ONLY
    }

    /** Stand-in for CreativeModeTab.Output: receives the listed stacks. */
    @FunctionalInterface
    public interface Output {
        /** accept */
        void accept(ItemStack stack, TabVisibility visibility);

        /** accept a stack */
        default void accept(ItemStack stack) {
            accept(stack, TabVisibility.PARENT_AND_SEARCH_TABS);
        }

        /** accept one of an item */
        default void m_246326_(ItemLike item) {
            accept(new ItemStack(item));
        }
    }
}
