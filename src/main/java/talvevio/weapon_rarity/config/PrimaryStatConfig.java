/*
 * Declares a Forge config spec with three tunable numbers for each of six stat sections and nine
 * rarities: a base value, a per-tier step and a milestone bonus. The static initializer creates
 * every entry through defineFormula, which nests each rarity section under the stat section the
 * caller opened. It stores the resulting handles in final fields and builds SPEC last.
 * FormulaConfig records hold live config handles rather than numbers, so callers read current
 * values with get(). getFormulaConfig maps a stat key string and a 0-8 rarity index to one record
 * through getByRarity, returning null when either does not match.
 */
package talvevio.weapon_rarity.config;

import net.minecraftforge.common.ForgeConfigSpec;

/**
 * Configurable progression formulas for primary stats.
 * Each stat-type + rarity combination has a config section with:
 *   base_value, per_tier, milestone_bonus
 */
public class PrimaryStatConfig {
    /**
     * Assigned only after every section has been defined and popped, because build() closes the
     * spec; every FormulaConfig handle below reads from the file backing this spec.
     */
    public static final ForgeConfigSpec SPEC;

    // ======================== SWORD DAMAGE (9 rarities) ========================
    public static final FormulaConfig SWORD_COMMON;
    /**
     * Within each group, field order follows rarity index 0 for common through 8 for ascendant,
     * the same order getFormulaConfig passes them to getByRarity.
     */
    public static final FormulaConfig SWORD_UNCOMMON;
    public static final FormulaConfig SWORD_RARE;
    public static final FormulaConfig SWORD_EPIC;
    public static final FormulaConfig SWORD_LEGENDARY;
    public static final FormulaConfig SWORD_MYTHIC;
    public static final FormulaConfig SWORD_DIVINE;
    public static final FormulaConfig SWORD_UNIQUE;
    public static final FormulaConfig SWORD_ASCENDANT;

    // ======================== BOW DAMAGE (9 rarities) ========================
    public static final FormulaConfig BOW_COMMON;
    public static final FormulaConfig BOW_UNCOMMON;
    public static final FormulaConfig BOW_RARE;
    public static final FormulaConfig BOW_EPIC;
    public static final FormulaConfig BOW_LEGENDARY;
    public static final FormulaConfig BOW_MYTHIC;
    public static final FormulaConfig BOW_DIVINE;
    public static final FormulaConfig BOW_UNIQUE;
    public static final FormulaConfig BOW_ASCENDANT;

    // ======================== SHIELD ARMOR (9 rarities) ========================
    public static final FormulaConfig SHIELD_COMMON;
    public static final FormulaConfig SHIELD_UNCOMMON;
    public static final FormulaConfig SHIELD_RARE;
    public static final FormulaConfig SHIELD_EPIC;
    public static final FormulaConfig SHIELD_LEGENDARY;
    public static final FormulaConfig SHIELD_MYTHIC;
    public static final FormulaConfig SHIELD_DIVINE;
    public static final FormulaConfig SHIELD_UNIQUE;
    public static final FormulaConfig SHIELD_ASCENDANT;

    // ======================== ARMOR DEFENSE (9 rarities) ========================
    public static final FormulaConfig ARMOR_COMMON;
    public static final FormulaConfig ARMOR_UNCOMMON;
    public static final FormulaConfig ARMOR_RARE;
    public static final FormulaConfig ARMOR_EPIC;
    public static final FormulaConfig ARMOR_LEGENDARY;
    public static final FormulaConfig ARMOR_MYTHIC;
    public static final FormulaConfig ARMOR_DIVINE;
    public static final FormulaConfig ARMOR_UNIQUE;
    public static final FormulaConfig ARMOR_ASCENDANT;

    // ======================== TOOL MINING SPEED (9 rarities) ========================
    public static final FormulaConfig TOOL_COMMON;
    public static final FormulaConfig TOOL_UNCOMMON;
    public static final FormulaConfig TOOL_RARE;
    public static final FormulaConfig TOOL_EPIC;
    public static final FormulaConfig TOOL_LEGENDARY;
    public static final FormulaConfig TOOL_MYTHIC;
    public static final FormulaConfig TOOL_DIVINE;
    public static final FormulaConfig TOOL_UNIQUE;
    public static final FormulaConfig TOOL_ASCENDANT;

