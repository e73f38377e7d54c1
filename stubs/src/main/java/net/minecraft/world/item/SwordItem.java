// Stand-in for SwordItem (Minecraft 1.20.1): swords (the mod tests for the class).
package net.minecraft.world.item;

public class SwordItem extends TieredItem {
    public SwordItem(float attackDamage, float attackSpeed, Item.Properties properties) {
        super(attackDamage, attackSpeed, properties);
    }
}
