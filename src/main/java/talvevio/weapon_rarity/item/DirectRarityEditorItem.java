package talvevio.weapon_rarity.item;

import talvevio.weapon_rarity.menu.DirectRarityEditorMenu;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.SimpleMenuProvider;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraftforge.network.NetworkHooks;

/**
 * Using it opens the direct rarity editor. The menu type's factory reads no extra data, so none
 * is written.
 */
public class DirectRarityEditorItem extends Item {

    public DirectRarityEditorItem(Item.Properties properties) {
        super(properties);
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        // The menu is opened on the server only; the client gets its copy through NetworkHooks.
        if (!level.f_46443_ && player instanceof ServerPlayer serverPlayer) {
            NetworkHooks.openScreen(serverPlayer,
                    new SimpleMenuProvider(
                            (id, inv, p) -> new DirectRarityEditorMenu(id, inv),
                            Component.m_237115_("container.weaponrarity.direct_rarity_editor")
                    )
            );
        }
        return InteractionResultHolder.m_19092_(player.m_21120_(hand), level.f_46443_);
    }
}
