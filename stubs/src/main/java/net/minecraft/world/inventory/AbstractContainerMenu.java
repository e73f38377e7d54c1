// Stand-in for net.minecraft.world.inventory.AbstractContainerMenu (Minecraft 1.20.1 / Forge 47): slots, data slots, quick-move and the server-to-client sync.
package net.minecraft.world.inventory;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.NonNullList;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import standin.GameHost;

public abstract class AbstractContainerMenu {
    public final NonNullList<Slot> f_38839_ = NonNullList.create();
    private final List<DataSlot> dataSlots = new ArrayList<>();
    /** Copies of what the client side last got, as vanilla's remoteSlots / remoteDataSlots. */
    private final NonNullList<ItemStack> remoteSlots = NonNullList.create();
    private final List<Integer> remoteDataSlots = new ArrayList<>();
    private ItemStack carried = ItemStack.f_41583_;
    private final MenuType<?> menuType;
    public final int f_38840_;

    protected AbstractContainerMenu(MenuType<?> menuType, int containerId) {
        this.menuType = menuType;
        this.f_38840_ = containerId;
    }

    public MenuType<?> getType() {
        if (menuType == null) {
            throw new UnsupportedOperationException("Unable to construct this menu by type");
        }
        return menuType;
    }

    protected static void m_38869_(Container container, int minSize) {
        int size = container.m_6643_();
        if (size < minSize) {
            throw new IllegalArgumentException("Container size " + size + " is smaller than expected " + minSize);
        }
    }

    protected static void m_38886_(ContainerData data, int minCount) {
        int count = data.getCount();
        if (count < minCount) {
            throw new IllegalArgumentException("Container data count " + count + " is smaller than expected " + minCount);
        }
    }

    protected Slot m_38897_(Slot slot) {
        slot.index = f_38839_.size();
        f_38839_.add(slot);
        remoteSlots.add(ItemStack.f_41583_);
        return slot;
    }

    protected DataSlot addDataSlot(DataSlot dataSlot) {
        dataSlots.add(dataSlot);
        remoteDataSlots.add(0);
        return dataSlot;
    }

    protected void m_38884_(ContainerData data) {
        for (int i = 0; i < data.getCount(); ++i) {
            addDataSlot(DataSlot.forContainer(data, i));
        }
    }

    public Slot m_38853_(int index) {
        return f_38839_.get(index);
    }

    public boolean m_6366_(Player player, int id) {
        return false;
    }

    public abstract ItemStack m_7648_(Player player, int index);

    public abstract boolean m_6875_(Player player);

    public void m_6199_(Container container) {
        m_38946_();
    }

    /** Vanilla: on the server the cursor stack goes back to the player (the stand-in's players never die or disconnect). */
    public void m_6877_(Player player) {
        if (player instanceof ServerPlayer && !carried.m_41619_()) {
            player.m_150109_().m_150079_(carried);
            carried = ItemStack.f_41583_;
        }
    }

    /** Vanilla: only a server player's inventory gets the items back; on the client nothing is removed. */
    protected void m_150411_(Player player, Container container) {
        for (int i = 0; i < container.m_6643_(); ++i) {
            Inventory inventory = player.m_150109_();
            if (inventory.f_35978_ instanceof ServerPlayer) {
                inventory.m_150079_(container.m_8016_(i));
            }
        }
    }

