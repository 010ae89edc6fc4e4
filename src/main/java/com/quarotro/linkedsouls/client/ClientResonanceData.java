/*
 * Static client-side cache of the resonance state: XP, partner UUID and name, and days survived.
 * ClientEvents and ResonanceScreen read it, and a null partner UUID is what both treat as
 * unlinked.
 */
package com.quarotro.linkedsouls.client;

import java.util.UUID;

public class ClientResonanceData {
    private static int resonanceXp = 0;
    private static UUID partnerUUID = null;
    private static String partnerName = "None"; // Valor por defecto
    private static int daysSurvived = 0;

    public static void set(int xp, java.util.UUID uuid, String name, int days) {
        resonanceXp = xp;
        partnerUUID = uuid;
        // A null or empty name is stored as "None", so getPartnerName never returns null.
        partnerName = (name != null && !name.isEmpty()) ? name : "None";
        daysSurvived = days;
    }
    public static boolean isLinked() {
        return partnerUUID != null;
    }

    /**
     * Changes only the UUID; the name, XP and days keep their old values.
     */
    public static void setPartner(UUID uuid) {
        partnerUUID = uuid;
    }
    public static java.util.UUID getPartnerUUID() {
        return partnerUUID;
    }

    public static String getPartnerName() { return partnerName; }
    public static void setXp(int xp) { ClientResonanceData.resonanceXp = xp; }
    public static int getXp() { return resonanceXp; }
    public static int getDaysSurvived() { return daysSurvived; }
    public static void setDaysSurvived(int days) { daysSurvived = days; }
}
