/*
 * Declares Forge config values for two per-rarity tables: the magic find needed for each of nine
 * rarities, and the relative weight for rolling each one. The static block registers every value
 * under two sections and then builds SPEC. The getters read these values by rarity index, and the
 * order is the same everywhere: 0 is common and 8 is infernal. The same order matches the
 * advancement code, where index 1 is uncommon.
 */
package talvevio.weapon_rarity.config;

import net.minecraftforge.common.ForgeConfigSpec;

public class RarityMfRequirementsConfig {

    public static final ForgeConfigSpec SPEC;

    /**
     * Magic find thresholds, each limited to the range 0 to Integer.MAX_VALUE.
     */
    public static final ForgeConfigSpec.IntValue COMMON;
    public static final ForgeConfigSpec.IntValue UNCOMMON;
    public static final ForgeConfigSpec.IntValue RARE;
    public static final ForgeConfigSpec.IntValue EPIC;
    public static final ForgeConfigSpec.IntValue LEGENDARY;
    public static final ForgeConfigSpec.IntValue MYTHIC;
    public static final ForgeConfigSpec.IntValue DIVINE;
    public static final ForgeConfigSpec.IntValue EXOTIC;
    public static final ForgeConfigSpec.IntValue INFERNAL;

    /**
     * Roll weights, each limited to the range 0.0 to 1,000,000.0.
     */
    public static final ForgeConfigSpec.DoubleValue COMMON_WEIGHT;
    public static final ForgeConfigSpec.DoubleValue UNCOMMON_WEIGHT;
    public static final ForgeConfigSpec.DoubleValue RARE_WEIGHT;
    public static final ForgeConfigSpec.DoubleValue EPIC_WEIGHT;
    public static final ForgeConfigSpec.DoubleValue LEGENDARY_WEIGHT;
    public static final ForgeConfigSpec.DoubleValue MYTHIC_WEIGHT;
    public static final ForgeConfigSpec.DoubleValue DIVINE_WEIGHT;
    public static final ForgeConfigSpec.DoubleValue EXOTIC_WEIGHT;
    public static final ForgeConfigSpec.DoubleValue INFERNAL_WEIGHT;

    static {
        ForgeConfigSpec.Builder builder = new ForgeConfigSpec.Builder();

        // Every value defined before the matching pop goes under the magic_find_requirements table
        // in the file.
        builder.comment("Magic Find required for each rarity tier")
                .push("magic_find_requirements");

        COMMON = builder
                .comment("Magic Find required for COMMON")
                .defineInRange("common", 0, 0, Integer.MAX_VALUE);

        UNCOMMON = builder
                .comment("Magic Find required for UNCOMMON")
                .defineInRange("uncommon", 275, 0, Integer.MAX_VALUE);

        RARE = builder
                .comment("Magic Find required for RARE")
                .defineInRange("rare", 1825, 0, Integer.MAX_VALUE);

        EPIC = builder
                .comment("Magic Find required for EPIC")
                .defineInRange("epic", 3650, 0, Integer.MAX_VALUE);

        LEGENDARY = builder
                .comment("Magic Find required for LEGENDARY")
                .defineInRange("legendary", 7975, 0, Integer.MAX_VALUE);

        MYTHIC = builder
                .comment("Magic Find required for MYTHIC")
                .defineInRange("mythic", 12125, 0, Integer.MAX_VALUE);

        DIVINE = builder
                .comment("Magic Find required for DIVINE")
                .defineInRange("divine", 17775, 0, Integer.MAX_VALUE);

        EXOTIC = builder
                .comment("Magic Find required for EXOTIC")
                .defineInRange("exotic", 23890, 0, Integer.MAX_VALUE);

        INFERNAL = builder
                .comment("Magic Find required for INFERNAL")
                .defineInRange("infernal", 34730, 0, Integer.MAX_VALUE);

        // Without this pop, the weights section would nest inside the requirements section.
        builder.pop();

        builder.comment(
                        "Chance weight for each rarity.",
                        "These values are not direct percentages.",
                        "Higher number = higher chance to roll that rarity.",
                        "Example: common = 100 and rare = 25 means rare is 4 times less likely than common.",
                        "Set a rarity to 0 to disable it from rolling."
                )
                .push("rarity_weights");

        COMMON_WEIGHT = builder
                .comment("Weight for COMMON rarity")
                .defineInRange("common", 100.0D, 0.0D, 1_000_000.0D);

        UNCOMMON_WEIGHT = builder
                .comment("Weight for UNCOMMON rarity")
                .defineInRange("uncommon", 33.0D, 0.0D, 1_000_000.0D);

        RARE_WEIGHT = builder
                .comment("Weight for RARE rarity")
                .defineInRange("rare", 14.0D, 0.0D, 1_000_000.0D);

        EPIC_WEIGHT = builder
                .comment("Weight for EPIC rarity")
                .defineInRange("epic", 6.6D, 0.0D, 1_000_000.0D);

        LEGENDARY_WEIGHT = builder
                .comment("Weight for LEGENDARY rarity")
                .defineInRange("legendary", 3.2D, 0.0D, 1_000_000.0D);

        MYTHIC_WEIGHT = builder
                .comment("Weight for MYTHIC rarity")
                .defineInRange("mythic", 1.5D, 0.0D, 1_000_000.0D);

        DIVINE_WEIGHT = builder
                .comment("Weight for DIVINE rarity")
                .defineInRange("divine", 0.7D, 0.0D, 1_000_000.0D);

        EXOTIC_WEIGHT = builder
                .comment("Weight for EXOTIC rarity")
                .defineInRange("exotic", 0.4D, 0.0D, 1_000_000.0D);

        INFERNAL_WEIGHT = builder
                .comment("Weight for INFERNAL rarity")
                .defineInRange("infernal", 0.2D, 0.0D, 1_000_000.0D);

        builder.pop();

        // Built last, so SPEC holds every value defined above.
        SPEC = builder.build();
    }

