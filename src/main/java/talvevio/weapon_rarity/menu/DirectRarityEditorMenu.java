/*
 * A one-slot container menu for choosing a rarity index and a tier and writing both onto an
 * equipment item. Placing an item runs m_6199_, which loads the item's current rarity index and
 * its "T" value into the two synced data values. Button ids in m_6366_ then step those values
 * within range, and id 4 passes them to UnifiedRarityUtil.applyManualRarity. Slot 0 is the editor
 * slot, slots 1 to 27 are the player inventory and 28 to 36 the hotbar. On close, the server moves
 * any item left in slot 0 into the player's inventory.
 */
package talvevio.weapon_rarity.menu;

import talvevio.weapon_rarity.registry.ModMenus;
import talvevio.weapon_rarity.util.SimpleRestrictionUtil;
import talvevio.weapon_rarity.util.StatRegistry;
import talvevio.weapon_rarity.util.UnifiedRarityUtil;

import net.minecraft.world.Container;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerData;
import net.minecraft.world.inventory.SimpleContainerData;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

public class DirectRarityEditorMenu extends AbstractContainerMenu {

    /**
     * Slot 0 is both the container index and the menu slot index, because the editor slot is added
     * before any inventory slot.
     */
    private static final int ITEM_SLOT = 0;

    private final Container container;
    /**
     * Holds two synced values: index 0 is the selected rarity index and index 1 is the selected
     * tier.
     */
    private final ContainerData data;

    // Constructor with a fresh container and data
    public DirectRarityEditorMenu(int id, Inventory playerInv) {
        // Builds its own one-slot container and two-value data, so the menu can be created from
        // just an id and an inventory.
        this(id, playerInv, new SimpleContainer(1), new SimpleContainerData(2));
    }

    public DirectRarityEditorMenu(int id, Inventory playerInv, Container container, ContainerData data) {
        super(ModMenus.DIRECT_RARITY_EDITOR_MENU.get(), id);
        this.container = container;
        this.data = data;
        // A plain SimpleContainer tells only its listeners of a change, so the menu listens to it:
        // putting an item in then loads its rarity and tier through m_6199_.
        if (container instanceof SimpleContainer simpleContainer) {
            simpleContainer.m_19164_(this::m_6199_);
        }

        this.m_38869_(container, 1);
        this.m_38886_(data, 2);

        // 1 slot (input item)
        this.m_38897_(new EditorSlot(container, ITEM_SLOT, 80, 20));

        // Player inventory
        addPlayerInventory(playerInv);
        addPlayerHotbar(playerInv);

        // Track synced data (rarity index and tier)
        this.m_38884_(data);
    }

    public ItemStack getInputStack() {
        return container.m_8020_(ITEM_SLOT);
    }

    public int getSelectedRarity() {
        return data.m_6413_(0);
    }

    public int getSelectedTier() {
        return data.m_6413_(1);
    }

    @Override
    public void m_6199_(Container changedContainer) {
        super.m_6199_(changedContainer);
        // Changes to any other container, such as the player inventory, leave the selection alone.
        if (changedContainer != container) {
            return;
        }

        ItemStack stack = getInputStack();
        // When m_41619_ or a false m_41782_ rules the stack out, both values reset to 0, and
        // m_41783_ below is reached only for stacks that pass both checks.
        if (stack.m_41619_() || !stack.m_41782_()) {
            data.m_8050_(0, 0);
            data.m_8050_(1, 0);
            this.m_38946_();
            return;
        }

        int rarityIdx = UnifiedRarityUtil.getCurrentRarityIndex(stack);
        // A negative index from getCurrentRarityIndex is raised to 0, so the data never holds a
        // value below the first rarity.
        if (rarityIdx < 0) rarityIdx = 0;
        
        int tier = stack.m_41783_().m_128451_("T");
        // Clamps the stored tier into 0..StatRegistry.MAX_TIER; for example, if MAX_TIER were 5, a
        // stored 9 would show as 5 and -2 as 0.
        tier = Math.max(0, Math.min(StatRegistry.MAX_TIER, tier));

        data.m_8050_(0, rarityIdx);
        data.m_8050_(1, tier);
        this.m_38946_();
    }