    /**
     * Vanilla (Forge-patched) moveItemStackTo, end exclusive. Like the game it merges the stack with
     * itself when the source slot lies in the range.
     */
    protected boolean m_38903_(ItemStack stack, int startIndex, int endIndex, boolean reverseDirection) {
        boolean moved = false;
        int i = reverseDirection ? endIndex - 1 : startIndex;

        if (stack.isStackable()) {
            while (!stack.m_41619_()) {
                if (reverseDirection ? i < startIndex : i >= endIndex) {
                    break;
                }
                Slot slot = f_38839_.get(i);
                ItemStack present = slot.m_7993_();
                if (!present.m_41619_() && ItemStack.m_150942_(stack, present)) {
                    int total = present.m_41613_() + stack.m_41613_();
                    int maxSize = Math.min(slot.m_6641_(), stack.m_41741_());
                    if (total <= maxSize) {
                        stack.m_41764_(0);
                        present.m_41764_(total);
                        slot.m_6654_();
                        moved = true;
                    } else if (present.m_41613_() < maxSize) {
                        stack.m_41774_(maxSize - present.m_41613_());
                        present.m_41764_(maxSize);
                        slot.m_6654_();
                        moved = true;
                    }
                }
                i += reverseDirection ? -1 : 1;
            }
        }

        if (!stack.m_41619_()) {
            i = reverseDirection ? endIndex - 1 : startIndex;
            while (reverseDirection ? i >= startIndex : i < endIndex) {
                Slot slot = f_38839_.get(i);
                ItemStack present = slot.m_7993_();
                if (present.m_41619_() && slot.m_5857_(stack)) {
                    if (stack.m_41613_() > slot.m_6641_()) {
                        slot.m_5852_(stack.m_41620_(slot.m_6641_()));
                    } else {
                        slot.m_5852_(stack.m_41620_(stack.m_41613_()));
                    }
                    slot.m_6654_();
                    moved = true;
                    break;
                }
                i += reverseDirection ? -1 : 1;
            }
        }
        return moved;
    }

    /** Sends what changed since the last sync to the client menu (only for the server player's open or own menu). */
    public void m_38946_() {
        synchronize(false);
    }

    /** Sends every slot and data value, as when the menu is first shown. */
    public void sendAllDataToRemote() {
        synchronize(true);
    }

    /**
     * Vanilla sends slot and data changes to the client as packets through a synchronizer and also
     * syncs the cursor stack; this stub writes the changed copies straight into the matching
     * client menu, and the carried stack is never synced.
     */
    private void synchronize(boolean all) {
        AbstractContainerMenu remote = remoteMenu();
        for (int i = 0; i < f_38839_.size(); ++i) {
            ItemStack stack = f_38839_.get(i).m_7993_();
            if (all || !ItemStack.m_41728_(remoteSlots.get(i), stack)) {
                remoteSlots.set(i, stack.m_41777_());
                if (remote != null && i < remote.f_38839_.size()) {
                    remote.f_38839_.get(i).m_5852_(stack.m_41777_());
                }
            }
        }
        for (int j = 0; j < dataSlots.size(); ++j) {
            int value = dataSlots.get(j).get();
            if (all || remoteDataSlots.get(j) != value) {
                remoteDataSlots.set(j, value);
                if (remote != null && j < remote.dataSlots.size()) {
                    remote.dataSlots.get(j).set(value);
                }
            }
        }
        // Vanilla does not do this: whenever a client menu is found, every slot of the host's
        // server player's inventory that differs is copied into the local player's inventory,
        // including slots this menu does not show.
        if (remote != null) {
            Inventory from = GameHost.current().player.m_150109_();
            Inventory to = GameHost.current().minecraft.f_91074_.m_150109_();
            for (int k = 0; k < from.m_6643_() && k < to.m_6643_(); ++k) {
                if (!ItemStack.m_41728_(from.m_8020_(k), to.m_8020_(k))) {
                    to.m_6836_(k, from.m_8020_(k).m_41777_());
                }
            }
        }
    }

    /** The client menu this one syncs to: the local player's menu with the same id, or null when this is not a server menu. */
    private AbstractContainerMenu remoteMenu() {
        GameHost host = GameHost.current();
        if (host == null || host.player == null || host.minecraft == null || host.minecraft.f_91074_ == null) {
            return null;
        }
        ServerPlayer server = host.player;
        LocalPlayer client = host.minecraft.f_91074_;
        if (server.inventoryMenu == this) {
            return client.inventoryMenu;
        }
        if (server.f_36096_ != this) {
            return null;
        }
        AbstractContainerMenu target = client.f_36096_;
        return target != this && target.f_38840_ == f_38840_ ? target : null;
    }
}
