/*
 * Holds the stat definitions for rarity-scaled item bonuses and answers lookups by key, item type,
 * rarity and tier. Primary stats, one per item type, are built once in the static initializer;
 * secondary stats are loaded from outside through clearSecondary and registerSecondary and can be
 * replaced. REGISTRY keeps one definition per key, while SECONDARY_BY_CATEGORY keeps secondaries
 * per category, so the same key can carry different values for different item categories. getValue
 * turns a definition into a number: primaries are indexed by rarity and tier, secondaries by
 * rarity alone.
 */
package talvevio.weapon_rarity.util;

import java.util.EnumMap;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraftforge.registries.ForgeRegistries;

public class StatRegistry {

    /**
     * Only read through isPercentage; neither value changes how getValue indexes or clamps.
     */
    public enum StatType {
        PERCENTAGE, FLAT
    }

    /**
     * Decides how getValue indexes the values array: PRIMARY uses rarity and tier, SECONDARY uses
     * rarity only.
     */
    public enum Slot {
        PRIMARY, SECONDARY
    }

    /**
     * ALL fits every item type. The four armour-piece categories are told apart only by the
     * slot-aware lookups; getSecondaryKeys(ItemType) and canApplyTo treat them like ARMOR_ONLY.
     * categoryFor never returns ARMOR_ONLY, so secondaries in that category are reached only
     * through the REGISTRY-based methods.
     */
    public enum ItemCategory {
        WEAPON_ONLY,
        ARMOR_ONLY,
        SHIELD_ONLY,
        HELMET_ONLY,
        CHESTPLATE_ONLY,
        LEGGINGS_ONLY,
        BOOTS_ONLY,
        ALL
    }

    /**
     * The values array is used as given, so changing its contents changes every later lookup.
     * Primary arrays are indexed by rarity*16+tier and secondary arrays by rarity alone. The
     * operation is the one the stat is applied with: the sword primary is a MULTIPLY_BASE held
     * bonus, the other primaries are added.
     */
    public record StatDefinition(
            ResourceLocation attributeId,
            String displayKey,
            StatType type,
            AttributeModifier.Operation operation,
            Slot slot,
            double[] values,
            ItemCategory category
    ) {
        /**
         * Only the type decides this; the sword primary is PERCENTAGE with MULTIPLY_BASE and the
         * other primaries are PERCENTAGE with ADDITION.
         */
        public boolean isPercentage() {
            return type == StatType.PERCENTAGE;
        }
    }

    /**
     * Primaries plus, for each secondary key, the definition registered last. As a HashMap it
     * iterates in no fixed order, which carries over to the key lists built from it.
     */
    private static final Map<String, StatDefinition> REGISTRY = new HashMap<>();
    /**
     * STAFF and WEAPON have no entry, so getPrimary returns null and getPrimaryKey returns null
     * for them.
     */
    private static final Map<UnifiedRarityUtil.ItemType, String> PRIMARY_STATS = new EnumMap<>(UnifiedRarityUtil.ItemType.class);
    /**
     * Secondaries per category, in file order. The same key may sit in several categories with
     * other values, which REGISTRY (keyed by key alone) cannot hold.
     */
    private static final Map<ItemCategory, Map<String, StatDefinition>> SECONDARY_BY_CATEGORY = new EnumMap<>(ItemCategory.class);

    /**
     * Attribute id used by the sword primary.
     */
    public static final ResourceLocation WEAPON_DAMAGE_MULTIPLIER =
            new ResourceLocation("weaponrarity", "weapon_damage_multiplier");

    static {
        // Primaries exist as soon as the class loads; secondaries exist only after
        // registerSecondary has been called.
        registerPrimaryStats();
    }

