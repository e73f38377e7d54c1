// Stand-in for GameType (Minecraft 1.20.1): survival, creative, adventure, spectator.
package net.minecraft.world.level;

public enum GameType {
    SURVIVAL,
    CREATIVE,
    SPECTATOR
}
