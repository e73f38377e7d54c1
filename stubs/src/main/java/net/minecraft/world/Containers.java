// Stand-in for Containers (Minecraft 1.20.1): drops a container's items into the level as item entities.
package net.minecraft.world;

import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class Containers {

    /** dropItemStack: the whole stack is moved into one item entity (the game splits it into random chunks). */
    public static void m_18992_(Level level, double x, double y, double z, ItemStack stack) {
        if (stack.m_41619_()) return;
        level.addFreshEntity(new ItemEntity(level, x + 0.5D, y + 0.5D, z + 0.5D, stack.m_41620_(stack.m_41613_())));
    }
}
