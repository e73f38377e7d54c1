/*
 * Loads secondary stat definitions from a JSON file in the config directory and registers them
 * with StatRegistry by item category. init creates the directory, copies the bundled default only
 * when no file exists, then loads. reload only loads again. Loading parses with Gson and converts
 * a legacy shared armor list into per-slot lists, rewriting the file when it does. It then clears
 * the secondary stats and registers each valid entry. StatRegistry is cleared only after parsing
 * succeeds, so an unreadable or missing file leaves the earlier registrations in place.
 */
package talvevio.weapon_rarity.util;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.InputStream;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraftforge.fml.loading.FMLPaths;

public class SecondaryStatsConfig {

    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    /**
     * Group 1 keeps the "values": key with its spacing. Group 2 lazily takes everything up to the
     * first ], so only flat arrays without nested brackets are collapsed.
     */
    private static final Pattern VALUES_ARRAY_PATTERN = Pattern.compile("(\"values\"\\s*:\\s*)\\[\\s*([^\\]]*?)\\s*\\]");
    private static final String FILE_NAME = "secondary_stats.json";
    private static final String RESOURCE_PATH = "/config/talvevio/rarity_system/secondary_stats.json";
    /**
     * Entries whose values list has any other length are skipped by isValid.
     */
    private static final int REQUIRED_VALUE_COUNT = 9;

    /**
     * Gson fills these fields by JSON key. A key missing from the file leaves its field null until
     * ensureLists runs.
     */
    public static class SecondaryStatsFile {
        public List<SecondaryStatEntry> weapon;
        public List<SecondaryStatEntry> helmet;
        public List<SecondaryStatEntry> chestplate;
        public List<SecondaryStatEntry> leggings;
        public List<SecondaryStatEntry> boots;
        public List<SecondaryStatEntry> shield;
        public List<SecondaryStatEntry> all;

        // Legacy support for old files that used one shared armor category.
        public List<SecondaryStatEntry> armor;
    }

    public static class SecondaryStatEntry {
        public String id;
        public String attribute;
        public String operation;
        public String display;
        /**
         * Because of this default, an entry with no values key ends up with size 0 and fails
         * isValid.
         */
        public List<Double> values = Collections.emptyList();
    }

    public static void init() {
        Path dir = FMLPaths.CONFIGDIR.get().resolve("talvevio/rarity_system");
        dir.toFile().mkdirs();

        copyDefaultIfMissing(dir, FILE_NAME);
        load(dir);
    }

