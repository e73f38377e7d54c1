// Stand-in for Direction (Minecraft 1.20.1): the six block faces.
package net.minecraft.core;

public enum Direction {
    UP
}
