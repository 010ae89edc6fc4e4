package net.minecraft;

// Stand-in for the game's ChatFormatting: the colours and styles the mod uses.
public enum ChatFormatting {
    DARK_RED, RED, GOLD, YELLOW, GREEN, AQUA, DARK_PURPLE, LIGHT_PURPLE, GRAY, DARK_GRAY, OBFUSCATED, BOLD, ITALIC
}
