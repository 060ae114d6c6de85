// Stand-in for Forge 47's NetworkEvent: the context a message handler gets.
package net.minecraftforge.network;

import net.minecraft.server.level.ServerPlayer;

public class NetworkEvent {
    public static class Context {
        private final ServerPlayer sender;
        private boolean packetHandled;

        public Context(ServerPlayer sender) {
            this.sender = sender;
        }

        /** The host is single-threaded: the work runs now, on the thread that received the message. */
        public void enqueueWork(Runnable work) {
            work.run();
        }

        /** The player who sent a message to the server; null on the client. */
        public ServerPlayer getSender() {
            return this.sender;
        }

        public void setPacketHandled(boolean packetHandled) {
            this.packetHandled = packetHandled;
        }
    }
}