    /**
     * Each table has nine rows of sixteen values, one row per rarity 0 to 8 and one column per
     * tier 0 to 15, which is the layout getValue reads. Every primary uses category ALL.
     */
    private static void registerPrimaryStats() {
        // ===== SWORD PRIMARY =====
        register("sword_damage", new StatDefinition(
                WEAPON_DAMAGE_MULTIPLIER,
                "stat.weaponrarity.damage_multiplier",
                StatType.PERCENTAGE,
                AttributeModifier.Operation.MULTIPLY_BASE,
                Slot.PRIMARY,
                new double[]{
                        0.13, 0.141, 0.152, 0.163, 0.174, 0.185, 0.196, 0.207, 0.218, 0.229, 0.25, 0.265, 0.28, 0.295, 0.31, 0.33,
                        0.39, 0.421, 0.452, 0.483, 0.514, 0.545, 0.576, 0.607, 0.638, 0.669, 0.7, 0.73, 0.76, 0.79, 0.82, 0.85,
                        0.8, 0.85, 0.9, 0.95, 1.0, 1.05, 1.1, 1.15, 1.2, 1.25, 1.3, 1.35, 1.4, 1.45, 1.5, 1.55,
                        1.3, 1.38, 1.46, 1.54, 1.62, 1.7, 1.78, 1.86, 1.94, 2.02, 2.1, 2.18, 2.26, 2.34, 2.42, 2.5,
                        2.0, 2.1, 2.2, 2.3, 2.4, 2.5, 2.6, 2.7, 2.8, 2.9, 3.0, 3.1, 3.2, 3.3, 3.4, 3.5,
                        2.8, 2.93, 3.06, 3.19, 3.32, 3.45, 3.58, 3.71, 3.84, 3.97, 4.1, 4.23, 4.36, 4.49, 4.62, 4.75,
                        3.31, 3.5, 3.69, 3.88, 4.07, 4.26, 4.45, 4.64, 4.83, 5.03, 5.24, 5.45, 5.66, 5.87, 6.08, 6.3,
                        3.6, 3.94, 4.28, 4.62, 4.96, 5.3, 5.64, 5.98, 6.32, 6.5, 6.67, 6.84, 7.01, 7.18, 7.35, 7.52,
                        4.3, 4.72, 5.14, 5.56, 5.98, 6.4, 6.82, 7.24, 7.66, 7.91, 8.15, 8.4, 8.65, 8.9, 9.15, 9.4
                },
                ItemCategory.ALL
        ));
        // Links the item type to its stat key; getPrimary resolves that key through REGISTRY.
        PRIMARY_STATS.put(UnifiedRarityUtil.ItemType.SWORD, "sword_damage");

        // ===== BOW PRIMARY =====
        register("bow_damage", new StatDefinition(
                new ResourceLocation("attributecore", "projectile_percent_bonus"),
                "attribute.name.attributecore.projectile_percent_bonus",
                StatType.PERCENTAGE,
                AttributeModifier.Operation.ADDITION,
                Slot.PRIMARY,
                new double[]{
                        0.13, 0.141, 0.152, 0.163, 0.174, 0.185, 0.196, 0.207, 0.218, 0.229, 0.250, 0.265, 0.280, 0.295, 0.310, 0.330,
                        0.420, 0.445, 0.470, 0.495, 0.520, 0.545, 0.570, 0.595, 0.620, 0.645, 0.700, 0.730, 0.760, 0.790, 0.820, 0.850,
                        0.800, 0.850, 0.900, 0.950, 1.000, 1.050, 1.100, 1.150, 1.200, 1.250, 1.300, 1.350, 1.400, 1.450, 1.500, 1.550,
                        1.300, 1.380, 1.460, 1.540, 1.620, 1.700, 1.780, 1.860, 1.940, 2.020, 2.100, 2.180, 2.260, 2.340, 2.420, 2.500,
                        2.000, 2.100, 2.200, 2.300, 2.400, 2.500, 2.600, 2.700, 2.800, 2.900, 3.000, 3.100, 3.200, 3.300, 3.400, 3.500,
                        2.800, 2.930, 3.060, 3.190, 3.320, 3.450, 3.580, 3.710, 3.840, 3.970, 4.100, 4.230, 4.360, 4.490, 4.620, 4.750,
                        3.310, 3.500, 3.690, 3.880, 4.070, 4.260, 4.450, 4.640, 4.830, 5.030, 5.240, 5.450, 5.660, 5.870, 6.080, 6.300,
                        3.600, 3.940, 4.280, 4.620, 4.960, 5.300, 5.640, 5.980, 6.320, 6.500, 6.670, 6.840, 7.010, 7.180, 7.350, 7.520,
                        5.330, 5.740, 6.150, 6.560, 6.970, 7.380, 7.790, 8.200, 8.610, 9.140, 9.670, 10.200, 10.730, 11.260, 11.790, 12.320
                },
                ItemCategory.ALL
        ));
        PRIMARY_STATS.put(UnifiedRarityUtil.ItemType.BOW, "bow_damage");

        // ===== SHIELD PRIMARY =====
        register("shield_armor", new StatDefinition(
                ForgeRegistries.ATTRIBUTES.getKey(Attributes.f_22284_),
                "attribute.name.generic.armor",
                StatType.PERCENTAGE,
                AttributeModifier.Operation.ADDITION,
                Slot.PRIMARY,
                new double[]{
                        0.050, 0.060, 0.070, 0.080, 0.090, 0.100, 0.110, 0.120, 0.130, 0.140, 0.150, 0.160, 0.170, 0.180, 0.190, 0.200,
                        0.080, 0.090, 0.100, 0.110, 0.120, 0.130, 0.140, 0.160, 0.180, 0.190, 0.200, 0.210, 0.220, 0.230, 0.240, 0.250,
                        0.120, 0.135, 0.150, 0.165, 0.180, 0.195, 0.210, 0.225, 0.240, 0.260, 0.280, 0.300, 0.320, 0.340, 0.360, 0.380,
                        0.180, 0.200, 0.220, 0.240, 0.260, 0.280, 0.300, 0.320, 0.340, 0.360, 0.380, 0.400, 0.420, 0.440, 0.460, 0.480,
                        0.240, 0.270, 0.300, 0.330, 0.360, 0.390, 0.420, 0.450, 0.470, 0.480, 0.500, 0.520, 0.540, 0.560, 0.580, 0.600,
                        0.300, 0.340, 0.380, 0.420, 0.460, 0.500, 0.540, 0.580, 0.610, 0.630, 0.650, 0.670, 0.690, 0.710, 0.730, 0.750,
                        0.380, 0.430, 0.480, 0.530, 0.580, 0.630, 0.680, 0.730, 0.780, 0.820, 0.850, 0.880, 0.910, 0.940, 0.970, 1.000,
                        0.480, 0.540, 0.600, 0.660, 0.720, 0.780, 0.840, 0.920, 0.990, 1.050, 1.100, 1.150, 1.200, 1.250, 1.300, 1.350,
                        0.600, 0.670, 0.740, 0.810, 0.880, 0.950, 1.020, 1.120, 1.220, 1.310, 1.400, 1.480, 1.560, 1.640, 1.720, 1.800
                },
                ItemCategory.ALL
        ));
        PRIMARY_STATS.put(UnifiedRarityUtil.ItemType.SHIELD, "shield_armor");

        // ===== ARMOR PRIMARY =====
        register("armor_health", new StatDefinition(
                new ResourceLocation("attributecore", "max_health_percent"),
                "attribute.name.attributecore.max_health_percent",
                StatType.PERCENTAGE,
                AttributeModifier.Operation.ADDITION,
                Slot.PRIMARY,
                new double[]{
                        0.03, 0.035, 0.04, 0.045, 0.05, 0.055, 0.06, 0.07, 0.08, 0.09, 0.10, 0.11, 0.12, 0.13, 0.14, 0.15,
                        0.04, 0.045, 0.05, 0.055, 0.06, 0.07, 0.08, 0.09, 0.11, 0.125, 0.14, 0.155, 0.17, 0.185, 0.20, 0.22,
                        0.06, 0.07, 0.08, 0.09, 0.10, 0.11, 0.12, 0.135, 0.15, 0.175, 0.20, 0.22, 0.24, 0.26, 0.28, 0.30,
                        0.08, 0.09, 0.10, 0.11, 0.12, 0.135, 0.15, 0.17, 0.19, 0.22, 0.26, 0.29, 0.32, 0.35, 0.38, 0.42,
                        0.10, 0.11, 0.12, 0.13, 0.145, 0.16, 0.18, 0.205, 0.23, 0.27, 0.32, 0.36, 0.40, 0.44, 0.48, 0.52,
                        0.12, 0.135, 0.15, 0.165, 0.18, 0.20, 0.23, 0.26, 0.30, 0.35, 0.40, 0.45, 0.50, 0.55, 0.60, 0.65,
                        0.15, 0.17, 0.19, 0.21, 0.23, 0.26, 0.29, 0.33, 0.37, 0.43, 0.50, 0.56, 0.62, 0.68, 0.74, 0.80,
                        0.18, 0.205, 0.23, 0.255, 0.28, 0.32, 0.36, 0.41, 0.47, 0.56, 0.65, 0.72, 0.79, 0.86, 0.93, 1.00,
                        0.22, 0.25, 0.28, 0.31, 0.34, 0.38, 0.43, 0.49, 0.56, 0.68, 0.80, 0.88, 0.96, 1.04, 1.12, 1.20
                },
                ItemCategory.ALL
        ));
        PRIMARY_STATS.put(UnifiedRarityUtil.ItemType.ARMOR, "armor_health");

        // Within a row the value rises every second tier, so tiers 0 and 1, 2 and 3 and so on give
        // equal values.
        register("tool_mining_speed", new StatDefinition(
                new ResourceLocation("attributecore", "tool_mining_speed"),
                "attribute.name.attributecore.tool_mining_speed",
                StatType.PERCENTAGE,
                AttributeModifier.Operation.ADDITION,
                Slot.PRIMARY,
                new double[]{
                        0.08, 0.08, 0.09, 0.09, 0.10, 0.10, 0.11, 0.11, 0.12, 0.12, 0.13, 0.13, 0.14, 0.14, 0.15, 0.15,
                        0.10, 0.10, 0.11, 0.11, 0.12, 0.12, 0.13, 0.13, 0.14, 0.14, 0.15, 0.15, 0.16, 0.16, 0.17, 0.17,
                        0.12, 0.12, 0.13, 0.13, 0.14, 0.14, 0.15, 0.15, 0.16, 0.16, 0.17, 0.17, 0.18, 0.18, 0.19, 0.19,
                        0.15, 0.15, 0.16, 0.16, 0.18, 0.18, 0.20, 0.20, 0.22, 0.22, 0.24, 0.24, 0.26, 0.26, 0.28, 0.28,
                        0.18, 0.18, 0.20, 0.20, 0.22, 0.22, 0.24, 0.24, 0.26, 0.26, 0.28, 0.28, 0.30, 0.30, 0.32, 0.32,
                        0.22, 0.22, 0.24, 0.24, 0.27, 0.27, 0.30, 0.30, 0.33, 0.33, 0.36, 0.36, 0.39, 0.39, 0.42, 0.42,
                        0.28, 0.28, 0.31, 0.31, 0.34, 0.34, 0.38, 0.38, 0.42, 0.42, 0.46, 0.46, 0.50, 0.50, 0.54, 0.54,
                        0.36, 0.36, 0.40, 0.40, 0.45, 0.45, 0.50, 0.50, 0.55, 0.55, 0.60, 0.60, 0.65, 0.65, 0.70, 0.70,
                        0.45, 0.45, 0.50, 0.50, 0.56, 0.56, 0.63, 0.63, 0.70, 0.70, 0.78, 0.78, 0.86, 0.86, 0.95, 0.95
                },
                ItemCategory.ALL
        ));
        PRIMARY_STATS.put(UnifiedRarityUtil.ItemType.TOOL, "tool_mining_speed");
    }

