/*
 * Presses the mod's keys on Alice's client and runs one client tick per press. It then checks the
 * screen that opened, the chest menu's slot rules, the players' positions and the bond chest. The
 * server-side result is asserted right after each press.
 */
package com.quarotro.linkedsouls;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.quarotro.linkedsouls.client.ClientResonanceData;
import com.quarotro.linkedsouls.client.ResonanceScreen;
import com.quarotro.linkedsouls.client.SoulChestScreen;
import com.quarotro.linkedsouls.core.SoulChestMenu;
import com.quarotro.linkedsouls.items.ModItems;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraftforge.registries.ForgeRegistries;
import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;

/** Jobs 11 to 14: the keys K, G, X and Left Alt, each pressed and handled in a client tick. */
class KeysTest {
    final World w = new World();
    final Minecraft minecraft = Minecraft.m_91087_();

    void press(int key) {
        // A click alone does nothing until the client tick polls the key mappings.
        KeyMapping.click(key);
        minecraft.tick();
    }

    static ItemStack dirt(int count) {
        return new ItemStack(ForgeRegistries.ITEMS.getValue(new ResourceLocation("minecraft:dirt")), count);
    }

    @Test
    void keyKOpensTheResonanceScreen() {
        w.link(1500);
        press(GLFW.GLFW_KEY_K);
        ResonanceScreen screen = assertInstanceOf(ResonanceScreen.class, minecraft.f_91080_);
        GuiGraphics graphics = new GuiGraphics();
        // The bond bar is the share of level 3's span, from 1500 to 5000 XP: (xp - 1500) / 3500 ×
        // 100. So exactly 1500 XP draws 0%.
        screen.m_88315_(graphics, 170, 100, 0f);
        int xp = ClientResonanceData.getXp();
        assertTrue(graphics.drawn.containsAll(List.of("text Level: 3", "text Bond: " + (int) ((xp - 1500) / 3500f * 100) + "%",
                "text Streak: 0 Days", "text Resonance: " + xp, "tooltip Bound Compass / Craft a compass that points to your partner.")));
    }

    @Test
    void keyKNeedsALink() {
        // Without a link no screen opens, and a red action-bar message is shown instead.
        press(GLFW.GLFW_KEY_K);
        assertNull(minecraft.f_91080_);
        MutableComponent message = (MutableComponent) w.alice.actionBar.get(0);
        assertEquals("You need a soul link to view Resonance!", message.getString());
        assertTrue(message.styles.contains(ChatFormatting.RED));
    }

    @Test
    void keyGOpensTheBondChestWithTheLevelsSlots() {
        w.link(500);
        w.alice.m_150109_().m_6836_(9, dirt(10));
        w.alice.m_150109_().m_6836_(10, dirt(5));
        press(GLFW.GLFW_KEY_G);
        assertInstanceOf(SoulChestScreen.class, minecraft.f_91080_);
        SoulChestMenu menu = assertInstanceOf(SoulChestMenu.class, w.alice.f_36096_);
        // At 500 XP only 9 of the 54 chest slots are active.
        assertEquals(9, menu.f_38839_.subList(0, 54).stream().filter(s -> s.m_6659_()).count());

        // Menu slots 54 and 55 show inventory slots 9 and 10. The 5 dirt picked up from slot 55
        // will not drop onto inactive slot 20 but does drop onto slot 8. Shift-clicking the 10
        // dirt then merges into slot 8, making 15.
        menu.clicked(55, false, w.alice);
        menu.clicked(20, false, w.alice);
        assertTrue(menu.f_38839_.get(20).m_7993_().m_41619_());
        menu.clicked(8, false, w.alice);
        menu.clicked(54, true, w.alice);
        SimpleContainer chest = w.bond().inventory;
        assertEquals(15, chest.m_8020_(8).m_41613_());
        assertTrue(w.alice.m_150109_().m_8020_(9).m_41619_());
        // Closing the screen restores Alice's own inventory menu as her open menu.
        minecraft.m_91152_(null);
        assertEquals(w.alice.inventoryMenu, w.alice.f_36096_);
    }

