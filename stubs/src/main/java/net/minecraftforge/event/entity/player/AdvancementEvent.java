// Stand-in for AdvancementEvent (Forge 47): a player earned an advancement or progressed in one.
package net.minecraftforge.event.entity.player;

import net.minecraft.advancements.Advancement;
import net.minecraft.advancements.AdvancementProgress;
import net.minecraft.world.entity.player.Player;

public class AdvancementEvent extends PlayerEvent {
    private final Advancement advancement;

    public AdvancementEvent(Player player, Advancement advancement) {
        super(player);
        this.advancement = advancement;
    }

    public Advancement getAdvancement() {
        return advancement;
    }

    /** The advancement became done. */
    public static class AdvancementEarnEvent extends AdvancementEvent {
        public AdvancementEarnEvent(Player player, Advancement earned) {
            super(player, earned);
        }
    }

    /** A criterion was granted or revoked. */
    public static class AdvancementProgressEvent extends AdvancementEvent {
        /**
         * The progress, criterion name and progress type are dropped, while Forge keeps them
         * behind getters.
         */
        public AdvancementProgressEvent(Player player, Advancement progressed, AdvancementProgress advancementProgress,
                                        String criterionName, AdvancementEvent.AdvancementProgressEvent.ProgressType progressType) {
            super(player, progressed);
        }

        /**
         * This enum has only GRANT, while Forge also has REVOKE.
         */
        public enum ProgressType {
            GRANT
        }
    }
}
