package com.quarotro.linkedsouls.client;

import com.quarotro.linkedsouls.core.SoulChestMenu;
import com.mojang.blaze3d.systems.RenderSystem;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.Slot;

/**
 * Draws the soul chest from the menu's resonance level. Only unlocked slots get a slot sprite and
 * a hover highlight.
 */
public class SoulChestScreen extends AbstractContainerScreen<SoulChestMenu> {
    private static final ResourceLocation TEXTURE = new ResourceLocation("linkedsoul", "textures/gui/soul_chest.png");

    public SoulChestScreen(SoulChestMenu menu, Inventory playerInv, Component title) {
        super(menu, playerInv, title);
        // These sizes match the 176x222 background drawn in m_7286_.
        this.f_97726_ = 176;
        this.f_97727_ = 222;
    }

    @Override
    protected void m_280003_(GuiGraphics guiGraphics, int mouseX, int mouseY) {
        // Sin etiquetas de título
    }

    @Override
    protected void m_7286_(GuiGraphics guiGraphics, float partialTick, int mouseX, int mouseY) {
        RenderSystem.setShader(GameRenderer::m_172817_);
        RenderSystem.setShaderColor(1.0F, 1.0F, 1.0F, 1.0F);
        RenderSystem.setShaderTexture(0, TEXTURE);

        int x = this.f_97735_;
        int y = this.f_97736_;

        // 1. Dibujar el fondo de la interfaz (176x222), desplazado 1 píxel en X
        guiGraphics.m_280218_(TEXTURE, x + 1, y, 0, 0, this.f_97726_, this.f_97727_);

        // 2. Dibujar las ranuras disponibles según el nivel de resonancia
        int resonanceLevel = this.f_97732_.getResonanceLevel();

        // Determinamos cuántas ranuras están activas según el nivel
        int activeSlots = getActiveSlotsCount(resonanceLevel);

        // The grid is 54 slots in 6 rows of 9. For example, i=10 is row 1, column 1, drawn at
        // (x+26, y+35).
        for (int i = 0; i < 54; i++) {
            // Solo las ranuras activas reciben el sprite de ranura
            if (i < activeSlots) {
                int row = i / 9;
                int col = i % 9;

                // Posición que coincide con los huecos del chest.png
                int posX = x + 8 + col * 18;
                int posY = y + 17 + row * 18;

                guiGraphics.m_280218_(TEXTURE, posX, posY, 180, 0, 18, 18);
            }
        }
    }

    /**
     * The counts must match getChestDesc in ResonanceScreen. An unknown level falls back to 3
     * slots.
     */
    private int getActiveSlotsCount(int level) {
        return switch (level) {
            case 1 -> 3; // Nivel 1: 3 ranuras en la primera fila
            case 2 -> 9; // Nivel 2: 9 ranuras (1 fila)
            case 3 -> 18; // Nivel 3: 18 ranuras (2)
            case 4 -> 27; // Nivel 4: 27 ranuras (3)
            case 5 -> 54;
            default -> 3;
        };
    }

    @Override
    public void m_88315_(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        // The order matters. The background comes first, then the menu itself, and the highlight
        // and tooltip last so they draw on top.
        this.m_280273_(guiGraphics);
        super.m_88315_(guiGraphics, mouseX, mouseY, partialTick);

        // Dibujar el overlay de selección si el mouse está sobre una ranura activa
        for (Slot slot : this.f_97732_.f_38839_) {
            // Only slots where m_6659_() is true get the highlight. The 16x16 hit area is drawn as
            // an 18x18 overlay shifted 1 px up and left.
            if (this.m_6774_(slot.f_40220_, slot.f_40221_, 16, 16, mouseX, mouseY) && slot.m_6659_()) {
                guiGraphics.m_280218_(TEXTURE, this.f_97735_ + slot.f_40220_ - 1, this.f_97736_ + slot.f_40221_ - 1, 0, 227, 18, 18);
            }
        }

        this.m_280072_(guiGraphics, mouseX, mouseY);
    }
}
