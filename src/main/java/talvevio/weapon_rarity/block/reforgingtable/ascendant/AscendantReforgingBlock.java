/*
 * Defines the ascendant reforging table block by passing its container name key and a fixed number
 * to the shared base, taking its magic find requirement from config, and opening an ascendant menu
 * tied to the table's block entity.
 */
package talvevio.weapon_rarity.block.reforgingtable.ascendant;

import talvevio.weapon_rarity.block.reforgingtable.AbstractReforgingBlock;
import talvevio.weapon_rarity.block.reforgingtable.RarityReforgingBlockEntity;
import talvevio.weapon_rarity.config.RarityUnlockConfig;

import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

public class AscendantReforgingBlock extends AbstractReforgingBlock {

    /**
     * The key and 0xFF7A1A are the only values that set this table apart from the other tiers at
     * construction.
     */
    public AscendantReforgingBlock(BlockBehaviour.Properties props) {
        super(
                props,
                "container.weaponrarity.ascendant_reforging_table",
                0xFF7A1A
        );
    }

    @Override
    protected double getRequiredMagicFind(BlockState state) {
        return RarityUnlockConfig.ASCENDANT_REFORGING_TABLE_MAGIC_FIND.get();
    }

    @Override
    protected AbstractContainerMenu createMenu(
            int windowId,
            Inventory inv,
            RarityReforgingBlockEntity be
    ) {
        // This constructor calls be.getData(), so the menu reads the same cooldown and result the
        // block entity counts down.
        return new AscendantReforgingMenu(windowId, inv, be);
    }
}