    public static void clearSecondary() {
        // Removes only secondary entries, so the primaries built at class load survive a reload.
        // Calling this before a new batch of registerSecondary calls drops keys the new batch no
        // longer defines.
        REGISTRY.entrySet().removeIf(e -> e.getValue().slot() == Slot.SECONDARY);
        SECONDARY_BY_CATEGORY.clear();
    }

    /**
     * values needs at least nine entries, because getValue reads secondaries at the clamped rarity
     * 0 to 8 without a length check.
     */
    public static void registerSecondary(String key, ResourceLocation attributeId, StatType type,
                                         AttributeModifier.Operation operation, double[] values, ItemCategory category) {
        // Secondary definitions carry a null displayKey, so any display code must not rely on it
        // for these entries. Registering the same key again replaces the earlier definition in
        // REGISTRY; the per-category map keeps one definition per category.
        StatDefinition def = new StatDefinition(attributeId, null, type, operation, Slot.SECONDARY, values, category);
        REGISTRY.put(key, def);
        // A LinkedHashMap keeps keys in first-registration order; putting an existing key again
        // replaces its definition but leaves its position.
        SECONDARY_BY_CATEGORY.computeIfAbsent(category, c -> new LinkedHashMap<>()).put(key, def);
    }

    private static void register(String key, StatDefinition def) {
        REGISTRY.put(key, def);
    }

