// Stand-in for net.minecraftforge.network.simple.SimpleChannel (Forge 47): encodes, decodes and hands each message to its handler on the other side.
package net.minecraftforge.network.simple;

import java.util.HashMap;
import java.util.Map;
import java.util.function.BiConsumer;
import java.util.function.Function;
import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.PacketDistributor;
import standin.GameHost;

public class SimpleChannel {
    private record Codec<M>(int index, BiConsumer<M, FriendlyByteBuf> encoder, Function<FriendlyByteBuf, M> decoder,
                            BiConsumer<M, Supplier<NetworkEvent.Context>> handler) {
    }

    private final ResourceLocation name;
    private final Map<Class<?>, Codec<?>> types = new HashMap<>();
    private final Map<Integer, Codec<?>> indices = new HashMap<>();

    public SimpleChannel(ResourceLocation name) {
        this.name = name;
    }

    public <M> void registerMessage(int index, Class<M> messageType, BiConsumer<M, FriendlyByteBuf> encoder,
                                    Function<FriendlyByteBuf, M> decoder,
                                    BiConsumer<M, Supplier<NetworkEvent.Context>> messageConsumer) {
        Codec<M> codec = new Codec<>(index, encoder, decoder, messageConsumer);
        types.put(messageType, codec);
        indices.put(index & 0xFF, codec);
    }

    /**
     * Server to client: the message goes through a buffer (discriminator byte, then the encoder) and the
     * decoded copy reaches the client handler, when the target is the running game's player.
     */
    public <M> void send(PacketDistributor.PacketTarget target, M message) {
        FriendlyByteBuf buf = encode(message);
        GameHost host = GameHost.current();
        if (host == null || host.player == null || host.minecraft == null || host.minecraft.f_91074_ == null) {
            return;
        }
        // A message for any other player is dropped here, where Forge would send it to that
        // player's connection.
        if (target.target() != host.player) {
            return;
        }
        // The handler runs at once on this thread, not after travelling over a network connection.
        deliver(buf, null);
    }

    @SuppressWarnings("unchecked")
    private <M> FriendlyByteBuf encode(M message) {
        Codec<M> codec = (Codec<M>) types.get(message.getClass());
        if (codec == null) {
            throw new IllegalArgumentException("Invalid message " + message.getClass().getName());
        }
        FriendlyByteBuf buf = new FriendlyByteBuf();
        buf.writeByte(codec.index());
        codec.encoder().accept(message, buf);
        return buf;
    }

    @SuppressWarnings("unchecked")
    private void deliver(FriendlyByteBuf buf, ServerPlayer sender) {
        int index = buf.readByte() & 0xFF;
        Codec<Object> codec = (Codec<Object>) indices.get(index);
        if (codec == null) {
            throw new IllegalStateException("Received invalid discriminator byte " + index + " on channel " + name);
        }
        Object decoded = codec.decoder().apply(buf);
        NetworkEvent.Context context = new NetworkEvent.Context(sender);
        codec.handler().accept(decoded, () -> context);
    }
}
