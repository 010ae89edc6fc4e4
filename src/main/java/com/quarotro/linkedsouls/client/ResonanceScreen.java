/*
 * Draws the resonance panel: a 200 by 150 texture centred on screen, an XP bar, the player's
 * model, a three-column, four-row grid of ability icons with hover tooltips, and a column of
 * stats. Every value is read from ClientResonanceData at draw time, so the panel follows the cache
 * each frame. getLevel turns XP into a level from 1 to 5, and the unlock flags, the bar, the
 * percentage and the chest tier text all derive from that level.
 */
package com.quarotro.linkedsouls.client;

import com.mojang.blaze3d.systems.RenderSystem;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.inventory.InventoryScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;

public class ResonanceScreen extends Screen {
    private static final ResourceLocation TEXTURE = new ResourceLocation("linkedsoul", "textures/gui/resonance_gui.png");
    /**
     * The panel's size, used both to centre it and as the blit size from the texture origin.
     */
    private final int imageWidth = 200;
    private final int imageHeight = 150;

    public ResonanceScreen() {
        super(Component.m_237115_("gui.linkedsoul.resonance_title"));
    }

    /**
     * Thresholds 500, 1500, 5000 and 15000 start levels 2 to 5; for example, 4999 XP is level 3
     * and 5000 is level 4. Any XP below 500, negatives included, is level 1.
     */
    private int getLevel() {
        int xp = ClientResonanceData.getXp();
        if (xp >= 15000) return 5;
        if (xp >= 5000) return 4;
        if (xp >= 1500) return 3;
        if (xp >= 500) return 2;
        return 1;
    }

    @Override
    public boolean m_7043_() { return false; }

    @Override
    public void m_88315_(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        this.m_280273_(guiGraphics);
        // Centres the panel: on a 427 by 240 screen, x is (427-200)/2 = 113 and y is (240-150)/2 =
        // 45, with integer division dropping the half pixel.
        int x = (this.f_96543_ - this.imageWidth) / 2;
        int y = (this.f_96544_ - this.imageHeight) / 2;

        RenderSystem.setShaderColor(1.0F, 1.0F, 1.0F, 1.0F);
        guiGraphics.m_280218_(TEXTURE, x, y, 0, 0, imageWidth, imageHeight);

        // --- BARRA DE EXPERIENCIA DE RESONANCIA ---
        renderExperienceBar(guiGraphics, x, y);

        if (this.f_96541_.f_91074_ != null) {
            // Modelo del jugador en el centro de la interfaz
            renderPlayerModel(guiGraphics, x + 100, y + 110, 35, mouseX, mouseY, this.f_96541_.f_91074_);
        }

        int level = getLevel();

        // Fila Superior (y + 30)
        renderSingleAbility(guiGraphics, x + 15, y + 30, "Soul Link", "Shared health and synchronized death.", mouseX, mouseY, true);
        renderSingleAbility(guiGraphics, x + 34, y + 30, "Soul Chest (T" + level + ")", getChestDesc(level), mouseX, mouseY, true);
        renderSingleAbility(guiGraphics, x + 53, y + 30, "Shared Hunger", "50% saturation and hunger sharing unlocked.", mouseX, mouseY, level >= 2);

        // Fila Media (y + 50)
        renderSingleAbility(guiGraphics, x + 15, y + 50, "Soul Echo", "Hear a spiritual bell when your partner finds rare ores.", mouseX, mouseY, level >= 2);
        renderSingleAbility(guiGraphics, x + 34, y + 50, "Soul Vision", "Locate your partner in the dark through spiritual glowing.", mouseX, mouseY, level >= 2);
        renderSingleAbility(guiGraphics, x + 53, y + 50, "Bound Compass", "Craft a compass that points to your partner.", mouseX, mouseY, level >= 3);

        // Fila Inferior (y + 70)
        renderSingleAbility(guiGraphics, x + 15, y + 70, "Bond Strength", "Regeneration I when within 10 blocks.", mouseX, mouseY, level >= 3);
        renderSingleAbility(guiGraphics, x + 34, y + 70, "Soul Swap", "Exchange positions.", mouseX, mouseY, level >= 4);
        renderSingleAbility(guiGraphics, x + 53, y + 70, "Quick-Deposit", "Deposit quickly items in your chest without opening it.", mouseX, mouseY, level >= 4);

        // Fila Maestro (y + 90)
        renderSingleAbility(guiGraphics, x + 15, y + 90, "Soul Salvation", "Survive fatal damage and get 15s to kill an enemy to stay alive.", mouseX, mouseY, level >= 5);
        renderSingleAbility(guiGraphics, x + 34, y + 90, "Transcendence", "Immunity to distance-based weakness and soul strain.", mouseX, mouseY, level >= 5);
        // Its flag is always false, so this slot always takes the secret tooltip branch.
        renderSingleAbility(guiGraphics, x + 53, y + 90, "???", "A soul secret yet to be discovered...", mouseX, mouseY, false);

        // Estadísticas del lado derecho
        renderStats(guiGraphics, x, y);

        super.m_88315_(guiGraphics, mouseX, mouseY, partialTick);
    }

