/*
 * Builds the legendary reforging menu, with every constructor passing AbstractReforgingMenu the
 * registered menu type, the tier name "legendary" and the legendary fragment item. The
 * constructors differ only in which block entity and data they supply.
 */
package talvevio.weapon_rarity.block.reforgingtable.legendary;

import talvevio.weapon_rarity.block.reforgingtable.AbstractReforgingMenu;
import talvevio.weapon_rarity.block.reforgingtable.RarityReforgingBlockEntity;
import talvevio.weapon_rarity.registry.ModItems;
import talvevio.weapon_rarity.registry.ModMenus;

import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.ContainerData;

public class LegendaryReforgingMenu extends AbstractReforgingMenu {

    /**
     * Supplies null for both block entity and data, so the superclass has to cope with their
     * absence.
     */
    public LegendaryReforgingMenu(int id, Inventory playerInv) {
        super(ModMenus.LEGENDARY_REFORGING_MENU.get(), id, playerInv, null, null, "legendary", ModItems.LEGENDARY_FRAGMENT.get());
    }

    /**
     * Takes the data from blockEntity.getData(), so blockEntity must not be null.
     */
    public LegendaryReforgingMenu(int id, Inventory playerInv, RarityReforgingBlockEntity blockEntity) {
        this(id, playerInv, blockEntity, blockEntity.getData());
    }

    public LegendaryReforgingMenu(int id, Inventory playerInv, RarityReforgingBlockEntity blockEntity, ContainerData data) {
        super(ModMenus.LEGENDARY_REFORGING_MENU.get(), id, playerInv, blockEntity, data, "legendary", ModItems.LEGENDARY_FRAGMENT.get());
    }
}
