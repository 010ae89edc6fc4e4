package net.minecraft.advancements;

import java.util.Map;

import net.minecraft.resources.ResourceLocation;

// Stand-in for the game's Advancement: its id and criteria names.
public record Advancement(ResourceLocation id, Map<String, Object> criteria) {
    public Map<String, Object> m_138325_() { return criteria; }
}
