// Stand-in for net.minecraft.client.gui.screens.MenuScreens (Minecraft 1.20.1 / Forge 47): menu type -> screen factory bindings.
package net.minecraft.client.gui.screens;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.client.gui.screens.inventory.ContainerScreen;
import net.minecraft.client.gui.screens.inventory.MenuAccess;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.MenuType;

public class MenuScreens {
    private static final Map<MenuType<?>, MenuScreens.ScreenConstructor<?, ?>> SCREENS = new HashMap<>();

    static {
        // The vanilla bindings the stand-in has menus for, as the game registers them here.
        m_96206_(MenuType.GENERIC_9x3, ContainerScreen::new);
    }

    public static <M extends AbstractContainerMenu, U extends Screen & MenuAccess<M>> void m_96206_(
            MenuType<? extends M> type, MenuScreens.ScreenConstructor<M, U> factory) {
        MenuScreens.ScreenConstructor<?, ?> previous = SCREENS.put(type, factory);
        if (previous != null) {
            throw new IllegalStateException("Duplicate registration for " + type);
        }
    }

    /** Stand-in: whether a screen factory is bound to the type. */
    public static boolean isBound(MenuType<?> type) {
        return SCREENS.containsKey(type);
    }

    /** Stand-in: the bound factory's screen for a client menu, or null when none is bound. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static Screen create(MenuType<?> type, AbstractContainerMenu menu, Inventory inventory, Component title) {
        MenuScreens.ScreenConstructor constructor = SCREENS.get(type);
        return constructor == null ? null : constructor.create(menu, inventory, title);
    }

    /**
     * The game declares U as Screen & MenuAccess<T>; with that bound javac cannot type the mod's implicit
     * lambdas passed to register, so the stand-in bounds U by Screen only (register keeps the full bound).
     */
    public interface ScreenConstructor<T extends AbstractContainerMenu, U extends Screen> {
        U create(T menu, Inventory inventory, Component title);
    }
}
