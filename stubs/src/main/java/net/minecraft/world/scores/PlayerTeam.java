package net.minecraft.world.scores;

import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

import net.minecraft.ChatFormatting;

// Stand-in for the game's PlayerTeam: a colour and its members' names.
public class PlayerTeam {
    private final Set<String> players = new HashSet<>();
    public ChatFormatting color;

    public void m_83351_(ChatFormatting color) { this.color = color; }
    public Collection<String> m_6809_() { return players; }
}
