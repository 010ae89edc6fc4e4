/*
 * Holds one player's resonance XP, partner UUID and name, and days survived, saved to and loaded
 * from NBT under fixed keys. ResonanceLevelProvider creates it and serializes it as a capability.
 */
package com.quarotro.linkedsouls.core;

import java.util.UUID;

import net.minecraft.nbt.CompoundTag;

public class ResonanceLevel {
    private int xp;
    private UUID partnerUUID;
    private String partnerName = "None";
    private int daysSurvived;

    public int getXp() {
        return xp;
    }

    /**
     * setXp and setDaysSurvived floor their value at 0. addXp and addDay add without that floor.
     */
    public void setXp(int amount) {
        this.xp = Math.max(0, amount);
    }

    public void addXp(int amount) {
        this.xp += amount;
    }

    public UUID getPartnerUUID() {
        return partnerUUID;
    }

    public void setPartnerUUID(UUID uuid) {
        this.partnerUUID = uuid;
    }

    public String getPartnerName() {
        return partnerName;
    }

    public void setPartnerName(String name) {
        this.partnerName = name;
    }

    public int getDaysSurvived() {
        return daysSurvived;
    }

    public void setDaysSurvived(int days) {
        this.daysSurvived = Math.max(0, days);
    }

    public void addDay() {
        this.daysSurvived++;
    }

    /**
     * Copies all four fields from source, partner UUID and name included.
     */
    public void copyFrom(ResonanceLevel source) {
        this.xp = source.xp;
        this.partnerUUID = source.partnerUUID;
        this.partnerName = source.partnerName;
        this.daysSurvived = source.daysSurvived;
    }

    public void saveNBTData(CompoundTag nbt) {
        nbt.m_128405_("resonance_xp", xp);
        // The partner UUID is written only when set. Loading a tag without it keeps the current
        // value, while a missing name falls back to "None".
        if (partnerUUID != null) nbt.m_128362_("partnerUUID", partnerUUID);
        nbt.m_128359_("partnerName", partnerName);
        nbt.m_128405_("days_survived", daysSurvived);
    }

    public void loadNBTData(CompoundTag nbt) {
        xp = nbt.m_128451_("resonance_xp");
        if (nbt.m_128403_("partnerUUID")) partnerUUID = nbt.m_128342_("partnerUUID");
        partnerName = nbt.m_128441_("partnerName") ? nbt.m_128461_("partnerName") : "None";
        daysSurvived = nbt.m_128451_("days_survived");
    }

}
