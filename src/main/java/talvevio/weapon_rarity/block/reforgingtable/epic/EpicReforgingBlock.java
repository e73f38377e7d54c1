/*
 * Defines the epic reforging table block; it gives the shared base a container name key and a
 * fixed number, reads its magic find requirement from config, and opens an epic menu bound to the
 * table's block entity.
 */
package talvevio.weapon_rarity.block.reforgingtable.epic;

import talvevio.weapon_rarity.block.reforgingtable.AbstractReforgingBlock;
import talvevio.weapon_rarity.block.reforgingtable.RarityReforgingBlockEntity;
import talvevio.weapon_rarity.config.RarityUnlockConfig;

import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

public class EpicReforgingBlock extends AbstractReforgingBlock {

    public EpicReforgingBlock(BlockBehaviour.Properties props) {
        // The key and 0xD24EFF are what mark this tier when the base is built.
        super(
                props,
                "container.weaponrarity.epic_reforging_table",
                0xD24EFF
        );
    }

    @Override
    protected double getRequiredMagicFind(BlockState state) {
        return RarityUnlockConfig.EPIC_REFORGING_TABLE_MAGIC_FIND.get();
    }
    @Override
    protected AbstractContainerMenu createMenu(
            int windowId,
            Inventory inv,
            RarityReforgingBlockEntity be
    ) {
        // The menu receives the block entity's data object, so both read the same two slots.
        return new EpicReforgingMenu(windowId, inv, be);
    }
}
