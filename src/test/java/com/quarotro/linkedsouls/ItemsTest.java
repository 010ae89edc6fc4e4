/*
 * Drives the Soul Binder and Soul Compass the way the game reaches them: through entity
 * interaction, item use, inventory ticks, the compass's angle property and a crafting call. It
 * then checks stack tags, tooltip lines, chat and action-bar text. Helpers put a stack in Alice's
 * main hand, read an item's tooltip as strings, and have Alice use a fresh binder on a target.
 */
package com.quarotro.linkedsouls;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.quarotro.linkedsouls.client.ClientResonanceData;
import com.quarotro.linkedsouls.items.ModItems;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.renderer.item.ItemProperties;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraftforge.registries.ForgeRegistries;
import org.junit.jupiter.api.Test;
import standin.Crafting;

/** Jobs 2, 3 and 15 to 17: the Soul Binder, the Soul Compass and its crafting, as the game calls them. */
class ItemsTest {
    final World w = new World();

    ItemStack hold(ServerPlayer player, ItemStack stack) {
        player.m_21008_(InteractionHand.MAIN_HAND, stack);
        return stack;
    }

    static List<String> tooltip(ItemStack stack) {
        List<Component> lines = new ArrayList<>();
        // The level and tooltip-flag arguments are passed as null. The tooltip lines can therefore
        // depend only on the stack and on data the item reads for itself.
        stack.m_41720_().m_7373_(stack, null, lines, null);
        return lines.stream().map(Component::getString).toList();
    }

    ItemStack capture(ServerPlayer target) {
        ItemStack binder = hold(w.alice, new ItemStack(ModItems.SOUL_BINDER.get()));
        w.alice.interactOn(target, InteractionHand.MAIN_HAND);
        return binder;
    }

    @Test
    void binderCapturesAPlayerOnly() {
        ItemStack binder = hold(w.alice, new ItemStack(ModItems.SOUL_BINDER.get()));
        // Using the binder on a mob leaves the stack without a tag, and m_5812_ stays false. Only
        // a player target is captured.
        w.alice.interactOn(new LivingEntity(w.server.m_129783_()), InteractionHand.MAIN_HAND);
        assertFalse(binder.m_41782_());
        assertFalse(binder.m_41720_().m_5812_(binder));

        w.alice.interactOn(w.bob, InteractionHand.MAIN_HAND);
        // Capturing Bob writes his name and UUID into the tag. The first tooltip line and m_5812_
        // then reflect the capture.
        assertEquals("Bob", binder.m_41783_().m_128461_("LinkedPlayerName"));
        assertEquals(w.bob.m_20148_(), binder.m_41783_().m_128342_("LinkedPlayerUUID"));
        assertEquals("Target captured: Bob", World.last(w.alice.messages));
        assertEquals("Bound to: Bob", tooltip(binder).get(0));
        assertTrue(binder.m_41720_().m_5812_(binder));
    }

    @Test
    void sealingLinksBothAndUsesUpTheBinder() {
        capture(w.bob);
        // Using the loaded binder links both players and empties the held stack. Alice's client
        // data now names Bob.
        w.alice.useItem(InteractionHand.MAIN_HAND);
        assertTrue(w.linked());
        assertEquals("The Soul Pact has been sealed!", World.last(w.alice.messages));
        assertTrue(w.alice.m_21205_().m_41619_());
        assertEquals(w.bob.m_20148_(), ClientResonanceData.getPartnerUUID());
    }

    @Test
    void sealingKeepsTheBinderInCreative() {
        // With f_35937_ set on Alice, the same seal leaves the very same binder stack in her hand,
        // still at count 1.
        w.alice.m_150110_().f_35937_ = true;
        ItemStack binder = capture(w.bob);
        w.alice.useItem(InteractionHand.MAIN_HAND);
        assertTrue(w.linked());
        assertSame(binder, w.alice.m_21205_());
        assertEquals(1, binder.m_41613_());
    }

    @Test
    void sealingNeedsAnotherPlayerOnline() {
        // Both seals fail with the same message: a binder holding Alice's own soul, and one
        // holding Bob after he logs out. No link forms and the binder stays in hand.
        capture(w.alice);
        w.alice.useItem(InteractionHand.MAIN_HAND);
        assertEquals("Partner must be online to seal the bond!", World.last(w.alice.messages));
        capture(w.bob);
        w.server.logout(w.bob);
        w.alice.useItem(InteractionHand.MAIN_HAND);
        assertEquals("Partner must be online to seal the bond!", World.last(w.alice.messages));
        assertFalse(w.linked());
        assertFalse(w.alice.m_21205_().m_41619_());
    }

