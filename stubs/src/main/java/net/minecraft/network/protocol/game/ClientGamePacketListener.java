// Stand-in for Minecraft's ClientGamePacketListener.
package net.minecraft.network.protocol.game;

/** The client side of the game connection, which clientbound packets are meant for. */
public interface ClientGamePacketListener {
}
