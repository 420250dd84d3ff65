// Stand-in for Minecraft's MinecraftServer.
package net.minecraft.server;

import java.nio.file.Path;
import java.util.List;

import net.minecraft.commands.Commands;
import net.minecraft.core.RegistryAccess;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.level.GameRules;
import net.minecraft.world.level.storage.WorldData;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;

/** The integrated server: one flat overworld in worldDir, its players, commands and game rules. */
public class MinecraftServer {
    /** Where players join and respawn: on the grass in the middle of the flat world. */
    public static final Vec3 SPAWN = new Vec3(0.5, 64, 0.5);

    private final Path worldDir;
    private final RegistryAccess registryAccess = RegistryAccess.fromClassPath();
    private final ServerLevel overworld;
    private final PlayerList playerList = new PlayerList(this);
    private final Commands commands = new Commands();
    private final GameRules gameRules = new GameRules();
    private boolean halted;

    public MinecraftServer(Path worldDir) {
        this.worldDir = worldDir;
        this.overworld = new ServerLevel(this, worldDir.resolve("data"));
        overworld.loadEntities(worldDir.resolve("entities.dat"));
    }

    public Path getWorldPath() { return worldDir; }
    public WorldData getWorldData() { return () -> worldDir.getFileName().toString(); }
    public RegistryAccess registryAccess() { return registryAccess; }
    public ServerLevel overworld() { return overworld; }
    public Iterable<ServerLevel> getAllLevels() { return List.of(overworld); }
    public PlayerList getPlayerList() { return playerList; }
    public Commands getCommands() { return commands; }
    public GameRules getGameRules() { return gameRules; }

    /**
     * One tick: each level (clock, weather, entities), then each player whose connection the
     * server ticks (this process's client; not players made up on an unregistered channel) ticks
     * and gets PlayerTickEvent.Post, then ServerTickEvent.Post.
     */
    public void tickServer() {
        for (ServerLevel level : getAllLevels()) level.tick();
        for (ServerPlayer p : List.copyOf(playerList.getPlayers())) {
            if (!p.isLocal()) continue;
            p.tick();
            NeoForge.EVENT_BUS.post(new PlayerTickEvent.Post(p));
        }
        NeoForge.EVENT_BUS.post(new ServerTickEvent.Post(this));
    }

    public void halt(boolean waitForShutdown) { halted = true; }
    public boolean isHalted() { return halted; }

    /** Writes every SavedData of every level to <worldDir>/data/<name>.dat, and the entities to <worldDir>/entities.dat. */
    public void saveAll() {
        for (ServerLevel level : getAllLevels()) level.getDataStorage().save();
        overworld.saveEntities(worldDir.resolve("entities.dat"));
    }
}
