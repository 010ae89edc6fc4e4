/*
 * Holds the single SimpleChannel and numbers each packet class in the order register() adds them:
 * first the resonance sync to the client, then the chest, swap and deposit requests to the server.
 * register() must run before either send helper, because both use the channel it stores in
 * INSTANCE.
 */
package com.quarotro.linkedsouls.network;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.PacketDistributor;
import net.minecraftforge.network.simple.SimpleChannel;

/**
 * The mod's one channel: the resonance sync goes to the client, the three key packets go to the
 * server.
 */
public class Messages {
    private static SimpleChannel INSTANCE;

    /**
     * Next packet ID. Each id() call returns the current value and then increments it, so the four
     * messages get 0, 1, 2 and 3 in the order they are added.
     */
    private static int packetId = 0;

    private static int id() {
        return packetId++;
    }

    /**
     * The version supplier and both acceptance predicates return fixed values, so a peer with any
     * channel version is accepted. consumerMainThread runs each handler on the game's main thread.
     */
    public static void register() {
        SimpleChannel net = NetworkRegistry.newSimpleChannel(new ResourceLocation("linkedsoul", "messages"),
                () -> "1.0", s -> true, s -> true);
        INSTANCE = net;

        net.messageBuilder(PacketSyncResonance.class, id(), NetworkDirection.PLAY_TO_CLIENT)
                .decoder(PacketSyncResonance::new)
                .encoder(PacketSyncResonance::toBytes)
                .consumerMainThread(PacketSyncResonance::handle)
                .add();

        net.messageBuilder(PacketOpenSoulChest.class, id(), NetworkDirection.PLAY_TO_SERVER)
                .decoder(PacketOpenSoulChest::new)
                .encoder(PacketOpenSoulChest::toBytes)
                .consumerMainThread(PacketOpenSoulChest::handle)
                .add();

        net.messageBuilder(PacketSoulSwap.class, id(), NetworkDirection.PLAY_TO_SERVER)
                .decoder(PacketSoulSwap::new)
                .encoder(PacketSoulSwap::toBytes)
                .consumerMainThread(PacketSoulSwap::handle)
                .add();

        net.messageBuilder(PacketQuickDeposit.class, id(), NetworkDirection.PLAY_TO_SERVER)
                .decoder(PacketQuickDeposit::new)
                .encoder(PacketQuickDeposit::toBytes)
                .consumerMainThread(PacketQuickDeposit::handle)
                .add();
    }

    public static <MSG> void sendToServer(MSG message) {
        INSTANCE.sendToServer(message);
    }

    public static <MSG> void sendToPlayer(MSG message, ServerPlayer player) {
        INSTANCE.send(PacketDistributor.PLAYER.with(() -> player), message);
    }
}
