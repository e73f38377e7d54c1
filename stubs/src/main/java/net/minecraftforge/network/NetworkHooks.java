// Stand-in for net.minecraftforge.network.NetworkHooks (Forge 47): opens a menu on the server and its screen on the client.
package net.minecraftforge.network;

import java.util.function.Consumer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.inventory.MenuAccess;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.MenuType;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.PlayerContainerEvent;
import standin.GameHost;

public class NetworkHooks {
    public static void openScreen(ServerPlayer player, MenuProvider containerSupplier) {
        openScreen(player, containerSupplier, buf -> {
        });
    }

    /**
     * Server: close the open menu, make the new one with the next container id, make it the player's
     * menu, post PlayerContainerEvent.Open. Client (when the player is the running game's player and a
     * screen is bound to the menu type): make the client menu through the type's factory reading the
     * extra data, its screen, and show it (the old screen, if any, is told it was removed). Then the server menu sends its whole state to the client.
     */
    public static void openScreen(ServerPlayer player, MenuProvider containerSupplier, Consumer<FriendlyByteBuf> extraDataWriter) {
        if (player.m_9236_().f_46443_) {
            return;
        }
        GameHost host = GameHost.current();
        Minecraft minecraft = host != null && host.player == player ? host.minecraft : null;
        LocalPlayer local = minecraft != null ? minecraft.f_91074_ : null;
        player.closeContainer();

        int containerId = player.nextContainerCounter();
        FriendlyByteBuf extraData = new FriendlyByteBuf();
        extraDataWriter.accept(extraData);
        AbstractContainerMenu menu = containerSupplier.createMenu(containerId, player.m_150109_(), player);
        if (menu == null) {
            return;
        }
        MenuType<?> type = menu.getType();
        player.f_36096_ = menu;
        MinecraftForge.EVENT_BUS.post(new PlayerContainerEvent.Open(player, menu));

        if (local != null && MenuScreens.isBound(type)) {
            AbstractContainerMenu clientMenu = type.create(containerId, local.m_150109_(), extraData);
            Screen screen = MenuScreens.create(type, clientMenu, local.m_150109_(), containerSupplier.getDisplayName());
            local.f_36096_ = ((MenuAccess<?>) screen).m_6262_();
            minecraft.m_91152_(screen);
        }
        menu.sendAllDataToRemote();
    }
}
