/*
 * Client-side input and rendering hooks for the linked-soul features. onKeyRegister hands the four
 * key mappings to Forge. onClientSetup pairs the soul chest menu type with SoulChestScreen and
 * gives the soul compass an "angle" item property. onClientTick then polls the keys once per tick.
 * The compass and the key handlers both read the partner UUID cached in ClientResonanceData: a
 * non-null UUID lets G, X and Left Alt send their packets and lets K open ResonanceScreen, while a
 * null one turns each press into a red action-bar error.
 */
package com.quarotro.linkedsouls.client;

import com.quarotro.linkedsouls.core.ModMenus;
import com.quarotro.linkedsouls.items.ModItems;
import com.quarotro.linkedsouls.network.Messages;
import com.quarotro.linkedsouls.network.PacketOpenSoulChest;
import com.quarotro.linkedsouls.network.PacketQuickDeposit;
import com.quarotro.linkedsouls.network.PacketSoulSwap;
import com.mojang.blaze3d.platform.InputConstants;

import java.util.UUID;

import net.minecraft.ChatFormatting;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.client.renderer.item.ItemProperties;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;
import org.lwjgl.glfw.GLFW;

public class ClientEvents {

    // Categoría centralizada
    public static final String KEY_CATEGORY = "key.categories.linkedsoul";

    // --- LAS CUATRO TECLAS DE LINKEDSOUL ---

    // Tecla K: Botón Principal de Resonancia
    public static final KeyMapping SOUL_GUI_KEY = new KeyMapping("key.linkedsouls.open_gui",
            InputConstants.Type.KEYSYM, GLFW.GLFW_KEY_K, KEY_CATEGORY);

    // Tecla G: Cofre de Almas
    public static final KeyMapping SOUL_CHEST_KEY = new KeyMapping("key.linkedsouls.open_chest",
            InputConstants.Type.KEYSYM, GLFW.GLFW_KEY_G, KEY_CATEGORY);

    // Tecla X: Intercambio de Almas (Swap)
    public static final KeyMapping SOUL_SWAP_KEY = new KeyMapping("key.linkedsouls.soul_swap",
            InputConstants.Type.KEYSYM, GLFW.GLFW_KEY_X, KEY_CATEGORY);

    // Tecla Alt izquierdo: Depósito Rápido (Quick Deposit)
    public static final KeyMapping QUICK_DEPOSIT_KEY = new KeyMapping("key.linkedsouls.quick_deposit",
            InputConstants.Type.KEYSYM, GLFW.GLFW_KEY_LEFT_ALT, KEY_CATEGORY);

    /**
     * Each mapping must be registered here to be bound and to appear under KEY_CATEGORY; a
     * constant left out here would never report a press.
     */
    public static void onKeyRegister(RegisterKeyMappingsEvent event) {
        event.register(SOUL_CHEST_KEY);
        event.register(SOUL_GUI_KEY);
        event.register(SOUL_SWAP_KEY);
        event.register(QUICK_DEPOSIT_KEY);
    }

    public static void onClientSetup(FMLClientSetupEvent event) {
        // Forge may fire setup events off the main thread, so the screen pairing and the item
        // property are deferred through enqueueWork.
        event.enqueueWork(() -> {
            MenuScreens.m_96206_(ModMenus.SOUL_CHEST_MENU.get(), SoulChestScreen::new);

            ItemProperties.register(
                    ModItems.SOUL_COMPASS.get(),
                    new ResourceLocation("angle"),
                    (stack, level, entity, i) -> {
                        // Only player holders get a tracking value; any other entity, or a null
                        // one, falls through to the slow sweep at the end.
                        if (entity instanceof Player player) {
                            CompoundTag tag = stack.m_41783_();
                            // Without a tag, or with ResonanceActive false, the needle wobbles:
                            // the counter modulo 20 gives a fraction that repeats every 20 steps,
                            // plus a sine term scaled to at most 0.1.
                            if (tag == null || !tag.m_128471_("ResonanceActive")) {
                                float r = (level.m_46467_() % 20L) / 20.0F;
                                return Mth.m_14091_(r + (float) Math.sin(level.m_46467_() * 0.5F) * 0.1F, 1.0F);
                            }

                            UUID partnerUUID = ClientResonanceData.getPartnerUUID();
                            if (partnerUUID != null) {
                                // Live positions are used first, when the partner is found in this
                                // level and both dimension keys match.
                                Player partner = level.m_46003_(partnerUUID);
                                if (partner != null && partner.m_9236_().m_46472_() == player.m_9236_().m_46472_()) {
                                    double dx = partner.m_20185_() - player.m_20185_();
                                    double dz = partner.m_20189_() - player.m_20189_();
                                    return calculateAngle(player, dx, dz);
                                }

                                // Otherwise the integers PartnerX and PartnerZ stored in the
                                // stack's tag act as a fallback, but only if the tag also flags
                                // SameDimension; a missing partner or a different dimension ends
                                // at the sweep below.
                                if (tag.m_128441_("PartnerX") && tag.m_128471_("SameDimension")) {
                                    double dx = tag.m_128451_("PartnerX") - player.m_20185_();
                                    double dz = tag.m_128451_("PartnerZ") - player.m_20189_();
                                    return calculateAngle(player, dx, dz);
                                }
                            }
                        }
                        // Fallback for non-players, a null partner UUID or no usable position: the
                        // counter modulo 100, divided by 100, advances by 0.01 per step and wraps
                        // after 100.
                        return (level.m_46467_() % 100L) / 100.0F;
                    }
            );
        });
    }

