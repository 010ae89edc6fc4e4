/*
 * Stores world saved data for player links and the state of each bond. links stores every pair in
 * both directions. bondData holds one SoulBondInfo per pair, keyed by whichever UUID compares
 * lower, so both partners reach the same record. linkPlayers and breakLink change the maps, mark
 * the data dirty and call sync, which writes link status to the player's persistent data and sends
 * a resonance packet. Saving writes each pair once under SoulBonds and load rebuilds both maps
 * from it; get reads from one fixed dimension's storage whichever level is passed.
 */
package com.quarotro.linkedsouls.core;

import com.quarotro.linkedsouls.network.Messages;
import com.quarotro.linkedsouls.network.PacketSyncResonance;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.saveddata.SavedData;

import org.jetbrains.annotations.NotNull;

public class SoulLinkData extends SavedData {

    /**
     * Both directions are stored so that a lookup by either partner finds the other; linkPlayers,
     * breakLink and load keep the two directions matched.
     */
    public final Map<UUID, UUID> links = new HashMap<>();
    private final Map<UUID, SoulBondInfo> bondData = new HashMap<>();

    /**
     * These are minimum resonance levels on getLevel's 1-5 scale, named for bond features.
     */
    public static final int LEVEL_GLOW = 2;
    public static final int LEVEL_CHEST = 2;
    public static final int LEVEL_COMPASS = 3;
    public static final int LEVEL_REGEN = 3;
    public static final int LEVEL_SWAP = 4;
    public static final int LEVEL_AVENGER = 5;

    public static class SoulBondInfo {
        public int resonanceXP = 0;
        /**
         * The container has 54 slots, the largest count SoulChestMenu unlocks at level 5.
         */
        public final SimpleContainer inventory = new SimpleContainer(54);

        public int daysSurvived = 0;
        public int lastUpdatedDay = -1;
        public float totalDamageShared = 0f;
        public int rareOresFound = 0;

        public long lastBreathTime = 0;
        public long lastSwapTime = 0;
        public long deathTime = 0;
        public UUID dyingPartner = null;

        /**
         * Clears the timers and the dying-partner marker, leaving XP, inventory and counters
         * unchanged.
         */
        public void resetCooldowns() {
            this.lastSwapTime = 0;
            this.lastBreathTime = 0;
            this.deathTime = 0;
            this.dyingPartner = null;
        }

        public void loadInventory(ListTag tag) {
            // The inventory is cleared first so that slots missing from the list come back empty;
            // Slot values outside 0-53 are skipped, and for a repeated slot the last entry wins.
            inventory.m_6211_();
            for (int i = 0; i < tag.size(); ++i) {
                CompoundTag itemTag = tag.m_128728_(i);
                int slot = itemTag.m_128451_("Slot");
                if (slot >= 0 && slot < inventory.m_6643_()) {
                    inventory.m_6836_(slot, ItemStack.m_41712_(itemTag));
                }
            }
        }

        public ListTag saveInventory() {
            ListTag tag = new ListTag();
            for (int i = 0; i < inventory.m_6643_(); ++i) {
                ItemStack stack = inventory.m_8020_(i);
                // Only non-empty stacks are written, each tagged with its slot so loadInventory
                // can restore it in the same place.
                if (!stack.m_41619_()) {
                    CompoundTag itemTag = new CompoundTag();
                    itemTag.m_128405_("Slot", i);
                    stack.m_41739_(itemTag);
                    tag.add(itemTag);
                }
            }
            return tag;
        }

        public int getLevel() {
            // Thresholds are checked from highest to lowest: 1499 XP is level 2, 1500 is level 3,
            // 15000 or more is level 5, and zero or negative XP is level 1.
            if (resonanceXP >= 15000) return 5;
            if (resonanceXP >= 5000) return 4;
            if (resonanceXP >= 1500) return 3;
            if (resonanceXP >= 500) return 2;
            return 1;
        }
    }

    public static void sync(ServerPlayer player) {
        SoulLinkData data = get(player.m_284548_());
        UUID partnerId = data.links.get(player.m_20148_());

        CompoundTag pd = player.getPersistentData();

        if (partnerId != null) {
            SoulBondInfo bondInfo = data.getBondInfo(player.m_20148_(), partnerId);

            // The partner name falls back from the online player, to the name cached in persistent
            // data by an earlier sync, to "Offline".
            ServerPlayer partner = player.f_8924_.m_6846_().m_11259_(partnerId);
            String partnerName = "Offline";

            if (partner != null) {
                partnerName = partner.m_6302_();
                pd.m_128359_("LinkedPartnerName", partnerName);
            } else if (pd.m_128441_("LinkedPartnerName")) {
                partnerName = pd.m_128461_("LinkedPartnerName");
            }

            pd.m_128379_("IsLinked", true);
            pd.m_128405_("ResonanceXP", bondInfo.resonanceXP);
            pd.m_128405_("ResonanceLevel", bondInfo.getLevel());
            // Only this player is checked because p2 is null, so tiers up to the current level are
            // granted again on each sync.
            SoulAdvancements.checkLevel(player, null, bondInfo.getLevel());

            Messages.sendToPlayer(new PacketSyncResonance(bondInfo.resonanceXP, partnerId, partnerName, bondInfo.daysSurvived), player);

        } else {
            // An unlinked player loses the cached name and resonance keys and receives a packet
            // with zero XP, no partner, the name "None" and zero days.
            pd.m_128473_("LinkedPartnerName");
            pd.m_128379_("IsLinked", false);
            pd.m_128473_("ResonanceXP");
            pd.m_128473_("ResonanceLevel");

            Messages.sendToPlayer(new PacketSyncResonance(0, null, "None", 0), player);
        }
    }

