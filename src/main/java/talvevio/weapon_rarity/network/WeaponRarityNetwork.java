/*
 * Sets up the mod's network channel and registers its three packet types, each with its encode,
 * decode and handle methods. The channel reports version "1.0" and accepts a peer only if the peer
 * reports the same string, on both the client and the server check. A client and a server with
 * different PROTOCOL_VERSION values therefore will not talk over this channel. register has to run
 * before any of these packets is sent.
 */
package talvevio.weapon_rarity.network;

import talvevio.weapon_rarity.network.packet.SyncHealthPacket;
import talvevio.weapon_rarity.network.packet.SyncRarityInfusionDataS2CPacket;
import talvevio.weapon_rarity.network.packet.SyncReforgingDataS2CPacket;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.simple.SimpleChannel;

public class WeaponRarityNetwork {
    private static final String PROTOCOL_VERSION = "1.0";
    /**
     * The channel is named weaponrarity:main, and both sides must use this name for messages to
     * reach these handlers.
     */
    public static final SimpleChannel INSTANCE = NetworkRegistry.newSimpleChannel(
        new ResourceLocation("weaponrarity", "main"),
        () -> PROTOCOL_VERSION,
        PROTOCOL_VERSION::equals,
        PROTOCOL_VERSION::equals
    );

    /**
     * Ids follow registration order: SyncHealthPacket gets 0, SyncReforgingDataS2CPacket gets 1
     * and SyncRarityInfusionDataS2CPacket gets 2. Both sides must register in the same order. A
     * second register call would hand out new ids.
     */
    private static int packetId = 0;

    public static void register() {
        INSTANCE.registerMessage(packetId++, SyncHealthPacket.class, 
                SyncHealthPacket::encode, 
                SyncHealthPacket::decode, 
                SyncHealthPacket::handle);
        // Each registration pairs a class with its own encoder, decoder and handler, so a packet
        // class is written and read only by its own methods.
        INSTANCE.registerMessage(packetId++, SyncReforgingDataS2CPacket.class,
                SyncReforgingDataS2CPacket::encode,
                SyncReforgingDataS2CPacket::decode,
                SyncReforgingDataS2CPacket::handle);
        INSTANCE.registerMessage(packetId++, SyncRarityInfusionDataS2CPacket.class,
                SyncRarityInfusionDataS2CPacket::encode,
                SyncRarityInfusionDataS2CPacket::decode,
                SyncRarityInfusionDataS2CPacket::handle);
    }
}
