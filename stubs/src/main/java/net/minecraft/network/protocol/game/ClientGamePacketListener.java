// Stand-in for net.minecraft.network.protocol.game.ClientGamePacketListener (Minecraft 1.20.1): the client play listener (marker only).
package net.minecraft.network.protocol.game;

public interface ClientGamePacketListener {
}
