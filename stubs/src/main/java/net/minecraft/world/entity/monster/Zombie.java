// Stand-in for Zombie (Minecraft 1.20.1): a mob with hand and armour slots (the mob GameHost.killMob kills).
package net.minecraft.world.entity.monster;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;

public class Zombie extends LivingEntity {
    /** Stand-in constructor: no EntityType. */
    public Zombie(Level level) {
        super(level);
    }
}
