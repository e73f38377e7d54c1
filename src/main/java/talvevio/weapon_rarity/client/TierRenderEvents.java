/*
 * Registers a client-only listener on the Forge event bus. After each screen finishes rendering,
 * it hands that frame's graphics context to the container badge pass, so badges are painted above
 * the screen's own contents.
 */
package talvevio.weapon_rarity.client;

import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.ScreenEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "weaponrarity", value = Dist.CLIENT, bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class TierRenderEvents {
    private TierRenderEvents() {
    }

    @SubscribeEvent
    public static void onScreenRenderPost(ScreenEvent.Render.Post event) {
        TierInventoryRenderHandler.renderContainerBadges(event.getGuiGraphics());
    }
}
