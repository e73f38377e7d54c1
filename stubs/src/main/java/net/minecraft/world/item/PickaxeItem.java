// Stand-in for PickaxeItem (Minecraft 1.20.1): the tool class the mod tests for.
package net.minecraft.world.item;

public class PickaxeItem extends DiggerItem {
    public PickaxeItem(float attackDamage, float attackSpeed, Item.Properties properties) {
        super(attackDamage, attackSpeed, properties);
    }
}
