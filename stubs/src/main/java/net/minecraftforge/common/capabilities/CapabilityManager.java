package net.minecraftforge.common.capabilities;

// Stand-in for Forge's CapabilityManager: a new capability per token.
public class CapabilityManager {
    public static <T> Capability<T> get(CapabilityToken<T> token) { return new Capability<>(); }
}
