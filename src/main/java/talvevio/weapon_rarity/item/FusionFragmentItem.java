package talvevio.weapon_rarity.item;

import net.minecraft.world.item.Item;

/**
 * The fusion fragment, a plain item spent by the secondary reroll table and the power enchant
 * table.
 */
public class FusionFragmentItem extends Item {

    public FusionFragmentItem(Item.Properties properties) {
        super(properties);
    }
}
