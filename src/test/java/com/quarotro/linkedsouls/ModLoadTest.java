/*
 * Logs Alice into a fresh server and checks everything the entry point registers. That covers both
 * items and their creative tab, the menu type, the four channel messages in ID order and the
 * common config. It also covers the game-bus subscribers, the four key mappings, the chest screen
 * factory and the compass's angle property.
 */
package com.quarotro.linkedsouls;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.quarotro.linkedsouls.base.Config;
import com.quarotro.linkedsouls.client.ClientEvents;
import com.quarotro.linkedsouls.client.SoulChestScreen;
import com.quarotro.linkedsouls.common.item.SoulCompassItem;
import com.quarotro.linkedsouls.core.ModEvents;
import com.quarotro.linkedsouls.core.ModMenus;
import com.quarotro.linkedsouls.core.ResonanceEvents;
import com.quarotro.linkedsouls.items.SoulBinderItem;
import com.quarotro.linkedsouls.network.PacketOpenSoulChest;
import com.quarotro.linkedsouls.network.PacketQuickDeposit;
import com.quarotro.linkedsouls.network.PacketSoulSwap;
import com.quarotro.linkedsouls.network.PacketSyncResonance;

import io.netty.buffer.Unpooled;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.client.renderer.item.ItemProperties;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.eventbus.api.EventBus;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.registries.ForgeRegistries;
import org.junit.jupiter.api.Test;

/** Job 1: the loader constructs the @Mod class and everything it joins is registered. */
class ModLoadTest {
    @Test
    void modLoadsItsRegistrations() {
        // The server and Alice's login come first. The lookups below read registries filled during
        // mod construction, and the screen check needs her inventory.
        ServerPlayer alice = new MinecraftServer(new CompoundTag()).login("Alice");

        Item binder = ForgeRegistries.ITEMS.getValue(new ResourceLocation("linkedsoul:soul_binder"));
        Item compass = ForgeRegistries.ITEMS.getValue(new ResourceLocation("linkedsoul:soul_compass"));
        assertInstanceOf(SoulBinderItem.class, binder);
        assertInstanceOf(SoulCompassItem.class, compass);
        CreativeModeTab tab = ForgeRegistries.CREATIVE_MODE_TABS.getValue(new ResourceLocation("linkedsoul:linked_soul_tab"));
        // The tab lists exactly the binder, then the compass.
        assertEquals(List.of(binder, compass), tab.displayItems().stream().map(ItemStack::m_41720_).toList());

        assertSame(ModMenus.SOUL_CHEST_MENU.get(), ForgeRegistries.MENU_TYPES.getValue(new ResourceLocation("linkedsoul:soul_chest_menu")));
        // The message keys must follow register()'s order, with the sync first, because id()
        // numbers them 0 to 3 as they are added.
        assertEquals(List.of(PacketSyncResonance.class, PacketOpenSoulChest.class, PacketSoulSwap.class, PacketQuickDeposit.class),
                List.copyOf(NetworkRegistry.CHANNELS.get(new ResourceLocation("linkedsoul:messages")).messages.keySet()));
        assertSame(Config.SPEC, ModLoadingContext.get().configs.get(ModConfig.Type.COMMON));
        assertTrue(((EventBus) MinecraftForge.EVENT_BUS).registered.containsAll(List.of(ModEvents.class, ResonanceEvents.class)));
        // The key mappings are present only because the entry point added onKeyRegister on the
        // client distribution.
        assertTrue(Minecraft.m_91087_().keyMappings.containsAll(List.of(ClientEvents.SOUL_GUI_KEY, ClientEvents.SOUL_CHEST_KEY,
                ClientEvents.SOUL_SWAP_KEY, ClientEvents.QUICK_DEPOSIT_KEY)));

        // The menu type's factory reads its extra data from this buffer, here one int of 1. The
        // registered screen factory must turn the resulting menu into a SoulChestScreen.
        FriendlyByteBuf data = new FriendlyByteBuf(Unpooled.buffer()).writeInt(1);
        assertInstanceOf(SoulChestScreen.class, MenuScreens.create(ModMenus.SOUL_CHEST_MENU.get(),
                ModMenus.SOUL_CHEST_MENU.get().create(1, alice.m_150109_(), data), alice.m_150109_(), Component.m_237113_("chest")));
        // A non-null property shows that the compass's angle property was registered.
        assertNotNull(ItemProperties.m_117829_(compass, new ResourceLocation("angle")));
    }
}
