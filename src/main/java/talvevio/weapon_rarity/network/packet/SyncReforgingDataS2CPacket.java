/*
 * Carries a container id, a rarity key and a chance percentage from server to client for the
 * reforging screen. encode writes the int, the string and the double in that order, and decode
 * reads them back in the same order, so the two must change together. On receipt, handle queues
 * the work. The values reach the open menu only if it is an AbstractReforgingMenu whose container
 * id matches.
 */
package talvevio.weapon_rarity.network.packet;

import talvevio.weapon_rarity.block.reforgingtable.AbstractReforgingMenu;

import java.util.function.Supplier;

import net.minecraft.client.Minecraft;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

/**
 * S->C: Sync reforging GUI data to clients (containerId, rarity key, chance %).
 */
public class SyncReforgingDataS2CPacket {
    private final int containerId;
    private final String rarityKey;
    private final double chancePercent;

    public SyncReforgingDataS2CPacket(int containerId, String rarityKey, double chancePercent) {
        this.containerId = containerId;
        // A null key becomes an empty string, so encode never has to write null.
        this.rarityKey = rarityKey == null ? "" : rarityKey;
        this.chancePercent = chancePercent;
    }

    public static void encode(SyncReforgingDataS2CPacket msg, FriendlyByteBuf buf) {
        buf.writeInt(msg.containerId);
        buf.m_130070_(msg.rarityKey);
        buf.writeDouble(msg.chancePercent);
    }

    public static SyncReforgingDataS2CPacket decode(FriendlyByteBuf buf) {
        int containerId = buf.readInt();
        String rarityKey = buf.m_130277_();
        double chance = buf.readDouble();
        return new SyncReforgingDataS2CPacket(containerId, rarityKey, chance);
    }

    public static void handle(SyncReforgingDataS2CPacket msg, Supplier<NetworkEvent.Context> ctx) {
        // DistExecutor runs handleClient only on the client side, and the packet is marked handled
        // in every case.
        ctx.get().enqueueWork(() -> DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () -> handleClient(msg)));
        ctx.get().setPacketHandled(true);
    }

    private static void handleClient(SyncReforgingDataS2CPacket msg) {
        Minecraft mc = Minecraft.m_91087_();
        // With no local player yet, the packet is dropped.
        if (mc.f_91074_ == null) return;
        AbstractContainerMenu currentMenu = mc.f_91074_.f_36096_;
        if (currentMenu instanceof AbstractReforgingMenu menu) {
            // A packet meant for a menu the player has since closed or replaced fails this id
            // check and is ignored.
            if (menu.f_38840_ != msg.containerId) return;
            menu.applySyncedDataFromServer(msg.rarityKey, msg.chancePercent);
        }
    }
}
