package net.minecraftforge.client.event;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraftforge.eventbus.api.Event;

// Stand-in for Forge's RegisterKeyMappingsEvent: adds the mapping to the game's options.
public class RegisterKeyMappingsEvent extends Event {
    public void register(KeyMapping key) { Minecraft.m_91087_().keyMappings.add(key); }
}
