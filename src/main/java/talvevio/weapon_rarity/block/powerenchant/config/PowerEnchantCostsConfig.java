/*
 * Loads power enchant settings for each rarity and tier from a JSON file in the game config
 * folder, then answers cost and success-chance queries for the next tier. init must run first: it
 * creates the folder, copies a bundled default file when none exists, then parses and validates
 * the file. A file that fails any check makes init throw a RuntimeException, and the previous data
 * stays in place. Queries read the static DATA snapshot and return an empty list or 0.0 for an
 * unknown rarity or tier.
 */
package talvevio.weapon_rarity.block.powerenchant.config;

import com.google.gson.Gson;

import java.io.File;
import java.io.FileReader;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;
import net.minecraftforge.fml.loading.FMLPaths;
import net.minecraftforge.registries.ForgeRegistries;

public class PowerEnchantCostsConfig {

    private static final Gson GSON = new Gson();

    private static final String FILE_NAME = "power_enchant_costs.json";
    /**
     * Empty default until a load succeeds, so queries made before init find no rarities.
     */
    private static PowerEnchantCostsData DATA = new PowerEnchantCostsData();

    /**
     * A cost whose item id has already been resolved against the item registry.
     */
    public record ResolvedCost(Item item, int count) {}

    public static void init() {
        Path dir = FMLPaths.CONFIGDIR.get().resolve("talvevio/weapon_rarity");
        dir.toFile().mkdirs();

        // The copy must come before load, which throws if the file is still absent.
        copyDefaultIfMissing(dir, FILE_NAME);
        load(dir);
    }

    private static void copyDefaultIfMissing(Path dir, String fileName) {
        File target = dir.resolve(fileName).toFile();
        // An existing file is never overwritten, so edits to it survive restarts.
        if (target.exists()) return;

        String resourcePath = "/config/talvevio/weapon_rarity/" + fileName;

        try (InputStream in = PowerEnchantCostsConfig.class.getResourceAsStream(resourcePath)) {
            // The default ships inside the mod jar, and its absence ends up wrapped in the
            // RuntimeException below.
            if (in == null) {
                throw new IllegalStateException("Missing bundled config resource: " + resourcePath);
            }

            String content = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            Files.writeString(target.toPath(), content);
        } catch (Exception e) {
            throw new RuntimeException("Failed to create config file " + fileName, e);
        }
    }

    private static void load(Path dir) {
        File file = dir.resolve(FILE_NAME).toFile();

        if (!file.exists()) {
            throw new IllegalStateException("Missing config file: " + file.getAbsolutePath());
        }

        try (FileReader reader = new FileReader(file)) {
            PowerEnchantCostsData loaded = GSON.fromJson(reader, PowerEnchantCostsData.class);

            // Gson returns null for an empty file.
            if (loaded == null) {
                throw new IllegalStateException("Config " + FILE_NAME + " is empty or invalid.");
            }

            if (loaded.rarities == null) {
                throw new IllegalStateException("Config " + FILE_NAME + " is missing 'rarities'.");
            }

            validate(loaded);
            // Assigned only after every check passes, so a rejected file never becomes partly
            // active.
            DATA = loaded;

        } catch (Exception e) {
            throw new RuntimeException("Failed to load power enchant config: " + file.getAbsolutePath(), e);
        }
    }

