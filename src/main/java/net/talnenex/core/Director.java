/*
 * Chooses which prank to run and when, from plain data only. A caller fills a Context. pick sends
 * each prank whose ambient flag matches through weight, which returns 0 when the mood is too low,
 * the player is sleeping or riding, or a per-prank context rule fails, and otherwise may scale the
 * weight. pick then drops pranks on cooldown, cuts the weight of a repeat and makes one weighted
 * roll over the sum. nextDelayTicks gives the wait between pranks and ambientChancePerSecond gives
 * a per-second probability, both driven by mood. Nothing is kept between calls: mood, cooldowns
 * and the last prank all come from PlayerMemory.
 */
package net.talnenex.core;

import java.util.Random;

/**
 * Pure prank selection logic (the "AI Director"): weighted random picking
 * with cooldowns, hard context rules so a prank never fires somewhere broken,
 * and the randomized inter-prank delay. No Minecraft types: the caller
 * builds a {@link Context} from the player's world state.
 */
public final class Director {

    /**
     * The class holds only static methods, and the private constructor keeps it from being
     * instantiated from outside.
     */
    private Director() {
    }

    /** State snapshot the Director decides from. */
    public static final class Context {
        /**
         * Every flag starts false, so a flag the caller never sets rules out each prank that
         * requires it instead of letting it fire in the wrong place.
         */
        public boolean underground;
        public boolean inCombat;
        public boolean nearMobs;
        public boolean isDay;
        public boolean onSurface;
        public boolean hasBridge;
        public boolean hasVictim;
        public boolean onNaturalGround;
        public boolean hasValuableItem;
        public boolean holdingItem;
        public boolean holdingUnnamedItem;
        public boolean inWater;
        public boolean sleepingOrRiding; // never prank while sleeping or riding
        public boolean nearLivingThing;
        public boolean nearAnimals;
        public boolean nearMonsters;
        public boolean nearEndermen;
        public boolean nearItemsOnGround;
        public boolean wearingArmor;
        public boolean hasPet;
        public boolean onClimbable;
        public boolean onGround;
        public boolean raining;
        public boolean hasRoomAbove;
        public boolean nearTrees;
        public boolean nearOwnBlocks;
    }

    /** Randomized delay before the next prank, in ticks (20 per second). */
    public static long nextDelayTicks(Mood mood, float speed, Random random) {
        // The range is read as an inclusive {min, max} in seconds. The Math.max keeps the nextInt
        // bound at least 1, so an equal or reversed range yields exactly min. Example: {30, 60}
        // draws 0 to 30 and gives 30 to 60 seconds.
        int[] range = mood.directorIntervalSeconds();
        int seconds = range[0] + random.nextInt(Math.max(1, range[1] - range[0] + 1));
        // Speed divides the delay, so a higher speed brings pranks sooner. Clamping at 0.1 avoids
        // dividing by zero or a negative number and limits the slowdown to ten times.
        float s = Math.max(0.1f, speed);
        // seconds * 20 converts to ticks before the float division. Example: 45 seconds at speed
        // 1.5 gives 900 / 1.5 = 600 ticks. At speed 20 the same draw gives 45 ticks, which is
        // raised to the 100-tick floor.
        return Math.max(100, (long) (seconds * 20 / s)); // never less than 5 s
    }

