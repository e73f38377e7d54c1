/*
 * Forwards two Forge player events to RSAdvancementManager: a login and an earned advancement.
 * Each is handled only for ServerPlayer entities, and every other entity type returns early.
 */
package talvevio.weapon_rarity.handler;

import talvevio.weapon_rarity.advancement.RSAdvancementManager;

import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.event.entity.player.AdvancementEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "weaponrarity")
public class RarityAdvancementEventHandler {

    @SubscribeEvent
    public static void onPlayerLoggedIn(PlayerEvent.PlayerLoggedInEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer serverPlayer)) {
            return;
        }
        RSAdvancementManager.checkAndGrantLoginAdvancements(serverPlayer);
    }

    @SubscribeEvent
    public static void onAdvancementEarned(AdvancementEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer serverPlayer)) {
            return;
        }
        // Both the advancement and its m_138327_ value must be non-null, and only that value is
        // passed on.
        if (event.getAdvancement() == null || event.getAdvancement().m_138327_() == null) {
            return;
        }

        RSAdvancementManager.onPlayerCompletedAdvancement(serverPlayer, event.getAdvancement().m_138327_());
    }
}
