// Stand-in for Minecraft's PlayerList.
package net.minecraft.server.players;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtIo;
import net.minecraft.network.Connection;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.network.CommonListenerCookie;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;

/** The players on the server: joining (at the world spawn), leaving, respawning. */
public class PlayerList {
    private final MinecraftServer server;
    private final List<ServerPlayer> players = new ArrayList<>();

    public PlayerList(MinecraftServer server) {
        this.server = server;
    }

    /** Connects the player, puts it at the spawn in its level and posts PlayerLoggedInEvent. */
    public void placeNewPlayer(Connection connection, ServerPlayer player, CommonListenerCookie cookie) {
        player.connection = new ServerGamePacketListenerImpl(server, connection, player);
        player.updateOptions(cookie.clientInformation());
        player.moveTo(MinecraftServer.SPAWN.x, MinecraftServer.SPAWN.y, MinecraftServer.SPAWN.z, 0, 0);
        try {
            CompoundTag saved = NbtIo.read(playerFile(player));
            if (saved != null) player.load(saved);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        players.add(player);
        player.serverLevel().addNewPlayer(player);
        NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(player));
    }

    /** Posts PlayerLoggedOutEvent and takes the player out of the server. */
    public void remove(ServerPlayer player) {
        if (!players.contains(player)) return;
        NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedOutEvent(player));
        players.remove(player);
        try {
            Files.createDirectories(playerFile(player).getParent());
            NbtIo.write(player.saveWithoutId(new CompoundTag()), playerFile(player));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        player.serverLevel().removePlayerImmediately(player);
        player.disconnect();
    }

    /** Where the player's data is kept in the world: playerdata/<uuid>.dat. */
    private Path playerFile(ServerPlayer player) {
        return server.getWorldPath().resolve("playerdata").resolve(player.getUUID() + ".dat");
    }

    /** Brings a dead player back at the spawn and posts PlayerRespawnEvent. */
    public ServerPlayer respawn(ServerPlayer player, boolean fromEnd) {
        // Always the overworld spawn: a bed or set respawn point, which Minecraft would use, is
        // ignored here.
        ServerLevel level = server.overworld();
        if (player.level() != level) player.teleportTo(level, 0, 0, 0, 0, 0);
        player.respawnAt(MinecraftServer.SPAWN.x, MinecraftServer.SPAWN.y, MinecraftServer.SPAWN.z);
        NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerRespawnEvent(player, fromEnd));
        // Returns the same player object, where Minecraft makes a new ServerPlayer that takes over
        // from the old one and returns that.
        return player;
    }

    public List<ServerPlayer> getPlayers() { return players; }

    public ServerPlayer getPlayer(UUID id) {
        for (ServerPlayer p : players) if (p.getUUID().equals(id)) return p;
        return null;
    }
}
