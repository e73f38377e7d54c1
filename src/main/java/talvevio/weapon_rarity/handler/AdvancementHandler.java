/*
 * Listens for player login, clone, respawn and dimension-change events. For each event whose
 * entity is a ServerPlayer, it calls RSAdvancementManager.grantRootAdvancement and then
 * grantCommonAdvancement, in that order. A dimension change first calls
 * UnifiedEquipmentHandler.forceRecalc for the player, so the recalculation runs before the two
 * grant calls.
 */
package talvevio.weapon_rarity.handler;

import talvevio.weapon_rarity.advancement.RSAdvancementManager;

import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "weaponrarity")
public class AdvancementHandler {
    
    @SubscribeEvent
    public static void onPlayerLogin(PlayerEvent.PlayerLoggedInEvent event) {
        // The instanceof check skips any event whose entity is not a ServerPlayer, so nothing runs
        // for other players.
        if (event.getEntity() instanceof ServerPlayer player) {
            RSAdvancementManager.grantRootAdvancement(player);
            RSAdvancementManager.grantCommonAdvancement(player);
        }
    }

    @SubscribeEvent
    public static void onPlayerClone(PlayerEvent.Clone event) {
        if (event.getEntity() instanceof ServerPlayer player) {
            RSAdvancementManager.grantRootAdvancement(player);
            RSAdvancementManager.grantCommonAdvancement(player);
        }
    }

    @SubscribeEvent
    public static void onPlayerRespawn(PlayerEvent.PlayerRespawnEvent event) {
        if (event.getEntity() instanceof ServerPlayer player) {
            RSAdvancementManager.grantRootAdvancement(player);
            RSAdvancementManager.grantCommonAdvancement(player);
        }
    }
    
    @SubscribeEvent
    public static void onPlayerChangedDimension(PlayerEvent.PlayerChangedDimensionEvent event) {
        if (event.getEntity() instanceof ServerPlayer player) {
            // Only a dimension change triggers this recalculation; login, clone and respawn go
            // straight to the two grant calls.
            UnifiedEquipmentHandler.forceRecalc(player);
            RSAdvancementManager.grantRootAdvancement(player);
            RSAdvancementManager.grantCommonAdvancement(player);
        }
    }
}
