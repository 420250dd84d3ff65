/*
 * Holds the fixed text for horror events. Each event or outcome has a String array that serves as
 * a pool of alternative lines. Single strings hold the Wheel of Fate title, its two segment labels
 * and the line for the end of its calm period. Everything is a public static constant, and the
 * class contains no logic.
 */
package net.talnenex.core;

/**
 * Static horror event lines, one pool per event.
 */
public final class HorrorLines {

    /**
     * The class only holds constants, and the private constructor keeps it from being instantiated
     * from outside.
     */
    private HorrorLines() {
    }

    /**
     * This content-warning text names the config options jumpscares, gore, controlPranks and
     * chaos, so renaming those options means updating this text as well.
     */
    public static final String[] WARNING = {
            "EVERYTHING HATES YOU contains jumpscares, flashing images, loud sounds and gore.",
            "Turn them down in the mod config (jumpscares, gore, controlPranks, chaos) if you need to.",
    };

    public static final String[] BLOOD_RAIN = {
            "it's raining. it's not water.",
            "don't taste it.",
            "warm, isn't it?",
    };

    /**
     * The watcher has two outcome pools: this one for when it vanishes, and WATCHER_CAUGHT for
     * when it catches the player.
     */
    public static final String[] WATCHER_GONE = {
            "did you see it?",
            "it was never there.",
            "it's still watching. you just can't see it.",
    };

    public static final String[] WATCHER_CAUGHT = {
            "it caught you.",
            "you looked away.",
            "never look away.",
    };

    /**
     * The sixty seconds exists only as text, and nothing in this class ties it to a real duration.
     */
    public static final String[] HUNT_START = {
            "RUN.",
            "they're coming.",
            "sixty seconds. survive.",
    };

    public static final String[] HUNT_WIN = {
            "...fine. you survived.",
            "lucky.",
            "next time there will be more.",
    };

    public static final String[] HUNT_LOSE = {
            "that's what i thought.",
            "too slow.",
    };

    public static final String[] FLOOR_LAVA = {
            "the floor is lava.",
            "don't stand still.",
            "hot. hot. hot.",
    };

    public static final String[] METEORS = {
            "look up.",
            "the sky is falling. on you.",
            "incoming.",
    };

    public static final String[] SMITE = {
            "move.",
            "keep moving.",
            "i'm aiming now.",
    };

    public static final String[] CREEPERS = {
            "turn around.",
            "don't turn around.",
            "sss...",
    };

    public static final String[] CAVE_IN = {
            "the ceiling hates you too.",
            "how deep did you dig? deep enough.",
            "buried.",
    };

    public static final String[] DARKNESS = {
            "shh.",
            "it's right behind you.",
            "can you hear it breathing?",
            "lights out.",
    };

    // Wheel of Fate.
    public static final String WHEEL_TITLE = "WHEEL OF FATE";
    public static final String WHEEL_LIFE_LABEL = "LIFE";
    public static final String WHEEL_DEATH_LABEL = "DEATH";
    /**
     * WHEEL_START opens the spin. WHEEL_LIFE and WHEEL_DEATH answer the two outcomes shown by
     * WHEEL_LIFE_LABEL and WHEEL_DEATH_LABEL.
     */
    public static final String[] WHEEL_START = {
            "half a heart. let's play a game.",
            "one spin. life or death.",
            "you're almost mine. spin.",
    };
    public static final String[] WHEEL_LIFE = {
            "...fine. live. three minutes. then i'm back.",
            "lucky. i'll leave you alone. for now.",
            "the wheel likes you. i don't.",
    };
    public static final String[] WHEEL_DEATH = {
            "the wheel has spoken.",
            "goodbye.",
            "mine.",
    };
    /**
     * Its three minutes matches the wait promised in the first WHEEL_LIFE line, and here too the
     * number is only text.
     */
    public static final String WHEEL_CALM_OVER = "three minutes are up.";

    /**
     * These are short all-caps phrases, unlike the lowercase lines of the event pools.
     */
    public static final String[] STATIC_TEXT = {
            "I SEE YOU",
            "BEHIND YOU",
            "RUN",
            "YOU'RE NEXT",
            "WAKE UP",
            "NO ESCAPE",
            "I'M INSIDE",
    };
}
