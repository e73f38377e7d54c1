package talvevio.weapon_rarity.block.deconstructor;

import talvevio.weapon_rarity.registry.ModItems;
import talvevio.weapon_rarity.registry.ModMenus;
import talvevio.weapon_rarity.util.UnifiedRarityUtil;

import net.minecraft.world.Container;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerData;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

import org.jetbrains.annotations.Nullable;

/**
 * Menu layout is 0 to 8 the input grid, 9 to 17 the output grid, 18 to 44 main inventory and 45
 * to 53 hotbar. The positions match RarityDeconstructorScreen's layout constants.
 */
public class RarityDeconstructorMenu extends AbstractContainerMenu {

    private static final int INPUT_START = 0;
    private static final int OUTPUT_START = 9;
    private static final int PLAYER_START = 18;
    private static final int GRID_SIZE = 9;

    private static final int GRID_A_X = 42;
    private static final int GRID_B_X = 160;
    private static final int GRID_Y = 45;
    private static final int PLAYER_INV_X = 48;
    private static final int PLAYER_INV_Y = 140;
    private static final int HOTBAR_Y = 198;

    private final Container container;

    /**
     * Nothing is kept on the block: with no container given, the menu holds both grids in its own
     * 18-slot container, and whatever is left in them goes back to the player on close.
     */
    public RarityDeconstructorMenu(int id, Inventory playerInv, @Nullable Container container, @Nullable ContainerData data) {
        super(ModMenus.RARITY_DECONSTRUCTOR_MENU.get(), id);
        this.container = container != null ? container : new SimpleContainer(GRID_SIZE * 2);

        for (int row = 0; row < 3; ++row) {
            for (int col = 0; col < 3; ++col) {
                this.m_38897_(new Slot(this.container, INPUT_START + col + row * 3, GRID_A_X + col * 18, GRID_Y + row * 18));
            }
        }
        for (int row = 0; row < 3; ++row) {
            for (int col = 0; col < 3; ++col) {
                this.m_38897_(new OutputSlot(this.container, OUTPUT_START + col + row * 3, GRID_B_X + col * 18, GRID_Y + row * 18));
            }
        }

        for (int row = 0; row < 3; ++row) {
            for (int col = 0; col < 9; ++col) {
                this.m_38897_(new Slot(playerInv, col + row * 9 + 9, PLAYER_INV_X + col * 18, PLAYER_INV_Y + row * 18));
            }
        }
        for (int col = 0; col < 9; ++col) {
            this.m_38897_(new Slot(playerInv, col, PLAYER_INV_X + col * 18, HOTBAR_Y));
        }

        if (data != null) {
            this.m_38884_(data);
        }
    }

    @Override
    public boolean m_6875_(Player player) {
        return true;
    }

    @Override
    public boolean m_6366_(Player player, int id) {
        // Only button 0 deconstructs; any other id is refused.
        if (id != 0) {
            return false;
        }
        deconstruct();
        this.m_38946_();
        return true;
    }

    /**
     * Each item with a rarity becomes one fragment of that rarity in the output grid. Items
     * without a rarity, and items whose fragments find no room, stay in the input grid.
     */
    private void deconstruct() {
        for (int i = INPUT_START; i < INPUT_START + GRID_SIZE; ++i) {
            ItemStack stack = this.container.m_8020_(i);
            if (stack.m_41619_()) continue;

            Item fragment = fragmentFor(UnifiedRarityUtil.getCurrentRarityIndex(stack));
            if (fragment == null) continue;

            ItemStack fragments = new ItemStack(fragment, stack.m_41613_());
            addToOutput(fragments);
            // What is left in fragments found no room, so as many items stay as fragments are left.
            stack.m_41774_(stack.m_41613_() - fragments.m_41613_());
            this.container.m_6836_(i, stack.m_41619_() ? ItemStack.f_41583_ : stack);
        }
    }

    private void addToOutput(ItemStack fragments) {
        for (int i = OUTPUT_START; i < OUTPUT_START + GRID_SIZE && !fragments.m_41619_(); ++i) {
            ItemStack there = this.container.m_8020_(i);
            if (there.m_41619_()) {
                this.container.m_6836_(i, fragments.m_41620_(fragments.m_41741_()));
            } else if (ItemStack.m_150942_(there, fragments)) {
                int moved = Math.min(fragments.m_41613_(), there.m_41741_() - there.m_41613_());
                there.m_41764_(there.m_41613_() + moved);
                fragments.m_41774_(moved);
                this.container.m_6836_(i, there);
            }
        }
    }

    /**
     * The fragment of a rarity index, in UnifiedRarityUtil.RARITIES order. An item without a
     * rarity (-1) or with an unknown index has none.
     */
    @Nullable
    private static Item fragmentFor(int rarityIdx) {
        return switch (rarityIdx) {
            case 0 -> ModItems.COMMON_FRAGMENT.get();
            case 1 -> ModItems.UNCOMMON_FRAGMENT.get();
            case 2 -> ModItems.RARE_FRAGMENT.get();
            case 3 -> ModItems.EPIC_FRAGMENT.get();
            case 4 -> ModItems.LEGENDARY_FRAGMENT.get();
            case 5 -> ModItems.MYTHIC_FRAGMENT.get();
            case 6 -> ModItems.DIVINE_FRAGMENT.get();
            case 7 -> ModItems.UNIQUE_FRAGMENT.get();
            case 8 -> ModItems.ASCENDANT_FRAGMENT.get();
            default -> null;
        };
    }

    @Override
    public ItemStack m_7648_(Player player, int index) {
        Slot slot = this.f_38839_.get(index);
        if (!slot.m_6657_()) {
            return ItemStack.f_41583_;
        }

        ItemStack original = slot.m_7993_();
        ItemStack copy = original.m_41777_();

        // The grids empty into the player inventory; the player inventory fills the input grid.
        if (index < PLAYER_START) {
            if (!this.m_38903_(original, PLAYER_START, this.f_38839_.size(), true)) {
                return ItemStack.f_41583_;
            }
        } else if (!this.m_38903_(original, INPUT_START, INPUT_START + GRID_SIZE, false)) {
            return ItemStack.f_41583_;
        }

        if (original.m_41619_()) {
            slot.m_5852_(ItemStack.f_41583_);
        } else {
            slot.m_6654_();
        }

        slot.m_142406_(player, original);
        return copy;
    }

    @Override
    public void m_6877_(Player player) {
        super.m_6877_(player);
        // Both grids go back to the player, on the server side only.
        this.m_150411_(player, this.container);
    }

    /**
     * Fragments are only taken out; nothing can be put into the output grid.
     */
    private static class OutputSlot extends Slot {
        OutputSlot(Container container, int index, int x, int y) {
            super(container, index, x, y);
        }

        @Override
        public boolean m_5857_(ItemStack stack) {
            return false;
        }
    }
}
