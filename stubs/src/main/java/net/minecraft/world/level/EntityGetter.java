// Stand-in for EntityGetter (Minecraft 1.20.1): access to the players of a level.
package net.minecraft.world.level;

import net.minecraft.world.entity.player.Player;

import java.util.List;

public interface EntityGetter {
    List<? extends Player> players();

    /** hasNearbyAlivePlayer: any alive non-spectator within range (range < 0: any distance). */
    default boolean m_45914_(double x, double y, double z, double range) {
        for (Player p : players()) {
            if (p.isSpectator() || !p.isAlive()) continue;
            if (range < 0.0D || p.distanceToSqr(x, y, z) < range * range) return true;
        }
        return false;
    }
}
