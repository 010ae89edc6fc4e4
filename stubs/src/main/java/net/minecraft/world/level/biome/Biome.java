package net.minecraft.world.level.biome;

// Stand-in for the game's Biome: its base temperature.
public record Biome(float baseTemperature) {
    public float m_47554_() { return baseTemperature; }
}
