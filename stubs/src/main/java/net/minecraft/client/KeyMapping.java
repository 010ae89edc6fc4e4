package net.minecraft.client;

import com.mojang.blaze3d.platform.InputConstants;

import net.minecraftforge.client.settings.IKeyConflictContext;

// Stand-in for the game's KeyMapping: a key press counts a click on each registered mapping of
// that key, and consumeClick takes one.
public class KeyMapping {
    private final int key;
    private int clickCount;

    public KeyMapping(String name, InputConstants.Type type, int key, String category) { this.key = key; }

    public KeyMapping(String name, IKeyConflictContext context, InputConstants.Type type, int key, String category) { this(name, type, key, category); }

    public boolean m_90859_() {
        if (clickCount == 0) return false;
        clickCount--;
        return true;
    }

    /** A press of the key with this GLFW code. */
    public static void click(int key) {
        for (KeyMapping mapping : Minecraft.m_91087_().keyMappings) if (mapping.key == key) mapping.clickCount++;
    }
}
