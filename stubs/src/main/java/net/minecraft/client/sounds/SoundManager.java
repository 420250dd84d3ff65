// Stand-in for Minecraft's SoundManager.
package net.minecraft.client.sounds;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.client.main.Main;
import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.GsonHelper;

/**
 * Sounds are printed, not played. A sound counts as active during the client tick it was
 * played in. Sound events are the keys of assets/NAMESPACE/sounds.json on the class path.
 */
public class SoundManager {
    private final Map<String, Set<String>> events = new HashMap<>();
    private final List<SoundInstance> playing = new ArrayList<>();

    public void play(SoundInstance sound) {
        playing.add(sound);
        Main.print("[sound] " + sound.getLocation());
    }

    public boolean isActive(SoundInstance sound) {
        return playing.contains(sound);
    }

    public WeighedSoundEvents getSoundEvent(ResourceLocation id) {
        Set<String> keys = events.computeIfAbsent(id.getNamespace(), SoundManager::load);
        return keys.contains(id.getPath()) ? new WeighedSoundEvents(id) : null;
    }

    /** Called once per client tick: sounds played before it are over. */
    public void tick() {
        playing.clear();
    }

    /** Reads the top-level keys of a sounds.json. */
    private static Set<String> load(String namespace) {
        try (InputStream in = SoundManager.class.getClassLoader()
                .getResourceAsStream("assets/" + namespace + "/sounds.json")) {
            return in == null ? Set.of()
                    : GsonHelper.parse(new String(in.readAllBytes(), StandardCharsets.UTF_8)).keySet();
        } catch (IOException e) {
            throw new IllegalStateException("cannot read sounds.json of " + namespace, e);
        }
    }
}
