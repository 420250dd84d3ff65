// Stand-in for Minecraft's TagKey.
package net.minecraft.tags;

import java.util.Set;

import net.minecraft.resources.ResourceLocation;

/** A named tag; in this stand-in it carries the ids of its members (for damage types: msgIds). */
public record TagKey<T>(ResourceLocation location, Set<String> members) {
    public static <T> TagKey<T> of(String namespace, String path, String... members) {
        return new TagKey<>(ResourceLocation.fromNamespaceAndPath(namespace, path), Set.of(members));
    }

    public boolean contains(String id) {
        return members.contains(id);
    }
}
