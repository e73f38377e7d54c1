package talvevio.weapon_rarity.block.powerenchant;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.Containers;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.SimpleMenuProvider;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraftforge.network.NetworkHooks;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The power enchant table. Right-clicking opens PowerEnchantMenu on the table's block entity,
 * which keeps the item and the cooldown; breaking the table drops the item.
 */
public class PowerEnchantBlock extends Block implements EntityBlock {

    public PowerEnchantBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @NotNull
    @Override
    public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hit) {
        if (level.f_46443_) {
            return InteractionResult.m_19078_(true);
        }

        if (player instanceof ServerPlayer serverPlayer && level.m_7702_(pos) instanceof PowerEnchantBlockEntity be) {
            NetworkHooks.openScreen(
                    serverPlayer,
                    new SimpleMenuProvider(
                            (id, inv, p) -> new PowerEnchantMenu(id, inv, be, be.getData()),
                            Component.m_237115_("container.weaponrarity.power_enchant_table")
                    ),
                    // The menu type's factory reads the position first, so it is written first.
                    extra -> extra.m_130064_(pos)
            );
        }

        return InteractionResult.CONSUME;
    }

    @Nullable
    @Override
    public BlockEntity m_142194_(BlockPos pos, BlockState state) {
        return new PowerEnchantBlockEntity(pos, state);
    }

    /**
     * Server side only: the block entity counts its cooldown down each tick.
     */
    @Nullable
    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> m_142354_(Level level, BlockState state, BlockEntityType<T> type) {
        if (level.f_46443_) return null;

        return (lvl, pos, st, te) -> {
            if (te instanceof PowerEnchantBlockEntity be) {
                be.serverTick();
            }
        };
    }

    @Override
    public void m_6810_(BlockState state, Level level, BlockPos pos, BlockState newState, boolean movedByPiston) {
        // Only a removal of the table drops the stored item, not a change to another state of
        // the same block.
        if (!state.m_60713_(newState.m_60734_()) && level.m_7702_(pos) instanceof PowerEnchantBlockEntity be) {
            Containers.m_18992_(level, pos.m_123341_(), pos.m_123342_(), pos.m_123343_(), be.getItem());
        }
        super.m_6810_(state, level, pos, newState, movedByPiston);
    }
}
