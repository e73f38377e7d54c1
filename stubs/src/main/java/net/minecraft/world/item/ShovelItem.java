// Stand-in for ShovelItem (Minecraft 1.20.1): the tool class the mod tests for.
package net.minecraft.world.item;

public class ShovelItem extends DiggerItem {
    public ShovelItem(float attackDamage, float attackSpeed, Item.Properties properties) {
        super(attackDamage, attackSpeed, properties);
    }
}
