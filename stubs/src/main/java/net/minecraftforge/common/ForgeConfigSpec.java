package net.minecraftforge.common;

// Stand-in for Forge's ForgeConfigSpec: a spec without entries.
public class ForgeConfigSpec {
    public static class Builder {
        public ForgeConfigSpec build() { return new ForgeConfigSpec(); }
    }
}