    /**
     * Returns a primary or secondary definition. For a secondary key held by several categories,
     * this is the one registered last.
     */
    public static StatDefinition get(String key) {
        return REGISTRY.get(key);
    }

    public static StatDefinition getPrimary(UnifiedRarityUtil.ItemType type) {
        String key = PRIMARY_STATS.get(type);
        // A type with no primary yields null rather than a lookup of a null key.
        return key != null ? REGISTRY.get(key) : null;
    }

    public static String getPrimaryKey(UnifiedRarityUtil.ItemType type) {
        return PRIMARY_STATS.get(type);
    }

    /**
     * Secondary keys from REGISTRY, each once, in HashMap order.
     */
    public static List<String> getSecondaryKeys() {
        return REGISTRY.entrySet().stream()
                .filter(e -> e.getValue().slot() == Slot.SECONDARY)
                .map(Map.Entry::getKey)
                .toList();
    }

    /**
     * Decides from the REGISTRY entry, so a key registered under several categories is judged by
     * the category registered last.
     */
    public static List<String> getSecondaryKeys(UnifiedRarityUtil.ItemType itemType) {
        return REGISTRY.entrySet().stream()
                .filter(e -> e.getValue().slot() == Slot.SECONDARY)
                .filter(e -> {
                    ItemCategory cat = e.getValue().category();
                    return switch (cat) {
                        case ALL -> true;
                        // STAFF counts as a weapon here, while canApplyTo accepts only SWORD and
                        // BOW for WEAPON_ONLY.
                        case WEAPON_ONLY -> itemType == UnifiedRarityUtil.ItemType.SWORD
                                || itemType == UnifiedRarityUtil.ItemType.BOW
                                || itemType == UnifiedRarityUtil.ItemType.TOOL
                                || itemType == UnifiedRarityUtil.ItemType.STAFF;
                        // Every armour-piece category matches any ARMOR item here, whatever its
                        // slot.
                        case ARMOR_ONLY, HELMET_ONLY, CHESTPLATE_ONLY, LEGGINGS_ONLY, BOOTS_ONLY ->
                                itemType == UnifiedRarityUtil.ItemType.ARMOR;
                        case SHIELD_ONLY -> itemType == UnifiedRarityUtil.ItemType.SHIELD;
                    };
                })
                .map(Map.Entry::getKey)
                .toList();
    }

