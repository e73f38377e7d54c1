// Stand-in for DiggerItem (Minecraft 1.20.1): base of axes, pickaxes, shovels and hoes.
package net.minecraft.world.item;

public class DiggerItem extends TieredItem {
    public DiggerItem(float attackDamage, float attackSpeed, Item.Properties properties) {
        super(attackDamage, attackSpeed, properties);
    }
}
