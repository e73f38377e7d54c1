/*
 * Uncommon tier of the reforging table: it supplies AbstractReforgingBlock with its key string and
 * integer value, takes its magic find threshold from configuration and opens an
 * UncommonReforgingMenu, inheriting the rest of its behaviour.
 */
package talvevio.weapon_rarity.block.reforgingtable.uncommon;

import talvevio.weapon_rarity.block.reforgingtable.AbstractReforgingBlock;
import talvevio.weapon_rarity.block.reforgingtable.RarityReforgingBlockEntity;
import talvevio.weapon_rarity.config.RarityUnlockConfig;

import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

public class UncommonReforgingBlock extends AbstractReforgingBlock {

    public UncommonReforgingBlock(BlockBehaviour.Properties properties) {
        super(properties, "container.weaponrarity.uncommon_reforging_table", 0x4EFF4E);
    }

    /**
     * Queried from RarityUnlockConfig on every call rather than kept in a field; the state
     * argument is unused.
     */
    @Override
    protected double getRequiredMagicFind(BlockState state) {
        return RarityUnlockConfig.UNCOMMON_REFORGING_TABLE_MAGIC_FIND.get();
    }

    /**
     * Routes through the constructor that reads blockEntity.getData(), so blockEntity must not be
     * null.
     */
    @Override
    protected AbstractContainerMenu createMenu(int id, Inventory inv, RarityReforgingBlockEntity blockEntity) {
        return new UncommonReforgingMenu(id, inv, blockEntity);
    }
}
