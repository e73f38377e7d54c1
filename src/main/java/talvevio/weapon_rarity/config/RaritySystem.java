package talvevio.weapon_rarity.config;

import net.minecraftforge.common.ForgeConfigSpec;

/**
 * General switches of the mod, in rarity_system.toml (COMMON).
 */
public class RaritySystem {

    public static final ForgeConfigSpec SPEC;

    // Read after the configs are loaded (common setup, client setup, renderer registration); it
    // only decides whether those steps log a line.
    public static final ForgeConfigSpec.BooleanValue ENABLE_SETUP_LOGS;

    static {
        ForgeConfigSpec.Builder builder = new ForgeConfigSpec.Builder();

        builder.comment("General settings.").push("general");
        ENABLE_SETUP_LOGS = builder.comment("Log a line when each setup step completes.")
                .define("enable_setup_logs", false);
        builder.pop();

        SPEC = builder.build();
    }
}
