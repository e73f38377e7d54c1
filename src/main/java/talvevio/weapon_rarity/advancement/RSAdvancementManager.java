/*
 * Grants and checks the mod's per-rarity loot advancements for a server player, mapping rarity
 * indexes 0 to 8 and lowercase rarity keys to advancement ids. Index 0 and the key common map to a
 * separate common id, indexes 1 to 8 map into LOOT_ADVANCEMENTS at index minus one, and a root id
 * sits above them all. Common and tier grants award root first and common before any tier, while
 * the login and completion handlers also award every lower tier so held tiers stay an unbroken
 * run. Lookups go through the player's server advancement list, and unknown ids are skipped,
 * answered with false, or titled with the raw id.
 */
package talvevio.weapon_rarity.advancement;

import talvevio.weapon_rarity.util.UnifiedRarityUtil;

import net.minecraft.advancements.Advancement;
import net.minecraft.advancements.AdvancementProgress;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;

public class RSAdvancementManager {

    private static final ResourceLocation ROOT_ADVANCEMENT =
            ResourceLocation.m_135820_("weaponrarity:loot/root");

    private static final ResourceLocation COMMON_ADVANCEMENT =
            ResourceLocation.m_135820_("weaponrarity:loot/common");

    /**
     * Array position is rarity index minus one, so the order here must match the index and key
     * mappings in every switch below.
     */
    private static final ResourceLocation[] LOOT_ADVANCEMENTS = new ResourceLocation[]{
            ResourceLocation.m_135820_("weaponrarity:loot/uncommon"), // index 1
            ResourceLocation.m_135820_("weaponrarity:loot/rare"),     // index 2
            ResourceLocation.m_135820_("weaponrarity:loot/epic"),     // index 3
            ResourceLocation.m_135820_("weaponrarity:loot/legendary"),// index 4
            ResourceLocation.m_135820_("weaponrarity:loot/mythic"),   // index 5
            ResourceLocation.m_135820_("weaponrarity:loot/divine"),   // index 6
            ResourceLocation.m_135820_("weaponrarity:loot/unique"),   // index 7
            ResourceLocation.m_135820_("weaponrarity:loot/ascendant") // index 8
    };

    /**
     * An id the server doesn't know is skipped without error. An advancement already complete
     * returns early; otherwise each criterion name the progress returns is awarded in turn through
     * the player's advancement data.
     */
    private static void grantAdvancement(ServerPlayer player, ResourceLocation id) {
        if (player == null || id == null) return;

        Advancement advancement = player.f_8924_.m_129889_().m_136041_(id);
        if (advancement == null) return;

        AdvancementProgress progress = player.m_8960_().m_135996_(advancement);
        if (progress.m_8193_()) return;

        for (String criterion : progress.m_8219_()) {
            player.m_8960_().m_135988_(advancement, criterion);
        }
    }

    public static void grantRootAdvancement(ServerPlayer player) {
        if (player == null) return;
        grantAdvancement(player, ROOT_ADVANCEMENT);
    }

    public static void grantCommonAdvancement(ServerPlayer player) {
        if (player == null) return;

        grantAdvancement(player, ROOT_ADVANCEMENT);
        grantAdvancement(player, COMMON_ADVANCEMENT);
    }

    /**
     * Worked example: rarityIndex 3 gives arrayIndex 2, the epic id, after root and common. Index
     * 0 or below, or 9 and above, returns before anything is granted, including root.
     */
    public static void grantLootAdvancement(ServerPlayer player, int rarityIndex) {
        if (player == null) return;
        if (rarityIndex <= 0) return;

        int arrayIndex = rarityIndex - 1;
        if (arrayIndex < 0 || arrayIndex >= LOOT_ADVANCEMENTS.length) return;

        grantAdvancement(player, ROOT_ADVANCEMENT);
        grantAdvancement(player, COMMON_ADVANCEMENT);
        grantAdvancement(player, LOOT_ADVANCEMENTS[arrayIndex]);
    }

    /**
     * Called on login. Grants root and common, then each loot advancement up to the player's
     * highest unlocked index.
     */
    public static void checkAndGrantLoginAdvancements(ServerPlayer player) {
        if (player == null) return;
        grantCommonAdvancement(player);

        // Worked example: maxUnlocked 3 gives maxIndex min(2, 7) = 2, granting uncommon, rare and
        // epic; maxUnlocked 0 gives -1, so no tier is granted; 20 is capped at 7, the ascendant
        // entry.
        int maxUnlocked = UnifiedRarityUtil.getPlayerMaxUnlockedRarityIndex(player);
        int maxIndex = Math.min(maxUnlocked - 1, LOOT_ADVANCEMENTS.length - 1);
        for (int i = 0; i <= maxIndex; i++) {
            grantAdvancement(player, LOOT_ADVANCEMENTS[i]);
        }
    }

    /**
     * Keeps unlocks contiguous: when a loot tier is completed, root, common and every tier below
     * it are granted too, since the unlocked rarity counts only an unbroken run from uncommon.
     * Each grant fires the advancement event again, which ends at tiers already held.
     */
    public static void onPlayerCompletedAdvancement(ServerPlayer player, ResourceLocation advancementId) {
        if (player == null || advancementId == null) return;

        // A linear scan over the eight tier ids; an advancement that isn't a loot tier matches
        // nothing and leaves the method with no grants.
        for (int i = 0; i < LOOT_ADVANCEMENTS.length; i++) {
            if (!LOOT_ADVANCEMENTS[i].equals(advancementId)) continue;
            // The event also comes for progress and revokes; only a completed tier counts.
            if (!hasAdvancement(player, advancementId)) return;

            grantAdvancement(player, ROOT_ADVANCEMENT);
            grantAdvancement(player, COMMON_ADVANCEMENT);
            // Worked example: completing mythic (i = 4) grants uncommon, rare, epic and legendary,
            // array entries 0 to 3.
            for (int below = 0; below < i; below++) {
                grantAdvancement(player, LOOT_ADVANCEMENTS[below]);
            }
            return;
        }
    }

