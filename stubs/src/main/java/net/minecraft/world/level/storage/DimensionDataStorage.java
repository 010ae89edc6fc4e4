package net.minecraft.world.level.storage;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Function;
import java.util.function.Supplier;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.saveddata.SavedData;

// Stand-in for the game's DimensionDataStorage: the world's saved tag of each name, loaded on
// first use and written back by save().
public class DimensionDataStorage {
    private final Map<String, SavedData> cache = new HashMap<>();
    private final CompoundTag disk;

    public DimensionDataStorage(CompoundTag disk) { this.disk = disk; }

    @SuppressWarnings("unchecked")
    public <T extends SavedData> T m_164861_(Function<CompoundTag, T> load, Supplier<T> create, String name) {
        return (T) cache.computeIfAbsent(name, n -> disk.m_128441_(n) ? load.apply(disk.m_128469_(n)) : create.get());
    }

    public void m_78151_() {
        cache.forEach((name, data) -> {
            if (!data.m_77764_()) return;
            disk.m_128365_(name, data.m_7176_(new CompoundTag()));
            data.m_77760_(false);
        });
    }
}
