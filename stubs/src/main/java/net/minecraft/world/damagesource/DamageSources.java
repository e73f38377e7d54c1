// Stand-in for DamageSources (Minecraft 1.20.1): factory of the level's damage sources.
package net.minecraft.world.damagesource;

import net.minecraft.world.entity.player.Player;

public class DamageSources {
    /** Damage dealt by a player's attack (the player is the causing entity). */
    public DamageSource playerAttack(Player player) {
        return new DamageSource(player);
    }
}
