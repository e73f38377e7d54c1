// Stand-in for net.minecraftforge.network.PacketDistributor (Forge 47): picks who gets a SimpleChannel message.
package net.minecraftforge.network;

import java.util.function.Supplier;

import net.minecraft.server.level.ServerPlayer;

public class PacketDistributor<T> {
    public static final PacketDistributor<ServerPlayer> PLAYER = new PacketDistributor<>();

    private PacketDistributor() {
    }

    public PacketTarget with(Supplier<T> input) {
        return new PacketTarget(input);
    }

    public static class PacketTarget {
        private final Supplier<?> target;

        PacketTarget(Supplier<?> target) {
            this.target = target;
        }

        /** The receiving player, asked for when the message is sent. */
        public Object target() {
            return target.get();
        }
    }
}
