package net.minecraft.server.level;

import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.DimensionDataStorage;

// Stand-in for the game's ServerLevel: its saved data lives in the world's tag under the
// dimension's id.
public class ServerLevel extends Level {
    private final MinecraftServer server;
    private final DimensionDataStorage dataStorage;

    public ServerLevel(MinecraftServer server, ResourceKey<Level> dimension, CompoundTag world) {
        super(dimension, false, server.scoreboard);
        this.server = server;
        CompoundTag disk = world.m_128469_(dimension.toString());
        world.m_128365_(dimension.toString(), disk);
        this.dataStorage = new DimensionDataStorage(disk);
    }

    public MinecraftServer m_7654_() { return server; }
    public DimensionDataStorage m_8895_() { return dataStorage; }

    /**
     * Records the particle type only and returns count; the game's ServerLevel sends it to players
     * and returns how many it was sent to.
     */
    public int m_8767_(ParticleOptions particle, double x, double y, double z, int count, double dx, double dy, double dz, double speed) {
        particles.add(particle);
        return count;
    }
}
