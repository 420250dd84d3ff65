// Stand-in for Minecraft's Packet.
package net.minecraft.network.protocol;

/** A message for a listener of type T. */
public interface Packet<T> {
}
