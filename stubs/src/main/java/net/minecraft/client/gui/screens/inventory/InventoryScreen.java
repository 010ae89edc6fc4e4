package net.minecraft.client.gui.screens.inventory;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.world.entity.LivingEntity;

// Stand-in for the game's InventoryScreen: the entity drawing is recorded.
public class InventoryScreen {
    public static void m_274545_(GuiGraphics guiGraphics, int x, int y, int scale, float mouseX, float mouseY, LivingEntity entity) {
        guiGraphics.drawn.add("entity " + entity.m_5446_().getString() + " at " + x + "," + y);
    }
}
