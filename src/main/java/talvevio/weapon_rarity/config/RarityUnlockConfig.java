/*
 * Declares a second Forge config spec holding a roll weight for each of nine rarities and a
 * minimum Magic Find value for each reforging table from uncommon to ascendant. Weights are
 * exposed in two ways: getRarityWeightsArray returns all nine in index order, and getWeightByIndex
 * returns one by the same 0-8 index, with 0.0 for any other index.
 */
package talvevio.weapon_rarity.config;

import net.minecraftforge.common.ForgeConfigSpec;

public class RarityUnlockConfig {

    /**
     * Built last in the static initializer, after both sections have been defined and popped.
     */
    public static final ForgeConfigSpec SPEC;

    // Rarity weights (not percentages).
    // Higher weight means that rarity is more likely to roll.
    public static final ForgeConfigSpec.DoubleValue COMMON_WEIGHT;
    /**
     * Field order from common to ascendant mirrors the index order used by both weight accessors.
     */
    public static final ForgeConfigSpec.DoubleValue UNCOMMON_WEIGHT;
    public static final ForgeConfigSpec.DoubleValue RARE_WEIGHT;
    public static final ForgeConfigSpec.DoubleValue EPIC_WEIGHT;
    public static final ForgeConfigSpec.DoubleValue LEGENDARY_WEIGHT;
    public static final ForgeConfigSpec.DoubleValue MYTHIC_WEIGHT;
    public static final ForgeConfigSpec.DoubleValue DIVINE_WEIGHT;
    public static final ForgeConfigSpec.DoubleValue UNIQUE_WEIGHT;
    public static final ForgeConfigSpec.DoubleValue ASCENDANT_WEIGHT;

    // Magic Find requirements for each reforging table rarity.
    public static final ForgeConfigSpec.IntValue UNCOMMON_REFORGING_TABLE_MAGIC_FIND;
    public static final ForgeConfigSpec.IntValue RARE_REFORGING_TABLE_MAGIC_FIND;
    public static final ForgeConfigSpec.IntValue EPIC_REFORGING_TABLE_MAGIC_FIND;
    public static final ForgeConfigSpec.IntValue LEGENDARY_REFORGING_TABLE_MAGIC_FIND;
    public static final ForgeConfigSpec.IntValue MYTHIC_REFORGING_TABLE_MAGIC_FIND;
    public static final ForgeConfigSpec.IntValue DIVINE_REFORGING_TABLE_MAGIC_FIND;
    public static final ForgeConfigSpec.IntValue UNIQUE_REFORGING_TABLE_MAGIC_FIND;
    public static final ForgeConfigSpec.IntValue ASCENDANT_REFORGING_TABLE_MAGIC_FIND;

    static {
        ForgeConfigSpec.Builder builder = new ForgeConfigSpec.Builder();

        builder.comment("Chance weight for each rarity.",
            "These values are not direct percentages.",
            "Higher number = higher chance to roll that rarity.",
            "Set a rarity to 0 to disable it from rolling.").push("rarity_weights");
        // The lower bound of 0.0 rules out negative weights. With the defaults the nine weights
        // sum to 159.6, so common holds about 62.7% of the total and ascendant's 0.2 about 0.13%.
        COMMON_WEIGHT = builder.defineInRange("common", 100.0, 0.0, 1_000_000.0);
        UNCOMMON_WEIGHT = builder.defineInRange("uncommon", 33.0, 0.0, 1_000_000.0);
        RARE_WEIGHT = builder.defineInRange("rare", 14.0, 0.0, 1_000_000.0);
        EPIC_WEIGHT = builder.defineInRange("epic", 6.6, 0.0, 1_000_000.0);
        LEGENDARY_WEIGHT = builder.defineInRange("legendary", 3.2, 0.0, 1_000_000.0);
        MYTHIC_WEIGHT = builder.defineInRange("mythic", 1.5, 0.0, 1_000_000.0);
        DIVINE_WEIGHT = builder.defineInRange("divine", 0.7, 0.0, 1_000_000.0);
        UNIQUE_WEIGHT = builder.defineInRange("unique", 0.4, 0.0, 1_000_000.0);
        ASCENDANT_WEIGHT = builder.defineInRange("ascendant", 0.2, 0.0, 1_000_000.0);
        builder.pop();

        builder.comment("Magic Find required to use each reforging table.",
            "These are minimum thresholds, not percentages.").push("magic_find_requirements");
        // There is no common table entry, so this section has eight keys; every threshold defaults
        // to 0 and accepts integers up to 1,000,000.
        UNCOMMON_REFORGING_TABLE_MAGIC_FIND = builder.defineInRange("uncommon_reforging_table", 0, 0, 1_000_000);
        RARE_REFORGING_TABLE_MAGIC_FIND = builder.defineInRange("rare_reforging_table", 0, 0, 1_000_000);
        EPIC_REFORGING_TABLE_MAGIC_FIND = builder.defineInRange("epic_reforging_table", 0, 0, 1_000_000);
        LEGENDARY_REFORGING_TABLE_MAGIC_FIND = builder.defineInRange("legendary_reforging_table", 0, 0, 1_000_000);
        MYTHIC_REFORGING_TABLE_MAGIC_FIND = builder.defineInRange("mythic_reforging_table", 0, 0, 1_000_000);
        DIVINE_REFORGING_TABLE_MAGIC_FIND = builder.defineInRange("divine_reforging_table", 0, 0, 1_000_000);
        UNIQUE_REFORGING_TABLE_MAGIC_FIND = builder.defineInRange("unique_reforging_table", 0, 0, 1_000_000);
        ASCENDANT_REFORGING_TABLE_MAGIC_FIND = builder.defineInRange("ascendant_reforging_table", 0, 0, 1_000_000);
        builder.pop();

        SPEC = builder.build();
    }

    public static double[] getRarityWeightsArray() {
        // A new array is built on each call from the current values, so writing to it does not
        // alter the config; its order matches the indices of getWeightByIndex.
        return new double[] {
            COMMON_WEIGHT.get(),
            UNCOMMON_WEIGHT.get(),
            RARE_WEIGHT.get(),
            EPIC_WEIGHT.get(),
            LEGENDARY_WEIGHT.get(),
            MYTHIC_WEIGHT.get(),
            DIVINE_WEIGHT.get(),
            UNIQUE_WEIGHT.get(),
            ASCENDANT_WEIGHT.get()
        };
    }

    public static double getWeightByIndex(int index) {
        return switch (index) {
            case 0 -> COMMON_WEIGHT.get();
            case 1 -> UNCOMMON_WEIGHT.get();
            case 2 -> RARE_WEIGHT.get();
            case 3 -> EPIC_WEIGHT.get();
            case 4 -> LEGENDARY_WEIGHT.get();
            case 5 -> MYTHIC_WEIGHT.get();
            case 6 -> DIVINE_WEIGHT.get();
            case 7 -> UNIQUE_WEIGHT.get();
            case 8 -> ASCENDANT_WEIGHT.get();
            // An index outside 0-8 yields 0.0, the same value the config comment gives for a
            // rarity disabled from rolling.
            default -> 0.0;
        };
    }
}
