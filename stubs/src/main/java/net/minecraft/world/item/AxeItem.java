// Stand-in for AxeItem (Minecraft 1.20.1): the tool class the mod tests for.
package net.minecraft.world.item;

public class AxeItem extends DiggerItem {
    public AxeItem(float attackDamage, float attackSpeed, Item.Properties properties) {
        super(attackDamage, attackSpeed, properties);
    }
}
