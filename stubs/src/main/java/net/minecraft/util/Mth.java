package net.minecraft.util;

// Stand-in for the game's Mth: positive modulo.
public class Mth {
    public static float m_14091_(float a, float b) { return (a % b + b) % b; }
    public static double m_14109_(double a, double b) { return (a % b + b) % b; }
}
