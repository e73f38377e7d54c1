// Stand-in for BarrelBlockEntity (Minecraft 1.20.1): the vanilla 27-slot container block entity.
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Unlike vanilla, opening never toggles the barrel's open state.
 */
public class BarrelBlockEntity extends RandomizableContainerBlockEntity {
    public BarrelBlockEntity(BlockPos pos, BlockState state) {
        super(BlockEntityType.BARREL, pos, state);
    }

    @Override
    protected Component getDefaultName() {
        return Component.m_237115_("container.barrel");
    }
}
