package net.minecraft.world.damagesource;

import net.minecraft.world.entity.Entity;

// Stand-in for the game's DamageSource: the entity that caused it, if any, and whether it
// bypasses invulnerability (falling out of the world does).
public record DamageSource(Entity entity, boolean bypassesInvulnerability) {
    public DamageSource(Entity entity) { this(entity, false); }

    public Entity m_7639_() { return entity; }
}
