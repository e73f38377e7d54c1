// Stand-in for CreativeModeTab (Minecraft 1.20.1 / Forge 47): a tab with title, icon and display items in order.
package net.minecraft.world.item;

import net.minecraft.network.chat.Component;
import net.minecraft.world.level.ItemLike;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

public class CreativeModeTab {
    private final Component displayName;
    private final CreativeModeTab.DisplayItemsGenerator displayItemsGenerator;

    private CreativeModeTab(CreativeModeTab.Builder builder) {
        this.displayName = builder.displayName;
        this.displayItemsGenerator = builder.displayItemsGenerator;
    }

    /** Forge's builder with no row/column. */
    public static CreativeModeTab.Builder builder() {
        return new CreativeModeTab.Builder();
    }

    public Component getDisplayName() {
        return displayName;
    }

    /** The tab's items in display order; the generator runs on each call (the game builds them lazily too). */
    public List<ItemStack> getDisplayItems() {
        List<ItemStack> items = new ArrayList<>();
        displayItemsGenerator.accept(new CreativeModeTab.ItemDisplayParameters(false), (stack, visibility) -> items.add(stack));
        return items;
    }

    public static class Builder {
        private Component displayName = Component.m_237119_();
        private CreativeModeTab.DisplayItemsGenerator displayItemsGenerator = (params, output) -> { };

        /** title */
        public CreativeModeTab.Builder m_257941_(Component title) {
            this.displayName = title;
            return this;
        }

        /** icon */
        public CreativeModeTab.Builder m_257737_(Supplier<ItemStack> icon) {
            return this;
        }

        /** displayItems */
        public CreativeModeTab.Builder m_257501_(CreativeModeTab.DisplayItemsGenerator generator) {
            this.displayItemsGenerator = generator;
            return this;
        }

        /** build */
        public CreativeModeTab m_257652_() {
            return new CreativeModeTab(this);
        }
    }

    @FunctionalInterface
    public interface DisplayItemsGenerator {
        void accept(CreativeModeTab.ItemDisplayParameters parameters, CreativeModeTab.Output output);
    }

    public record ItemDisplayParameters(boolean hasPermissions) {
    }

    @FunctionalInterface
    public interface Output {
        void accept(ItemStack stack, CreativeModeTab.TabVisibility visibility);

        /** accept(ItemLike): one stack of the item, shown in the tab and in search. */
        default void m_246326_(ItemLike item) {
            accept(new ItemStack(item), CreativeModeTab.TabVisibility.PARENT_AND_SEARCH_TABS);
        }
    }

    public enum TabVisibility {
        PARENT_AND_SEARCH_TABS
    }
}