    // ======================== STAFF SPELL POWER (9 rarities) ========================
    public static final FormulaConfig STAFF_COMMON;
    public static final FormulaConfig STAFF_UNCOMMON;
    public static final FormulaConfig STAFF_RARE;
    public static final FormulaConfig STAFF_EPIC;
    public static final FormulaConfig STAFF_LEGENDARY;
    public static final FormulaConfig STAFF_MYTHIC;
    public static final FormulaConfig STAFF_DIVINE;
    public static final FormulaConfig STAFF_UNIQUE;
    public static final FormulaConfig STAFF_ASCENDANT;

    /**
     * Holds the 3 formula parameters for a single stat+rarity combination.
     */
    public record FormulaConfig(
        ForgeConfigSpec.DoubleValue baseValue,
        ForgeConfigSpec.DoubleValue perTier,
        ForgeConfigSpec.DoubleValue milestoneBonus
    ) {}

    /**
     * Helper to define 3 double values inside a rarity section.
     */
    private static FormulaConfig defineFormula(ForgeConfigSpec.Builder builder, String rarityKey,
                                               double defaultBase,
                                               double defaultPerTier,
                                               double defaultMilestoneBonus) {
        // Opening a section named after the rarity nests its three keys under the caller's stat
        // section, giving paths such as primary_stat_progression.sword_damage.common.base_value.
        builder.push(rarityKey);
        // All three values share the range -1e6 to 1e6, so negative bases, steps or bonuses are
        // accepted; Forge validates values read from the file against this range.
        ForgeConfigSpec.DoubleValue baseValue = builder.defineInRange("base_value", defaultBase, -1e6, 1e6);
        ForgeConfigSpec.DoubleValue perTier = builder.defineInRange("per_tier", defaultPerTier, -1e6, 1e6);
        ForgeConfigSpec.DoubleValue milestoneBonus = builder.defineInRange("milestone_bonus", defaultMilestoneBonus, -1e6, 1e6);

        // Popping here returns the builder to the caller's stat section; without it the next
        // rarity would nest inside this one.
        builder.pop();
        // The record keeps the handles, not the defaults, so later reads see whatever the config
        // file holds.
        return new FormulaConfig(baseValue, perTier, milestoneBonus);
    }

