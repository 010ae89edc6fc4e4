package net.minecraft.sounds;

// Stand-in for the game's SoundEvent: a named sound.
public record SoundEvent(String name) { }
