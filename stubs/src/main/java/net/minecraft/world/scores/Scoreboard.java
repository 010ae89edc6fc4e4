package net.minecraft.world.scores;

import java.util.HashMap;
import java.util.Map;

// Stand-in for the game's Scoreboard: teams by name; a player is in one team at a time.
public class Scoreboard {
    private final Map<String, PlayerTeam> teams = new HashMap<>();

    public PlayerTeam m_83489_(String name) { return teams.get(name); }

    public PlayerTeam m_83492_(String name) {
        PlayerTeam team = new PlayerTeam();
        teams.put(name, team);
        return team;
    }

    public boolean m_6546_(String player, PlayerTeam team) {
        teams.values().forEach(t -> t.m_6809_().remove(player));
        return team.m_6809_().add(player);
    }
}
