package net.minecraft.world.level.block;

// Stand-in for the game's Block: its description id, such as "block.minecraft.diamond_ore".
public record Block(String descriptionId) {
    public String m_7705_() { return descriptionId; }
}
