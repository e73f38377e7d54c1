/*
 * Carries a container id, a rarity key and a chance percentage from server to client, written by
 * encode and rebuilt by decode in the same field order. On receipt, handle queues the work onto
 * the main thread and runs it only on the client, where the values go to the open
 * RarityInfusionMenu if its id matches.
 */
package talvevio.weapon_rarity.network.packet;

import talvevio.weapon_rarity.block.raritytable.RarityInfusionMenu;

import java.util.function.Supplier;

import net.minecraft.client.Minecraft;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

public class SyncRarityInfusionDataS2CPacket {

    private final int containerId;
    private final String rarityKey;
    private final double chancePercent;

    public SyncRarityInfusionDataS2CPacket(int containerId, String rarityKey, double chancePercent) {
        this.containerId = containerId;
        // A null key is stored as an empty string, so rarityKey is never null when encoded or
        // passed to the menu.
        this.rarityKey = rarityKey == null ? "" : rarityKey;
        this.chancePercent = chancePercent;
    }

    /**
     * Order must match decode (int, key, double); changing one side alone misaligns every later
     * read.
     */
    public static void encode(SyncRarityInfusionDataS2CPacket msg, FriendlyByteBuf buf) {
        buf.writeInt(msg.containerId);
        buf.m_130070_(msg.rarityKey);
        buf.writeDouble(msg.chancePercent);
    }

    public static SyncRarityInfusionDataS2CPacket decode(FriendlyByteBuf buf) {
        int containerId = buf.readInt();
        String rarityKey = buf.m_130277_();
        double chancePercent = buf.readDouble();
        return new SyncRarityInfusionDataS2CPacket(containerId, rarityKey, chancePercent);
    }

    public static void handle(SyncRarityInfusionDataS2CPacket msg, Supplier<NetworkEvent.Context> ctx) {
        // DistExecutor keeps handleClient, which touches Minecraft, from running on a dedicated
        // server.
        ctx.get().enqueueWork(() -> DistExecutor.unsafeRunWhenOn(Dist.CLIENT,
                () -> () -> handleClient(msg)));
        // Marked handled at once, before the queued work actually runs.
        ctx.get().setPacketHandled(true);
    }

    private static void handleClient(SyncRarityInfusionDataS2CPacket msg) {
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91074_ == null) return;

        AbstractContainerMenu currentMenu = mc.f_91074_.f_36096_;
        // If any other menu is open, the packet is dropped without effect.
        if (currentMenu instanceof RarityInfusionMenu menu) {
            // Ignore data meant for a different container than the one currently open
            if (menu.f_38840_ != msg.containerId) return;
            menu.applySyncedDataFromServer(msg.rarityKey, msg.chancePercent);
        }
    }
}
