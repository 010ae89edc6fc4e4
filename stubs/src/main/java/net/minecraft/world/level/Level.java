package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.resources.ResourceKey;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.scores.Scoreboard;

// Stand-in for the game's Level: one biome temperature and one light level for the whole level,
// which the game's side may set; sounds and particles are kept for a reader.
public class Level {
    public static final ResourceKey<Level> f_46428_ = ResourceKey.create("minecraft:overworld");
    public static final ResourceKey<Level> f_46429_ = ResourceKey.create("minecraft:the_nether");

    public final boolean f_46443_;
    public final RandomSource f_46441_ = new RandomSource();
    private final ResourceKey<Level> dimension;
    private final Scoreboard scoreboard;
    public final List<Entity> entities = new ArrayList<>();
    public final List<Object> sounds = new ArrayList<>();
    public final List<ParticleOptions> particles = new ArrayList<>();
    public long gameTime;
    public long dayTime;
    public float biomeTemperature = 0.8f;
    public int light = 15;

    public Level(ResourceKey<Level> dimension, boolean clientSide, Scoreboard scoreboard) {
        this.dimension = dimension;
        this.f_46443_ = clientSide;
        this.scoreboard = scoreboard;
    }

    public ResourceKey<Level> m_46472_() { return dimension; }
    public long m_46467_() { return gameTime; }
    public long m_46468_() { return dayTime; }
    public Scoreboard m_6188_() { return scoreboard; }
    public Holder<Biome> m_204166_(BlockPos pos) { return () -> new Biome(biomeTemperature); }
    public int m_46803_(BlockPos pos) { return light; }

    public Player m_46003_(UUID uuid) {
        for (Entity e : entities) if (e instanceof Player p && p.m_20148_().equals(uuid)) return p;
        return null;
    }

    /**
     * The game's server level sends this sound to nearby players other than the given one, whereas
     * this stub only records it, whoever is passed.
     */
    public void m_6263_(Player player, double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch) { sounds.add(sound); }
    public void m_5594_(Player player, BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch) { sounds.add(sound); }
    public void m_7106_(ParticleOptions particle, double x, double y, double z, double dx, double dy, double dz) { particles.add(particle); }
}