    /**
     * Unlocked icons draw nothing themselves, which leaves the panel texture showing; locked ones
     * get the overlay from texture (19,180). On hover, a 20-pixel highlight from (38,180) is drawn
     * and a tooltip is built.
     */
    private void renderSingleAbility(GuiGraphics guiGraphics, int bx, int by, String name, String desc, int mx, int my, boolean unlocked) {
        int size = 18;
        if (!unlocked) guiGraphics.m_280218_(TEXTURE, bx, by, 19, 180, size, size);
        // Both bounds are inclusive, so the hover area is 19 pixels square, one more than the
        // icon.
        if (mx >= bx && mx <= bx + size && my >= by && my <= by + size) {
            guiGraphics.m_280218_(TEXTURE, bx, by, 38, 180, size + 2, size + 2);
            List<Component> tooltip = new ArrayList<>();
            if (unlocked) {
                // 1. INFORMACIÓN PARA HABILIDADES DESBLOQUEADAS
                tooltip.add(Component.m_237113_(name).m_130944_(ChatFormatting.AQUA, ChatFormatting.BOLD));
                tooltip.add(Component.m_237113_(desc).m_130940_(ChatFormatting.GRAY));

            } else if (name.equals("???")) {
                // 2. TOOLTIP OFUSCADO (Secreto)
                // Usamos Obfuscated y Púrpura para que resalte
                tooltip.add(Component.m_237113_("Unknown Power")
                        .m_130944_(ChatFormatting.OBFUSCATED, ChatFormatting.DARK_PURPLE, ChatFormatting.BOLD));
                tooltip.add(Component.m_237113_(desc)
                        .m_130944_(ChatFormatting.DARK_GRAY, ChatFormatting.ITALIC));

            } else {
                // 3. INFORMACIÓN PARA HABILIDADES BLOQUEADAS (Niveles normales)
                tooltip.add(Component.m_237113_("Locked Ability")
                        .m_130944_(ChatFormatting.DARK_RED, ChatFormatting.BOLD));
                // The required level is looked up from the display name rather than passed in, so
                // renaming an ability must keep a keyword that getRequiredLevel matches.
                tooltip.add(Component.m_237113_("Reach Level " + getRequiredLevel(name) + " to unlock.")
                        .m_130940_(ChatFormatting.RED));
            }

            // Renderiza el tooltip con el estilo de fondo de Minecraft
            guiGraphics.m_280666_(this.f_96547_, tooltip, mx, my);
        }
    }

    private void renderExperienceBar(GuiGraphics guiGraphics, int x, int y) {
        int xp = ClientResonanceData.getXp();
        int level = getLevel();
        // Level 5 maps both bounds to 15000, which would make the divisor zero, so the ratio below
        // is forced to 1 for that level.
        int nextXP = (level == 1) ? 500 : (level == 2) ? 1500 : (level == 3) ? 5000 : (level == 4) ? 15000 : 15000;
        int currentBase = (level == 1) ? 0 : (level == 2) ? 500 : (level == 3) ? 1500 : (level == 4) ? 5000 : 15000;

        // For example, 1000 XP is level 2, so (1000-500)/(1500-500) = 0.5 and the progress is 75
        // of the 150 pixels.
        float ratio = (level == 5) ? 1.0f : (float)(xp - currentBase) / (nextXP - currentBase);
        int barTotalWidth = 150;
        int progress = (int)(ratio * barTotalWidth);

        int barX = x + 26;
        int barY = y + 120;

        guiGraphics.m_280218_(TEXTURE, barX, barY, 0, 151, 151, 12);
        // A zero or negative progress skips the fill, leaving only the empty bar from (0,151).
        if (progress > 0) {
            guiGraphics.m_280218_(TEXTURE, barX, barY, 0, 164, progress, 12);
        }
    }

