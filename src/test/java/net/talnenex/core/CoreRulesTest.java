/*
 * Runs the core rules without starting the client: mood bands from a hatred value, the director's
 * delays and prank choice, grudge milestones and the worst grudge, and German translation. Each
 * random test seeds its own Random, so its picks and delays repeat on every run.
 */
package net.talnenex.core;

import static org.junit.jupiter.api.Assertions.*;

import java.util.Random;

import org.junit.jupiter.api.Test;

/** The rules in core/ that the hatred engine, the director and the German lines rest on. */
class CoreRulesTest {

    @Test
    void moodBandsFollowThresholds() {
        // Negative and NaN hatred both give the lowest band, and 25 already counts as SPITEFUL, so
        // a band starts at its threshold.
        assertEquals(Mood.INDIFFERENT, Mood.of(-5f));
        assertEquals(Mood.INDIFFERENT, Mood.of(Float.NaN));
        assertEquals(Mood.ANNOYED, Mood.of(24.9f));
        assertEquals(Mood.SPITEFUL, Mood.of(25f));
        assertEquals(Mood.UNHINGED, Mood.of(Mood.MAX));
        assertTrue(Mood.HOSTILE.atLeast(Mood.SPITEFUL));
        assertFalse(Mood.ANNOYED.atLeast(Mood.SPITEFUL));
        assertEquals(Mood.UNHINGED, Mood.byOrdinal(9));
    }

    @Test
    void directorDelaysScaleWithSpeedAndNeverDropBelowFiveSeconds() {
        Random r = new Random(1);
        for (int i = 0; i < 50; i++) {
            long d = Director.nextDelayTicks(Mood.HOSTILE, 1f, r);
            // Speed 1 keeps a hostile delay within 9 to 18 seconds, that is 180 to 360 ticks.
            assertTrue(d >= 9 * 20 && d <= 18 * 20, "hostile delay " + d);
            assertEquals(100, Director.nextDelayTicks(Mood.UNHINGED, 20f, r));
        }
        // A zero speed is floored at 0.1 instead of dividing by zero.
        assertTrue(Director.nextDelayTicks(Mood.UNHINGED, 0f, r) >= 6 * 20 * 10);
    }

    @Test
    void directorPicksOnlyWhatMoodCooldownAndKindAllow() {
        PlayerMemory m = new PlayerMemory();
        Director.Context c = new Director.Context();
        Random r = new Random(7);
        assertNull(Director.pick(m, c, 0, r), "an indifferent world plays no pranks");

        m.hatred = 90f;
        for (int i = 0; i < 30; i++) {
            // With the extra true only ambient pranks come back; the four-argument call gives a
            // non-ambient one each time.
            Prank p = Director.pick(m, c, 0, r, true);
            assertNotNull(p);
            assertTrue(p.ambient);
            assertFalse(Director.pick(m, c, 0, r).ambient);
        }
        c.sleepingOrRiding = true;
        assertNull(Director.pick(m, c, 0, r, true), "never while sleeping or riding");
        c.sleepingOrRiding = false;

        // All pranks get the same cooldown; tick 99 still blocks every one and tick 100 frees
        // them, so the end tick is already free.
        for (Prank p : Prank.values()) m.setCooldown(p.id(), 0, 100);
        assertNull(Director.pick(m, c, 99, r, true));
        assertNotNull(Director.pick(m, c, 100, r, true), "cooldowns end at their tick");
    }

    @Test
    void grudgeMilestonesAndTheWorstGrudge() {
        // Only a rise can cross a milestone: 5 to 30 and 0 to 1 do, while 11 to 24 rises past
        // none.
        assertTrue(Grudge.crossesMilestone(5, 30));
        assertTrue(Grudge.crossesMilestone(0, 1));
        assertFalse(Grudge.crossesMilestone(10, 10));
        assertFalse(Grudge.crossesMilestone(30, 5));
        assertFalse(Grudge.crossesMilestone(11, 24));

        PlayerMemory m = new PlayerMemory();
        assertNull(m.worstGrudge());
        m.bump(Grudge.DEATHS, 50);
        assertNull(m.worstGrudge(), "deaths lower the hatred and are never the worst");
        m.bump(Grudge.TREES, 7);
        m.bump(Grudge.DIAMONDS, 1);
        // One diamond outweighs seven trees but not nine, so the worst grudge is not simply the
        // largest count.
        assertEquals(Grudge.DIAMONDS, m.worstGrudge());
        m.bump(Grudge.TREES, 2);
        assertEquals(Grudge.TREES, m.worstGrudge());
    }

    @Test
    void germanTranslatesLinesPatternsAndNouns() {
        assertTrue(German.problems().isEmpty(), German.problems().toString());
        assertEquals("schnapp sie dir, Kuh.", German.translate("get them, Cow."));
        assertEquals("sogar die Kühe mögen dich nicht.", German.translate("even the cows don't like you."));
        assertEquals("Kuh (entfesselt)", German.translate("Cow (Unhinged)"));
        assertEquals("not a catalogued line", German.translate("not a catalogued line"));
        assertNull(German.translate(null));
    }
}