    /**
     * The category whose list fits the item: the armour category of its slot for armour, weapon
     * for sword, bow, tool and staff, shield for shields. Null when none fits (armour without a
     * slot); ALL fits every type and is added by the callers.
     */
    private static ItemCategory categoryFor(UnifiedRarityUtil.ItemType itemType, EquipmentSlot slot) {
        // A null type gives no category, so the callers fall back to ALL alone.
        if (itemType == null) return null;
        return switch (itemType) {
            case SWORD, BOW, TOOL, STAFF, WEAPON -> ItemCategory.WEAPON_ONLY;
            case SHIELD -> ItemCategory.SHIELD_ONLY;
            // ARMOR needs HEAD, CHEST, LEGS or FEET; a null slot or a hand slot gives null.
            case ARMOR -> slot == null ? null : switch (slot) {
                case HEAD -> ItemCategory.HELMET_ONLY;
                case CHEST -> ItemCategory.CHESTPLATE_ONLY;
                case LEGS -> ItemCategory.LEGGINGS_ONLY;
                case FEET -> ItemCategory.BOOTS_ONLY;
                default -> null;
            };
        };
    }

    /**
     * The secondary keys of the item's own category followed by those of ALL, each key once.
     */
    public static List<String> getSecondaryKeys(UnifiedRarityUtil.ItemType itemType, EquipmentSlot slot) {
        // LinkedHashSet drops duplicates but keeps first position, so a key in both BOOTS_ONLY and
        // ALL shows up once, among the boots keys.
        Set<String> keys = new LinkedHashSet<>();
        ItemCategory category = categoryFor(itemType, slot);
        if (category != null) keys.addAll(SECONDARY_BY_CATEGORY.getOrDefault(category, Map.of()).keySet());
        keys.addAll(SECONDARY_BY_CATEGORY.getOrDefault(ItemCategory.ALL, Map.of()).keySet());
        // Returns an unmodifiable copy, so callers cannot change the set's contents.
        return List.copyOf(keys);
    }