    public SoulBondInfo getBondInfo(UUID p1, UUID p2) {
        // The lower UUID by compareTo is the key, so (a, b) and (b, a) give the same record; a
        // missing record is created with default values.
        UUID bondKey = p1.compareTo(p2) < 0 ? p1 : p2;
        return bondData.computeIfAbsent(bondKey, k -> new SoulBondInfo());
    }

    public static void linkPlayers(Level level, ServerPlayer p1, ServerPlayer p2) {
        if (!(level instanceof ServerLevel)) return;
        SoulLinkData data = get((ServerLevel) level);

        // Both directions are written and the data marked dirty before syncing, so each sync
        // already sees the new partner.
        data.links.put(p1.m_20148_(), p2.m_20148_());
        data.links.put(p2.m_20148_(), p1.m_20148_());
        data.m_77762_();

        sync(p1);
        sync(p2);
    }

    public static void breakLink(Level level, ServerPlayer player) {
        if (!(level instanceof ServerLevel)) return;
        SoulLinkData data = get((ServerLevel) level);
        UUID myUUID = player.m_20148_();

        // remove both reads and clears this direction in one step; when there is no link, nothing
        // changes and no sync is sent.
        UUID partnerUUID = data.links.remove(myUUID);
        if (partnerUUID != null) {
            data.links.remove(partnerUUID);
            // This uses the same lower-UUID key as getBondInfo, so the bond's XP, inventory and
            // counters are discarded with the link.
            UUID bondKey = myUUID.compareTo(partnerUUID) < 0 ? myUUID : partnerUUID;
            data.bondData.remove(bondKey);

            data.m_77762_();

            sync(player);

            // The partner is synced only when the server finds them online.
            ServerPlayer partner = ((ServerLevel) level).m_7654_().m_6846_().m_11259_(partnerUUID);
            if (partner != null) {
                sync(partner);
            }
        }
    }

    @NotNull
    @Override
    public CompoundTag m_7176_(CompoundTag compound) {
        ListTag list = new ListTag();
        // Both UUIDs of each written pair are recorded, so the reverse entry of the same pair is
        // skipped and each bond is saved exactly once.
        Map<UUID, Boolean> processed = new HashMap<>();

        for (Map.Entry<UUID, UUID> entry : links.entrySet()) {
            UUID u1 = entry.getKey();
            UUID u2 = entry.getValue();

            if (processed.containsKey(u1) || processed.containsKey(u2)) continue;

            SoulBondInfo info = getBondInfo(u1, u2);

            CompoundTag tag = new CompoundTag();
            tag.m_128362_("P1", u1);
            tag.m_128362_("P2", u2);
            tag.m_128405_("XP", info.resonanceXP);
            tag.m_128365_("InventorySoul", info.saveInventory());
            tag.m_128356_("LastBreath", info.lastBreathTime);
            tag.m_128356_("LastSwap", info.lastSwapTime);

            tag.m_128405_("DaysSurvived", info.daysSurvived);
            tag.m_128405_("LastUpdatedDay", info.lastUpdatedDay);
            tag.m_128350_("DamageShared", info.totalDamageShared);
            tag.m_128405_("OresFound", info.rareOresFound);
            tag.m_128356_("DeathTime", info.deathTime);
            // DyingPartner is written only when set, and load checks for the key before reading
            // it.
            if (info.dyingPartner != null) tag.m_128362_("DyingPartner", info.dyingPartner);

            list.add(tag);

            processed.put(u1, true);
            processed.put(u2, true);
        }
        compound.m_128365_("SoulBonds", list);
        return compound;
    }

    public static SoulLinkData load(CompoundTag tag) {
        SoulLinkData data = new SoulLinkData();
        // Type 10 selects compound entries, so a list holding any other element type reads as
        // empty.
        ListTag list = tag.m_128437_("SoulBonds", 10);

        for (int i = 0; i < list.size(); i++) {
            CompoundTag bondTag = list.m_128728_(i);
            UUID u1 = bondTag.m_128342_("P1");
            UUID u2 = bondTag.m_128342_("P2");

            // Both directions are restored, matching what linkPlayers writes.
            data.links.put(u1, u2);
            data.links.put(u2, u1);

            SoulBondInfo info = new SoulBondInfo();
            info.resonanceXP = bondTag.m_128451_("XP");
            info.loadInventory(bondTag.m_128437_("InventorySoul", 10));
            info.lastBreathTime = bondTag.m_128454_("LastBreath");
            info.lastSwapTime = bondTag.m_128454_("LastSwap");

            info.daysSurvived = bondTag.m_128451_("DaysSurvived");
            info.lastUpdatedDay = bondTag.m_128451_("LastUpdatedDay");
            info.totalDamageShared = bondTag.m_128457_("DamageShared");
            info.rareOresFound = bondTag.m_128451_("OresFound");
            info.deathTime = bondTag.m_128454_("DeathTime");
            if (bondTag.m_128403_("DyingPartner")) info.dyingPartner = bondTag.m_128342_("DyingPartner");

            // The record is keyed the same way getBondInfo computes its key, so later lookups find
            // this loaded record instead of creating one.
            UUID bondKey = u1.compareTo(u2) < 0 ? u1 : u2;
            data.bondData.put(bondKey, info);
        }
        return data;
    }

    public static SoulLinkData get(ServerLevel level) {
        // The data is stored under the name "soullinks": it is read with load when present, or
        // created empty by the constructor when absent.
        return level.m_7654_().m_129880_(Level.f_46428_).m_8895_()
                .m_164861_(SoulLinkData::load, SoulLinkData::new, "soullinks");
    }
}
