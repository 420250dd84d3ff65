// Stand-in for Minecraft's Registry.
package net.minecraft.core;

import java.util.Optional;

import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public interface Registry<T> extends HolderLookup<T> {
    /** The value for an id; the registry's default (or null when it has none) for unknown ids. */
    T get(ResourceLocation id);

    /** The id of a value, or null when it is not registered. */
    ResourceLocation getKey(T value);

    Optional<Holder<T>> getHolder(ResourceKey<T> key);

    Holder<T> wrapAsHolder(T value);
}
