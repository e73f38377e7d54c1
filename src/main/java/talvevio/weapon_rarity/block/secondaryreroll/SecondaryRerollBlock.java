/*
 * A block with a one-item block entity whose server-side interaction opens the secondary reroll
 * menu and writes the block position into the opening data. When the block is replaced by a
 * different block, the stored stack is dropped before the parent removal runs. m_142194_ creates
 * the SecondaryRerollBlockEntity that the other two methods look up at the same position.
 */
package talvevio.weapon_rarity.block.secondaryreroll;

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
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraftforge.network.NetworkHooks;

import org.jetbrains.annotations.Nullable;

public class SecondaryRerollBlock extends Block implements EntityBlock {

    public SecondaryRerollBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos,
                                 Player player, InteractionHand hand, BlockHitResult hit) {
        // The menu opens only when f_46443_ is false, the player is a ServerPlayer and the entity
        // at pos is a SecondaryRerollBlockEntity; if any check fails, nothing opens.
        if (!level.f_46443_ && player instanceof ServerPlayer serverPlayer
                && level.m_7702_(pos) instanceof SecondaryRerollBlockEntity be) {
            // The menu type's factory reads the block position first, so it is written first.
            NetworkHooks.openScreen(serverPlayer,
                    new SimpleMenuProvider(
                            (id, inv, p) -> new SecondaryRerollMenu(id, inv, be, null),
                            Component.m_237115_("container.weaponrarity.secondary_reroll_table")
                    ),
                    buf -> buf.m_130064_(pos)
            );
        }
        // The result depends on f_46443_ alone, so it is the same whether or not the menu opened.
        return InteractionResult.m_19078_(level.f_46443_);
    }

    @Nullable
    @Override
    public BlockEntity m_142194_(BlockPos pos, BlockState state) {
        // Every placement gets a new entity, which m_6227_ and m_6810_ find again through
        // level.m_7702_(pos).
        return new SecondaryRerollBlockEntity(pos, state);
    }

    @Override
    public void m_6810_(BlockState state, Level level, BlockPos pos, BlockState newState, boolean isMoving) {
        // Only a change to another block drops the stored item, not a state change of this one.
        if (state.m_60734_() != newState.m_60734_()
                && level.m_7702_(pos) instanceof SecondaryRerollBlockEntity be
                && !be.getItem(0).m_41619_()) {
            // Index 0 is passed, but the block entity ignores the slot index, so this is its
            // single stack.
            Containers.m_18992_(level, pos.m_123341_(), pos.m_123342_(), pos.m_123343_(), be.getItem(0));
        }
        // The drop reads the block entity before this parent call, which runs last in every case.
        super.m_6810_(state, level, pos, newState, isMoving);
    }
}
