/*
 * Builds the divine reforging menu on the shared base, always passing the "divine" tier name and
 * the divine fragment item. The constructors differ only in whether a block entity and its data
 * are given, and in where the data comes from.
 */
package talvevio.weapon_rarity.block.reforgingtable.divine;

import talvevio.weapon_rarity.block.reforgingtable.AbstractReforgingMenu;
import talvevio.weapon_rarity.block.reforgingtable.RarityReforgingBlockEntity;
import talvevio.weapon_rarity.registry.ModItems;
import talvevio.weapon_rarity.registry.ModMenus;

import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.ContainerData;

public class DivineReforgingMenu extends AbstractReforgingMenu {

    /**
     * Both the block entity and the data are null here; the other constructors provide them.
     */
    public DivineReforgingMenu(int id, Inventory playerInv) {
        super(
                ModMenus.DIVINE_REFORGING_MENU.get(),
                id,
                playerInv,
                null,
                null,
                "divine",
                ModItems.DIVINE_FRAGMENT.get()
        );
    }

    /**
     * be must not be null, since be.getData() is evaluated first and its result becomes the shared
     * data.
     */
    public DivineReforgingMenu(
            int id,
            Inventory playerInv,
            RarityReforgingBlockEntity be
    ) {
        this(id, playerInv, be, be.getData());
    }

    /**
     * This constructor lets a caller supply any ContainerData; the tier name and item must stay in
     * line with the first constructor.
     */
    public DivineReforgingMenu(
            int id,
            Inventory playerInv,
            RarityReforgingBlockEntity be,
            ContainerData data
    ) {
        super(
                ModMenus.DIVINE_REFORGING_MENU.get(),
                id,
                playerInv,
                be,
                data,
                "divine",
                ModItems.DIVINE_FRAGMENT.get()
        );
    }
}
