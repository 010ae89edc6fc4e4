package net.minecraft.world.entity;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.ICapabilityProvider;
import net.minecraftforge.common.util.LazyOptional;

// Stand-in for the game's Entity: level, position, rotation, motion, fire and frost, Forge's
// persistent data; no capabilities are attached. Messages sent to it are kept for a reader.
public class Entity implements ICapabilityProvider {
    protected Level level;
    private final UUID uuid;
    protected final String name;
    public double x;
    public double y;
    public double z;
    public float yRot;
    public float xRot;
    public int f_19797_;
    public boolean f_19864_;
    private boolean invulnerable;
    private Vec3 deltaMovement = new Vec3(0, 0, 0);
    private int ticksFrozen;
    public int remainingFireTicks;
    private final CompoundTag persistentData = new CompoundTag();
    public final List<Component> messages = new ArrayList<>();

    public Entity(Level level, String name, UUID uuid) {
        this.level = level;
        this.name = name;
        this.uuid = uuid;
    }

    public Level m_9236_() { return level; }
    public UUID m_20148_() { return uuid; }
    public Component m_5446_() { return Component.m_237113_(name); }
    public String m_6302_() { return uuid.toString(); }
    public double m_20185_() { return x; }
    public double m_20186_() { return y; }
    public double m_20189_() { return z; }
    public Vec3 m_20182_() { return new Vec3(x, y, z); }
    public BlockPos m_20183_() { return BlockPos.m_274561_(x, y, z); }
    public float m_146908_() { return yRot; }
    public float m_146909_() { return xRot; }
    public Vec3 m_20184_() { return deltaMovement; }
    public void m_20334_(double dx, double dy, double dz) { deltaMovement = new Vec3(dx, dy, dz); }
    /**
     * Always true here; the game's Entity reports false once the entity is removed.
     */
    public boolean m_6084_() { return true; }
    public boolean m_20147_() { return invulnerable; }
    public void m_20331_(boolean invulnerable) { this.invulnerable = invulnerable; }
    /**
     * Overwrites the fire time, so a shorter value can lower it; the game's Entity only ever
     * raises it.
     */
    public void m_20254_(int seconds) { remainingFireTicks = seconds * 20; }
    public int m_146888_() { return ticksFrozen; }
    public void m_146917_(int ticks) { ticksFrozen = ticks; }
    public DamageSources m_269291_() { return new DamageSources(); }
    public boolean m_6469_(DamageSource source, float amount) { return false; }
    public void m_213846_(Component message) { messages.add(message); }
    public CompoundTag getPersistentData() { return persistentData; }

    public double m_20280_(Entity other) {
        double dx = x - other.x;
        double dy = y - other.y;
        double dz = z - other.z;
        return dx * dx + dy * dy + dz * dz;
    }

    public float m_20270_(Entity other) { return (float) Math.sqrt(m_20280_(other)); }

    @Override
    public <T> LazyOptional<T> getCapability(Capability<T> cap, Direction side) { return LazyOptional.empty(); }
}
