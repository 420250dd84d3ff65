// Stand-in for Minecraft's SoundManager.
package net.minecraft.client.sounds;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.minecraft.client.main.Main;
import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.resources.ResourceLocation;

/**
 * Sounds are printed, not played. A sound counts as active during the client tick it was
 * played in. Sound events are the keys of assets/NAMESPACE/sounds.json on the class path.
 */
public class SoundManager {
    private static final Pattern KEY = Pattern.compile("\"([^\"]+)\"\\s*:\\s*\\{");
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

    /** Reads the top-level keys of a sounds.json: the keys whose value is an object. */
    private static Set<String> load(String namespace) {
        Set<String> keys = new HashSet<>();
        try (InputStream in = SoundManager.class.getClassLoader()
                .getResourceAsStream("assets/" + namespace + "/sounds.json")) {
            if (in != null) {
                Matcher m = KEY.matcher(new String(in.readAllBytes(), StandardCharsets.UTF_8));
                while (m.find()) {
                    keys.add(m.group(1));
                }
            }
        } catch (IOException e) {
            throw new IllegalStateException("cannot read sounds.json of " + namespace, e);
        }
        return keys;
    }
}
