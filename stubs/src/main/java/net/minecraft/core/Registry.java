package net.minecraft.core;

// Stand-in for the game's Registry: the type a registry key names.
public interface Registry<T> { }
