/*
 * Binds AscendantReforgingMenu to the shared reforging screen, changing only the panel image;
 * layout, button and cost rows all come from AbstractReforgingScreen.
 */
package talvevio.weapon_rarity.client.screentables.reforging;

import talvevio.weapon_rarity.block.reforgingtable.ascendant.AscendantReforgingMenu;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Inventory;

public class AscendantReforgingScreen extends AbstractReforgingScreen<AscendantReforgingMenu> {

    /**
     * Loaded from the weaponrarity namespace and drawn from its top-left corner at GUI_WIDTH by
     * GUI_HEIGHT.
     */
    private static final ResourceLocation BG_TEXTURE =
            new ResourceLocation("weaponrarity", "textures/gui/reforging_ascendant.png");

    public AscendantReforgingScreen(AscendantReforgingMenu menu, Inventory inv, Component title) {
        super(menu, inv, title);
    }

    @Override
    protected ResourceLocation getBackgroundTexture() {
        return BG_TEXTURE;
    }
}
