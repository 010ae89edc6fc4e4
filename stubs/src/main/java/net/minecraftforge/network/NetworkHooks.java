package net.minecraftforge.network;

import io.netty.buffer.Unpooled;

import java.util.function.Consumer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.Slot;

// Stand-in for Forge's NetworkHooks: opens the menu on the server and, for the local player,
// builds the client menu from the extra data, copies the server's container contents into it and
// shows its screen.
public class NetworkHooks {
    private static int nextId;

    public static void openScreen(ServerPlayer player, MenuProvider provider, Consumer<FriendlyByteBuf> extraData) {
        int id = ++nextId;
        AbstractContainerMenu menu = provider.m_7208_(id, player.m_150109_(), player);
        player.f_36096_ = menu;
        FriendlyByteBuf buf = new FriendlyByteBuf(Unpooled.buffer());
        extraData.accept(buf);
        Minecraft minecraft = Minecraft.m_91087_();
        if (minecraft.f_91074_ != player) return;
        AbstractContainerMenu clientMenu = menu.m_6772_().create(id, player.m_150109_(), buf);
        for (Slot slot : menu.f_38839_) {
            if (slot.f_40218_ != player.m_150109_()) clientMenu.f_38839_.get(slot.f_40219_).m_5852_(slot.m_7993_().m_41777_());
        }
        minecraft.m_91152_(MenuScreens.create(menu.m_6772_(), clientMenu, player.m_150109_(), provider.m_5446_()));
    }
}
