package net.talnenex.client;

import net.talnenex.core.Mood;
import net.talnenex.net.Net;

/** Client-side copy of the synced state plus transient animation timers. */
public final class ClientState {
    private ClientState() {}

    public static float hatred;
    public static boolean introduced;
    public static int trees;
    public static int animals;
    public static Mood mood = Mood.INDIFFERENT;

    /** Screen-shake ticks remaining. */
    public static int shake;
    /** Eye-glare overlay ticks remaining. */
    public static int glare;
    /** Current alpha of the mood HUD (fades in after the introduction). */
    public static float hudAlpha;

    // ---- Control pranks ----

    /** Inverted movement controls for this many more client ticks. */
    public static int invert;
    /** The world flips upside down for this many more client ticks. */
    public static int flip;
    /** Total length of the current flip, for the roll curve. */
    public static int flipTotal;

    /** Eases the upside-down roll in and out, smooth across ticks. */
    public static float flipRoll(float partial) {
        // Returns 0 when no flip is running.
        if (flip <= 0 || flipTotal <= 0) {
            return 0.0F;
        }
        float elapsed = (flipTotal - flip) + partial;
        float remaining = flip - partial;
        float ease = 12.0F;
        // Ramps over 12 ticks at each end. With flipTotal 160, flip 150 and partial 0, elapsed is
        // 10, so t is 10/12, about 0.83.
        float t = Math.min(1.0F, Math.min(elapsed / ease, remaining / ease));
        t = Math.max(0.0F, t);
        // Smoothstep: t = 0.83 becomes about 0.93, which is roughly 167 degrees of roll.
        t = t * t * (3.0F - 2.0F * t);
        return 180.0F * t;
    }

    public static void onMood(Net.MoodSync payload) {
        Mood before = mood;
        hatred = payload.hatred();
        introduced = payload.introduced();
        trees = payload.trees();
        animals = payload.animals();
        mood = Mood.of(hatred);
        // Shakes only when the mood band changes, not on every sync.
        if (mood != before) {
            ClientEffects.onMoodChanged();
        }
    }

    public static void reset() {
        hatred = 0.0F;
        introduced = false;
        trees = 0;
        animals = 0;
        mood = Mood.INDIFFERENT;
        shake = 0;
        glare = 0;
        hudAlpha = 0.0F;
        invert = 0;
        flip = 0;
        flipTotal = 0;
    }
}
