/*
 * Enumerates every prank the program knows, each fixed at declaration with a Mood, an integer
 * weight, a cooldown in seconds and an ambient flag. Constants written with three arguments go
 * through the shorter constructor and get ambient false; only those with a trailing true are
 * ambient. id() and byId() convert between a constant and its lowercase text form, so text lookups
 * and enum values stay in step.
 */
package net.talnenex.core;

import java.util.Locale;

public enum Prank {
    PHANTOM_SOUND(Mood.ANNOYED, 10, 60),
    FOOTSTEPS(Mood.ANNOYED, 6, 180),
    HOTBAR_FUMBLE(Mood.ANNOYED, 7, 90),
    RENAME_ITEM(Mood.ANNOYED, 6, 150),
    FAKE_ADVANCEMENT(Mood.ANNOYED, 7, 120),
    THE_STARE(Mood.SPITEFUL, 7, 240),
    SUDDEN_NIGHT(Mood.SPITEFUL, 4, 900),
    RUNAWAY_ITEM(Mood.SPITEFUL, 7, 200),
    THE_FAMILY(Mood.SPITEFUL, 9, 300),
    /**
     * Weight here is 0, as it is for THE_GRUDGE, which also has cooldown 0; the enum accepts these
     * values without any range check.
     */
    BRIDGE_COLLAPSE(Mood.SPITEFUL, 0, 60),
    ANIMAL_RAIN(Mood.SPITEFUL, 7, 300),
    TIME_OUT(Mood.SPITEFUL, 5, 400),
    WARNING_SHOT(Mood.HOSTILE, 6, 200),
    SWALLOW(Mood.HOSTILE, 6, 240),
    ANVIL_RAIN(Mood.HOSTILE, 6, 300),
    TNT_SURPRISE(Mood.HOSTILE, 6, 240),
    UPRISING(Mood.HOSTILE, 7, 360),
    FAKE_DEATH(Mood.HOSTILE, 4, 600),
    FAKE_DISCONNECT(Mood.HOSTILE, 3, 900),
    GLARE(Mood.UNHINGED, 4, 300),
    INVENTORY_REVOLT(Mood.UNHINGED, 5, 400),
    FAKE_DELETE(Mood.UNHINGED, 3, 1500),
    THE_GRUDGE(Mood.UNHINGED, 0, 0),
    BLOOD_RAIN(Mood.SPITEFUL, 5, 400),
    JUMPSCARE(Mood.HOSTILE, 7, 150),
    THE_WATCHER(Mood.HOSTILE, 7, 240),
    THE_HUNT(Mood.HOSTILE, 7, 300),
    FLOOR_IS_LAVA(Mood.HOSTILE, 6, 200),
    METEOR_SHOWER(Mood.HOSTILE, 5, 300),
    CREEPER_AMBUSH(Mood.HOSTILE, 5, 240),
    CAVE_IN(Mood.HOSTILE, 8, 200),
    SMITE(Mood.UNHINGED, 6, 180),
    BEHIND_YOU(Mood.UNHINGED, 6, 240),
    THE_FOREST_WAKES(Mood.SPITEFUL, 9, 180),
    BOULDER(Mood.HOSTILE, 7, 150),
    EVERYTHING_RISES(Mood.UNHINGED, 8, 200),
    HOUSE_REVOLT(Mood.HOSTILE, 8, 240),
    /**
     * From this constant to the end of the list, every entry passes a fourth argument true, so
     * these are the constants whose ambient field is set.
     */
    MOB_TRASH_TALK(Mood.ANNOYED, 12, 6, true),
    BLOCK_TALKS(Mood.ANNOYED, 8, 15, true),
    PEBBLE(Mood.ANNOYED, 10, 8, true),
    GRASS_TRIP(Mood.ANNOYED, 6, 25, true),
    ANIMALS_AVOID_YOU(Mood.ANNOYED, 5, 60, true),
    PERSONAL_RAINCLOUD(Mood.ANNOYED, 3, 600, true),
    LOOT_DODGES(Mood.ANNOYED, 6, 10, true),
    ANIMAL_ATTACK(Mood.SPITEFUL, 8, 30, true),
    ARMOR_ESCAPE(Mood.SPITEFUL, 4, 120, true),
    PET_BETRAYAL(Mood.SPITEFUL, 5, 180, true),
    LADDER_QUITS(Mood.SPITEFUL, 30, 20, true),
    WATER_GRAB(Mood.SPITEFUL, 20, 20, true),
    SUNBURN(Mood.HOSTILE, 4, 90, true),
    MONSTERS_MOTIVATED(Mood.HOSTILE, 6, 60, true),
    ENDERMEN_AGGRO(Mood.HOSTILE, 6, 90, true),
    GROUND_LAUNCH(Mood.HOSTILE, 5, 60, true),
    INVERT_CONTROLS(Mood.HOSTILE, 4, 120, true),
    UPSIDE_DOWN(Mood.UNHINGED, 4, 150, true),
    DARKNESS_PULSE(Mood.HOSTILE, 6, 60, true),
    GROUND_RISES(Mood.SPITEFUL, 10, 25, true),
    DISTANT_SCREAM(Mood.ANNOYED, 6, 30, true);
    /**
     * Each field is assigned exactly once in the constructor and is public, so callers read it
     * directly rather than through getters.
     */
    public final Mood minMood;
    public final int weight;
    public final int cooldownSeconds;
    public final boolean ambient;

    /**
     * Delegates to the four-argument form with ambient false, so field assignment lives in one
     * place.
     */
    Prank(Mood minMood, int weight, int cooldownSeconds) {
        this(minMood, weight, cooldownSeconds, false);
    }

    Prank(Mood minMood, int weight, int cooldownSeconds, boolean ambient) {
        this.minMood = minMood;
        this.weight = weight;
        this.cooldownSeconds = cooldownSeconds;
        this.ambient = ambient;
    }

    /**
     * Uses Locale.ROOT so the lowercase form doesn't change with the default locale; PHANTOM_SOUND
     * gives phantom_sound.
     */
    public String id() {
        return name().toLowerCase(Locale.ROOT);
    }

    /**
     * Linear scan compared case-insensitively, so phantom_sound and Phantom_Sound both return
     * PHANTOM_SOUND. An unknown id, and also null (equalsIgnoreCase(null) is false), yields null
     * instead of the exception that valueOf would throw.
     */
    public static Prank byId(String id) {
        for (Prank p : values()) {
            if (p.id().equalsIgnoreCase(id)) return p;
        }
        return null;
    }
}