    @Test
    void shiftClickFillsOnlyUsableSlots() {
        w.link(0);
        SimpleContainer chest = w.bond().inventory;
        // With chest slots 0 to 2 filled at 0 XP, shift-clicking the dirt moves nothing, and slot
        // 3 stays empty.
        for (int i = 0; i < 3; i++) chest.m_6836_(i, new ItemStack(ModItems.SOUL_COMPASS.get()));
        w.alice.m_150109_().m_6836_(9, dirt(10));
        press(GLFW.GLFW_KEY_G);
        w.alice.f_36096_.clicked(54, true, w.alice);
        assertEquals(10, w.alice.m_150109_().m_8020_(9).m_41613_());
        assertTrue(chest.m_8020_(3).m_41619_());

        // With a 27-slot container and 3 rows, the player slots start at 27. Shift-clicking slot
        // 27 moves inventory slot 9's 10 dirt to chest slot 0 and leaves slot 10's 5 dirt alone.
        SoulChestMenu threeRows = new SoulChestMenu(null, 2, w.alice.m_150109_(), new SimpleContainer(27), 3, 5);
        w.alice.m_150109_().m_6836_(10, dirt(5));
        threeRows.clicked(27, true, w.alice);
        assertEquals(10, threeRows.f_38839_.get(0).m_7993_().m_41613_());
        assertEquals(5, w.alice.m_150109_().m_8020_(10).m_41613_());
    }

    @Test
    void keyGNeedsALink() {
        press(GLFW.GLFW_KEY_G);
        assertNull(minecraft.f_91080_);
        assertEquals("Your soul is not linked!", World.last(w.alice.actionBar));
    }

    @Test
    void keyXSwapsPlacesAtLevelFour() {
        w.link(5000);
        w.server.m_129783_().gameTime = 100000;
        w.alice.x = 5;
        w.alice.yRot = 90;
        w.bob.x = -300;
        w.bob.z = 7;
        // The swap exchanges x and z, and Bob takes Alice's yRot of 90. Both players earn
        // tactical_swap.
        press(GLFW.GLFW_KEY_X);
        assertEquals(-300, w.alice.x);
        assertEquals(7, w.alice.z);
        assertEquals(5, w.bob.x);
        assertEquals(90, w.bob.yRot);
        assertEquals("Soul Swap!", World.last(w.bob.actionBar));
        assertTrue(w.earned(w.alice, "tactical_swap") && w.earned(w.bob, "tactical_swap"));
        // A second press at the same game time is refused with 30:00 left, which is 36000 ticks at
        // 20 per second. Alice does not move.
        press(GLFW.GLFW_KEY_X);
        assertEquals("Soul Swap on cooldown: 30:00", World.last(w.alice.actionBar));
        assertEquals(-300, w.alice.x);
    }

    @Test
    void keyXRefusesBelowLevelFourAndAcrossDimensions() {
        w.link(1500);
        w.server.m_129783_().gameTime = 100000;
        w.bob.x = 9;
        // At 1500 XP the swap is refused. At 5000 XP it is still refused while Bob is in another
        // dimension, and Alice stays at x 0.
        press(GLFW.GLFW_KEY_X);
        assertEquals("Soul Swap requires Level 4!", World.last(w.alice.actionBar));
        w.run("linkedsoul resonance set 5000");
        w.bob.m_8999_(w.server.m_129880_(Level.f_46429_), 9, 0, 0, 0, 0);
        press(GLFW.GLFW_KEY_X);
        assertEquals("Cannot swap across dimensions!", World.last(w.alice.actionBar));
        assertEquals(0, w.alice.x);
    }

    @Test
    void leftAltDepositsTheHeldStack() {
        w.link(500);
        w.alice.m_21008_(InteractionHand.MAIN_HAND, dirt(5));
        // At 500 XP the whole held stack of 5 moves into chest slot 0, and first_deposit is
        // earned.
        press(GLFW.GLFW_KEY_LEFT_ALT);
        assertTrue(w.alice.m_21205_().m_41619_());
        assertEquals(5, w.bond().inventory.m_8020_(0).m_41613_());
        assertTrue(w.earned(w.alice, "first_deposit"));
    }

    @Test
    void leftAltDoesNothingAtLevelOne() {
        w.link(0);
        w.alice.m_21008_(InteractionHand.MAIN_HAND, dirt(5));
        // At 0 XP the same press leaves both the hand and the chest untouched.
        press(GLFW.GLFW_KEY_LEFT_ALT);
        assertEquals(5, w.alice.m_21205_().m_41613_());
        assertTrue(w.bond().inventory.m_8020_(0).m_41619_());
    }
}
