package net.minecraftforge.registries;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceLocation;

// Stand-in for Forge's ForgeRegistry: entries by id, in registration order.
public class ForgeRegistry<V> implements IForgeRegistry<V>, Registry<V> {
    public final Map<ResourceLocation, V> entries = new LinkedHashMap<>();

    /**
     * A repeated id replaces the earlier value here; Forge rejects duplicate names.
     */
    public void register(ResourceLocation key, V value) { entries.put(key, value); }

    @Override
    public V getValue(ResourceLocation key) { return entries.get(key); }

    @Override
    public ResourceLocation getKey(V value) {
        return entries.entrySet().stream().filter(e -> e.getValue() == value).map(Map.Entry::getKey).findFirst().orElse(null);
    }
}