    static {
        // Every final field is assigned exactly once below, and each push must be matched by a pop
        // before build() is called.
        ForgeConfigSpec.Builder builder = new ForgeConfigSpec.Builder();

        // This comment text is written into the generated file. Under the formula it describes,
        // sword common at tier 7 has reached one milestone and gives 0.13 + 0.01*7 + 0.025*1 =
        // 0.225.
        builder.comment("Primary stat progression formula config.",
            "Formula: value = base_value + (per_tier * tier) + (milestone_bonus * milestonesReached)",
            "milestonesReached: 0 for tier 0-4, 1 for 5-9, 2 for 10-14, 3 for 15",
            "Each rarity section only defines: base_value, per_tier, milestone_bonus")
            .push("primary_stat_progression");

        // ==================== SWORD DAMAGE ====================
        builder.push("sword_damage");
        // The rarity keys repeat in every stat section, so only the enclosing section name
        // distinguishes sword common from bow common in the file.
        SWORD_COMMON = defineFormula(builder, "common", 0.13, 0.01, 0.025);
        SWORD_UNCOMMON = defineFormula(builder, "uncommon", 0.39, 0.01, 0.06);
        SWORD_RARE = defineFormula(builder, "rare", 0.8, 0.015, 0.115);
        SWORD_EPIC = defineFormula(builder, "epic", 1.3, 0.02, 0.22);
        SWORD_LEGENDARY = defineFormula(builder, "legendary", 2.0, 0.025, 0.275);
        SWORD_MYTHIC = defineFormula(builder, "mythic", 2.8, 0.045, 0.245);
        SWORD_DIVINE = defineFormula(builder, "divine", 3.31, 0.075, 0.325);
        SWORD_UNIQUE = defineFormula(builder, "unique", 3.6, 0.11, 0.31);
        SWORD_ASCENDANT = defineFormula(builder, "ascendant", 4.3, 0.12, 0.62);
        builder.pop();

        // ==================== BOW DAMAGE ====================
        builder.push("bow_damage");
        BOW_COMMON = defineFormula(builder, "common", 0.13, 0.01, 0.025);
        BOW_UNCOMMON = defineFormula(builder, "uncommon", 0.42, 0.01, 0.05);
        BOW_RARE = defineFormula(builder, "rare", 0.8, 0.015, 0.115);
        BOW_EPIC = defineFormula(builder, "epic", 1.3, 0.02, 0.22);
        BOW_LEGENDARY = defineFormula(builder, "legendary", 2.0, 0.025, 0.275);
        BOW_MYTHIC = defineFormula(builder, "mythic", 2.8, 0.045, 0.245);
        BOW_DIVINE = defineFormula(builder, "divine", 3.3, 0.075, 0.325);
        BOW_UNIQUE = defineFormula(builder, "unique", 3.6, 0.11, 0.31);
        // Bow defaults differ from sword mainly at uncommon, divine and ascendant; ascendant here
        // starts at 5.3 with a 0.21 step, against 4.3 and 0.12 for sword.
        BOW_ASCENDANT = defineFormula(builder, "ascendant", 5.3, 0.21, 0.45);
        builder.pop();

        // ==================== SHIELD ARMOR ====================
        builder.push("shield_armor");
        SHIELD_COMMON = defineFormula(builder, "common", 0.05, 0.01, 0.005);
        SHIELD_UNCOMMON = defineFormula(builder, "uncommon", 0.08, 0.01, 0.01);
        SHIELD_RARE = defineFormula(builder, "rare", 0.12, 0.01, 0.04);
        SHIELD_EPIC = defineFormula(builder, "epic", 0.18, 0.01, 0.05);
        SHIELD_LEGENDARY = defineFormula(builder, "legendary", 0.24, 0.02, 0.02);
        SHIELD_MYTHIC = defineFormula(builder, "mythic", 0.30, 0.03, 0.005);
        SHIELD_DIVINE = defineFormula(builder, "divine", 0.38, 0.04, 0.01);
        SHIELD_UNIQUE = defineFormula(builder, "unique", 0.48, 0.05, 0.04);
        SHIELD_ASCENDANT = defineFormula(builder, "ascendant", 0.60, 0.06, 0.10);
        builder.pop();

        // ==================== ARMOR DEFENSE ====================
        builder.push("armor_defense");
        // Armor defaults sit on a much larger scale than the other sections, with a fixed per-tier
        // step of 1.0 and bases rising from 2.0 to 100.0.
        ARMOR_COMMON = defineFormula(builder, "common", 2.0, 1.0, 1.0);
        ARMOR_UNCOMMON = defineFormula(builder, "uncommon", 5.0, 1.0, 1.0);
        ARMOR_RARE = defineFormula(builder, "rare", 10.0, 1.0, 2.0);
        ARMOR_EPIC = defineFormula(builder, "epic", 17.0, 1.0, 3.0);
        ARMOR_LEGENDARY = defineFormula(builder, "legendary", 26.0, 1.0, 4.0);
        ARMOR_MYTHIC = defineFormula(builder, "mythic", 38.0, 1.0, 5.0);
        ARMOR_DIVINE = defineFormula(builder, "divine", 54.0, 1.0, 6.0);
        ARMOR_UNIQUE = defineFormula(builder, "unique", 74.0, 1.0, 8.0);
        ARMOR_ASCENDANT = defineFormula(builder, "ascendant", 100.0, 1.0, 10.0);
        builder.pop();

        // ==================== TOOL MINING SPEED ====================
        builder.push("tool_mining_speed");
        TOOL_COMMON = defineFormula(builder, "common", 0.16, 0.003, 0.019);
        TOOL_UNCOMMON = defineFormula(builder, "uncommon", 0.20, 0.003, 0.019);
        TOOL_RARE = defineFormula(builder, "rare", 0.24, 0.003, 0.019);
        TOOL_EPIC = defineFormula(builder, "epic", 0.30, 0.005, 0.041);
        TOOL_LEGENDARY = defineFormula(builder, "legendary", 0.36, 0.006, 0.040);
        TOOL_MYTHIC = defineFormula(builder, "mythic", 0.44, 0.008, 0.062);
        TOOL_DIVINE = defineFormula(builder, "divine", 0.56, 0.010, 0.084);
        TOOL_UNIQUE = defineFormula(builder, "unique", 0.72, 0.014, 0.100);
        TOOL_ASCENDANT = defineFormula(builder, "ascendant", 0.90, 0.020, 0.154);
        builder.pop();

        // ==================== STAFF SPELL POWER ====================
        builder.push("staff_spell_power");
        STAFF_COMMON = defineFormula(builder, "common", 0.13, 0.01, 0.025);
        STAFF_UNCOMMON = defineFormula(builder, "uncommon", 0.42, 0.01, 0.05);
        STAFF_RARE = defineFormula(builder, "rare", 0.8, 0.015, 0.115);
        STAFF_EPIC = defineFormula(builder, "epic", 1.3, 0.02, 0.22);
        STAFF_LEGENDARY = defineFormula(builder, "legendary", 2.0, 0.025, 0.275);
        STAFF_MYTHIC = defineFormula(builder, "mythic", 2.8, 0.045, 0.245);
        STAFF_DIVINE = defineFormula(builder, "divine", 3.3, 0.075, 0.325);
        STAFF_UNIQUE = defineFormula(builder, "unique", 3.6, 0.11, 0.31);
        STAFF_ASCENDANT = defineFormula(builder, "ascendant", 5.3, 0.21, 0.45);
        builder.pop();

        // Closes the outer section opened together with the header comment, so the builder is back
        // at the root when SPEC is built.
        builder.pop(); // primary_stat_progression
        SPEC = builder.build();
    }