    @Override
    public boolean m_6366_(Player player, int id) {
        // Ids 0 to 3 only move the synced values and never touch the item, which changes only on
        // id 4; each step is clamped, so pressing down at 0 stays at 0.
        int rarity = data.m_6413_(0);
        int tier = data.m_6413_(1);
        
        if (id == 0) { // Rarity Down
            data.m_8050_(0, Math.max(0, rarity - 1));
            this.m_38946_();
            return true;
        }
        if (id == 1) { // Rarity Up
            // Pressing up at the top rarity index keeps it.
            data.m_8050_(0, Math.min(UnifiedRarityUtil.RARITIES.size() - 1, rarity + 1));
            this.m_38946_();
            return true;
        }
        if (id == 2) { // Tier Down
            data.m_8050_(1, Math.max(0, tier - 1));
            this.m_38946_();
            return true;
        }
        if (id == 3) { // Tier Up
            data.m_8050_(1, Math.min(StatRegistry.MAX_TIER, tier + 1));
            this.m_38946_();
            return true;
        }
        if (id == 4) { // APPLY
            ItemStack stack = getInputStack();
            // Apply returns false and changes nothing when the slot is empty or
            // SimpleRestrictionUtil gives no item type.
            if (stack.m_41619_()) return false;
            
            UnifiedRarityUtil.ItemType type = SimpleRestrictionUtil.getItemType(stack);
            if (type == null) return false;
            
            // Uses the values in the data at the moment of the press, which can differ from what
            // the item held when it was loaded if the buttons were pressed since.
            UnifiedRarityUtil.applyManualRarity(stack, type, data.m_6413_(0), data.m_6413_(1));
            
            // Mark the input slot changed without removing the item
            this.f_38839_.get(ITEM_SLOT).m_6654_();
            
            this.m_38946_();
            return true;
        }

        return false;
    }

    @Override
    public boolean m_6875_(Player player) {
        // Any player may keep this menu open; no distance or block check is made.
        return true;
    }

    @Override
    public void m_6877_(Player player) {
        super.m_6877_(player);
        // The item is taken out of slot 0 only when f_46443_ is false on the player's level, and a
        // non-empty result goes to the player's inventory.
        if (!player.m_9236_().f_46443_) {
            ItemStack stack = container.m_8016_(ITEM_SLOT);
            if (!stack.m_41619_()) {
                player.m_150109_().m_150079_(stack);
            }
        }
    }

    @Override
    public ItemStack m_7648_(Player player, int index) {
        ItemStack copied = ItemStack.f_41583_;
        Slot slot = this.f_38839_.get(index);
        if (!slot.m_6657_()) {
            return ItemStack.f_41583_;
        }

        ItemStack original = slot.m_7993_();
        copied = original.m_41777_();

        // Shift-clicking the editor slot moves its item into slots 1 to the last slot; if that
        // fails, an empty stack is returned and nothing moves.
        if (index == ITEM_SLOT) {
            // Move from item slot to player inventory
            if (!this.m_38903_(original, 1, this.f_38839_.size(), true)) {
                return ItemStack.f_41583_;
            }
        } else {
            // Move from player inventory to item slot
            Slot target = this.f_38839_.get(ITEM_SLOT);
            // Shift-clicking from the inventory moves exactly one item into the editor slot, and
            // only if EditorSlot accepts it and the slot is empty; the rest of a larger stack
            // stays behind.
            if (!target.m_5857_(original) || target.m_6657_()) {
                return ItemStack.f_41583_;
            }
            ItemStack one = original.m_41777_();
            one.m_41764_(1);
            target.m_5852_(one);
            original.m_41774_(1);
        }

        if (original.m_41619_()) {
            slot.m_5852_(ItemStack.f_41583_);
        } else {
            slot.m_6654_();
        }

        slot.m_142406_(player, original);
        return copied;
    }

    private void addPlayerInventory(Inventory playerInv) {
        for (int row = 0; row < 3; row++) {
            for (int col = 0; col < 9; col++) {
                // Inventory indices 9 to 35 fill three rows of nine. For example, row 1, col 2 is
                // index 2 + 9 + 9 = 20, placed at x 44 and y 158.
                this.m_38897_(new Slot(playerInv, col + row * 9 + 9, 8 + col * 18, 140 + row * 18));
            }
        }
    }

    private void addPlayerHotbar(Inventory playerInv) {
        for (int col = 0; col < 9; col++) {
            // The hotbar uses inventory indices 0 to 8 in one row at y 198, below the three
            // inventory rows.
            this.m_38897_(new Slot(playerInv, col, 8 + col * 18, 198));
        }
    }

    private static class EditorSlot extends Slot {
        public EditorSlot(Container container, int index, int x, int y) {
            super(container, index, x, y);
        }

        @Override
        public boolean m_5857_(ItemStack stack) {
            if (stack.m_41619_()) return false;
            UnifiedRarityUtil.ItemType type = SimpleRestrictionUtil.getItemType(stack);
            // Accepts only the six listed item types; a null type from getItemType fails every
            // comparison and is refused.
            return type == UnifiedRarityUtil.ItemType.SWORD || type == UnifiedRarityUtil.ItemType.BOW
                    || type == UnifiedRarityUtil.ItemType.SHIELD || type == UnifiedRarityUtil.ItemType.ARMOR
                    || type == UnifiedRarityUtil.ItemType.STAFF || type == UnifiedRarityUtil.ItemType.TOOL;
        }

        @Override
        public int m_6641_() {
            // Both limits are fixed at 1 whatever the stack, which matches the one-item move in
            // m_7648_.
            return 1;
        }

        @Override
        public int m_5866_(ItemStack stack) {
            return 1;
        }
    }
}