    /** Weight of a prank in the current context, 0 = can't fire now. */
    public static int weight(Prank p, Mood mood, Context c) {
        // The mood gate comes first. A prank below its minimum mood is out whatever the context,
        // and every prank is out while the player sleeps or rides.
        if (!mood.atLeast(p.minMood)) {
            return 0;
        }
        if (c.sleepingOrRiding) {
            return 0;
        }
        // Starts from the prank's base weight. The switch either returns 0 when a hard context
        // rule fails or multiplies w. Pranks that have no case keep their base weight.
        int w = p.weight;
        switch (p) {
            case PHANTOM_SOUND:
            case FOOTSTEPS:
                // Example: a base weight of 5 becomes 10 underground, which doubles its share of
                // the roll.
                if (c.underground) {
                    w *= 2;
                }
                break;
            case HOTBAR_FUMBLE:
                if (!c.holdingItem) {
                    return 0;
                }
                if (c.inCombat) {
                    w *= 4; // far more likely mid-fight
                }
                break;
            case RENAME_ITEM:
                if (!c.holdingUnnamedItem) {
                    return 0;
                }
                break;
            case THE_STARE:
                if (!c.nearMobs) {
                    return 0;
                }
                w *= 2;
                break;
            case SUDDEN_NIGHT:
                // Needs both daytime and being on the surface, so either one false rules it out.
                if (!(c.isDay && c.onSurface)) {
                    return 0;
                }
                break;
            case RUNAWAY_ITEM:
            case INVENTORY_REVOLT:
                // Both item pranks need something valuable to act on and are blocked in water.
                if (!c.hasValuableItem || c.inWater) {
                    return 0;
                }
                break;
            case THE_FAMILY:
                if (!c.hasVictim) {
                    return 0;
                }
                w *= 2;
                break;
            case BRIDGE_COLLAPSE:
                if (!c.hasBridge) {
                    return 0;
                }
                w = 40; // fixed weight, ignores the prank's own
                break;
            case WARNING_SHOT:
            case ANVIL_RAIN:
            case ANIMAL_RAIN:
                if (!c.onSurface) {
                    return 0;
                }
                break;
            case SWALLOW:
                if (!c.onNaturalGround || c.inCombat) {
                    return 0;
                }
                break;
            case TIME_OUT:
                // Needs standing on the ground with free space above and no fight going on. Any
                // one of these failing returns 0.
                if (!c.onGround || !c.hasRoomAbove || c.inCombat) {
                    return 0;
                }
                break;
            case TNT_SURPRISE:
                if (!c.onGround) {
                    return 0;
                }
                break;
            case UPRISING:
                if (!c.nearAnimals) {
                    return 0;
                }
                break;
            case FAKE_DEATH:
            case FAKE_DISCONNECT:
            case FAKE_DELETE:
                if (c.inCombat) {
                    return 0;
                }
                break;
            case CAVE_IN:
                if (!c.underground) {
                    return 0;
                }
                break;
            case BLOOD_RAIN:
            case METEOR_SHOWER:
            case SMITE:
                if (!c.onSurface) {
                    return 0;
                }
                break;
            case FLOOR_IS_LAVA:
                if (!c.onGround || c.inWater) {
                    return 0;
                }
                break;
            case JUMPSCARE:
                if (c.underground) {
                    w *= 2; // the classic horror spot
                }
                break;
            case THE_WATCHER:
            case THE_HUNT:
                if (c.inWater) {
                    return 0;
                }
                break;
            case THE_FOREST_WAKES:
                if (!c.nearTrees) {
                    return 0;
                }
                w *= 2;
                break;
            case BOULDER:
                if (!c.onSurface || c.inWater) {
                    return 0;
                }
                break;
            case HOUSE_REVOLT:
                if (!c.nearOwnBlocks) {
                    return 0;
                }
                w *= 2;
                break;
            case EVERYTHING_RISES:
            case GROUND_RISES:
                if (!c.onGround || c.inWater) {
                    return 0;
                }
                break;
            case THE_GRUDGE:
                // THE_GRUDGE always gets weight 0 here, so pick never returns it.
                return 0;
            case MOB_TRASH_TALK:
                if (!c.nearLivingThing) {
                    return 0;
                }
                break;
            case GRASS_TRIP:
                if (!c.onGround || !c.onNaturalGround) {
                    return 0;
                }
                break;
            case ANIMALS_AVOID_YOU:
            case ANIMAL_ATTACK:
                if (!c.nearAnimals) {
                    return 0;
                }
                break;
            case PERSONAL_RAINCLOUD:
                if (!c.onSurface || c.raining) {
                    return 0;
                }
                break;
            case LOOT_DODGES:
                if (!c.nearItemsOnGround) {
                    return 0;
                }
                break;
            case ARMOR_ESCAPE:
                if (!c.wearingArmor || c.inWater) {
                    return 0;
                }
                break;
            case PET_BETRAYAL:
                if (!c.hasPet) {
                    return 0;
                }
                break;
            case LADDER_QUITS:
                if (!c.onClimbable) {
                    return 0;
                }
                break;
            case WATER_GRAB:
                if (!c.inWater) {
                    return 0;
                }
                break;
            case SUNBURN:
                // Four conditions must all hold together: surface, daytime, no rain and not in
                // water.
                if (!c.onSurface || !c.isDay || c.raining || c.inWater) {
                    return 0;
                }
                break;
            case MONSTERS_MOTIVATED:
                if (!c.nearMonsters) {
                    return 0;
                }
                break;
            case ENDERMEN_AGGRO:
                if (!c.nearEndermen) {
                    return 0;
                }
                break;
            case GROUND_LAUNCH:
                if (!c.onGround || !c.hasRoomAbove) {
                    return 0;
                }
                break;
            default:
                break;
        }
        // Multiplied weights are not capped, so a doubled or quadrupled prank can take up most of
        // the total.
        return w;
    }

