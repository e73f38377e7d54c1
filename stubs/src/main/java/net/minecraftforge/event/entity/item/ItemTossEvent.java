// Stand-in for ItemTossEvent (Forge 47): a player threw an item; canceling keeps the entity out of the level.
package net.minecraftforge.event.entity.item;

import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.eventbus.api.Cancelable;

@Cancelable
public class ItemTossEvent extends ItemEvent {
    public ItemTossEvent(ItemEntity entityItem, Player player) {
        super(entityItem);
    }
}
