package net.minecraft.server.players;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.server.level.ServerPlayer;

// Stand-in for the game's PlayerList: the players online.
public class PlayerList {
    private final List<ServerPlayer> players = new ArrayList<>();

    public List<ServerPlayer> m_11314_() { return players; }

    public ServerPlayer m_11259_(UUID uuid) {
        return players.stream().filter(p -> p.m_20148_().equals(uuid)).findFirst().orElse(null);
    }

    public ServerPlayer m_11255_(String name) {
        // Names must match exactly here, while the game ignores case when it looks a player up by
        // name.
        return players.stream().filter(p -> p.m_6302_().equals(name)).findFirst().orElse(null);
    }
}
