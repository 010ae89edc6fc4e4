/*
 * Grants advancements in the linkedsoul namespace to one or both players of a bond by awarding
 * each criterion left in a player's progress. The trigger methods only map an event, a resonance
 * level or a day count to advancement ids and pass them to grant or grantBoth. No state is kept
 * here, so calling a trigger again for an advancement that is already complete awards nothing.
 */
package com.quarotro.linkedsouls.core;

import net.minecraft.advancements.Advancement;
import net.minecraft.advancements.AdvancementProgress;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;

public class SoulAdvancements {

    public static void grant(ServerPlayer player, String id) {
        if (player == null) return;
        // The id is scoped to the linkedsoul namespace, so "first_deposit" becomes
        // linkedsoul:first_deposit; if the lookup yields null the call does nothing.
        ResourceLocation advId = new ResourceLocation("linkedsoul", id);
        Advancement adv = player.f_8924_.m_129889_().m_136041_(advId);
        if (adv != null) {
            // Award every remaining criterion so the advancement completes
            AdvancementProgress progress = player.m_8960_().m_135996_(adv);
            // The criterion loop runs only while the progress is not yet done, so repeated
            // triggers are harmless.
            if (!progress.m_8193_()) {
                for (String criterion : progress.m_8219_()) {
                    player.m_8960_().m_135988_(adv, criterion);
                }
            }
        }
    }

    /**
     * p1 goes to grant unchecked because grant already returns on null; the test on p2 only skips
     * that call.
     */
    private static void grantBoth(ServerPlayer p1, ServerPlayer p2, String id) {
        grant(p1, id);
        if (p2 != null) grant(p2, id);
    }

    // --- TRIGGERS ---

    public static void checkLevel(ServerPlayer p1, ServerPlayer p2, int level) {
        // Tiers are cumulative and level 1 is unconditional: level 4 grants resonance_level_1 to
        // _4, any value of 0 or less still grants level 1, and values above 5 grant all five.
        grantBoth(p1, p2, "resonance_level_1");
        if (level >= 2) grantBoth(p1, p2, "resonance_level_2");
        if (level >= 3) grantBoth(p1, p2, "resonance_level_3");
        if (level >= 4) grantBoth(p1, p2, "resonance_level_4");
        if (level >= 5) grantBoth(p1, p2, "resonance_level_5");
    }

    public static void triggerHeal(ServerPlayer p1, ServerPlayer p2) { grantBoth(p1, p2, "shared_healing"); }
    public static void triggerChestDeposit(ServerPlayer p1) { grant(p1, "first_deposit"); }
    public static void triggerSoulSwap(ServerPlayer p1, ServerPlayer p2) { grantBoth(p1, p2, "tactical_swap"); }
    public static void triggerRareOre(ServerPlayer p1, ServerPlayer p2, String oreType) {
        // These are substring tests, so an id containing neither word grants nothing.
        if (oreType.contains("diamond")) grantBoth(p1, p2, "shiny_resonance");
        if (oreType.contains("ancient_debris")) grantBoth(p1, p2, "nether_bond");
    }
    public static void triggerDeepDarkResonance(ServerPlayer p1, ServerPlayer p2) { grantBoth(p1, p2, "dark_echoes"); }
    public static void triggerSoulAvengerSuccess(ServerPlayer p1, ServerPlayer p2) { grantBoth(p1, p2, "not_today"); }
    public static void triggerLastBreath(ServerPlayer p1) { grant(p1, "clutch_save"); }
    public static void triggerBetrayal(ServerPlayer attacker, ServerPlayer victim) { grant(attacker, "soul_traitor"); }
    public static void triggerDoubleDeath(ServerPlayer p1, ServerPlayer p2) { grantBoth(p1, p2, "until_death_do_us_part"); }
    public static void checkDaysSurvived(ServerPlayer p1, ServerPlayer p2, int days) {
        // The day thresholds are cumulative: 30 days grants both week_of_souls and soul_marathon,
        // and fewer than 7 grants nothing.
        if (days >= 7) grantBoth(p1, p2, "week_of_souls");
        if (days >= 30) grantBoth(p1, p2, "soul_marathon");
    }
    public static void triggerDistanceWarning(ServerPlayer p1) { grant(p1, "too_far_away"); }
}
