// Stand-in for ShieldItem (Minecraft 1.20.1): the item class the mod tests for.
package net.minecraft.world.item;

public class ShieldItem extends Item {
    public ShieldItem(Item.Properties properties) {
        super(properties.m_41487_(1));
    }
}