    /**
     * Weighted pick among the context-appropriate non-ambient pranks, honoring
     * per-ID cooldowns and making a repeat of the last prank less likely.
     * Returns null if nothing fits.
     */
    public static Prank pick(PlayerMemory memory, Context c, long now, Random random) {
        // This default overload considers only non-ambient pranks.
        return pick(memory, c, now, random, false);
    }

    /** Like {@link #pick}, but only among pranks whose ambient flag equals {@code ambient}. */
    public static Prank pick(PlayerMemory memory, Context c, long now, Random random, boolean ambient) {
        Mood mood = memory.mood();
        int total = 0;
        // Indexed by ordinal. Entries left at 0 (filtered out, zero weight or cooling down) fall
        // through the roll loop, because subtracting 0 never pushes roll below 0.
        int[] weights = new int[Prank.values().length];
        for (Prank p : Prank.values()) {
            if (p.ambient != ambient) {
                continue;
            }
            int w = weight(p, mood, c);
            // A prank with zero weight, or one still on cooldown for its id at time now, adds
            // nothing to the total.
            if (w <= 0 || memory.onCooldown(p.id(), now)) {
                continue;
            }
            if (p.id().equals(memory.lastPrank) && p != Prank.BRIDGE_COLLAPSE) {
                // Example: weight 12 drops to 3, and weight 3 drops to max(1, 0) = 1, so a repeat
                // stays possible but becomes rarer. BRIDGE_COLLAPSE is exempt and keeps its fixed
                // 40.
                w = Math.max(1, w / 4); // repeat penalty
            }
            weights[p.ordinal()] = w;
            total += w;
        }
        // Returns null when nothing is eligible, and the caller must handle that.
        if (total <= 0) {
            return null;
        }
        // Cumulative roll. With weights A=3 and B=1 the total is 4: rolls 0 to 2 select A and roll
        // 3 selects B, so each prank wins in proportion to its weight.
        int roll = random.nextInt(total);
        for (Prank p : Prank.values()) {
            roll -= weights[p.ordinal()];
            if (roll < 0) {
                return p;
            }
        }
        // roll is below total and the stored weights sum to total, so the loop above always
        // returns once total is positive. This return is not reached in that case.
        return null;
    }

    /** Chance per second of an ambient prank for the given mood, scaled by chaos and capped at 0.9. */
    public static float ambientChancePerSecond(Mood mood, float chaos) {
        // Moods that have no case here fall to the default base of 0, so they get no ambient
        // pranks at all.
        float base;
        switch (mood) {
            case ANNOYED:
                base = 0.16f;
                break;
            case SPITEFUL:
                base = 0.26f;
                break;
            case HOSTILE:
                base = 0.38f;
                break;
            case UNHINGED:
                base = 0.5f;
                break;
            default:
                base = 0.0f;
                break;
        }
        // Negative chaos counts as 0. Example: HOSTILE at chaos 1.0 gives 0.38, while UNHINGED at
        // chaos 2.0 gives 1.0, which is capped to 0.9.
        return Math.min(0.9f, base * Math.max(0f, chaos));
    }

}
