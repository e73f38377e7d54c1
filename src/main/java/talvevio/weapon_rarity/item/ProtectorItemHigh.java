package talvevio.weapon_rarity.item;

import net.minecraft.world.item.Item;

/**
 * Protector (high), a plain item. The power enchant table spends one from the player's inventory to
 * keep the tier when a failed attempt would lower it.
 */
public class ProtectorItemHigh extends Item {

    public ProtectorItemHigh(Item.Properties properties) {
        super(properties);
    }
}
