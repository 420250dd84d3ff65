// Stand-in for Minecraft's EntityDataAccessor.
package net.minecraft.network.syncher;

/** The id of one synched data slot of an entity class. */
public record EntityDataAccessor<T>(int id, EntityDataSerializer<T> serializer) {
}
