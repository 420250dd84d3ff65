// Stand-in for Minecraft's GameRules.
package net.minecraft.world.level;

import java.util.HashMap;
import java.util.Map;

/** The game rules of a world by name, as /gamerule sets them. */
public class GameRules {
    private final Map<String, String> values = new HashMap<>();

    public void set(String name, String value) {
        values.put(name, value);
    }

    /** The rule as a boolean; rules never set are on (as are the defaults of the rules read here). */
    public boolean getBoolean(String name) {
        return Boolean.parseBoolean(values.getOrDefault(name, "true"));
    }
}
