package net.minecraft.client.renderer;

// Stand-in for the game's GameRenderer: there are no shaders.
public class GameRenderer {
    public static Object m_172817_() { return null; }
}
