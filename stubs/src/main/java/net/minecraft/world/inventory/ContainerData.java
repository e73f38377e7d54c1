// Stand-in for net.minecraft.world.inventory.ContainerData (Minecraft 1.20.1): indexed ints a menu syncs to the client.
package net.minecraft.world.inventory;

public interface ContainerData {
    int m_6413_(int index);

    void m_8050_(int index, int value);

    int getCount();
}
