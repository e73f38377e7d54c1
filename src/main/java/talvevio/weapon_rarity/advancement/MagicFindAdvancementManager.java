/*
 * Grants the mod's magic find advancements to a server player by awarding every criterion of each
 * advancement that is not yet done. Both public entry points grant the root before any tier. A
 * rarity index of 1 maps to the first tier entry, so index 0 grants nothing. The login check
 * grants every tier up to the player's highest unlocked rarity, not only the highest one.
 */
package talvevio.weapon_rarity.advancement;

import talvevio.weapon_rarity.util.UnifiedRarityUtil;

import net.minecraft.advancements.Advancement;
import net.minecraft.advancements.AdvancementProgress;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;

public class MagicFindAdvancementManager {

    /**
     * Parent of the tier advancements, so every public path grants it before any tier.
     */
    private static final ResourceLocation ROOT_ADVANCEMENT =
            ResourceLocation.m_135820_("weaponrarity:magic_find/root");

    /**
     * Slot is the rarity index minus one: rarity 1 uses slot 0, and rarity 8 uses slot 7.
     */
    private static final ResourceLocation[] MAGIC_FIND_ADVANCEMENTS = new ResourceLocation[] {
            ResourceLocation.m_135820_("weaponrarity:magic_find/uncommon"),
            ResourceLocation.m_135820_("weaponrarity:magic_find/rare"),
            ResourceLocation.m_135820_("weaponrarity:magic_find/epic"),
            ResourceLocation.m_135820_("weaponrarity:magic_find/legendary"),
            ResourceLocation.m_135820_("weaponrarity:magic_find/mythic"),
            ResourceLocation.m_135820_("weaponrarity:magic_find/divine"),
            ResourceLocation.m_135820_("weaponrarity:magic_find/exotic"),
            ResourceLocation.m_135820_("weaponrarity:magic_find/infernal")
    };

    /**
     * Does nothing if the id resolves to no advancement or its progress already reports done, so
     * repeat calls are harmless. Otherwise it awards each criterion name the progress yields.
     */
    private static void grantAdvancement(ServerPlayer player, ResourceLocation id) {
        if (id == null) return;

        Advancement advancement = player.f_8924_.m_129889_().m_136041_(id);
        if (advancement == null) return;

        AdvancementProgress progress = player.m_8960_().m_135996_(advancement);
        if (progress.m_8193_()) return;

        for (String criterion : progress.m_8219_()) {
            player.m_8960_().m_135988_(advancement, criterion);
        }
    }

    public static void grantMagicFindAdvancement(ServerPlayer player, int rarityIndex) {
        // Rarity 0 and negative values have no advancement. For example, rarity 3 gives slot 2,
        // the epic entry, while rarity 9 or higher falls outside the array and is ignored.
        if (rarityIndex <= 0) return;

        int arrayIndex = rarityIndex - 1;
        if (arrayIndex < 0 || arrayIndex >= MAGIC_FIND_ADVANCEMENTS.length) return;

        grantAdvancement(player, ROOT_ADVANCEMENT);
        grantAdvancement(player, MAGIC_FIND_ADVANCEMENTS[arrayIndex]);
    }

    public static void checkAndGrantLoginAdvancements(ServerPlayer player) {
        grantAdvancement(player, ROOT_ADVANCEMENT);

        int maxUnlocked = UnifiedRarityUtil.getMaxUnlockedRarityIndex(player);
        if (maxUnlocked <= 0) return;

        // Clamped to the last slot: maxUnlocked 3 grants slots 0 to 2, while 12 stops at slot 7.
        int maxIndex = Math.min(maxUnlocked - 1, MAGIC_FIND_ADVANCEMENTS.length - 1);
        for (int i = 0; i <= maxIndex; i++) {
            grantAdvancement(player, MAGIC_FIND_ADVANCEMENTS[i]);
        }
    }
}
