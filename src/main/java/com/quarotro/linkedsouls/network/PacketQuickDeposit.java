package com.quarotro.linkedsouls.network;

import com.quarotro.linkedsouls.core.ResonanceEvents;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.network.NetworkEvent;

/**
 * Sent by the client's key press; carries no fields. The server runs ResonanceEvents.handleQuickDeposit for the sender.
 */
public class PacketQuickDeposit {
    public PacketQuickDeposit() {
    }

    public PacketQuickDeposit(FriendlyByteBuf buf) {
    }

    public void toBytes(FriendlyByteBuf buf) {
    }

    public boolean handle(Supplier<NetworkEvent.Context> supplier) {
        NetworkEvent.Context context = supplier.get();
        context.enqueueWork(() -> ResonanceEvents.handleQuickDeposit(context.getSender()));
        return true;
    }
}
