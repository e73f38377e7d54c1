/*
 * Gson root object that maps a rarity key to tier-number strings and their tier entries.
 */
package talvevio.weapon_rarity.block.powerenchant.config;

import java.util.LinkedHashMap;
import java.util.Map;

public class PowerEnchantCostsData {
    public Map<String, Map<String, PowerEnchantTierEntry>> rarities = new LinkedHashMap<>();
}
