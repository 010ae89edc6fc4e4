/*
 * Links Alice and Bob at a chosen XP, then drives the game's own paths: hits, heals, ticks, block
 * breaks, advancement grants, and a save and reload. It checks what the bond shares between them
 * and what it pays in XP. Link XP of 0, 1500 and 5000 gives levels 1, 3 and 4, as the command
 * tests show. 15000 XP brings the hold on a dying partner.
 */
package com.quarotro.linkedsouls;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.quarotro.linkedsouls.core.SoulLinkData;

import net.minecraft.advancements.Advancement;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.level.BlockEvent;
import net.minecraftforge.registries.ForgeRegistries;
import org.junit.jupiter.api.Test;

/** Jobs 18 to 25 and 27: what the linked players share through the game's events and ticks. */
class SharedLifeTest {
    final World w = new World();

    static final DamageSource GENERIC = new DamageSource(null);

    @Test
    void healingAndDamageAreShared() {
        w.link(0);
        int xp = w.bond().resonanceXP;
        // Both players start at 10. Alice gains 4 to reach 14, Bob gets 2 of it to reach 12, and
        // the bond gains at least 2 XP.
        w.alice.m_21153_(10);
        w.bob.m_21153_(10);
        w.alice.m_5634_(4);
        assertEquals(14, w.alice.m_21223_());
        assertEquals(12, w.bob.m_21223_());
        assertTrue(w.bond().resonanceXP >= xp + 2);
        assertTrue(w.earned(w.alice, "shared_healing") && w.earned(w.bob, "shared_healing"));

        // A 3-point hit with no attacker takes Bob from 12 to 9. A 1-point hit from Bob himself
        // still reaches him, 9 to 8, and earns him soul_traitor.
        w.alice.m_6469_(GENERIC, 3);
        assertEquals(9, w.bob.m_21223_());
        assertFalse(w.earned(w.bob, "soul_traitor"));
        w.alice.m_6469_(new DamageSource(w.bob), 1);
        assertEquals(8, w.bob.m_21223_());
        assertTrue(w.earned(w.bob, "soul_traitor"));
    }

    @Test
    void linkedTicksShareXpFoodRegenerationAndGlow() {
        w.link(1500);
        w.alice.f_36078_ = 7;
        w.alice.m_36324_().m_38705_(10);
        w.bob.x = 5;
        w.server.m_129783_().light = 0;
        // After 20 ticks Bob's f_36078_ matches Alice's 7. When Bob's is then set to 9, one more
        // tick carries it back to Alice, so the copy runs both ways.
        w.tick(20);
        assertEquals(7, w.bob.f_36078_);
        w.bob.f_36078_ = 9;
        w.tick(1);
        assertEquals(9, w.alice.f_36078_);
        // Alice's food of 10 and Bob's own level end at 15 for both players.
        assertEquals(15, w.bob.m_36324_().m_38702_());
        assertEquals(15, w.alice.m_36324_().m_38702_());
        assertTrue(w.alice.m_21023_(MobEffects.f_19605_));
        assertTrue(w.bob.m_21023_(MobEffects.f_19619_));
        assertFalse(w.alice.m_21023_(MobEffects.f_19604_));
    }

    @Test
    void distanceAndClimateStrainTheBond() {
        w.link(500);
        // At 500 XP and 600 blocks apart, Alice gets f_19613_ and too_far_away. f_19604_ appears
        // only once Bob is in another dimension, and releasing the bond removes f_19613_ within
        // one tick.
        w.bob.x = 600;
        w.tick(20);
        assertTrue(w.alice.m_21023_(MobEffects.f_19613_));
        assertTrue(w.earned(w.alice, "too_far_away"));
        assertFalse(w.alice.m_21023_(MobEffects.f_19604_));
        w.bob.m_8999_(w.server.m_129880_(Level.f_46429_), 0, 0, 0, 0, 0);
        w.tick(1);
        assertTrue(w.alice.m_21023_(MobEffects.f_19604_));
        w.run("linkedsoul release Bob");
        w.tick(1);
        assertFalse(w.alice.m_21023_(MobEffects.f_19613_));
    }

