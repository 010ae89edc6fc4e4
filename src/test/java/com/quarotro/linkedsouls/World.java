/*
 * Builds a server on an empty save with two players logged in and gives tests short calls for the
 * usual steps: running a command at a chosen permission, linking the pair at a set resonance XP,
 * reading their bond and link state from SoulLinkData, ticking the server and checking an
 * advancement.
 */
package com.quarotro.linkedsouls;

import com.quarotro.linkedsouls.core.SoulLinkData;

import java.util.List;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

/** A new world with Alice, the local client, and Bob online; commands run as Alice. */
class World {
    final CompoundTag save = new CompoundTag();
    final MinecraftServer server = new MinecraftServer(save);
    final ServerPlayer alice = server.login("Alice");
    final ServerPlayer bob = server.login("Bob");

    int run(ServerPlayer player, int permission, String command) {
        // Returns the command's result, or 0 when dispatch fails with a syntax error.
        return server.m_129892_().m_230957_(player.source(permission), command);
    }

    int run(String command) {
        // Level 4 meets every permission check that asks for 4 or less.
        return run(alice, 4, command);
    }

    /** Links Alice and Bob, sets the bond's XP and returns the bond. */
    SoulLinkData.SoulBondInfo link(int xp) {
        run("linkedsoul link Alice Bob");
        run("linkedsoul resonance set " + xp);
        return bond();
    }

    SoulLinkData.SoulBondInfo bond() {
        return SoulLinkData.get(server.m_129783_()).getBondInfo(alice.m_20148_(), bob.m_20148_());
    }

    boolean linked() {
        // Checks only that Alice has an entry, not who her partner is.
        return SoulLinkData.get(server.m_129783_()).links.containsKey(alice.m_20148_());
    }

    void tick(int ticks) {
        for (int i = 0; i < ticks; i++) server.tick();
    }

    boolean earned(ServerPlayer player, String id) {
        return player.m_8960_().m_135996_(server.m_129889_().m_136041_(new ResourceLocation("linkedsoul", id))).m_8193_();
    }

    static String last(List<Component> messages) {
        return messages.isEmpty() ? null : messages.get(messages.size() - 1).getString();
    }
}
