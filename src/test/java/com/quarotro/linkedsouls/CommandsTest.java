/*
 * Runs /linkedsoul commands as Alice through the server's dispatcher against a fresh World for
 * each test. It checks the return value, the chat lines and the bond data. A return of 1 means
 * success and 0 means the command was refused. ClientResonanceData holds the local client's view,
 * which is Alice's, so it shows whether a sync reached her.
 */
package com.quarotro.linkedsouls;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.quarotro.linkedsouls.client.ClientResonanceData;
import com.quarotro.linkedsouls.core.SoulLinkData;

import net.minecraft.world.entity.LivingEntity;
import org.junit.jupiter.api.Test;

/** Jobs 4 to 10: the /linkedsoul commands typed into the server's dispatcher, and the client sync. */
class CommandsTest {
    final World w = new World();

    @Test
    void linkBondsBothPlayersAndSyncsTheClient() {
        // Alice is the executor, so the first chat line she receives is the command's feedback.
        // Her client data now names Bob as her partner.
        assertEquals(1, w.run("linkedsoul link Alice Bob"));
        assertTrue(w.linked());
        assertEquals("Linked Alice and Bob", w.alice.messages.get(0).getString());
        assertEquals("Your soul is now bonded to Alice", World.last(w.bob.messages));
        assertEquals(w.bob.m_20148_(), ClientResonanceData.getPartnerUUID());
        assertEquals("Bob", ClientResonanceData.getPartnerName());
    }

    @Test
    void linkRefusesSelfAndNonPlayers() {
        LivingEntity mob = new LivingEntity(w.server.m_129783_());
        w.server.m_129783_().entities.add(mob);
        // A self-link and a mob given by UUID each return 0 with their own message, and neither
        // creates a link.
        assertEquals(0, w.run("linkedsoul link Alice Alice"));
        assertEquals("A player cannot be linked to themselves!", World.last(w.alice.messages));
        assertEquals(0, w.run("linkedsoul link Alice " + mob.m_20148_()));
        assertEquals("Both targets must be players!", World.last(w.alice.messages));
        assertFalse(w.linked());
    }

    @Test
    void releaseRemovesLinkAndBond() {
        w.link(700);
        assertEquals(1, w.run("linkedsoul release Bob"));
        assertFalse(w.linked());
        assertEquals("Released the soul bond of Bob", World.last(w.alice.messages));
        assertNull(ClientResonanceData.getPartnerUUID());
        assertEquals(0, w.bond().resonanceXP);
        // A second release finds no link to remove and returns 0.
        assertEquals(0, w.run("linkedsoul release Bob"));
        assertEquals("No soul link found!", World.last(w.alice.messages));
    }

    @Test
    void resonanceAddSetResetChangeTheBond() {
        w.run("linkedsoul link Alice Bob");
        // 1500 XP is the start of level 3. The level 3 advancement is earned, but the level 4 one
        // is not.
        w.run("linkedsoul resonance set 1500");
        assertEquals(3, w.bond().getLevel());
        assertTrue(w.earned(w.alice, "resonance_level_3"));
        assertFalse(w.earned(w.alice, "resonance_level_4"));
        w.run("linkedsoul resonance add 200");
        assertEquals("Added Resonance XP. Total: " + w.bond().resonanceXP, World.last(w.alice.messages));
        assertEquals(w.bond().resonanceXP, ClientResonanceData.getXp());
        // reset drops the bond back to level 1 and reports the new total. An add of 0 is then
        // refused with a return of 0.
        w.run("linkedsoul resonance reset");
        assertEquals("Resonance XP set to " + w.bond().resonanceXP, World.last(w.alice.messages));
        assertEquals(1, w.bond().getLevel());
        assertEquals(0, w.run("linkedsoul resonance add 0"));
    }

    @Test
    void resonanceNeedsALinkedExecutor() {
        assertEquals(0, w.run("linkedsoul resonance add 5"));
        assertEquals("Player is not linked!", World.last(w.alice.messages));
    }

    @Test
    void refreshClearsTimersAndRescue() {
        SoulLinkData.SoulBondInfo bond = w.link(15000);
        bond.lastSwapTime = 500;
        bond.deathTime = 40;
        bond.dyingPartner = w.bob.m_20148_();
        // Refresh rewinds both cooldown times to -100000, zeroes deathTime, clears dyingPartner
        // and tells Bob. The stale values planted above show each of these resets.
        assertEquals(1, w.run("linkedsoul refresh Alice"));
        assertEquals(-100000, bond.lastSwapTime);
        assertEquals(-100000, bond.lastBreathTime);
        assertEquals(0, bond.deathTime);
        assertNull(bond.dyingPartner);
        assertEquals("Soul abilities refreshed by an administrator.", World.last(w.bob.messages));
    }

    @Test
    void infoShowsTheBond() {
        w.run("linkedsoul info Bob");
        assertEquals("Player Bob is not linked.", World.last(w.alice.messages));
        w.link(5000);
        w.run("linkedsoul info Bob");
        // The last three lines of info are the partner's UUID, the XP and the level. For Bob the
        // partner is Alice, and 5000 XP gives level 4.
        int n = w.alice.messages.size();
        assertEquals("Partner UUID: " + w.alice.m_20148_(), w.alice.messages.get(n - 3).getString());
        assertEquals("Resonance XP: " + w.bond().resonanceXP, w.alice.messages.get(n - 2).getString());
        assertEquals("Level: 4", World.last(w.alice.messages));
    }

    @Test
    void syncSendsTheBondToTheLocalClientOnly() {
        w.link(1500);
        // The client data is cleared first. Syncing Bob then leaves Alice's client empty, while
        // syncing Alice refills it.
        ClientResonanceData.set(0, null, null, 0);
        w.run("linkedsoul sync Bob");
        assertEquals("Forced sync for Bob", World.last(w.alice.messages));
        assertNull(ClientResonanceData.getPartnerUUID());
        w.run("linkedsoul sync Alice");
        assertEquals(w.bond().resonanceXP, ClientResonanceData.getXp());
        assertEquals("Bob", ClientResonanceData.getPartnerName());
    }

    @Test
    void commandsNeedPermissionLevelTwo() {
        // The second argument is the permission level. At level 1 the command is refused and no
        // link forms, while level 2 succeeds.
        assertEquals(0, w.run(w.alice, 1, "linkedsoul link Alice Bob"));
        assertFalse(w.linked());
        assertEquals(1, w.run(w.alice, 2, "linkedsoul link Alice Bob"));
    }
}