    /**
     * Builds a new array on each call, so callers can change it without touching the config; slot
     * i equals getByIndex(i).
     */
    public static int[] getMfReqArray() {
        return new int[] {
                COMMON.get(),
                UNCOMMON.get(),
                RARE.get(),
                EPIC.get(),
                LEGENDARY.get(),
                MYTHIC.get(),
                DIVINE.get(),
                EXOTIC.get(),
                INFERNAL.get()
        };
    }

    /**
     * New array in the same index order as getMfReqArray; slot i equals getWeightByIndex(i).
     */
    public static double[] getRarityWeightsArray() {
        return new double[] {
                COMMON_WEIGHT.get(),
                UNCOMMON_WEIGHT.get(),
                RARE_WEIGHT.get(),
                EPIC_WEIGHT.get(),
                LEGENDARY_WEIGHT.get(),
                MYTHIC_WEIGHT.get(),
                DIVINE_WEIGHT.get(),
                EXOTIC_WEIGHT.get(),
                INFERNAL_WEIGHT.get()
        };
    }

    /**
     * An index outside 0 to 8, such as -1 or 9, gives 0, the same value as the default common
     * threshold.
     */
    public static int getByIndex(int index) {
        return switch (index) {
            case 0 -> COMMON.get();
            case 1 -> UNCOMMON.get();
            case 2 -> RARE.get();
            case 3 -> EPIC.get();
            case 4 -> LEGENDARY.get();
            case 5 -> MYTHIC.get();
            case 6 -> DIVINE.get();
            case 7 -> EXOTIC.get();
            case 8 -> INFERNAL.get();
            default -> 0;
        };
    }

    /**
     * An index outside 0 to 8 gives 0.0, the same value as a disabled weight.
     */
    public static double getWeightByIndex(int index) {
        return switch (index) {
            case 0 -> COMMON_WEIGHT.get();
            case 1 -> UNCOMMON_WEIGHT.get();
            case 2 -> RARE_WEIGHT.get();
            case 3 -> EPIC_WEIGHT.get();
            case 4 -> LEGENDARY_WEIGHT.get();
            case 5 -> MYTHIC_WEIGHT.get();
            case 6 -> DIVINE_WEIGHT.get();
            case 7 -> EXOTIC_WEIGHT.get();
            case 8 -> INFERNAL_WEIGHT.get();
            default -> 0.0D;
        };
    }
}