    /**
     * The world direction and the yaw are both turned into fractions of a turn before subtracting.
     * For example, dx=0, dz=10 gives 0.25. With yaw 0, 0.5+0.25-(0-0.25)=1.0, which m_14109_ with
     * 1.0 turns into 0, the needle straight ahead.
     */
    private static float calculateAngle(Player player, double dx, double dz) {
        double angle = Math.atan2(dz, dx) / (2.0D * Math.PI);
        double playerAngle = player.m_146908_() / 360.0D;
        return (float) Mth.m_14109_(0.5D + angle - (playerAngle - 0.25D), 1.0D);
    }

    public static void onClientTick(TickEvent.ClientTickEvent event) {
        // Work happens once per tick, in the END phase, and only while f_91074_ is set.
        if (event.phase == TickEvent.Phase.END && Minecraft.m_91087_().f_91074_ != null) {

            // No procesar teclas mientras haya una pantalla abierta
            if (Minecraft.m_91087_().f_91080_ != null) {
                return;
            }

            // Lógica de la Tecla G
            while (SOUL_CHEST_KEY.m_90859_()) {
                if (ClientResonanceData.isLinked()) {
                    Messages.sendToServer(new PacketOpenSoulChest());
                } else {
                    sendErrorMessage("chat.linkedsoul.not_linked");
                }
            }

            // Lógica de la Tecla X
            while (SOUL_SWAP_KEY.m_90859_()) {
                if (ClientResonanceData.isLinked()) {
                    Messages.sendToServer(new PacketSoulSwap());
                } else {
                    sendErrorMessage("chat.linkedsoul.not_linked");
                }
            }

            // Lógica de la Tecla Alt izquierdo (Depósito Rápido)
            while (QUICK_DEPOSIT_KEY.m_90859_()) {
                if (ClientResonanceData.isLinked()) {
                    Messages.sendToServer(new PacketQuickDeposit());
                } else {
                    sendErrorMessage("chat.linkedsoul.not_linked");
                }
            }

            // Lógica de la Tecla K (Abre la GUI de resonancia)
            while (SOUL_GUI_KEY.m_90859_()) {
                // K differs from the other three keys: it opens ResonanceScreen locally with no
                // packet and uses its own error key. Once that screen is set, later ticks return
                // early at the screen check above.
                if (ClientResonanceData.isLinked()) {
                    Minecraft.m_91087_().m_91152_(new ResonanceScreen());
                } else {
                    sendErrorMessage("chat.linkedsoul.no_resonance_access");
                }
            }
        }
    }

    /**
     * The message is the translation key's text coloured red; with no player, nothing is shown.
     */
    private static void sendErrorMessage(String translationKey) {
        if (Minecraft.m_91087_().f_91074_ != null) {
            Minecraft.m_91087_().f_91074_.m_5661_(
                    Component.m_237115_(translationKey)
                            .m_130940_(ChatFormatting.RED),
                    true // Esto lo manda a la barra de acción (sobre el hotbar) en lugar del chat
            );
        }
    }
}
