// Stand-in for Minecraft's ServerLevel.
package net.minecraft.server.level;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.NbtIo;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraft.world.level.storage.DimensionDataStorage;

/**
 * The server's level: ticks its entities, tells entities when players start or stop tracking
 * them (within 128 blocks), and keeps its SavedData and (in a file of the world) its entities.
 */
public class ServerLevel extends Level implements ServerLevelAccessor {
    /**
     * One range for every entity here, where Minecraft uses each entity type's own client tracking
     * range, limited by the view distance.
     */
    private static final double TRACKING_RANGE = 128.0;
    private final MinecraftServer server;
    private final DimensionDataStorage dataStorage;
    private final Map<Entity, Set<ServerPlayer>> seenBy = new HashMap<>();

    public ServerLevel(MinecraftServer server, Path dataDir) {
        super(false, server.registryAccess());
        this.server = server;
        this.dataStorage = new DimensionDataStorage(dataDir, server.registryAccess());
    }

    @Override public MinecraftServer getServer() { return server; }
    public DimensionDataStorage getDataStorage() { return dataStorage; }

    @Override
    @SuppressWarnings("unchecked")
    public List<ServerPlayer> players() { return (List<ServerPlayer>) super.players(); }

    /** Chunks are never unloaded here, so forcing one changes nothing. */
    public boolean setChunkForced(int chunkX, int chunkZ, boolean forced) { return true; }

    public void addNewPlayer(ServerPlayer player) {
        addFreshEntity(player);
    }

    public void removePlayerImmediately(ServerPlayer player) {
        player.remove(Entity.RemovalReason.UNLOADED_WITH_PLAYER);
        getAllEntities().remove(player);
        updateTracking();
    }

    /** Writes every entity but the players and the dead: its type id under "id" with its saveWithoutId data. */
    public void saveEntities(Path file) {
        ListTag list = new ListTag();
        for (Entity e : getAllEntities()) {
            ResourceLocation id = BuiltInRegistries.ENTITY_TYPE.getKey(e.getType());
            if (e instanceof Player || !e.isAlive() || id == null) continue;
            CompoundTag tag = e.saveWithoutId(new CompoundTag());
            tag.putString("id", id.toString());
            list.add(tag);
        }
        CompoundTag all = new CompoundTag();
        all.put("Entities", list);
        try {
            NbtIo.write(all, file);
        } catch (IOException e) {
            throw new UncheckedIOException("Could not write " + file, e);
        }
    }

    /** Creates each saved entity from its type, loads its data and adds it (EntityJoinLevelEvent), as chunks do. */
    public void loadEntities(Path file) {
        CompoundTag all;
        try {
            all = NbtIo.read(file);
        } catch (IOException e) {
            throw new UncheckedIOException("Could not read " + file, e);
        }
        if (all == null) return;
        for (Object o : all.getList("Entities")) {
            CompoundTag tag = (CompoundTag) o;
            EntityType<?> type = BuiltInRegistries.ENTITY_TYPE.get(ResourceLocation.parse(tag.getString("id")));
            Entity e = type == null ? null : type.create(this);
            if (e == null) continue;
            e.load(tag);
            addFreshEntity(e);
        }
    }

    @Override
    public void tick() {
        super.tick();
        updateTracking();
    }

    private void updateTracking() {
        List<ServerPlayer> players = players();
        for (Entity e : new ArrayList<>(getAllEntities())) {
            // Players are never tracked by other players here, unlike Minecraft, which tracks a
            // player like any other entity.
            if (e instanceof ServerPlayer) continue;
            Set<ServerPlayer> seen = seenBy.computeIfAbsent(e, k -> new HashSet<>());
            for (ServerPlayer p : players) {
                // Compares the full 3D distance, where Minecraft measures only the horizontal
                // distance between player and entity.
                boolean near = !e.isRemoved() && p.distanceToSqr(e) < TRACKING_RANGE * TRACKING_RANGE;
                if (near && seen.add(p)) e.startSeenByPlayer(p);
                else if (!near && seen.remove(p)) e.stopSeenByPlayer(p);
            }
            for (ServerPlayer gone : new ArrayList<>(seen)) {
                if (gone.isRemoved() || e.isRemoved()) {
                    seen.remove(gone);
                    e.stopSeenByPlayer(gone);
                }
            }
        }
        seenBy.keySet().removeIf(e -> e.isRemoved() && seenBy.get(e).isEmpty() || !getAllEntities().contains(e));
    }
}
