// Stand-in for Minecraft's HolderLookup.
package net.minecraft.core;

import java.util.Optional;

import net.minecraft.resources.ResourceKey;

/** Finds registry values by key. */
public interface HolderLookup<T> {
    Optional<Holder<T>> get(ResourceKey<T> key);

    /** Access to the registries, handed to saving and loading code. */
    interface Provider {
    }
}