    /**
     * Returns the FormulaConfig for a given stat type and rarity.
     * @param statKey stat type key (e.g., "sword_damage")
     * @param rarityIdx rarity index (0-8)
     * @return FormulaConfig or null if not found
     */
    public static FormulaConfig getFormulaConfig(String statKey, int rarityIdx) {
        // The case labels must match the section names pushed in the static initializer exactly.
        // Any other key, including one that differs only in case, falls to default and yields
        // null. A null statKey throws NullPointerException, as any string switch does.
        return switch (statKey) {
            // Arguments are passed in rarity index order, so position in this list is the index
            // that getByRarity resolves.
            case "sword_damage" -> getByRarity(rarityIdx, SWORD_COMMON, SWORD_UNCOMMON, SWORD_RARE, SWORD_EPIC,
                SWORD_LEGENDARY, SWORD_MYTHIC, SWORD_DIVINE, SWORD_UNIQUE, SWORD_ASCENDANT);
            case "bow_damage" -> getByRarity(rarityIdx, BOW_COMMON, BOW_UNCOMMON, BOW_RARE, BOW_EPIC,
                BOW_LEGENDARY, BOW_MYTHIC, BOW_DIVINE, BOW_UNIQUE, BOW_ASCENDANT);
            case "shield_armor" -> getByRarity(rarityIdx, SHIELD_COMMON, SHIELD_UNCOMMON, SHIELD_RARE, SHIELD_EPIC,
                SHIELD_LEGENDARY, SHIELD_MYTHIC, SHIELD_DIVINE, SHIELD_UNIQUE, SHIELD_ASCENDANT);
            case "armor_defense" -> getByRarity(rarityIdx, ARMOR_COMMON, ARMOR_UNCOMMON, ARMOR_RARE, ARMOR_EPIC,
                ARMOR_LEGENDARY, ARMOR_MYTHIC, ARMOR_DIVINE, ARMOR_UNIQUE, ARMOR_ASCENDANT);
            case "tool_mining_speed" -> getByRarity(rarityIdx, TOOL_COMMON, TOOL_UNCOMMON, TOOL_RARE, TOOL_EPIC,
                TOOL_LEGENDARY, TOOL_MYTHIC, TOOL_DIVINE, TOOL_UNIQUE, TOOL_ASCENDANT);
            case "staff_spell_power" -> getByRarity(rarityIdx, STAFF_COMMON, STAFF_UNCOMMON, STAFF_RARE, STAFF_EPIC,
                STAFF_LEGENDARY, STAFF_MYTHIC, STAFF_DIVINE, STAFF_UNIQUE, STAFF_ASCENDANT);
            default -> null;
        };
    }

    /**
     * SafeVarargs is permitted here because the method is private and static; each call wraps the
     * nine records in a fresh array.
     */
    @SafeVarargs
    private static FormulaConfig getByRarity(int rarityIdx, FormulaConfig... configs) {
        // Only indices 0 through 8 select a record; for example, -1 or 9 returns null instead of
        // throwing ArrayIndexOutOfBoundsException, so callers must check for null.
        if (rarityIdx >= 0 && rarityIdx < configs.length) {
            return configs[rarityIdx];
        }
        return null;
    }
}