    private void renderStats(GuiGraphics guiGraphics, int x, int y) {
        int color = 0x4DEEF9;
        float scale = 0.75f;

        int level = getLevel();
        int xp = ClientResonanceData.getXp();
        int daysSurvived = ClientResonanceData.getDaysSurvived();
        boolean isLinked = ClientResonanceData.isLinked();
        String streakText = isLinked ? daysSurvived + " Days" : "No Link";

        int nextXP = (level == 1) ? 500 : (level == 2) ? 1500 : (level == 3) ? 5000 : (level == 4) ? 15000 : 15000;
        int currentBase = (level == 1) ? 0 : (level == 2) ? 500 : (level == 3) ? 1500 : (level == 4) ? 5000 : 15000;
        // Uses the same fraction as the bar, times 100 and truncated: 1000 XP gives 50% and 1499
        // gives 99%.
        int progressPercent = (level == 5) ? 100 : (int)(((float)(xp - currentBase) / (nextXP - currentBase)) * 100);

        guiGraphics.m_280168_().m_85836_();
        guiGraphics.m_280168_().m_85841_(scale, scale, scale);
        float invScale = 1.0f / scale;
        // With scale 0.75 the factor is 4/3, so a panel x of 100 gives 232*4/3 = 309 after the
        // cast, drawn at 309*0.75 = 231.75; the truncation can lose up to a pixel.
        int sx = (int)((x + 132) * invScale);

        // Las coordenadas se dividen por la escala para compensar el escalado del texto
        guiGraphics.m_280056_(this.f_96547_, "Level: " + level, sx, (int)((y + 40) * invScale), color, false);
        guiGraphics.m_280056_(this.f_96547_, "Bond: " + progressPercent + "%", sx, (int)((y + 59) * invScale), color, false);
        guiGraphics.m_280056_(this.f_96547_, "Streak: " + streakText, sx, (int)((y + 80) * invScale), 0x55FF55, false);
        guiGraphics.m_280056_(this.f_96547_, "Resonance: " + xp, sx, (int)((y + 100) * invScale), 0xFFAA00, false);

        guiGraphics.m_280168_().m_85849_();
    }

    /**
     * Level 1, and any value outside 2 to 5, fall to the 3-slot text; the counts match the slot
     * counts SoulChestScreen lights up.
     */
    private String getChestDesc(int level) {
        return switch (level) {
            case 2 -> "Small storage (9 slots).";
            case 3 -> "Medium storage (18 slots).";
            case 4 -> "Large storage (27 slots).";
            case 5 -> "Double Chest capacity (54 slots).";
            default -> "Basic storage (3 slots).";
        };
    }

    /**
     * Keywords are tested in order as substrings, so "Bond Strength" matches Bond for 3 and "Bound
     * Compass" matches Compass for 3.
     */
    private int getRequiredLevel(String name) {
        if (name.contains("Echo") || name.contains("Hunger") || name.contains("Vision")) return 2;
        if (name.contains("Compass") || name.contains("Bond")) return 3;
        if (name.contains("Swap")) return 4;
        if (name.contains("Deposit")) return 4;
        if (name.contains("Salvation") || name.contains("Transcendence")) return 5;
        // A name with no keyword, such as Soul Link or Soul Chest, would show level 99, but those
        // two are passed as always unlocked and never reach the locked text.
        return 99;
    }

    private void renderPlayerModel(GuiGraphics guiGraphics, int x, int y, int scale, int mouseX, int mouseY, LivingEntity entity) {
        // The look offsets are the mouse's distance from the anchor, with the vertical one
        // measured from 50 pixels above it.
        InventoryScreen.m_274545_(guiGraphics, x, y, scale, (float)x - mouseX, (float)(y - 50) - mouseY, entity);
    }
}
