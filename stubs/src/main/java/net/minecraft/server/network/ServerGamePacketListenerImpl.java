// Stand-in for Minecraft's ServerGamePacketListenerImpl.
package net.minecraft.server.network;

import net.minecraft.client.main.Main;
import net.minecraft.network.Connection;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientboundSetSubtitleTextPacket;
import net.minecraft.network.protocol.game.ClientboundSetTitleTextPacket;
import net.minecraft.network.protocol.game.ClientboundSoundPacket;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

/** A player's game connection on the server side. */
public class ServerGamePacketListenerImpl {
    public final ServerPlayer player;
    private final Connection connection;

    public ServerGamePacketListenerImpl(MinecraftServer server, Connection connection, ServerPlayer player) {
        this.connection = connection;
        this.player = player;
    }

    public Connection getConnection() {
        return connection;
    }

    /**
     * Sends a packet to the client. Only this process's client (a memory connection) shows
     * anything: titles, subtitles and sounds are printed; other packets change nothing here.
     */
    public void send(Packet<?> packet) {
        if (!connection.isMemoryConnection()) return;
        if (packet instanceof ClientboundSetTitleTextPacket p) Main.print("[title] " + p.text().getString());
        else if (packet instanceof ClientboundSetSubtitleTextPacket p) Main.print("[subtitle] " + p.text().getString());
        else if (packet instanceof ClientboundSoundPacket p) Main.print("[sound] " + p.sound().value().getLocation());
    }

    /** Moves the player to the position and rotation. */
    public void teleport(double x, double y, double z, float yRot, float xRot) {
        player.teleportTo(player.serverLevel(), x, y, z, yRot, xRot);
    }
}
