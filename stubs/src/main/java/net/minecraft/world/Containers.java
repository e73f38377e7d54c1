// Stand-in for Containers (Minecraft 1.20.1): drops a container's items into the level as item entities.
package net.minecraft.world;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class Containers {

    /** dropContents: every stack of the container is dropped at the block; the slots keep nothing. */
    public static void m_19002_(Level level, BlockPos pos, Container container) {
        for (int i = 0; i < container.m_6643_(); i++) {
            m_18992_(level, pos.m_123341_(), pos.m_123342_(), pos.m_123343_(), container.m_8020_(i));
        }
    }

    /** dropItemStack: the whole stack is moved into one item entity (the game splits it into random chunks). */
    public static void m_18992_(Level level, double x, double y, double z, ItemStack stack) {
        if (stack.m_41619_()) return;
        level.addFreshEntity(new ItemEntity(level, x + 0.5D, y + 0.5D, z + 0.5D, stack.m_41620_(stack.m_41613_())));
    }
}
