// Stand-in for net.minecraft.client.multiplayer.MultiPlayerGameMode (Minecraft 1.20.1): the client's actions that reach the server.
package net.minecraft.client.multiplayer;

import net.minecraft.client.Minecraft;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.inventory.AbstractContainerMenu;
import standin.GameHost;

public class MultiPlayerGameMode {
    public MultiPlayerGameMode(Minecraft minecraft) {
    }

    /**
     * handleInventoryButtonClick: what the server does with the button packet. The running game's
     * server player's open menu gets clickMenuButton when the ids match and the menu is still valid;
     * when that returns true the menu broadcasts its changes.
     */
    public void m_105208_(int containerId, int buttonId) {
        GameHost host = GameHost.current();
        if (host == null || host.player == null) {
            return;
        }
        ServerPlayer player = host.player;
        AbstractContainerMenu menu = player.f_36096_;
        if (menu.f_38840_ == containerId && menu.m_6875_(player) && menu.m_6366_(player, buttonId)) {
            menu.m_38946_();
        }
    }
}
