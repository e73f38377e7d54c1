// Stand-in for ServerPlayerGameMode (Minecraft 1.20.1): a server player's game mode.
package net.minecraft.server.level;

import net.minecraft.world.level.GameType;

public class ServerPlayerGameMode {
    private GameType gameModeForPlayer = GameType.SURVIVAL;

    public ServerPlayerGameMode(ServerPlayer player) {
    }

    /** getGameModeForPlayer */
    public GameType m_9290_() {
        return gameModeForPlayer;
    }

    /** false when the player already has that mode. */
    public boolean changeGameModeForPlayer(GameType gameType) {
        if (gameType == gameModeForPlayer) return false;
        gameModeForPlayer = gameType;
        return true;
    }
}
