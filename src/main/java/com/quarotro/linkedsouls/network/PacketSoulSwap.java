package com.quarotro.linkedsouls.network;

import com.quarotro.linkedsouls.core.ModEvents;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.network.NetworkEvent;

/**
 * Sent by the client's key press; carries no fields. The server runs ModEvents.performSoulSwap for the sender.
 */
public class PacketSoulSwap {
    public PacketSoulSwap() {
    }

    public PacketSoulSwap(FriendlyByteBuf buf) {
    }

    public void toBytes(FriendlyByteBuf buf) {
    }

    public boolean handle(Supplier<NetworkEvent.Context> supplier) {
        NetworkEvent.Context context = supplier.get();
        context.enqueueWork(() -> ModEvents.performSoulSwap(context.getSender()));
        return true;
    }
}
