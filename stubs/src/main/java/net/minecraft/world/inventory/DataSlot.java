// Stand-in for net.minecraft.world.inventory.DataSlot (Minecraft 1.20.1): one synced int of a menu.
package net.minecraft.world.inventory;

/**
 * Lacks vanilla's previous value and checkAndClearUpdateFlag; the menu tracks changes instead.
 */
public abstract class DataSlot {
    public static DataSlot forContainer(ContainerData data, int index) {
        return new DataSlot() {
            @Override
            public int get() {
                return data.m_6413_(index);
            }

            @Override
            public void set(int value) {
                data.m_8050_(index, value);
            }
        };
    }

    public abstract int get();

    public abstract void set(int value);
}
