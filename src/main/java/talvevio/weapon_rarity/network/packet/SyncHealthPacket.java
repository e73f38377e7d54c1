package talvevio.weapon_rarity.network.packet;

import java.util.function.Supplier;

import net.minecraft.client.Minecraft;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

/**
 * Server to client: the player's current health, so the client shows the same value after a
 * max_health_percent change. Nothing sends it yet.
 */
public class SyncHealthPacket {

    private final float health;

    public SyncHealthPacket(float health) {
        this.health = health;
    }

    public static void encode(SyncHealthPacket msg, FriendlyByteBuf buf) {
        buf.writeFloat(msg.health);
    }

    public static SyncHealthPacket decode(FriendlyByteBuf buf) {
        return new SyncHealthPacket(buf.readFloat());
    }

    public static void handle(SyncHealthPacket msg, Supplier<NetworkEvent.Context> ctx) {
        // Like the other packets, the work runs on the main thread and only on the client dist.
        ctx.get().enqueueWork(() -> DistExecutor.unsafeRunWhenOn(Dist.CLIENT,
                () -> () -> handleClient(msg)));
        ctx.get().setPacketHandled(true);
    }

    private static void handleClient(SyncHealthPacket msg) {
        Minecraft mc = Minecraft.m_91087_();
        // With no world loaded there is no player to update.
        if (mc.f_91074_ == null) return;
        mc.f_91074_.m_21153_(msg.health);
    }
}
