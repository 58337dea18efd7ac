/** Stand-in for Forge's NetworkEvent: network events, and the Context a message handler gets. */
package net.minecraftforge.network;

import java.util.concurrent.CompletableFuture;

import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.eventbus.api.Event;

public class NetworkEvent extends Event {
    public NetworkEvent(Context context) {
    }

    /** What a handler knows about the message it handles: its direction and, going to the server, who sent it. */
    public static class Context {
        private final ServerPlayer sender;

        /** Stand-in API: the channel makes one per delivered message. */
        public Context(NetworkDirection direction, ServerPlayer sender) {
            this.sender = sender;
        }

        /** The player who sent a message to the server; null for messages to the client. */
        public ServerPlayer getSender() {
            return sender;
        }

        /** Runs the work on the receiving side's main thread; the host's game runs on one thread, so at once. */
        public CompletableFuture<Void> enqueueWork(Runnable work) {
            work.run();
            return CompletableFuture.completedFuture(null);
        }

        /**
         * Ignored here; Forge keeps the flag for the channel to check.
         */
        public void setPacketHandled(boolean packetHandled) {
        }
    }
}
