/*
 * Defines the divine reforging table block: the base receives its container name key and a fixed
 * number, the magic find requirement comes from config, and use opens a divine menu linked to the
 * table's block entity.
 */
package talvevio.weapon_rarity.block.reforgingtable.divine;

import talvevio.weapon_rarity.block.reforgingtable.AbstractReforgingBlock;
import talvevio.weapon_rarity.block.reforgingtable.RarityReforgingBlockEntity;
import talvevio.weapon_rarity.config.RarityUnlockConfig;

import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

public class DivineReforgingBlock extends AbstractReforgingBlock {

    public DivineReforgingBlock(BlockBehaviour.Properties props) {
        // Only the key and 0x55FFFF differ from the other tier blocks at this point.
        super(
                props,
                "container.weaponrarity.divine_reforging_table",
                0x55FFFF
        );
    }

    @Override
    protected double getRequiredMagicFind(BlockState state) {
        return RarityUnlockConfig.DIVINE_REFORGING_TABLE_MAGIC_FIND.get();
    }

    @Override
    protected AbstractContainerMenu createMenu(
            int windowId,
            Inventory inv,
            RarityReforgingBlockEntity be
    ) {
        // The menu is given the block entity's own data, so the cooldown it shows is the one the
        // server ticker lowers.
        return new DivineReforgingMenu(windowId, inv, be);
    }
}
