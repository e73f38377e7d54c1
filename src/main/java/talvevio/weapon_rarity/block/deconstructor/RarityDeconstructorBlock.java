/*
 * Opens the rarity deconstructor's menu when a player uses the block. Only the server opens it,
 * through NetworkHooks. Each opening builds a fresh menu with a null container and null data, so
 * the menu supplies its own grids and nothing stays on the block between uses.
 */
package talvevio.weapon_rarity.block.deconstructor;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.SimpleMenuProvider;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraftforge.network.NetworkHooks;

/**
 * A plain table block with no block entity: the menu holds its own grids.
 */
public class RarityDeconstructorBlock extends Block {

    public RarityDeconstructorBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos,
                                 Player player, InteractionHand hand, BlockHitResult hit) {
        // The menu type's factory reads nothing, so no extra data is written.
        if (!level.f_46443_ && player instanceof ServerPlayer serverPlayer) {
            // Passing null for both the container and the data makes the menu create its own
            // 18-slot store and skip adding data slots.
            NetworkHooks.openScreen(serverPlayer,
                    new SimpleMenuProvider(
                            (id, inv, p) -> new RarityDeconstructorMenu(id, inv, null, null),
                            Component.m_237115_("container.weaponrarity.rarity_deconstructor")
                    )
            );
        }
        // Both sides report the click as handled, and the client flag picks which handled result
        // each side returns.
        return InteractionResult.m_19078_(level.f_46443_);
    }
}