    private static void copyDefaultIfMissing(Path dir, String fileName) {
        Path target = dir.resolve(fileName);
        // An existing file is never overwritten, so user edits survive later updates to the
        // bundled default.
        if (Files.exists(target)) return;

        try (InputStream in = SecondaryStatsConfig.class.getResourceAsStream(RESOURCE_PATH)) {
            // Without the bundled resource no file is written, and the following load fails on the
            // missing file and only prints the error.
            if (in == null) return;
            String content = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            Files.writeString(target, content, StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void load(Path dir) {
        Path file = dir.resolve(FILE_NAME);

        try (Reader reader = Files.newBufferedReader(file, StandardCharsets.UTF_8)) {
            SecondaryStatsFile data = GSON.fromJson(reader, SecondaryStatsFile.class);
            // Gson returns null for empty input, so an empty file behaves like one with every
            // category absent.
            if (data == null) data = new SecondaryStatsFile();

            boolean migrated = migrateLegacyArmorIfNeeded(data, file);
            ensureLists(data);
            if (migrated) {
                System.out.println("[WeaponRarity] Migrated legacy armor stats and filled missing armor categories.");
            }

            StatRegistry.clearSecondary();
            loadCategory(data.weapon, StatRegistry.ItemCategory.WEAPON_ONLY);
            loadCategory(data.helmet, StatRegistry.ItemCategory.HELMET_ONLY);
            loadCategory(data.chestplate, StatRegistry.ItemCategory.CHESTPLATE_ONLY);
            loadCategory(data.leggings, StatRegistry.ItemCategory.LEGGINGS_ONLY);
            loadCategory(data.boots, StatRegistry.ItemCategory.BOOTS_ONLY);
            loadCategory(data.shield, StatRegistry.ItemCategory.SHIELD_ONLY);
            loadCategory(data.all, StatRegistry.ItemCategory.ALL);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns false, changing nothing, when there is no armor key or all four slot lists already
     * exist. In the second case the armor list stays and is simply never loaded.
     */
    private static boolean migrateLegacyArmorIfNeeded(SecondaryStatsFile data, Path file) {
        boolean hasLegacyArmor = data.armor != null;
        boolean hasAllNewCategories = data.helmet != null && data.chestplate != null && data.leggings != null && data.boots != null;
        if (!hasLegacyArmor || hasAllNewCategories) return false;

        SecondaryStatsFile defaults = loadBundledDefault();

        // Helmet, leggings and boots come from the bundled defaults. If those could not be read,
        // they are empty lists.
        if (data.helmet == null) data.helmet = copyList(defaults != null ? defaults.helmet : null);
        if (data.leggings == null) data.leggings = copyList(defaults != null ? defaults.leggings : null);
        if (data.boots == null) data.boots = copyList(defaults != null ? defaults.boots : null);

        if (data.chestplate == null) data.chestplate = new ArrayList<>();
        if (data.armor != null) {
            for (SecondaryStatEntry entry : data.armor) {
                if (entry == null) continue;
                // For example, armor [A, B] and an existing chestplate entry sharing B's attribute
                // leaves chestplate with that entry plus a copy of A.
                if (!containsEntry(data.chestplate, entry)) {
                    data.chestplate.add(copyEntry(entry));
                }
            }
        }

        // Setting armor to null drops the key from the rewritten file, since Gson omits null
        // fields by default.
        data.armor = null;
        ensureLists(data);
        save(file, data);
        return true;
    }

    private static SecondaryStatsFile loadBundledDefault() {
        try (InputStream in = SecondaryStatsConfig.class.getResourceAsStream(RESOURCE_PATH)) {
            if (in == null) {
                System.err.println("[WeaponRarity] Missing bundled default secondary_stats.json.");
                return null;
            }

            String json = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            SecondaryStatsFile defaults = GSON.fromJson(json, SecondaryStatsFile.class);
            // An empty bundled file yields an object with every list null, and copyList turns null
            // lists into empty ones.
            return defaults != null ? defaults : new SecondaryStatsFile();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static void ensureLists(SecondaryStatsFile data) {
        if (data.weapon == null) data.weapon = new ArrayList<>();
        if (data.helmet == null) data.helmet = new ArrayList<>();
        if (data.chestplate == null) data.chestplate = new ArrayList<>();
        if (data.leggings == null) data.leggings = new ArrayList<>();
        if (data.boots == null) data.boots = new ArrayList<>();
        if (data.shield == null) data.shield = new ArrayList<>();
        if (data.all == null) data.all = new ArrayList<>();
    }

    private static List<SecondaryStatEntry> copyList(List<SecondaryStatEntry> source) {
        List<SecondaryStatEntry> result = new ArrayList<>();
        if (source == null) return result;
        for (SecondaryStatEntry entry : source) {
            if (entry != null) result.add(copyEntry(entry));
        }
        return result;
    }

    /**
     * Two entries count as duplicates when they share an id or an attribute; either match is
     * enough.
     */
    private static boolean containsEntry(List<SecondaryStatEntry> entries, SecondaryStatEntry target) {
        if (entries == null || target == null) return false;
        for (SecondaryStatEntry entry : entries) {
            if (entry == null) continue;
            if (target.id != null && target.id.equals(entry.id)) return true;
            if (target.attribute != null && target.attribute.equals(entry.attribute)) return true;
        }
        return false;
    }

    private static SecondaryStatEntry copyEntry(SecondaryStatEntry source) {
        SecondaryStatEntry copy = new SecondaryStatEntry();
        copy.id = source.id;
        copy.attribute = source.attribute;
        copy.operation = source.operation;
        copy.display = source.display;
        // The values list is copied so that changes to the copy never reach the defaults or the
        // legacy list it came from.
        copy.values = source.values == null ? new ArrayList<>() : new ArrayList<>(source.values);
        return copy;
    }

    /**
     * Pretty-printing puts each array element on its own line. This pass collapses values arrays
     * back onto one line. For example, "values": [ newline 1.0, newline 2.0 newline ] becomes
     * "values": [1.0, 2.0].
     */
    public static String toFormattedJson(Object data) {
        String json = GSON.toJson(data);
        Matcher matcher = VALUES_ARRAY_PATTERN.matcher(json);
        StringBuffer result = new StringBuffer();

        while (matcher.find()) {
            String values = matcher.group(2).replaceAll("\\s+", " ").trim();
            String replacement = matcher.group(1) + "[" + values + "]";
            // quoteReplacement stops any $ or backslash in the text from being read as a group
            // reference.
            matcher.appendReplacement(result, Matcher.quoteReplacement(replacement));
        }

        matcher.appendTail(result);
        return result.toString();
    }

    private static void save(Path file, SecondaryStatsFile data) {
        try {
            Files.writeString(file, toFormattedJson(data), StandardCharsets.UTF_8);
        } catch (Exception e) {
            // If the write fails, the error is printed and loading continues with the migrated
            // data held only in memory.
            e.printStackTrace();
        }
    }

    private static void loadCategory(List<SecondaryStatEntry> entries, StatRegistry.ItemCategory category) {
        if (entries == null) return;

        for (SecondaryStatEntry entry : entries) {
            if (!isValid(entry)) continue;

            ResourceLocation attributeId = ResourceLocation.m_135820_(entry.attribute);
            // A null result from m_135820_ is treated as an invalid attribute, and the entry is
            // skipped.
            if (attributeId == null) continue;

            AttributeModifier.Operation operation;
            // The name is upper-cased with Locale.ROOT so matching is case-insensitive in any
            // locale. An unknown name makes valueOf throw, and the entry is silently skipped.
            try { operation = AttributeModifier.Operation.valueOf(entry.operation.toUpperCase(Locale.ROOT)); }
            catch (Exception ignored) { continue; }

            StatRegistry.StatType displayType;
            try { displayType = StatRegistry.StatType.valueOf(entry.display.toUpperCase(Locale.ROOT)); }
            catch (Exception ignored) { continue; }

            // Entries are registered in file order within each category.
            StatRegistry.registerSecondary(entry.id, attributeId, displayType, operation, toArray(entry.values), category);
        }
    }

    private static boolean isValid(SecondaryStatEntry entry) {
        return entry != null
                && entry.id != null && !entry.id.isBlank()
                && entry.attribute != null && !entry.attribute.isBlank()
                && entry.operation != null && !entry.operation.isBlank()
                && entry.display != null && !entry.display.isBlank()
                && entry.values != null
                && entry.values.size() == REQUIRED_VALUE_COUNT;
    }

    private static double[] toArray(List<Double> values) {
        double[] result = new double[values.size()];
        for (int i = 0; i < values.size(); i++) {
            // A null element becomes 0.0, so [1.0, null, ...] registers 0.0 at index 1.
            result[i] = values.get(i) != null ? values.get(i) : 0.0;
        }
        return result;
    }

    /**
     * This does not recreate the directory or the default file, so a deleted file only prints an
     * error and leaves the registry unchanged.
     */
    public static void reload() {
        Path dir = FMLPaths.CONFIGDIR.get().resolve("talvevio/rarity_system");
        load(dir);
    }
}
