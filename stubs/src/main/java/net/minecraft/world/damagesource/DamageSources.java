package net.minecraft.world.damagesource;

// Stand-in for the game's DamageSources.
public class DamageSources {
    public DamageSource m_269425_() { return new DamageSource(null); }
    public DamageSource m_269341_() { return new DamageSource(null, true); }
}
