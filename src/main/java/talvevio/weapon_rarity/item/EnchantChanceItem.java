package talvevio.weapon_rarity.item;

import net.minecraft.world.item.Item;

/**
 * Raises the power enchant success chance by its percent while it is in the player's inventory;
 * the table spends it with the attempt.
 */
public class EnchantChanceItem extends Item {

    // Percentage points added to the success chance (15, 25 or 50 as registered).
    private final int percent;

    public EnchantChanceItem(Item.Properties properties, int percent) {
        super(properties);
        this.percent = percent;
    }

    public int getPercent() {
        return percent;
    }
}
