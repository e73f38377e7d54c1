/*
 * Connects EpicReforgingMenu to the shared reforging screen, supplying just the background image;
 * every other behaviour comes from AbstractReforgingScreen.
 */
package talvevio.weapon_rarity.client.screentables.reforging;

import talvevio.weapon_rarity.block.reforgingtable.epic.EpicReforgingMenu;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Inventory;

public class EpicReforgingScreen extends AbstractReforgingScreen<EpicReforgingMenu> {

    /**
     * Drawn from its top-left corner across GUI_WIDTH by GUI_HEIGHT, so it must cover that area.
     */
    private static final ResourceLocation BG_TEXTURE =
            new ResourceLocation("weaponrarity", "textures/gui/reforging_epic.png");

    public EpicReforgingScreen(EpicReforgingMenu menu, Inventory inv, Component title) {
        super(menu, inv, title);
    }

    @Override
    protected ResourceLocation getBackgroundTexture() {
        return BG_TEXTURE;
    }
}
