// Stand-in for Minecraft's PacketFlow.
package net.minecraft.network.protocol;

/** The direction packets travel on a connection. */
public enum PacketFlow {
    SERVERBOUND,
    CLIENTBOUND
}