    @Test
    void compassUseStoresThePartnerAtLevelThree() {
        w.link(1500);
        // Alice sits at x 0, z 0, so Bob at x 30, z 40 is sqrt(900 + 1600) = 50 blocks away. That
        // 50 is the Distance stored on use.
        w.bob.x = 30;
        w.bob.z = 40;
        ItemStack compass = hold(w.alice, new ItemStack(ModItems.SOUL_COMPASS.get()));
        w.alice.useItem(InteractionHand.MAIN_HAND);
        CompoundTag tag = compass.m_41783_();
        assertEquals(50, tag.m_128451_("Distance"));
        assertEquals(30, tag.m_128451_("PartnerX"));
        assertEquals(40, tag.m_128451_("PartnerZ"));
        assertTrue(tag.m_128471_("SameDimension") && tag.m_128471_("ResonanceActive"));
        assertEquals("Distance: 50 blocks", tooltip(compass).get(1));
        // After Bob moves to another dimension and 20 ticks pass, SameDimension turns false. The
        // tooltip still shows the last distance, 50.
        w.bob.m_8999_(w.server.m_129880_(Level.f_46429_), 300, 0, 0, 0, 0);
        w.tick(20);
        assertFalse(tag.m_128471_("SameDimension"));
        assertEquals("Distance: 50 blocks", tooltip(compass).get(1));
    }

    @Test
    void compassUseNeedsALinkAndLevelThree() {
        ItemStack compass = hold(w.alice, new ItemStack(ModItems.SOUL_COMPASS.get()));
        // Using the compass unlinked, and again at 500 XP, gives an action-bar message each time
        // and writes no tag. The second tooltip line repeats the level requirement.
        w.alice.useItem(InteractionHand.MAIN_HAND);
        assertEquals("No soul link found!", World.last(w.alice.actionBar));
        w.link(500);
        w.alice.useItem(InteractionHand.MAIN_HAND);
        assertEquals("Requires Resonance Level 3", World.last(w.alice.actionBar));
        assertFalse(compass.m_41782_());
        assertEquals("Requires Resonance Level 3", tooltip(compass).get(1));
    }

    @Test
    void carriedCompassFollowsThePartner() {
        w.link(1500);
        ItemStack compass = new ItemStack(ModItems.SOUL_COMPASS.get());
        // A compass merely carried in inventory slot 20 is updated by the ticks. Bob at x -12
        // gives Distance 12 and PartnerX -12.
        w.alice.m_150109_().m_6836_(20, compass);
        w.bob.x = -12;
        w.tick(20);
        assertEquals(12, compass.m_41783_().m_128451_("Distance"));
        assertEquals(-12, compass.m_41783_().m_128451_("PartnerX"));
    }

    @Test
    void needlePointsToThePartnerOrSweeps() {
        w.link(1500);
        ItemStack compass = new ItemStack(ModItems.SOUL_COMPASS.get());
        compass.m_41784_().m_128379_("ResonanceActive", true);
        w.bob.z = 10;
        // With a partner known, the needle reads 0 for Bob at z 10. Once the client data is
        // cleared, it reads 0.5 at game time 250 instead.
        w.server.m_129783_().gameTime = 250;
        var angle = ItemProperties.m_117829_(compass.m_41720_(), new ResourceLocation("angle"));
        assertEquals(0f, angle.call(compass, w.server.m_129783_(), w.alice, 0), 1e-6);
        ClientResonanceData.set(0, null, null, 0);
        assertEquals(0.5f, angle.call(compass, w.server.m_129783_(), w.alice, 0), 1e-6);
    }

    @Test
    void craftingTheCompassNeedsLevelThree() {
        w.link(1500);
        w.alice.m_150109_().m_19173_(new ItemStack(ForgeRegistries.ITEMS.getValue(new ResourceLocation("minecraft:compass"))));
        // At 1500 XP crafting returns one stack and earns soul_crafting. Inventory slot 0 then
        // holds a Soul Compass.
        ItemStack crafted = Crafting.take(w.alice, new ResourceLocation("linkedsoul:soul_compass"));
        assertEquals(1, crafted.m_41613_());
        assertTrue(w.earned(w.alice, "soul_crafting"));
        assertEquals(ModItems.SOUL_COMPASS.get(), w.alice.m_150109_().m_8020_(0).m_41720_());
    }

    @Test
    void craftingBelowLevelThreeGivesNothing() {
        w.link(0);
        w.alice.m_150109_().m_19173_(new ItemStack(ForgeRegistries.ITEMS.getValue(new ResourceLocation("minecraft:compass"))));
        // At 0 XP the crafted stack has count 0, Alice is told the level requirement, and
        // inventory slot 0 ends empty.
        assertEquals(0, Crafting.take(w.alice, new ResourceLocation("linkedsoul:soul_compass")).m_41613_());
        assertEquals("Requires Resonance Level 3", World.last(w.alice.messages));
        assertTrue(w.alice.m_150109_().m_8020_(0).m_41619_());
    }
}
