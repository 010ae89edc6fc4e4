package net.minecraft.network.protocol.game;

import net.minecraft.network.protocol.Packet;

// Stand-in for the game's ClientboundSetExperiencePacket.
public record ClientboundSetExperiencePacket(float experienceProgress, int totalExperience, int experienceLevel) implements Packet<Object> { }
