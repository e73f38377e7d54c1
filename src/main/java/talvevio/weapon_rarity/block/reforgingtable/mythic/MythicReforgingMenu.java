/*
 * Creates the mythic reforging menu by forwarding the registered menu type, the tier name "mythic"
 * and the mythic fragment item to AbstractReforgingMenu. The three constructors vary only in the
 * block entity and data they forward.
 */
package talvevio.weapon_rarity.block.reforgingtable.mythic;

import talvevio.weapon_rarity.block.reforgingtable.AbstractReforgingMenu;
import talvevio.weapon_rarity.block.reforgingtable.RarityReforgingBlockEntity;
import talvevio.weapon_rarity.registry.ModItems;
import talvevio.weapon_rarity.registry.ModMenus;

import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.ContainerData;

public class MythicReforgingMenu extends AbstractReforgingMenu {

    /**
     * Both block entity and data are null here, which the superclass must tolerate.
     */
    public MythicReforgingMenu(int id, Inventory playerInv) {
        super(ModMenus.MYTHIC_REFORGING_MENU.get(), id, playerInv, null, null, "mythic", ModItems.MYTHIC_FRAGMENT.get());
    }

    /**
     * Delegates with the block entity's own data, so a null blockEntity throws.
     */
    public MythicReforgingMenu(int id, Inventory playerInv, RarityReforgingBlockEntity blockEntity) {
        this(id, playerInv, blockEntity, blockEntity.getData());
    }

    /**
     * Lets a caller provide ContainerData other than the block entity's own.
     */
    public MythicReforgingMenu(int id, Inventory playerInv, RarityReforgingBlockEntity blockEntity, ContainerData data) {
        super(ModMenus.MYTHIC_REFORGING_MENU.get(), id, playerInv, blockEntity, data, "mythic", ModItems.MYTHIC_FRAGMENT.get());
    }
}
