/*
 * Declares three NeoForge config specs (client, common and server), each built in the static block
 * from its own builder, and keeps the resulting values in static fields. The accessors read a
 * value and return a fixed or caller-given fallback when reading throws, so callers can use them
 * before the config is loaded. Range limits and defaults live in the define calls, and the spec
 * enforces them when the value is read.
 */
package net.talnenex;

import net.talnenex.core.Difficulty;
import net.neoforged.neoforge.common.ModConfigSpec;

public final class Config {
    /**
     * Only static state is held here, so the private constructor blocks instances.
     */
    private Config() {}

    // ---- client ----
    public static final ModConfigSpec CLIENT_SPEC;
    /**
     * The client toggles below are defined in the static block on the client builder, and each
     * defaults to true.
     */
    public static final ModConfigSpec.BooleanValue SHOW_HUD;
    public static final ModConfigSpec.BooleanValue WINDOW_TITLE;
    public static final ModConfigSpec.BooleanValue FAKE_SCREENS;
    public static final ModConfigSpec.BooleanValue JUMPSCARES;
    public static final ModConfigSpec.BooleanValue CONTROL_PRANKS;
    public static final ModConfigSpec.BooleanValue BLOOD_SCREEN;

    // ---- common (shared) ----
    public static final ModConfigSpec COMMON_SPEC;
    /**
     * Defaults to MEDIUM, and difficulty() returns the same value when reading fails.
     */
    public static final ModConfigSpec.EnumValue<Difficulty> DIFFICULTY;
    /**
     * A free-form string that the spec does not restrict to the listed options; auto is both its
     * default and the fallback of language().
     */
    public static final ModConfigSpec.ConfigValue<String> LANGUAGE;

    // ---- server (server config) ----
    public static final ModConfigSpec SERVER_SPEC;
    /**
     * Seconds, held by the spec to 5..3600 with a default of 30; callers multiply by 20 for ticks,
     * so 30 becomes 600.
     */
    public static final ModConfigSpec.IntValue INTRO_DELAY;
    /**
     * A multiplier from 0.1 to 20 with a default of 1.0.
     */
    public static final ModConfigSpec.DoubleValue BASE_SPEED;
    public static final ModConfigSpec.BooleanValue TERRAIN_PRANKS;
    public static final ModConfigSpec.BooleanValue BED_EXPLOSIONS;
    public static final ModConfigSpec.BooleanValue GRUDGE_BOSS;
    /**
     * A factor from 0 to 5 where 0 turns the small events off, as its comment states.
     */
    public static final ModConfigSpec.DoubleValue CHAOS;
    public static final ModConfigSpec.BooleanValue HOSTILE_OBJECTS;
    public static final ModConfigSpec.BooleanValue GORE;
    public static final ModConfigSpec.BooleanValue LETHAL_EVENTS;

    static {
        // Each spec gets its own builder, so keys from one file never leak into another spec.
        ModConfigSpec.Builder c = new ModConfigSpec.Builder();
        SHOW_HUD = c.comment("Show Minecraft's mood meter (the face in the top-left corner).")
                .define("showMoodHud", true);
        WINDOW_TITLE = c.comment("Let Minecraft change the game window title when it is angry.")
                .define("changeWindowTitle", true);
        FAKE_SCREENS = c.comment("Allow fake death / disconnect / world-deletion screens.")
                .define("fakeScreens", true);
        JUMPSCARES = c.comment("Allow The Glare (a short full-screen face with a loud sound).")
                .define("jumpscares", true);
        CONTROL_PRANKS = c.comment("Allow inverted controls and the upside-down camera.")
                .define("controlPranks", true);
        BLOOD_SCREEN = c.comment("Blood splatter on your screen when you get hurt, and the red heartbeat when you're low on health.")
                .define("bloodScreen", true);
        // build() fixes the spec, so it must come after every define on this builder.
        CLIENT_SPEC = c.build();

        ModConfigSpec.Builder m = new ModConfigSpec.Builder();
        DIFFICULTY = m.comment("EASY, MEDIUM or HARD. Also changeable in the main menu.")
                .defineEnum("difficulty", Difficulty.MEDIUM);
        LANGUAGE = m.comment("auto (follows each player's game language), de or en.")
                .define("language", "auto");
        COMMON_SPEC = m.build();

        ModConfigSpec.Builder b = new ModConfigSpec.Builder();
        INTRO_DELAY = b.comment("Seconds of perfectly normal Minecraft before the world notices you.")
                .defineInRange("introDelaySeconds", 30, 5, 3600);
        BASE_SPEED = b.comment("How fast Minecraft's hatred grows and how often it acts (multiplied with /ehy speed).")
                .defineInRange("hatredSpeed", 1.0, 0.1, 20.0);
        TERRAIN_PRANKS = b.comment("Allow pranks that move blocks (fleeing ores, collapsing bridges, the ground swallowing you, walking beds).")
                .define("terrainPranks", true);
        BED_EXPLOSIONS = b.comment("Allow beds to explode (no block damage) when Minecraft is UNHINGED.")
                .define("bedExplosions", true);
        GRUDGE_BOSS = b.comment("Spawn The Grudge when hatred reaches 100.")
                .define("grudgeBoss", true);
        CHAOS = b.comment("How often the small stuff happens (mobs insulting you, blocks throwing "
                        + "pebbles, the grass tripping you...). 0 turns it off.")
                .defineInRange("chaos", 1.0, 0.0, 5.0);
        HOSTILE_OBJECTS = b.comment("Let the things you touch fight back (biting chests, locked "
                        + "doors, dodging crafting tables, fleeing food, tired tools).")
                .define("hostileObjects", true);
        GORE = b.comment("Blood and gore particles when anything gets hurt or dies.")
                .define("gore", true);
        LETHAL_EVENTS = b.comment("Events that can actually kill you: The Hunt, The Watcher, "
                        + "meteors, smiting lightning, creeper ambushes, cave-ins, the floor is lava.")
                .define("lethalEvents", true);
        SERVER_SPEC = b.build();
    }

    // ---- safe accessors: fall back when a value can't be read ----
    public static Difficulty difficulty() {
        // Catching Throwable rather than Exception means any failure while reading yields MEDIUM.
        try { return DIFFICULTY.get(); } catch (Throwable t) { return Difficulty.MEDIUM; }
    }

    public static String language() {
        try { return LANGUAGE.get(); } catch (Throwable t) { return "auto"; }
    }

    /**
     * The boolean, double and int overloads share one pattern: return get(), or the given fallback
     * if it throws.
     */
    public static boolean safe(ModConfigSpec.BooleanValue v, boolean fallback) {
        try { return v.get(); } catch (Throwable t) { return fallback; }
    }

    public static double safe(ModConfigSpec.DoubleValue v, double fallback) {
        try { return v.get(); } catch (Throwable t) { return fallback; }
    }

    public static int safe(ModConfigSpec.IntValue v, int fallback) {
        try { return v.get(); } catch (Throwable t) { return fallback; }
    }
}
