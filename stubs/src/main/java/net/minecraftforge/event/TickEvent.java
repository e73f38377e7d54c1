// Stand-in for TickEvent (Forge 47): tick events with side and phase; PlayerTickEvent is posted per player per tick.
package net.minecraftforge.event;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.fml.LogicalSide;

public class TickEvent extends Event {
    public enum Type {
        PLAYER
    }

    public enum Phase {
        START, END
    }

    public final LogicalSide side;
    public final TickEvent.Phase phase;

    public TickEvent(TickEvent.Type type, LogicalSide side, TickEvent.Phase phase) {
        this.side = side;
        this.phase = phase;
    }

    public static class PlayerTickEvent extends TickEvent {
        public final Player player;

        /** Side: SERVER for a ServerPlayer, else CLIENT. */
        public PlayerTickEvent(TickEvent.Phase phase, Player player) {
            super(TickEvent.Type.PLAYER, player instanceof ServerPlayer ? LogicalSide.SERVER : LogicalSide.CLIENT, phase);
            this.player = player;
        }
    }
}
