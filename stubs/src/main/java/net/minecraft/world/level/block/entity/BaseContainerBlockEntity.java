// Stand-in for BaseContainerBlockEntity (Minecraft 1.20.1): a block entity that is a Container and opens a menu.
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.world.Container;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.level.block.state.BlockState;

public abstract class BaseContainerBlockEntity extends BlockEntity implements Container, MenuProvider {
    protected BaseContainerBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        super(type, pos, state);
    }

    protected abstract Component getDefaultName();

    protected abstract AbstractContainerMenu createMenu(int containerId, Inventory inventory);

    public Component getDisplayName() {
        // Always the default; vanilla prefers a custom name.
        return getDefaultName();
    }

    public AbstractContainerMenu createMenu(int containerId, Inventory inventory, Player player) {
        // No lock check here; vanilla gives null when locked.
        return createMenu(containerId, inventory);
    }
}
