// Stand-in for net.minecraftforge.network.NetworkEvent (Forge 47): only the Context handed to message handlers.
package net.minecraftforge.network;

import java.util.concurrent.CompletableFuture;

import net.minecraft.server.level.ServerPlayer;

public class NetworkEvent {
    public static class Context {
        public Context(ServerPlayer sender) {
        }

        /** Runs the work at once (the stand-in has one thread for both sides). */
        public CompletableFuture<Void> enqueueWork(Runnable work) {
            work.run();
            return CompletableFuture.completedFuture(null);
        }

        public void setPacketHandled(boolean packetHandled) {
        }
    }
}
