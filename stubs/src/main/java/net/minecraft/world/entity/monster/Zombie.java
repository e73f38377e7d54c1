// Stand-in for Zombie (Minecraft 1.20.1): a mob with hand and armour slots (the mob GameHost.killMob kills).
package net.minecraft.world.entity.monster;

import net.minecraft.core.NonNullList;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class Zombie extends LivingEntity {
    private final NonNullList<ItemStack> handItems = NonNullList.withSize(2, ItemStack.f_41583_);
    private final NonNullList<ItemStack> armorItems = NonNullList.withSize(4, ItemStack.f_41583_);

    /** Stand-in constructor: no EntityType. */
    public Zombie(Level level) {
        super(level);
    }

    @Override
    public ItemStack getItemBySlot(EquipmentSlot slot) {
        return slot.getType() == EquipmentSlot.Type.HAND ? handItems.get(slot.getIndex()) : armorItems.get(slot.getIndex());
    }

    @Override
    public Iterable<ItemStack> m_6168_() {
        return armorItems;
    }
}
