// Stand-in for RandomizableContainerBlockEntity (Minecraft 1.20.1): 27 stacks (not saved in the stand-in), opened as a 3-row chest menu.
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.core.NonNullList;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ChestMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.BlockState;

public abstract class RandomizableContainerBlockEntity extends BaseContainerBlockEntity {
    /**
     * Vanilla saves these and unpacks a loot table into them; not here.
     */
    private final NonNullList<ItemStack> items = NonNullList.withSize(27, ItemStack.f_41583_);

    protected RandomizableContainerBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        super(type, pos, state);
    }

    @Override
    protected AbstractContainerMenu createMenu(int containerId, Inventory inventory) {
        return ChestMenu.threeRows(containerId, inventory, this);
    }

    /** getContainerSize */
    public int m_6643_() {
        return items.size();
    }

    /** getItem */
    public ItemStack m_8020_(int slot) {
        return items.get(slot);
    }

    /** removeItem */
    public ItemStack m_7407_(int slot, int amount) {
        ItemStack stack = items.get(slot);
        // An out-of-range slot throws here; vanilla gives an empty stack.
        if (stack.m_41619_() || amount <= 0) return ItemStack.f_41583_;
        ItemStack out = stack.m_41620_(amount);
        if (stack.m_41619_()) items.set(slot, ItemStack.f_41583_);
        m_6596_();
        return out;
    }

    /** removeItemNoUpdate */
    public ItemStack m_8016_(int slot) {
        ItemStack stack = items.get(slot);
        items.set(slot, ItemStack.f_41583_);
        return stack;
    }

    /** setItem */
    public void m_6836_(int slot, ItemStack stack) {
        items.set(slot, stack);
        m_6596_();
    }

    public boolean stillValid(Player player) {
        // Vanilla also checks the player is near enough.
        return f_58857_ != null && f_58857_.m_7702_(f_58858_) == this;
    }
}