    @Test
    void soulSalvationHoldsTheDyingThenBothDie() {
        SoulLinkData.SoulBondInfo bond = w.link(15000);
        bond.daysSurvived = 3;
        w.server.m_129783_().gameTime = 100000;
        // A 100-point hit at 15000 XP keeps Alice alive, sets her as dyingPartner and resets the
        // day streak to 0. After 300 ticks, 15 seconds at 20 ticks per second, both players die.
        w.alice.m_6469_(GENERIC, 100);
        assertEquals(w.alice.m_20148_(), bond.dyingPartner);
        assertEquals(0, bond.daysSurvived);
        assertTrue(w.alice.m_6084_() && w.alice.m_20147_());
        w.tick(299);
        assertTrue(w.alice.m_6084_() && w.bob.m_6084_());
        w.tick(1);
        assertFalse(w.alice.m_6084_());
        assertFalse(w.bob.m_6084_());
    }

    @Test
    void deathBelowLevelFiveTakesThePartner() {
        w.link(5000);
        // At 5000 XP there is no hold. Alice's death takes Bob at once, and both earn
        // until_death_do_us_part.
        w.alice.m_6469_(GENERIC, 100);
        assertFalse(w.alice.m_6084_());
        assertFalse(w.bob.m_6084_());
        assertTrue(w.earned(w.alice, "until_death_do_us_part") && w.earned(w.bob, "until_death_do_us_part"));
    }

    @Test
    void partnersKillRevivesTheDyingAndMobKillsGiveXp() {
        SoulLinkData.SoulBondInfo bond = w.link(15000);
        w.server.m_129783_().gameTime = 100000;
        w.alice.m_6469_(GENERIC, 100);
        // A kill by the dying Alice changes nothing. A kill by Bob clears dyingPartner, sets Alice
        // to 10 with f_19606_, and earns not_today for both.
        new LivingEntity(w.server.m_129783_()).m_6469_(new DamageSource(w.alice), 100);
        assertEquals(w.alice.m_20148_(), bond.dyingPartner);
        new LivingEntity(w.server.m_129783_()).m_6469_(new DamageSource(w.bob), 100);
        assertNull(bond.dyingPartner);
        assertEquals(10, w.alice.m_21223_());
        assertFalse(w.alice.m_20147_());
        assertTrue(w.alice.m_21023_(MobEffects.f_19606_));
        assertTrue(w.earned(w.alice, "not_today") && w.earned(w.bob, "not_today"));
        int xp = bond.resonanceXP;
        // After that, each mob Bob kills adds 5 XP. Alice killing Bob, a player, adds none.
        new LivingEntity(w.server.m_129783_()).m_6469_(new DamageSource(w.bob), 100);
        assertEquals(xp + 5, bond.resonanceXP);
        w.bob.m_6469_(new DamageSource(w.alice), 100);
        assertEquals(xp + 5, bond.resonanceXP);
    }

    @Test
    void lastBreathSavesOncePerHour() {
        w.link(15000);
        w.server.m_129783_().gameTime = 100000;
        // At 5 points and game time 100000, a 6-point hit makes m_6469_ return false and leaves
        // Alice at 2. At 171999, 71999 ticks later and one tick short of an hour's 72000, the same
        // hit goes through.
        w.alice.m_21153_(5);
        assertFalse(w.alice.m_6469_(GENERIC, 6));
        assertEquals(2, w.alice.m_21223_());
        assertTrue(w.alice.m_21023_(MobEffects.f_19605_));
        assertTrue(w.earned(w.alice, "clutch_save"));
        w.server.m_129783_().gameTime = 171999;
        assertTrue(w.alice.m_6469_(GENERIC, 6));
    }

