// Stand-in for BowItem (Minecraft 1.20.1): the item class the mod tests for.
package net.minecraft.world.item;

public class BowItem extends Item {
    public BowItem(Item.Properties properties) {
        super(properties.m_41487_(1));
    }
}
