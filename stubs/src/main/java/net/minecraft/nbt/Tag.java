package net.minecraft.nbt;

// Stand-in for the game's Tag.
public interface Tag {
    Tag m_6426_();
}
