// Stand-in for PlayerAdvancements (Minecraft 1.20.1 / Forge 47): one player's advancement progress; award posts Forge's events.
package net.minecraft.server;

import net.minecraft.advancements.Advancement;
import net.minecraft.advancements.AdvancementProgress;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.AdvancementEvent;

import java.util.HashMap;
import java.util.Map;

public class PlayerAdvancements {
    private final ServerPlayer player;
    private final Map<Advancement, AdvancementProgress> progress = new HashMap<>();

    public PlayerAdvancements(ServerPlayer player) {
        this.player = player;
    }

    /** getOrStartProgress: never null. */
    public AdvancementProgress m_135996_(Advancement advancement) {
        return progress.computeIfAbsent(advancement, a -> new AdvancementProgress(a.getRequirements()));
    }

    /**
     * award: grants the criterion; true when newly granted. Posts AdvancementProgressEvent (GRANT) and, when the
     * advancement becomes done, AdvancementEarnEvent.
     */
    public boolean m_135988_(Advancement advancement, String criterion) {
        AdvancementProgress p = m_135996_(advancement);
        boolean wasDone = p.m_8193_();
        if (!p.grantProgress(criterion)) return false;
        MinecraftForge.EVENT_BUS.post(new AdvancementEvent.AdvancementProgressEvent(player, advancement, p, criterion,
                AdvancementEvent.AdvancementProgressEvent.ProgressType.GRANT));
        if (!wasDone && p.m_8193_()) {
            MinecraftForge.EVENT_BUS.post(new AdvancementEvent.AdvancementEarnEvent(player, advancement));
        }
        return true;
    }
}
