// Stand-in for Inventory (Minecraft 1.20.1): a player's 36 main + 4 armour + 1 off-hand slots as a Container.
package net.minecraft.world.entity.player;

import net.minecraft.core.NonNullList;
import net.minecraft.world.Container;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

import java.util.List;

public class Inventory implements Container {
    public final NonNullList<ItemStack> items = NonNullList.withSize(36, ItemStack.f_41583_);
    /** 0 feet, 1 legs, 2 chest, 3 head. */
    public final NonNullList<ItemStack> armor = NonNullList.withSize(4, ItemStack.f_41583_);
    public final NonNullList<ItemStack> offhand = NonNullList.withSize(1, ItemStack.f_41583_);
    private final List<NonNullList<ItemStack>> compartments = List.of(items, armor, offhand);
    public int selected;
    /** player */
    public final Player f_35978_;

    public Inventory(Player player) {
        this.f_35978_ = player;
    }

    public ItemStack getSelected() {
        return selected >= 0 && selected < 9 ? items.get(selected) : ItemStack.f_41583_;
    }

    /** getContainerSize: 41. */
    public int m_6643_() {
        return items.size() + armor.size() + offhand.size();
    }

    /** getItem: 0..35 main, 36..39 armour feet..head, 40 off hand. */
    public ItemStack m_8020_(int slot) {
        for (NonNullList<ItemStack> list : compartments) {
            if (slot < list.size()) return list.get(slot);
            slot -= list.size();
        }
        return ItemStack.f_41583_;
    }

    /** setItem */
    public void m_6836_(int slot, ItemStack stack) {
        for (NonNullList<ItemStack> list : compartments) {
            if (slot < list.size()) {
                list.set(slot, stack);
                return;
            }
            slot -= list.size();
        }
    }

    /** removeItem: splits up to amount off the slot. */
    public ItemStack m_7407_(int slot, int amount) {
        ItemStack stack = m_8020_(slot);
        if (stack.m_41619_() || amount <= 0) return ItemStack.f_41583_;
        ItemStack out = stack.m_41620_(amount);
        if (stack.m_41619_()) m_6836_(slot, ItemStack.f_41583_);
        return out;
    }

    /** removeItemNoUpdate: takes the whole slot. */
    public ItemStack m_8016_(int slot) {
        ItemStack stack = m_8020_(slot);
        if (stack.m_41619_()) return ItemStack.f_41583_;
        m_6836_(slot, ItemStack.f_41583_);
        return stack;
    }

    /** setChanged */
    public void m_6596_() {
    }

    public boolean stillValid(Player player) {
        return true;
    }

    public int countItem(Item item) {
        int n = 0;
        for (int i = 0; i < m_6643_(); i++) {
            ItemStack s = m_8020_(i);
            if (s.is(item)) n += s.m_41613_();
        }
        return n;
    }

    public int getFreeSlot() {
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).m_41619_()) return i;
        }
        return -1;
    }

    /** A slot (selected, off hand, then main) holding the same item and tag with room left; -1 when none. */
    public int getSlotWithRemainingSpace(ItemStack stack) {
        if (hasRemainingSpaceForItem(m_8020_(selected), stack)) return selected;
        if (hasRemainingSpaceForItem(m_8020_(40), stack)) return 40;
        for (int i = 0; i < items.size(); i++) {
            if (hasRemainingSpaceForItem(items.get(i), stack)) return i;
        }
        return -1;
    }

    private boolean hasRemainingSpaceForItem(ItemStack dest, ItemStack stack) {
        return !dest.m_41619_() && ItemStack.m_150942_(dest, stack) && dest.isStackable()
                && dest.m_41613_() < dest.m_41741_();
    }

    /** Adds as much of the stack as fits (merging first, then free main slots); true when all of it went in. */
    public boolean add(ItemStack stack) {
        if (stack.m_41619_()) return false;
        while (!stack.m_41619_()) {
            int slot = getSlotWithRemainingSpace(stack);
            if (slot == -1) slot = getFreeSlot();
            if (slot == -1) break;
            ItemStack dest = m_8020_(slot);
            if (dest.m_41619_()) {
                int n = Math.min(stack.m_41613_(), stack.m_41741_());
                m_6836_(slot, stack.m_41620_(n));
            } else {
                int n = Math.min(stack.m_41613_(), dest.m_41741_() - dest.m_41613_());
                dest.grow(n);
                stack.m_41774_(n);
            }
        }
        return stack.m_41619_();
    }

    /** placeItemBackInInventory: like add, but what does not fit is dropped at the player. */
    public void m_150079_(ItemStack stack) {
        add(stack);
        if (!stack.m_41619_()) f_35978_.drop(stack.m_41620_(stack.m_41613_()), false);
    }
}
