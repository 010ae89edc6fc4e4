package net.minecraftforge.common.capabilities;

// Stand-in for Forge's Capability: an identity token.
public class Capability<T> { }
