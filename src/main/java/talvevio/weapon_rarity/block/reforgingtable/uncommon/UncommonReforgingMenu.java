/*
 * Sets up the uncommon reforging menu, with all three constructors giving AbstractReforgingMenu
 * the registered menu type, the tier name "uncommon" and the uncommon fragment item. Only the
 * block entity and data arguments change between them.
 */
package talvevio.weapon_rarity.block.reforgingtable.uncommon;

import talvevio.weapon_rarity.block.reforgingtable.AbstractReforgingMenu;
import talvevio.weapon_rarity.block.reforgingtable.RarityReforgingBlockEntity;
import talvevio.weapon_rarity.registry.ModItems;
import talvevio.weapon_rarity.registry.ModMenus;

import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.ContainerData;

public class UncommonReforgingMenu extends AbstractReforgingMenu {

    /**
     * Hands null block entity and null data to the superclass.
     */
    public UncommonReforgingMenu(int id, Inventory playerInv) {
        super(ModMenus.UNCOMMON_REFORGING_MENU.get(), id, playerInv, null, null, "uncommon", ModItems.UNCOMMON_FRAGMENT.get());
    }

    /**
     * Forwards the block entity's own data, so blockEntity must be non-null.
     */
    public UncommonReforgingMenu(int id, Inventory playerInv, RarityReforgingBlockEntity blockEntity) {
        this(id, playerInv, blockEntity, blockEntity.getData());
    }

    /**
     * Allows ContainerData other than the block entity's own to be supplied.
     */
    public UncommonReforgingMenu(int id, Inventory playerInv, RarityReforgingBlockEntity blockEntity, ContainerData data) {
        super(ModMenus.UNCOMMON_REFORGING_MENU.get(), id, playerInv, blockEntity, data, "uncommon", ModItems.UNCOMMON_FRAGMENT.get());
    }
}
