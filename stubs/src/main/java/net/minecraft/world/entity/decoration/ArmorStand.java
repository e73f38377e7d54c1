// Stand-in for ArmorStand (Minecraft 1.20.1): a living entity holding two hand and four armour stacks.
package net.minecraft.world.entity.decoration;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;

public class ArmorStand extends LivingEntity {
    public ArmorStand(Level level, double x, double y, double z) {
        super(level);
        setPos(x, y, z);
    }
}
