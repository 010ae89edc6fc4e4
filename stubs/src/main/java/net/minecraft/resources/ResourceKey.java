package net.minecraft.resources;

import java.util.HashMap;
import java.util.Map;

// Stand-in for the game's ResourceKey: one instance per id, so keys compare with ==.
public class ResourceKey<T> {
    private static final Map<String, ResourceKey<?>> KEYS = new HashMap<>();
    private final ResourceLocation location;

    private ResourceKey(ResourceLocation location) { this.location = location; }

    @SuppressWarnings("unchecked")
    public static <T> ResourceKey<T> create(String id) {
        return (ResourceKey<T>) KEYS.computeIfAbsent(id, k -> new ResourceKey<>(new ResourceLocation(k)));
    }

    public ResourceLocation m_135782_() { return location; }

    /**
     * Gives only namespace:path; the game's ResourceKey prints its registry as well.
     */
    @Override
    public String toString() { return location.toString(); }
}
