/*
 * Starts the game in a fresh temporary game directory with the short AutoTest enabled. It ticks
 * one tick at a time until the game stops itself or 2000 ticks pass. It then checks what the run
 * left: output lines for the menu and wheel screens, no unknown command, eight named screenshots
 * and a saved world whose name starts with ehy_autotest_.
 */
package net.talnenex.client;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraft.client.Minecraft;
import net.minecraft.client.main.Main;

import org.junit.jupiter.api.Test;

/** Job 19: the short AutoTest creates a world from the title screen, runs its script, shoots and stops. */
class AutoTestRunTest {
    static {
        // Read once when the mod's AutoTest class loads, on the first client tick.
        System.setProperty("ehy.autotest", "true");
        System.setProperty("ehy.autotest.short", "true");
    }

    @Test
    void shortRunWritesItsScreenshotsAndStops() throws Exception {
        Path dir = Files.createTempDirectory("ehy-autotest");
        long start = System.nanoTime();
        Main.start("--gameDir", dir.toString(), "--username", "Dev");
        // Stops early once the game reports it is no longer running; 2000 ticks is only the upper
        // bound.
        for (int i = 0; i < 2000 && Minecraft.getInstance().isRunning(); i++) Main.tick(1);
        long seconds = (System.nanoTime() - start) / 1_000_000_000L;

        assertFalse(Minecraft.getInstance().isRunning(), "the run stops the game");
        assertNull(Main.server, "and the world was closed");
        assertTrue(seconds < 120, seconds + " s");
        assertTrue(Main.OUTPUT.contains("[screen] EhyMenuScreen: EVERYTHING HATES YOU"));
        assertTrue(Main.OUTPUT.contains("[screen] WheelScreen: WHEEL OF FATE"), "the script's commands ran");
        assertTrue(Main.OUTPUT.stream().noneMatch(l -> l.contains("Unknown command")), "every command it sends is known");
        // Each screenshot file must be larger than 1000 bytes, so a missing, empty or tiny file
        // fails, and the message names the shot.
        for (String shot : new String[] {"m1_title", "m2_menu", "m3_menu_german", "b1_living_blocks",
                "b4_forest_wakes", "w1_german", "w2_wheel_spinning", "w5_after_life"})
            assertTrue(Files.size(dir.resolve("screenshots/ehy_" + shot + ".png")) > 1000, shot);
        // The directory listing stream is closed by try-with-resources.
        try (var saves = Files.list(dir.resolve("saves"))) {
            assertTrue(saves.anyMatch(p -> p.getFileName().toString().startsWith("ehy_autotest_")));
        }
    }
}
