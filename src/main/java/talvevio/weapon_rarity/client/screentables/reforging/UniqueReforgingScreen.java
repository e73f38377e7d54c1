/*
 * Pairs UniqueReforgingMenu with the shared reforging screen; only the background differs, and all
 * drawing and button handling are inherited from AbstractReforgingScreen.
 */
package talvevio.weapon_rarity.client.screentables.reforging;

import talvevio.weapon_rarity.block.reforgingtable.unique.UniqueReforgingMenu;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Inventory;

public class UniqueReforgingScreen extends AbstractReforgingScreen<UniqueReforgingMenu> {

    /**
     * Drawn from its top-left corner across GUI_WIDTH by GUI_HEIGHT.
     */
    private static final ResourceLocation BG_TEXTURE =
            new ResourceLocation("weaponrarity", "textures/gui/reforging_unique.png");

    public UniqueReforgingScreen(UniqueReforgingMenu menu, Inventory inv, Component title) {
        super(menu, inv, title);
    }

    @Override
    protected ResourceLocation getBackgroundTexture() {
        return BG_TEXTURE;
    }
}
