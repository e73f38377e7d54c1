package talvevio.weapon_rarity.config;

import net.minecraftforge.common.ForgeConfigSpec;

/**
 * The client config, weapon_rarity_client.toml (CLIENT). It holds no values yet; only its SPEC is
 * registered.
 */
public class WeaponRarityClientConfig {

    public static final ForgeConfigSpec SPEC = new ForgeConfigSpec.Builder().build();
}
