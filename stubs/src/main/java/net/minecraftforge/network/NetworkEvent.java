package net.minecraftforge.network;

import net.minecraft.server.level.ServerPlayer;

// Stand-in for Forge's NetworkEvent: the context a message is handled with.
public class NetworkEvent {
    public static class Context {
        private final ServerPlayer sender;

        public Context(ServerPlayer sender) { this.sender = sender; }

        /** The player who sent a message to the server; null on the client. */
        public ServerPlayer getSender() { return sender; }
        /** The stand-in has one thread, so the work runs at once. */
        public void enqueueWork(Runnable work) { work.run(); }
    }
}