    @Test
    void eachNewDayAddsToTheStreak() {
        SoulLinkData.SoulBondInfo bond = w.link(0);
        // Counts are read after a first 20 ticks, and another 20 on the same day change nothing.
        // Setting dayTime to 24000, one full day on, adds a day and 100 XP.
        w.tick(20);
        int days = bond.daysSurvived;
        int xp = bond.resonanceXP;
        w.tick(20);
        assertEquals(days, bond.daysSurvived);
        w.server.m_129783_().dayTime = 24000;
        w.tick(20);
        assertEquals(days + 1, bond.daysSurvived);
        assertEquals(xp + 100, bond.resonanceXP);
        assertFalse(w.earned(w.alice, "week_of_souls"));
        // A streak of 6 plus another day makes 7, which earns week_of_souls for both players.
        bond.daysSurvived = 6;
        w.server.m_129783_().dayTime = 48000;
        w.tick(20);
        assertTrue(w.earned(w.alice, "week_of_souls") && w.earned(w.bob, "week_of_souls"));
    }

    @Test
    void rareOresGiveXpAndEchoToThePartner() {
        SoulLinkData.SoulBondInfo bond = w.link(0);
        // From 0 XP, stone gives nothing and emerald ore gives 15 XP, with no sound for Bob. At
        // 500 XP a diamond ore echoes to Bob and earns shiny_resonance for both.
        breakBlock(w.alice, "block.minecraft.stone");
        breakBlock(w.alice, "block.minecraft.emerald_ore");
        assertEquals(15, bond.resonanceXP);
        assertTrue(w.bob.sounds.isEmpty());
        w.run("linkedsoul resonance set 500");
        breakBlock(w.alice, "block.minecraft.deepslate_diamond_ore");
        assertTrue(w.bob.sounds.contains(SoundEvents.f_11699_));
        assertTrue(w.earned(w.alice, "shiny_resonance") && w.earned(w.bob, "shiny_resonance"));
    }

    /**
     * Posts a break event straight on the game bus for a block with the given key, on behalf of
     * the player.
     */
    static void breakBlock(ServerPlayer player, String block) {
        MinecraftForge.EVENT_BUS.post(new BlockEvent.BreakEvent(new BlockState(new Block(block)), player));
    }

    @Test
    void advancementsGiveXpAndAreSharedAtLevelFour() {
        SoulLinkData.SoulBondInfo bond = w.link(1500);
        Advancement marathon = w.server.m_129889_().m_136041_(new ResourceLocation("linkedsoul:soul_marathon"));
        int xp = bond.resonanceXP;
        // Alice's soul_marathon grant adds at least 50 XP and earns shared_exp for both, but at
        // 1500 XP Bob does not receive soul_marathon. At 5000 XP, Alice's week_of_souls is granted
        // to Bob too.
        w.alice.m_8960_().m_135988_(marathon, "granted");
        assertTrue(bond.resonanceXP >= xp + 50);
        assertTrue(w.earned(w.alice, "shared_exp") && w.earned(w.bob, "shared_exp"));
        assertFalse(w.earned(w.bob, "soul_marathon"));

        w.run("linkedsoul resonance set 5000");
        Advancement week = w.server.m_129889_().m_136041_(new ResourceLocation("linkedsoul:week_of_souls"));
        w.alice.m_8960_().m_135988_(week, "granted");
        assertTrue(w.earned(w.bob, "week_of_souls"));
    }

    @Test
    void theWorldKeepsBondsOverARestart() {
        SoulLinkData.SoulBondInfo bond = w.link(1500);
        bond.daysSurvived = 4;
        bond.lastSwapTime = 1234;
        bond.inventory.m_6836_(7, new ItemStack(ForgeRegistries.ITEMS.getValue(new ResourceLocation("minecraft:diamond")), 3));
        // A new server built from the saved data must still hold, after Alice logs in, the link,
        // XP, streak, swap time and chest contents.
        w.server.save();

        MinecraftServer server = new MinecraftServer(w.save);
        ServerPlayer alice = server.login("Alice");
        SoulLinkData data = SoulLinkData.get(server.m_129783_());
        SoulLinkData.SoulBondInfo loaded = data.getBondInfo(alice.m_20148_(), w.bob.m_20148_());
        assertEquals(w.bob.m_20148_(), data.links.get(alice.m_20148_()));
        assertEquals(bond.resonanceXP, loaded.resonanceXP);
        assertEquals(4, loaded.daysSurvived);
        assertEquals(1234, loaded.lastSwapTime);
        assertEquals(3, loaded.inventory.m_8020_(7).m_41613_());
    }
}