    /**
     * The definition of a secondary key as the item's category holds it, else as ALL holds it.
     * Null when neither list has the key.
     */
    public static StatDefinition getSecondary(String key, UnifiedRarityUtil.ItemType itemType, EquipmentSlot slot) {
        // For example, a key held by both BOOTS_ONLY and ALL returns the boots definition for
        // ARMOR with FEET and the ALL definition for ARMOR with HEAD.
        ItemCategory category = categoryFor(itemType, slot);
        StatDefinition def = category != null ? SECONDARY_BY_CATEGORY.getOrDefault(category, Map.of()).get(key) : null;
        return def != null ? def : SECONDARY_BY_CATEGORY.getOrDefault(ItemCategory.ALL, Map.of()).get(key);
    }

    /**
     * Highest tier index; sixteen tiers (0 to 15) match the row stride of 16 used in getValue.
     */
    public static final int MAX_TIER = 15;

    /**
     * Expects min not greater than max; values below min become min, values above max become max.
     */
    private static int clamp(int value, int min, int max) {
        return Math.max(min, Math.min(value, max));
    }

    /**
     * Unknown keys give 0.0. A secondary key resolves to whichever definition REGISTRY holds for
     * it, whatever the item's category.
     */
    public static double getValue(String key, int rarityIdx, int tier) {
        StatDefinition def = REGISTRY.get(key);
        if (def == null) return 0.0;
        // Rarity outside 0 to 8 is pulled to the nearest end, so -1 reads row 0 and 12 reads row
        // 8.
        rarityIdx = clamp(rarityIdx, 0, 8);
        if (def.slot() == Slot.PRIMARY) {
            tier = clamp(tier, 0, MAX_TIER);
            // Example: sword_damage at rarity 2, tier 5 gives index 2*16+5 = 37, the sixth value
            // of the third row, 1.05.
            int index = rarityIdx * 16 + tier;
            // With clamping the index is at most 8*16+15 = 143; a table shorter than 144 values
            // falls back to its last value instead of going out of range.
            if (index >= def.values().length)
                index = def.values().length - 1;
            return def.values()[index];
        } else {
            // Tier plays no part for secondaries; rarity 3 reads values[3].
            return def.values()[rarityIdx];
        }
    }

    /**
     * Secondary value for the item's category (see getSecondary): one value per rarity, tier
     * ignored. An unknown key yields 0.0.
     */
    public static double getValue(String key, int rarityIdx, int tier, UnifiedRarityUtil.ItemType itemType, EquipmentSlot slot) {
        // Reads only SECONDARY_BY_CATEGORY, so a primary key gives 0.0 here.
        StatDefinition def = getSecondary(key, itemType, slot);
        if (def == null) return 0.0;
        // Rarity is clamped the same way as in the key-only overload.
        return def.values()[clamp(rarityIdx, 0, 8)];
    }

    /**
     * Unknown keys return false. Like getSecondaryKeys(ItemType), this judges a key by the
     * category REGISTRY holds for it.
     */
    public static boolean canApplyTo(String statKey, UnifiedRarityUtil.ItemType itemType) {
        StatDefinition def = REGISTRY.get(statKey);
        if (def == null) return false;
        return switch (def.category()) {
            case ALL -> true;
            // Only SWORD and BOW pass for WEAPON_ONLY here; TOOL, STAFF and WEAPON return false.
            case WEAPON_ONLY -> itemType == UnifiedRarityUtil.ItemType.SWORD
                    || itemType == UnifiedRarityUtil.ItemType.BOW;
            case ARMOR_ONLY, HELMET_ONLY, CHESTPLATE_ONLY, LEGGINGS_ONLY, BOOTS_ONLY ->
                    itemType == UnifiedRarityUtil.ItemType.ARMOR;
            case SHIELD_ONLY -> itemType == UnifiedRarityUtil.ItemType.SHIELD;
        };
    }
}
