/*
 * Drives the mod through a game that InGame starts, and checks its registrations and config files.
 * It also checks that /ehy commands change the player's memory and the world's memory, and that
 * those values come back after the game is quit and restarted on the same folder. Every check
 * reads the console text that type returns, so the assertions match on printed words rather than
 * return values.
 */
package net.talnenex;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Files;

import net.minecraft.client.main.Main;

import org.junit.jupiter.api.Test;

/** Jobs 1, 4 and 11: the mod starts, its commands answer, and the world remembers. */
class CommandsTest extends InGame {

    @Test
    void modStartsWithItsEntitiesConfigsAndListeners() {
        assertEquals("everything_hates_you:the_grudge", TalneNex.GRUDGE.getId().toString());
        assertNotNull(TalneNex.LIVING_BLOCK.get().create(player().level()));
        assertEquals(30, Config.INTRO_DELAY.get());
        assertTrue(Files.exists(gameDir.resolve("config/everything_hates_you-common.toml")));
        assertTrue(Files.exists(gameDir.resolve("saves/world/serverconfig/everything_hates_you-server.toml")));
        assertTrue(output().stream().anyMatch(l -> l.contains("contains jumpscares")), "login warning from ServerEvents");
    }

    @Test
    void commandsAnswerAndRejectWhatTheyCannotDo() {
        // Both commands run in one type call, so out holds the reply to the set and the status
        // line; 80 lies in the UNHINGED band in both.
        String out = type("/ehy hatred Dev 80", "/ehy status");
        assertTrue(out.contains("Hatred of Dev set to 80.0 (UNHINGED)"), out);
        assertTrue(out.contains("80.0/100 UNHINGED"), out);
        assertTrue(type("/ehy trigger no_such_prank").contains("Unknown prank"));
        // 101 is past the argument's range; only the presence of a chat reply is checked, not its
        // wording.
        assertTrue(type("/ehy hatred Dev 101").contains("[chat]"), "range error");
        assertTrue(type("/ehy speed 50").contains("[chat]"), "range error");
        assertTrue(type("/ehy trigger sudden_night").contains("Triggered sudden_night on Dev"));
        assertFalse(player().level().isDay());
        assertTrue(type("/ehy pause").contains("[chat]"));
        assertTrue(WorldMemory.get(player().server).paused);
        type("/ehy resume", "/ehy reset Dev");
        assertEquals(0f, WorldMemory.of(player()).hatred);
    }

    @Test
    void worldMemorySurvivesARestart() throws Exception {
        type("/ehy hatred Dev 42", "/ehy speed 3");
        // Restarting with the same gameDir and world name reloads the saved world, so hatred 42
        // and speed 3 must be read back from disk.
        Main.quit();
        Main.start("--gameDir", gameDir.toString(), "--username", "Dev", "--quickPlaySingleplayer", "world");
        String out = type("/grudge");
        assertTrue(out.contains("42.0"), out);
        assertEquals(3f, WorldMemory.get(player().server).speed);
    }
}
