/*
 * One tier's success chance, checked to lie within 0.0 to 1.0, and its item costs.
 */
package talvevio.weapon_rarity.block.powerenchant.config;

import java.util.ArrayList;
import java.util.List;

public class PowerEnchantTierEntry {
    public double successChance = 0.0;
    public List<PowerEnchantCostEntry> costs = new ArrayList<>();
}