    /**
     * Stops at the first problem it finds: a blank key, a tier key that is not an integer, a
     * successChance outside 0.0 to 1.0, a tier with no costs, or a cost with a count that is not
     * positive or an item id that is not registered.
     */
    private static void validate(PowerEnchantCostsData data) {
        for (Map.Entry<String, Map<String, PowerEnchantTierEntry>> rarityEntry : data.rarities.entrySet()) {
            String rarityKey = rarityEntry.getKey();
            Map<String, PowerEnchantTierEntry> tiers = rarityEntry.getValue();

            if (rarityKey == null || rarityKey.isBlank()) {
                throw new IllegalStateException("Found blank rarity key in " + FILE_NAME);
            }

            if (tiers == null) {
                throw new IllegalStateException("Rarity '" + rarityKey + "' has null tier map in " + FILE_NAME);
            }

            for (Map.Entry<String, PowerEnchantTierEntry> tierEntry : tiers.entrySet()) {
                String tierKey = tierEntry.getKey();
                PowerEnchantTierEntry tierData = tierEntry.getValue();

                if (tierKey == null || tierKey.isBlank()) {
                    throw new IllegalStateException("Rarity '" + rarityKey + "' has blank tier key in " + FILE_NAME);
                }

                try {
                    // Lookups use String.valueOf(tier), so "2" matches tier 2, while "02" passes
                    // this check but is never found.
                    Integer.parseInt(tierKey);
                } catch (NumberFormatException e) {
                    throw new IllegalStateException(
                            "Rarity '" + rarityKey + "' has invalid tier key '" + tierKey + "' in " + FILE_NAME
                    );
                }

                if (tierData == null) {
                    throw new IllegalStateException(
                            "Rarity '" + rarityKey + "', tier '" + tierKey + "' is null in " + FILE_NAME
                    );
                }

                if (tierData.successChance < 0.0 || tierData.successChance > 1.0) {
                    throw new IllegalStateException(
                            "Rarity '" + rarityKey + "', tier '" + tierKey + "' has invalid successChance: "
                                    + tierData.successChance + " (must be 0.0 to 1.0)"
                    );
                }

                if (tierData.costs == null || tierData.costs.isEmpty()) {
                    throw new IllegalStateException(
                            "Rarity '" + rarityKey + "', tier '" + tierKey + "' has no costs in " + FILE_NAME
                    );
                }

                for (PowerEnchantCostEntry cost : tierData.costs) {
                    if (cost == null) {
                        throw new IllegalStateException(
                                "Rarity '" + rarityKey + "', tier '" + tierKey + "' has null cost entry"
                        );
                    }

                    if (cost.item == null || cost.item.isBlank()) {
                        throw new IllegalStateException(
                                "Rarity '" + rarityKey + "', tier '" + tierKey + "' has cost with blank item id"
                        );
                    }

                    if (cost.count <= 0) {
                        throw new IllegalStateException(
                                "Rarity '" + rarityKey + "', tier '" + tierKey + "', item '" + cost.item
                                        + "' has invalid count: " + cost.count
                        );
                    }

                    ResourceLocation rl = ResourceLocation.m_135820_(cost.item);
                    if (rl == null) {
                        throw new IllegalStateException(
                                "Invalid item id '" + cost.item + "' in rarity '" + rarityKey + "', tier '" + tierKey + "'"
                        );
                    }

                    Item item = ForgeRegistries.ITEMS.getValue(rl);
                    // Applies the same registry test as getCosts, so every cost in a loaded file
                    // resolves there.
                    if (item == null || item == Items.f_41852_) {
                        throw new IllegalStateException(
                                "Unknown item '" + cost.item + "' in rarity '" + rarityKey + "', tier '" + tierKey + "'"
                        );
                    }
                }
            }
        }
    }

    /**
     * Returns the cost of moving from currentTier to the next tier; currentTier 2 reads tier key
     * "3". An entry that does not resolve is skipped instead of throwing, so the list can be
     * shorter than the configured one.
     */
    public static List<ResolvedCost> getCosts(String rarityKey, int currentTier) {
        if (rarityKey == null || rarityKey.isBlank()) {
            return Collections.emptyList();
        }

        Map<String, PowerEnchantTierEntry> rarityMap = DATA.rarities.get(rarityKey);
        if (rarityMap == null) {
            return Collections.emptyList();
        }

        // Integer.MAX_VALUE wraps to the minimum int, whose key matches only if the file defines
        // that exact negative tier.
        int nextTier = currentTier + 1;
        String nextTierKey = String.valueOf(nextTier);

        PowerEnchantTierEntry tierData = rarityMap.get(nextTierKey);
        if (tierData == null || tierData.costs == null || tierData.costs.isEmpty()) {
            return Collections.emptyList();
        }

        List<ResolvedCost> result = new ArrayList<>();

        for (PowerEnchantCostEntry entry : tierData.costs) {
            ResourceLocation rl = ResourceLocation.m_135820_(entry.item);
            if (rl == null) continue;

            Item item = ForgeRegistries.ITEMS.getValue(rl);
            if (item == null || item == Items.f_41852_) continue;

            result.add(new ResolvedCost(item, entry.count));
        }

        return result;
    }

    /**
     * Uses the same next-tier lookup as getCosts. A missing rarity or tier gives 0.0, which
     * callers cannot tell apart from a configured chance of 0.0.
     */
    public static double getBaseSuccessChance(String rarityKey, int currentTier) {
        if (rarityKey == null || rarityKey.isBlank()) {
            return 0.0;
        }

        Map<String, PowerEnchantTierEntry> rarityMap = DATA.rarities.get(rarityKey);
        if (rarityMap == null) {
            return 0.0;
        }

        int nextTier = currentTier + 1;
        String nextTierKey = String.valueOf(nextTier);

        PowerEnchantTierEntry tierData = rarityMap.get(nextTierKey);
        if (tierData == null) {
            return 0.0;
        }

        return tierData.successChance;
    }
}
