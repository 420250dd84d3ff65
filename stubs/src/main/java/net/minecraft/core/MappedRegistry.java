// Stand-in for Minecraft's MappedRegistry.
package net.minecraft.core;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

/** A registry backed by two maps (id to value, value to id). */
public class MappedRegistry<T> implements Registry<T> {
    private final ResourceKey<? extends Registry<T>> key;
    private final ResourceLocation defaultId;
    private final Map<ResourceLocation, T> byId = new LinkedHashMap<>();
    private final Map<T, ResourceLocation> ids = new HashMap<>();

    /** defaultId (may be null) names the value that get returns for unknown ids. */
    public MappedRegistry(ResourceKey<? extends Registry<T>> key, ResourceLocation defaultId) {
        this.key = key;
        this.defaultId = defaultId;
    }

    public <V extends T> V register(ResourceLocation id, V value) {
        // Only the id is checked, so one value under two ids keeps the later id in ids; Minecraft
        // also rejects a duplicate value and any registration once the registry is frozen.
        if (byId.containsKey(id)) throw new IllegalStateException("Duplicate id " + id + " in " + key.location());
        byId.put(id, value);
        ids.put(value, id);
        return value;
    }

    @Override
    public T get(ResourceLocation id) {
        BuiltInRegistries.bootstrap();
        T value = id == null ? null : byId.get(id);
        return value != null || defaultId == null ? value : byId.get(defaultId);
    }

    @Override
    public ResourceLocation getKey(T value) {
        BuiltInRegistries.bootstrap();
        return ids.get(value);
    }

    @Override
    public Optional<Holder<T>> getHolder(ResourceKey<T> key) {
        BuiltInRegistries.bootstrap();
        return Optional.ofNullable(byId.get(key.location())).map(Holder::direct);
    }

    @Override
    public Optional<Holder<T>> get(ResourceKey<T> key) {
        return getHolder(key);
    }

    @Override
    public Holder<T> wrapAsHolder(T value) {
        return Holder.direct(value);
    }
}
