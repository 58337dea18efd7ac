/** Stand-in for Minecraft's CreativeModeTab: a titled tab with an icon and the items its generator lists. */
package net.minecraft.world.item;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import net.minecraft.network.chat.Component;
import net.minecraft.world.level.ItemLike;

public class CreativeModeTab {
    private final Component title;
    private final Supplier<ItemStack> icon;
    private final DisplayItemsGenerator generator;

    CreativeModeTab(Component title, Supplier<ItemStack> icon, DisplayItemsGenerator generator) {
        this.title = title;
        this.icon = icon;
        this.generator = generator;
    }

    /** Stand-in API: the tab's title. */
    public Component title() {
        return title;
    }

    /** Stand-in API: the tab's icon, from its icon supplier. */
    public ItemStack icon() {
        return icon.get();
    }

    /** Stand-in API: the tab's items as the creative screen shows them: the stacks the generator accepts, in order. */
    public List<ItemStack> displayItems(ItemDisplayParameters parameters) {
        List<ItemStack> items = new ArrayList<>();
        // Every stack is taken as given; Minecraft throws on a stack size other than 1 or on the
        // same stack added twice.
        generator.accept(parameters, (stack, visibility) -> items.add(stack));
        return items;
    }

    public static Builder builder() {
        return new Builder();
    }

    /** Stand-in for CreativeModeTab.Builder. */
    public static class Builder {
        private Component title;
        /**
         * This stays null unless set, so icon() then throws; Minecraft's builder defaults to an
         * empty stack.
         */
        private Supplier<ItemStack> icon;
        private DisplayItemsGenerator generator;

        /** title */
        public Builder m_257941_(Component title) {
            this.title = title;
            return this;
        }

        /** icon */
        public Builder m_257737_(Supplier<ItemStack> icon) {
            this.icon = icon;
            return this;
        }

        /** displayItems */
        public Builder m_257501_(DisplayItemsGenerator generator) {
            this.generator = generator;
            return this;
        }

        /** build */
        public CreativeModeTab m_257652_() {
            return new CreativeModeTab(title, icon, generator);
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
        PARENT_AND_SEARCH_TABS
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
