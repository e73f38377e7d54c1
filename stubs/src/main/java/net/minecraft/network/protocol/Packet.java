// Stand-in for net.minecraft.network.protocol.Packet (Minecraft 1.20.1): a packet bound for a listener type (marker only).
package net.minecraft.network.protocol;

public interface Packet<T> {
}
