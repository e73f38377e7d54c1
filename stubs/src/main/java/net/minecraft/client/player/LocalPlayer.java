// Stand-in for LocalPlayer (Minecraft 1.20.1): the client-side player.
package net.minecraft.client.player;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.GameType;

public class LocalPlayer extends Player {
    /** Stand-in: the game mode the server told the client (ServerPlayer.setGameMode keeps it in step). */
    public GameType gameType = GameType.SURVIVAL;

    public LocalPlayer(ClientLevel level) {
        super(level);
    }

    @Override
    public boolean m_7500_() {
        return gameType == GameType.CREATIVE;
    }

    @Override
    public boolean isSpectator() {
        return gameType == GameType.SPECTATOR;
    }
}
