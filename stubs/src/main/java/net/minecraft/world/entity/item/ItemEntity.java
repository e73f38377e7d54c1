// Stand-in for ItemEntity (Minecraft 1.20.1): a dropped stack lying in the level.
package net.minecraft.world.entity.item;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class ItemEntity extends Entity {
    private final ItemStack item;

    public ItemEntity(Level level, double x, double y, double z, ItemStack stack) {
        super(level);
        setPos(x, y, z);
        this.item = stack;
    }

    /** getItem: the live stack. */
    public ItemStack m_32055_() {
        return item;
    }
}
