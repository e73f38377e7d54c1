// Stand-in for HoeItem (Minecraft 1.20.1): the tool class the mod tests for.
package net.minecraft.world.item;

public class HoeItem extends DiggerItem {
    public HoeItem(float attackDamage, float attackSpeed, Item.Properties properties) {
        super(attackDamage, attackSpeed, properties);
    }
}
