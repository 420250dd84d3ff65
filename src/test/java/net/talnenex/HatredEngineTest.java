/*
 * Checks the per-tick hatred engine from outside. It covers the delayed introduction and its
 * title, growth proportional to speed and halted while paused, loud mood rises and quiet falls,
 * and prank scheduling at high hatred. saysAny matches any line of a pool as said by the
 * "<Minecraft>" sender, and the other test classes reuse it.
 */
package net.talnenex;

import static org.junit.jupiter.api.Assertions.*;

import java.util.Arrays;

import net.talnenex.core.Lines;
import net.talnenex.core.Mood;
import net.talnenex.core.PlayerMemory;
import net.talnenex.core.Prank;

import net.minecraft.world.level.GameType;

import org.junit.jupiter.api.Test;

/** Job 2: HateEngine.tick, run by the launcher's player tick. */
class HatredEngineTest extends InGame {

    static PlayerMemory memory() {
        return WorldMemory.of(player());
    }

    /**
     * Returns true if any line of the pool was said; an empty pool gives false.
     */
    static boolean saysAny(String out, String... pool) {
        return Arrays.stream(pool).anyMatch(l -> out.contains("<Minecraft> " + l));
    }

    @Test
    void theWorldIntroducesItselfAfterTheDelay() {
        type("/ehy reset Dev");
        // The delay is in seconds; with 30 this runs 30 * 20 - 40 = 560 ticks, two seconds before
        // the intro is due.
        String before = ticks(Config.INTRO_DELAY.get() * 20 - 40);
        assertFalse(memory().introduced);
        assertFalse(before.contains("<Minecraft>"), before);

        String out = ticks(300);
        assertTrue(memory().introduced);
        assertEquals(Mood.ANNOYED, memory().mood(), "the intro lifts hatred just past ANNOYED");
        int line = -1;
        // Each intro row has three lines; a row counts only if its first and third lines both
        // appear, and the third line's position is kept so the title can be checked after it.
        for (String[] row : Lines.INTRO)
            if (out.contains("<Minecraft> " + row[0]) && out.contains("<Minecraft> " + row[2]))
                line = out.indexOf("<Minecraft> " + row[2]);
        assertTrue(line >= 0, "all three lines of one intro: " + out);
        int title = out.indexOf("[subtitle] Minecraft has noticed you");
        assertTrue(title > line, "the title follows the lines: " + out);
    }

    @Test
    void hatredGrowsWithSpeedAndStandsStillWhilePaused() {
        type("/ehy stop", "/ehy hatred Dev 10", "/ehy speed 1");
        if (!player().isAlive()) player().server.getPlayerList().respawn(player(), false);
        player().setGameMode(GameType.CREATIVE); // no death (-3) may blur the measure
        ticks(20);
        // The speed is read after 20 settling ticks; 400 ticks are 20 seconds, so at an effective
        // speed of 1 the expected rise is 0.04 * 20 = 0.8.
        float eff = WorldMemory.get(player().server).effectiveSpeed();
        float h = memory().hatred;
        ticks(400);
        float slow = memory().hatred - h;
        assertEquals(0.04f * eff * 20, slow, 0.05f, "0.04 per second at speed 1");

        type("/ehy speed 5");
        h = memory().hatred;
        ticks(400);
        // Speed 5 must give five times the measured rise, within 0.2.
        assertEquals(5 * slow, memory().hatred - h, 0.2f, "five times as fast");

        type("/ehy pause");
        h = memory().hatred;
        ticks(400);
        assertEquals(h, memory().hatred, "no growth while paused");
        type("/ehy resume", "/ehy speed 1");
        player().setGameMode(GameType.SURVIVAL);
    }

    @Test
    void moodRisesAreAnnouncedLoudlyAndFallsQuietly() {
        type("/ehy hatred Dev 10");
        ticks(60);
        // Going from 10 to 55 crosses into HOSTILE; the 60 ticks let the subtitle and the mood
        // line print.
        String up = type("/ehy hatred Dev 55") + ticks(60);
        assertTrue(up.contains("[subtitle] Everything is now HOSTILE"), up);
        assertTrue(saysAny(up, Lines.moodUp(Mood.HOSTILE)), up);

        String down = type("/ehy hatred Dev 30") + ticks(60);
        assertFalse(down.contains("[subtitle] Everything is now"), down);
        assertTrue(saysAny(down, Lines.MOOD_DOWN), down);
    }

    @Test
    void theDirectorSchedulesPranksAtAHighMood() {
        type("/ehy hatred Dev 80");
        // lastPrank is emptied so the loop can see a new prank run; it waits up to 40 * 100 = 4000
        // ticks and respawns the player if a prank killed it.
        memory().lastPrank = "";
        for (int i = 0; i < 40 && memory().lastPrank.isEmpty(); i++) {
            ticks(100);
            if (!player().isAlive()) player().server.getPlayerList().respawn(player(), false);
        }
        Prank p = Prank.byId(memory().lastPrank);
        assertNotNull(p, "a scheduled prank ran");
        // A scheduled prank must not be an ambient one, and it must then be on cooldown for the
        // player.
        assertFalse(p.ambient);
        assertTrue(memory().onCooldown(p.id(), HateEngine.now(player())), "and is on cooldown");
    }
}
