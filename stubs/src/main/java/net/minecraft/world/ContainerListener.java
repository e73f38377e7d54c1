// Stand-in for net.minecraft.world.ContainerListener (Minecraft 1.20.1): told when a SimpleContainer changes.
package net.minecraft.world;

public interface ContainerListener {
    void containerChanged(Container container);
}
