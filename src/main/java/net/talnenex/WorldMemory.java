/*
 * Keeps every player's memory record plus a world-wide speed and pause flag in one saved-data
 * object, stored in the Overworld's data storage under a fixed name. get returns the existing
 * instance or builds one through a factory that pairs the no-argument constructor with load, and
 * of then looks up a player's record by UUID. save writes speed, paused and a "players" compound
 * keyed by UUID string, each entry produced by write; load and read reverse that, key by key.
 */
package net.talnenex;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.talnenex.core.Grudge;
import net.talnenex.core.PlayerMemory;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.saveddata.SavedData;

/**
 * World-level state: every player's memory plus the global hatred speed.
 * Persists in the Overworld's DataStorage.
 */
public class WorldMemory extends SavedData {

    /**
     * Keyed by player UUID; entries are only created lazily by of, and persisted with the UUID's
     * string form as the tag key.
     */
    public final Map<UUID, PlayerMemory> players = new HashMap<>();
    /** Base hatred speed, scaled further by the config and the difficulty. */
    public float speed = 1.0f;
    /**
     * Read back with getBoolean, so a save without this key loads as not paused.
     */
    public boolean paused = false;

    /**
     * Always goes through the Overworld's storage, so every dimension sees the same instance; load
     * runs only when no instance is cached yet.
     */
    public static WorldMemory get(MinecraftServer server) {
        return server.overworld().getDataStorage()
                .computeIfAbsent(new SavedData.Factory<>(WorldMemory::new, WorldMemory::load), "everything_hates_you");
    }

    public static PlayerMemory of(Player player) {
        return get(player.getServer()).players.computeIfAbsent(player.getUUID(), k -> new PlayerMemory());
    }

    /**
     * Product of three factors, e.g. speed 1.0, a base speed of 2.0 and a difficulty hatredSpeed
     * of 1.5 give 3.0; Config.safe is given 1.0 as its default.
     */
    public float effectiveSpeed() {
        return (float) (speed * Config.safe(Config.BASE_SPEED, 1.0)
                * Config.difficulty().hatredSpeed);
    }

    @Override
    public CompoundTag save(CompoundTag tag, HolderLookup.Provider provider) {
        tag.putFloat("speed", speed);
        tag.putBoolean("paused", paused);
        CompoundTag all = new CompoundTag();
        for (var e : players.entrySet()) all.put(e.getKey().toString(), write(e.getValue()));
        tag.put("players", all);
        return tag;
    }

    public static WorldMemory load(CompoundTag tag, HolderLookup.Provider provider) {
        WorldMemory wm = new WorldMemory();
        // Checked with contains because a missing float reads as 0, which would zero
        // effectiveSpeed instead of keeping the 1.0 default.
        if (tag.contains("speed")) wm.speed = tag.getFloat("speed");
        wm.paused = tag.getBoolean("paused");
        CompoundTag all = tag.getCompound("players");
        for (String key : all.getAllKeys()) {
            try {
                // UUID.fromString throws IllegalArgumentException on a malformed key, so such an
                // entry is dropped while the rest still load.
                wm.players.put(UUID.fromString(key), read(all.getCompound(key)));
            } catch (IllegalArgumentException ignored) {
                // skip entries whose key is not a valid UUID
            }
        }
        return wm;
    }

    static CompoundTag write(PlayerMemory m) {
        CompoundTag t = new CompoundTag();
        t.putFloat("hatred", m.hatred);
        CompoundTag counts = new CompoundTag();
        // Grudges are stored by their key string; read maps them back with Grudge.byKey and
        // silently drops any key it returns null for.
        m.counts.forEach((g, v) -> counts.putInt(g.key, v));
        t.put("counts", counts);
        CompoundTag broken = new CompoundTag();
        m.brokenBlocks.forEach(broken::putInt);
        t.put("broken", broken);
        t.putBoolean("introduced", m.introduced);
        t.putLong("playTicks", m.playTicks);
        t.putInt("lastMood", m.lastMoodOrdinal);
        t.putString("victimName", m.lastVictimName);
        t.putString("victimType", m.lastVictimType);
        t.putLong("victimTick", m.lastVictimTick);
        t.putBoolean("familySent", m.victimFamilySent);
        t.putInt("grudgeEncounters", m.grudgeEncounters);
        t.putInt("grudgeVictories", m.grudgeVictories);
        t.putLong("grudgeCooldown", m.grudgeCooldownUntil);
        t.putFloat("giftFatigue", m.giftFatigue);
        return t;
    }

    static PlayerMemory read(CompoundTag t) {
        PlayerMemory m = new PlayerMemory();
        m.hatred = t.getFloat("hatred");
        CompoundTag counts = t.getCompound("counts");
        for (String k : counts.getAllKeys()) {
            Grudge g = Grudge.byKey(k);
            if (g != null) m.counts.put(g, counts.getInt(k));
        }
        CompoundTag broken = t.getCompound("broken");
        for (String k : broken.getAllKeys()) m.brokenBlocks.put(k, broken.getInt(k));
        m.introduced = t.getBoolean("introduced");
        m.playTicks = t.getLong("playTicks");
        m.lastMoodOrdinal = t.getInt("lastMood");
        m.lastVictimName = t.getString("victimName");
        m.lastVictimType = t.getString("victimType");
        m.lastVictimTick = t.getLong("victimTick");
        // Unlike the other flags, a missing familySent key loads as true, not false.
        m.victimFamilySent = !t.contains("familySent") || t.getBoolean("familySent");
        m.grudgeEncounters = t.getInt("grudgeEncounters");
        m.grudgeVictories = t.getInt("grudgeVictories");
        m.grudgeCooldownUntil = t.getLong("grudgeCooldown");
        m.giftFatigue = t.getFloat("giftFatigue");
        m.grudgeActive = false; // an active grudge is never restored from disk
        return m;
    }
}
