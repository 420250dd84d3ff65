// Stand-in for Minecraft's EntityDataSerializer.
package net.minecraft.network.syncher;

/** The kind of value a synched data slot holds. */
public interface EntityDataSerializer<T> {
}
