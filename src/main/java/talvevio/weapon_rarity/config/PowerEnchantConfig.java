package talvevio.weapon_rarity.config;

import net.minecraftforge.common.ForgeConfigSpec;

/**
 * What the power enchant table reads beyond power_enchant_costs.json: the bookshelves each tier
 * needs, the cooldown after an attempt, and the chance that a failure degrades the tier. The costs
 * and the base success chance stay in the JSON file (PowerEnchantCostsConfig).
 */
public class PowerEnchantConfig {

    public static final ForgeConfigSpec COMMON_SPEC;

    // Index t - 1 holds the bookshelves needed to enchant an item up to tier t (tiers 1 to 15).
    public static final ForgeConfigSpec.IntValue[] REQUIRED_BOOKSHELVES = new ForgeConfigSpec.IntValue[15];
    // Ticks after an attempt during which the table refuses another one.
    public static final ForgeConfigSpec.IntValue COOLDOWN_TICKS;
    // Chance (0 to 1) that a failed attempt lowers the tier by one.
    public static final ForgeConfigSpec.DoubleValue DEGRADE_CHANCE;

    static {
        ForgeConfigSpec.Builder builder = new ForgeConfigSpec.Builder();

        builder.comment("Bookshelves around the table needed to enchant an item up to each tier.",
            "Like the vanilla enchanting table, at most 15 bookshelves are counted.").push("required_bookshelves");
        // The defaults ask one bookshelf per tier, so the last tier needs the full 15.
        for (int tier = 1; tier <= REQUIRED_BOOKSHELVES.length; tier++) {
            REQUIRED_BOOKSHELVES[tier - 1] = builder.defineInRange("tier_" + tier, tier, 0, 15);
        }
        builder.pop();

        builder.comment("Cooldown and failure settings.").push("attempts");
        COOLDOWN_TICKS = builder.defineInRange("cooldown_ticks", 40, 0, 72_000);
        DEGRADE_CHANCE = builder.defineInRange("degrade_chance", 0.5, 0.0, 1.0);
        builder.pop();

        COMMON_SPEC = builder.build();
    }
}
