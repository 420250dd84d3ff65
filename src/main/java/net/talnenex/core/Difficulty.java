package net.talnenex.core;

/**
 * Difficulty presets, each with its own set of multipliers and a flag for
 * whether lethal pranks are allowed.
 */
public enum Difficulty {

    /**
     * Only EASY disallows lethal pranks; HARD keeps every multiplier at 1.
     */
    EASY("Easy", "Leicht", 0.45f, 0.5f, 0.35f, 0.5f, false),
    MEDIUM("Medium", "Mittel", 0.75f, 0.8f, 0.7f, 0.75f, true),
    HARD("Hard", "Schwer", 1.0f, 1.0f, 1.0f, 1.0f, true);

    public final String english;
    public final String german;
    /** Chaos multiplier. */
    public final float chaos;
    /** Hatred accumulation multiplier. */
    public final float hatredSpeed;
    /** Living-block/environment multiplier. */
    public final float livingBlocks;
    /** Damage multiplier. */
    public final float damage;
    /** Whether lethal pranks are allowed. */
    public final boolean lethal;

    Difficulty(String english, String german, float chaos, float hatredSpeed, float livingBlocks, float damage,
            boolean lethal) {
        this.english = english;
        this.german = german;
        this.chaos = chaos;
        this.hatredSpeed = hatredSpeed;
        this.livingBlocks = livingBlocks;
        this.damage = damage;
        this.lethal = lethal;
    }

    public String label(boolean inGerman) {
        return inGerman ? german : english;
    }

    public Difficulty next() {
        // Wraps around after the last constant, so HARD.next() is EASY; adding or reordering
        // constants changes the cycle.
        return values()[(ordinal() + 1) % values().length];
    }

    /** Case-insensitive lookup; unknown names fall back to HARD. */
    public static Difficulty byName(String s) {
        for (Difficulty d : values()) {
            if (d.name().equalsIgnoreCase(s)) {
                return d;
            }
        }
        // Any unmatched name, null included, gives the strongest preset rather than an error.
        return HARD;
    }
}
