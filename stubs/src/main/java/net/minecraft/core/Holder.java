package net.minecraft.core;

// Stand-in for the game's Holder: a direct value.
public interface Holder<T> {
    T m_203334_();
}
