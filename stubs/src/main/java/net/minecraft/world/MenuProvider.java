// Stand-in for net.minecraft.world.MenuProvider (Minecraft 1.20.1): what NetworkHooks.openScreen opens (title + menu factory).
package net.minecraft.world;

import net.minecraft.network.chat.Component;
import net.minecraft.world.inventory.MenuConstructor;

public interface MenuProvider extends MenuConstructor {
    Component getDisplayName();
}
