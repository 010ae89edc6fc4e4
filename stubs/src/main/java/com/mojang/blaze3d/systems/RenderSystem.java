package com.mojang.blaze3d.systems;

import java.util.function.Supplier;

import net.minecraft.resources.ResourceLocation;

// Stand-in for the game's RenderSystem: nothing is rendered.
public class RenderSystem {
    public static void setShaderColor(float r, float g, float b, float a) { }
    public static void setShader(Supplier<?> shader) { }
    public static void setShaderTexture(int unit, ResourceLocation texture) { }
}
