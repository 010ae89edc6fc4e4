package standin;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.AdvancementEvent;
import net.minecraftforge.registries.ForgeRegistries;
import org.lwjgl.glfw.GLFW;

// The console launcher (the stand-in game's example): loads the mod, starts a server, logs in the
// players named as arguments (the first is the local client) and reads lines:
//   /<command>          run as the local player, permission 4
//   key <K|G|X|LEFT_ALT|ESCAPE>   press a key, then one client tick (ESCAPE closes the screen)
//   give <item id>      one of the item to the local player
//   use [player]        right-click with the held item, on the named player if given, and
//                       show the held item's tooltip
//   craft <recipe id>   take the result of a shapeless recipe
//   tick [n]            n server and client ticks (1 if not given)
//   as <player>         make another online player the local client
// It prints each message a player receives, each advancement earned, and the title and text of
// each screen that opens.
public class Launcher {
    private static final Map<Object, Integer> printed = new IdentityHashMap<>();
    private static Screen shown;

    public static void main(String[] args) throws IOException {
        MinecraftServer server = new MinecraftServer(new CompoundTag());
        MinecraftForge.EVENT_BUS.addListener(AdvancementEvent.class, e -> System.out.println("[" + e.getEntity().m_6302_() + "] earned " + e.getAdvancement().id()));
        for (String name : args) server.login(name);
        Minecraft minecraft = Minecraft.m_91087_();
        report(server);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line; (line = in.readLine()) != null; ) {
            String[] words = line.trim().split(" +");
            ServerPlayer me = (ServerPlayer) minecraft.f_91074_;
            try {
                if (line.startsWith("/")) {
                    server.m_129892_().m_230957_(me.source(4), line);
                } else if (words[0].equals("key")) {
                    if (words[1].equals("ESCAPE")) minecraft.m_91152_(null);
                    else KeyMapping.click(key(words[1]));
                    minecraft.tick();
                } else if (words[0].equals("give")) {
                    me.m_150109_().m_19173_(new ItemStack(ForgeRegistries.ITEMS.getValue(new ResourceLocation(words[1]))));
                } else if (words[0].equals("use")) {
                    if (me.m_21205_().m_41619_()) System.out.println("Nothing in hand");
                    else if (words.length > 1) me.interactOn(server.m_6846_().m_11255_(words[1]), InteractionHand.MAIN_HAND);
                    else me.useItem(InteractionHand.MAIN_HAND);
                    ItemStack held = me.m_21205_();
                    List<Component> tooltip = new ArrayList<>();
                    if (!held.m_41619_()) held.m_41720_().m_7373_(held, me.m_9236_(), tooltip, null);
                    tooltip.forEach(t -> System.out.println("[held " + held.m_41786_().getString() + "] " + t.getString()));
                } else if (words[0].equals("craft")) {
                    System.out.println("Crafted: " + Crafting.take(me, new ResourceLocation(words[1])));
                } else if (words[0].equals("tick")) {
                    for (int i = words.length > 1 ? Integer.parseInt(words[1]) : 1; i > 0; i--) {
                        server.tick();
                        minecraft.tick();
                    }
                } else if (words[0].equals("as")) {
                    minecraft.f_91074_ = server.m_6846_().m_11255_(words[1]);
                } else if (!line.isBlank()) {
                    System.out.println("Unknown line: " + line);
                }
            } catch (RuntimeException e) {
                System.out.println("Error: " + e);
            }
            report(server);
        }
    }

    private static int key(String name) {
        return switch (name) {
            case "K" -> GLFW.GLFW_KEY_K;
            case "G" -> GLFW.GLFW_KEY_G;
            case "X" -> GLFW.GLFW_KEY_X;
            case "LEFT_ALT" -> GLFW.GLFW_KEY_LEFT_ALT;
            default -> throw new IllegalArgumentException("No key " + name);
        };
    }

    private static void report(MinecraftServer server) {
        for (ServerPlayer player : server.m_6846_().m_11314_()) {
            print(player.m_6302_(), player.messages);
            print(player.m_6302_() + " action bar", player.actionBar);
        }
        Screen screen = Minecraft.m_91087_().f_91080_;
        if (screen != null && screen != shown) {
            System.out.println("[screen] " + screen.m_96636_().getString());
            GuiGraphics graphics = new GuiGraphics();
            screen.m_88315_(graphics, 0, 0, 0.0f);
            graphics.drawn.stream().filter(d -> !d.startsWith("blit")).forEach(d -> System.out.println("  " + d));
        }
        shown = screen;
    }

    private static void print(String who, List<Component> messages) {
        int from = printed.getOrDefault(messages, 0);
        for (Component message : messages.subList(from, messages.size())) System.out.println("[" + who + "] " + message.getString());
        printed.put(messages, messages.size());
    }
}
