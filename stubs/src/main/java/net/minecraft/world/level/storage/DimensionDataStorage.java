// Stand-in for Minecraft's DimensionDataStorage.
package net.minecraft.world.level.storage;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtIo;
import net.minecraft.world.level.saveddata.SavedData;

/** A level's SavedData by name, read from and written to <dataDir>/<name>.dat. */
public class DimensionDataStorage {
    private final Path dataDir;
    private final HolderLookup.Provider registries;
    private final Map<String, SavedData> cache = new LinkedHashMap<>();

    public DimensionDataStorage(Path dataDir, HolderLookup.Provider registries) {
        this.dataDir = dataDir;
        this.registries = registries;
    }

    @SuppressWarnings("unchecked")
    public <T extends SavedData> T computeIfAbsent(SavedData.Factory<T> factory, String name) {
        return (T) cache.computeIfAbsent(name, n -> {
            Path file = dataDir.resolve(n + ".dat");
            if (!Files.exists(file)) return factory.constructor().get();
            try {
                return factory.deserializer().apply(NbtIo.read(file), registries);
            } catch (IOException e) {
                // Minecraft logs a read error and starts new data; here it throws.
                throw new UncheckedIOException("Could not read " + file, e);
            }
        });
    }

    /** Writes every SavedData of this level. */
    public void save() {
        // Writes each cached entry, dirty or not; Minecraft skips clean data.
        for (Map.Entry<String, SavedData> e : cache.entrySet()) {
            try {
                Files.createDirectories(dataDir);
                NbtIo.write(e.getValue().save(new CompoundTag(), registries), dataDir.resolve(e.getKey() + ".dat"));
                e.getValue().setDirty(false);
            } catch (IOException ex) {
                throw new UncheckedIOException("Could not write " + e.getKey(), ex);
            }
        }
    }
}
