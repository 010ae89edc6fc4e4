/*
 * Declares three key mappings, for K, X and Left Alt, under the same category string as
 * ClientEvents. Each one is given KeyConflictContext.IN_GAME, which Forge uses to keep the binding
 * from firing while a screen is open.
 */
package com.quarotro.linkedsouls.client;

import com.mojang.blaze3d.platform.InputConstants;

import net.minecraft.client.KeyMapping;
import net.minecraftforge.client.settings.KeyConflictContext;
import org.lwjgl.glfw.GLFW;

public class ModKeyBindings {
    public static final String CATEGORY = "key.categories.linkedsoul";

    // Tecla K
    public static final KeyMapping OPEN_RESONANCE = new KeyMapping(
            "key.linkedsoul.open_menu",
            KeyConflictContext.IN_GAME,
            InputConstants.Type.KEYSYM,
            GLFW.GLFW_KEY_K,
            CATEGORY
    );

    public static final KeyMapping SOUL_SWAP = new KeyMapping(
            "key.linkedsoul.soul_swap",
            KeyConflictContext.IN_GAME,
            InputConstants.Type.KEYSYM,
            GLFW.GLFW_KEY_X,
            CATEGORY
    );

    public static final KeyMapping QUICK_DEPOSIT = new KeyMapping(
            "key.linkedsoul.quick_deposit",
            KeyConflictContext.IN_GAME,
            InputConstants.Type.KEYSYM,
            GLFW.GLFW_KEY_LEFT_ALT,
            CATEGORY
    );
}
