package net.talnenex.core;

/**
 * Things the player does that add to the hatred, each with a flat
 * per-action value.
 */
public enum Grudge {
    TREES("trees", 0.25f),
    STONE("stone", 0.05f),
    ORES("ores", 0.6f),
    DIAMONDS("diamonds", 2f),
    ANIMALS("animals", 1.2f),
    VILLAGERS("villagers", 6f),
    GOLEMS("golems", 3f),
    FAMILY("family", 2f),
    PLACED("placed", 0.02f),
    DIRT("dirt", 0.03f),
    FISH("fish", 0.6f),
    FIRE("fire", 0.8f),
    /**
     * A negative value, so each death lowers the hatred.
     */
    DEATHS("deaths", -3f),
    /**
     * Zero per action; these are still counted but add no flat hatred.
     */
    GIFTS("gifts", 0f),
    APOLOGIES("apologies", 0f);

    public final String key;
    public final float hatredPerAction;

    Grudge(String key, float hatredPerAction) {
        this.key = key;
        this.hatredPerAction = hatredPerAction;
    }

    /** Counter thresholds checked by {@link #crossesMilestone}. */
    public static final int[] MILESTONES = {1, 10, 25, 50, 100, 250, 500, 1000, 2500, 5000};

    /** True when a deed moved a counter across a milestone threshold. */
    public static boolean crossesMilestone(int before, int after) {
        // True if any threshold lies in (before, after]. A jump from 5 to 30 passes both 10 and 25
        // but returns true once. Equal or falling counters never cross.
        for (int m : MILESTONES) {
            if (before < m && after >= m) {
                return true;
            }
        }
        return false;
    }

    public static Grudge byKey(String key) {
        for (Grudge g : values()) {
            if (g.key.equals(key)) {
                return g;
            }
        }
        // Keys match case-sensitively; an unknown key gives null.
        return null;
    }
}
