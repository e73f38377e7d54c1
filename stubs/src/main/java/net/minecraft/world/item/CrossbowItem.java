// Stand-in for CrossbowItem (Minecraft 1.20.1): the item class the mod tests for.
package net.minecraft.world.item;

public class CrossbowItem extends Item {
    public CrossbowItem(Item.Properties properties) {
        super(properties.m_41487_(1));
    }
}
