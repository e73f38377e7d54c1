// Stand-in for ItemFrame (Minecraft 1.20.1): a frame on a block holding one stack.
package net.minecraft.world.entity.decoration;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;

public class ItemFrame extends Entity {
    /** Stand-in constructor: no facing direction. */
    public ItemFrame(Level level, BlockPos pos) {
        super(level);
        setPos(pos.m_123341_() + 0.5D, pos.m_123342_() + 0.5D, pos.m_123343_() + 0.5D);
    }
}
