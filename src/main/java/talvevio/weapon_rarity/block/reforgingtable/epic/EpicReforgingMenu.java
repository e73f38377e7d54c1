/*
 * Builds the epic reforging menu on the shared base with the "epic" tier name and the epic
 * fragment item in every constructor. A menu can be built with no block entity, with the block
 * entity's own data, or with a separate data object.
 */
package talvevio.weapon_rarity.block.reforgingtable.epic;

import talvevio.weapon_rarity.block.reforgingtable.AbstractReforgingMenu;
import talvevio.weapon_rarity.block.reforgingtable.RarityReforgingBlockEntity;
import talvevio.weapon_rarity.registry.ModItems;
import talvevio.weapon_rarity.registry.ModMenus;

import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.ContainerData;

public class EpicReforgingMenu extends AbstractReforgingMenu {

    /**
     * Hands null for the block entity and the data to the base; the next two constructors give
     * real values.
     */
    public EpicReforgingMenu(int id, Inventory playerInv) {
        super(
                ModMenus.EPIC_REFORGING_MENU.get(),
                id,
                playerInv,
                null,
                null,
                "epic",
                ModItems.EPIC_FRAGMENT.get()
        );
    }

    /**
     * A null be fails here, because its data is fetched before delegating.
     */
    public EpicReforgingMenu(
            int id,
            Inventory playerInv,
            RarityReforgingBlockEntity be
    ) {
        this(id, playerInv, be, be.getData());
    }

    /**
     * Keep "epic" and the fragment item in step with the first constructor so both kinds of menu
     * match.
     */
    public EpicReforgingMenu(
            int id,
            Inventory playerInv,
            RarityReforgingBlockEntity be,
            ContainerData data
    ) {
        super(
                ModMenus.EPIC_REFORGING_MENU.get(),
                id,
                playerInv,
                be,
                data,
                "epic",
                ModItems.EPIC_FRAGMENT.get()
        );
    }
}
