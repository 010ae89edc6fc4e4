package net.minecraft.client.gui;

import com.mojang.blaze3d.vertex.PoseStack;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;

// Stand-in for the game's GuiGraphics: records each blit, string, item and tooltip, one line
// each, for a reader; nothing is rendered.
public class GuiGraphics {
    public final List<String> drawn = new ArrayList<>();
    private final PoseStack pose = new PoseStack();

    public PoseStack m_280168_() { return pose; }

    public void m_280218_(ResourceLocation texture, int x, int y, int u, int v, int width, int height) {
        drawn.add("blit " + texture + " at " + x + "," + y + " from " + u + "," + v + " size " + width + "x" + height);
    }

    public int m_280056_(Font font, String text, int x, int y, int color, boolean shadow) {
        drawn.add("text " + text);
        // The width is six per character, not the font's measured width as in the game.
        return x + text.length() * 6;
    }

    public void m_280480_(ItemStack stack, int x, int y) { drawn.add("item " + stack + " at " + x + "," + y); }

    public void m_280666_(Font font, List<Component> lines, int x, int y) {
        drawn.add("tooltip " + lines.stream().map(Component::getString).collect(Collectors.joining(" / ")));
    }
}
