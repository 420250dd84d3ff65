package net.talnenex.core;

/**
 * The world's mood. Derived from a single hatred score - the mood is not a
 * toggle, it is how angry the world currently is. Each tier has a hatred
 * threshold at which it takes hold.
 */
public enum Mood {

    /**
     * Keep declaration order ascending by threshold. Both of() and atLeast() depend on it.
     */
    INDIFFERENT(0f, "INDIFFERENT", 0x7FB238, 0xFFFFFF),
    ANNOYED(8f, "ANNOYED", 0xD8C23A, 0xFFFFFF),
    SPITEFUL(25f, "SPITEFUL", 0xE0862B, 0xDDDDDD),
    HOSTILE(50f, "HOSTILE", 0xC8322B, 0xFF5555),
    UNHINGED(75f, "UNHINGED", 0x7A0E0E, 0xAA0000);

    /** Inclusive lower bound of the hatred score for this mood. */
    public final float threshold;
    /** Uppercase label of the mood. */
    public final String label;
    /** RGB color of the mood. */
    public final int color;
    /** RGB chat color of the mood. */
    public final int chatColor;

    /** Hatred ceiling. */
    public static final float MAX = 100f;

    Mood(float threshold, String label, int color, int chatColor) {
        this.threshold = threshold;
        this.label = label;
        this.color = color;
        this.chatColor = chatColor;
    }

    /** Highest tier whose threshold the hatred score has reached. */
    public static Mood of(float hatred) {
        // Later tiers overwrite earlier ones, so 30 gives SPITEFUL and 24.9 gives ANNOYED.
        // Negative or NaN scores meet no threshold and stay INDIFFERENT.
        Mood result = INDIFFERENT;
        for (Mood m : values()) {
            if (hatred >= m.threshold) {
                result = m;
            }
        }
        return result;
    }

    /** Whether this mood is at least as hostile as [other]. */
    public boolean atLeast(Mood other) {
        // Compares declaration position, not threshold.
        return this.ordinal() >= other.ordinal();
    }

    /** [min, max] seconds between offense-director picks at this mood. */
    public int[] directorIntervalSeconds() {
        switch (this) {
            case ANNOYED: return new int[] { 20, 40 };
            case SPITEFUL: return new int[] { 14, 28 };
            case HOSTILE: return new int[] { 9, 18 };
            case UNHINGED: return new int[] { 6, 12 };
            // INDIFFERENT gets a 9999-second wait.
            default: return new int[] { 9999, 9999 };
        }
    }

    public static Mood byOrdinal(int i) {
        Mood[] all = values();
        // Out-of-range input is clamped, so -1 gives INDIFFERENT and 9 gives UNHINGED.
        return all[Math.max(0, Math.min(all.length - 1, i))];
    }
}