    /**
     * Keys are matched exactly and case-sensitively; an unknown key matches no case and grants
     * nothing.
     */
    public static void grantLootAdvancementByKey(ServerPlayer player, String rarityKey) {
        if (player == null || rarityKey == null || rarityKey.isBlank()) return;

        switch (rarityKey) {
            case "common" -> grantCommonAdvancement(player);
            case "uncommon" -> grantLootAdvancement(player, 1);
            case "rare" -> grantLootAdvancement(player, 2);
            case "epic" -> grantLootAdvancement(player, 3);
            case "legendary" -> grantLootAdvancement(player, 4);
            case "mythic" -> grantLootAdvancement(player, 5);
            case "divine" -> grantLootAdvancement(player, 6);
            case "unique" -> grantLootAdvancement(player, 7);
            case "ascendant" -> grantLootAdvancement(player, 8);
        }
    }

    /**
     * Index 0 checks the common advancement; negative or out-of-range indexes report false instead
     * of throwing.
     */
    public static boolean hasLootAdvancement(ServerPlayer player, int rarityIndex) {
        if (player == null) return false;
        if (rarityIndex < 0) return false;

        if (rarityIndex == 0) {
            return hasAdvancement(player, COMMON_ADVANCEMENT);
        }

        int arrayIndex = rarityIndex - 1;
        if (arrayIndex < 0 || arrayIndex >= LOOT_ADVANCEMENTS.length) return false;

        return hasAdvancement(player, LOOT_ADVANCEMENTS[arrayIndex]);
    }

    public static boolean hasLootAdvancementByKey(ServerPlayer player, String rarityKey) {
        if (player == null || rarityKey == null || rarityKey.isBlank()) return false;

        return switch (rarityKey) {
            case "common" -> hasAdvancement(player, COMMON_ADVANCEMENT);
            case "uncommon" -> hasLootAdvancement(player, 1);
            case "rare" -> hasLootAdvancement(player, 2);
            case "epic" -> hasLootAdvancement(player, 3);
            case "legendary" -> hasLootAdvancement(player, 4);
            case "mythic" -> hasLootAdvancement(player, 5);
            case "divine" -> hasLootAdvancement(player, 6);
            case "unique" -> hasLootAdvancement(player, 7);
            case "ascendant" -> hasLootAdvancement(player, 8);
            default -> false;
        };
    }

    /**
     * Null comes back for negative indexes and for any index past 8; getAdvancementTitle turns
     * that null into an empty component.
     */
    public static ResourceLocation getLootAdvancementId(int rarityIndex) {
        if (rarityIndex < 0) return null;
        if (rarityIndex == 0) return COMMON_ADVANCEMENT;

        int arrayIndex = rarityIndex - 1;
        if (arrayIndex < 0 || arrayIndex >= LOOT_ADVANCEMENTS.length) return null;

        return LOOT_ADVANCEMENTS[arrayIndex];
    }

    public static ResourceLocation getLootAdvancementIdByKey(String rarityKey) {
        if (rarityKey == null || rarityKey.isBlank()) return null;

        return switch (rarityKey) {
            case "common" -> COMMON_ADVANCEMENT;
            case "uncommon" -> getLootAdvancementId(1);
            case "rare" -> getLootAdvancementId(2);
            case "epic" -> getLootAdvancementId(3);
            case "legendary" -> getLootAdvancementId(4);
            case "mythic" -> getLootAdvancementId(5);
            case "divine" -> getLootAdvancementId(6);
            case "unique" -> getLootAdvancementId(7);
            case "ascendant" -> getLootAdvancementId(8);
            default -> null;
        };
    }

    public static Component getLootAdvancementTitle(ServerPlayer player, int rarityIndex) {
        ResourceLocation id = getLootAdvancementId(rarityIndex);
        return getAdvancementTitle(player, id);
    }

    public static Component getLootAdvancementTitleByKey(ServerPlayer player, String rarityKey) {
        ResourceLocation id = getLootAdvancementIdByKey(rarityKey);
        return getAdvancementTitle(player, id);
    }

    /**
     * Null player or id gives an empty component; an advancement that isn't found, or whose title
     * source is null, falls back to the id text so callers always get something to show.
     */
    private static Component getAdvancementTitle(ServerPlayer player, ResourceLocation id) {
        if (player == null || id == null) return Component.m_237119_();

        Advancement advancement = player.f_8924_.m_129889_().m_136041_(id);
        if (advancement == null) return Component.m_237113_(id.toString());
        if (advancement.m_138320_() == null) return Component.m_237113_(id.toString());

        return advancement.m_138320_().m_14977_();
    }

    /**
     * True only when the advancement exists on the server and the player's progress on it reports
     * complete; an unknown id counts as not held.
     */
    private static boolean hasAdvancement(ServerPlayer player, ResourceLocation id) {
        if (player == null || id == null) return false;

        Advancement advancement = player.f_8924_.m_129889_().m_136041_(id);
        if (advancement == null) return false;

        AdvancementProgress progress = player.m_8960_().m_135996_(advancement);
        return progress.m_8193_();
    }
}
