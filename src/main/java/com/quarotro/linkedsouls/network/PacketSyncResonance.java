/*
 * Carries a player's resonance xp, partner UUID and name, and days survived to the client, where
 * handle stores them in ClientResonanceData. toBytes and the buffer constructor must keep the same
 * field order: int, presence boolean, optional UUID, string, int.
 */
package com.quarotro.linkedsouls.network;

import com.quarotro.linkedsouls.client.ClientResonanceData;

import java.util.UUID;
import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.network.NetworkEvent;

public class PacketSyncResonance {
    private final int xp;
    private final UUID partnerUUID;
    private final String partnerName;
    private final int daysSurvived;

    public PacketSyncResonance(int xp, UUID partnerUUID, String partnerName, int daysSurvived) {
        this.xp = xp;
        this.partnerUUID = partnerUUID;
        // A null name becomes "None", so toBytes never has to write a null string.
        this.partnerName = partnerName != null ? partnerName : "None";
        this.daysSurvived = daysSurvived;
    }

    public PacketSyncResonance(FriendlyByteBuf buf) {
        this.xp = buf.readInt();
        // The boolean written by toBytes tells whether a UUID follows; for example a null
        // partnerUUID writes false and no UUID bytes, and decoding turns it back into null.
        this.partnerUUID = buf.readBoolean() ? buf.m_130259_() : null;
        this.partnerName = buf.m_130277_();
        this.daysSurvived = buf.readInt();
    }

    public void toBytes(FriendlyByteBuf buf) {
        buf.writeInt(xp);
        buf.writeBoolean(partnerUUID != null);
        if (partnerUUID != null) {
            buf.m_130077_(partnerUUID);
        }
        buf.m_130070_(partnerName);
        buf.writeInt(daysSurvived);
    }

    public boolean handle(Supplier<NetworkEvent.Context> supplier) {
        NetworkEvent.Context context = supplier.get();
        // The update is queued through enqueueWork rather than applied straight away from the
        // handler.
        context.enqueueWork(() -> {
            ClientResonanceData.set(xp, partnerUUID, partnerName, daysSurvived);
        });
        return true;
    }
}
