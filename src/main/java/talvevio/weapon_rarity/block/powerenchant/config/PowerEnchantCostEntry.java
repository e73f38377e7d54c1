/*
 * One item id and count that a tier charges, filled from JSON by Gson.
 */
package talvevio.weapon_rarity.block.powerenchant.config;

public class PowerEnchantCostEntry {
    public String item = "minecraft:air";
    public int count = 0;
}
