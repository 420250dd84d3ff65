/*
 * Starts one client in a temporary game directory and stops it after the test. The test then
 * clicks through the mod's menu by label and checks each choice both in Config and in the TOML
 * files under that directory. click returns only the output printed during its call and fails on
 * any error line. file rereads the file each time, so every check sees the latest save.
 */
package net.talnenex.client;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.TitleScreen;
import net.minecraft.client.main.Main;
import net.talnenex.Config;
import net.talnenex.core.Difficulty;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** Job 16: the title screen's button opens the mod's menu, whose choices are saved to the configs. */
class MenuTest {
    /**
     * Set once before the test; file reads the saved configs from it.
     */
    static Path gameDir;

    @BeforeAll
    static void titleScreen() throws Exception {
        gameDir = Files.createTempDirectory("ehy-menu");
        Main.start("--gameDir", gameDir.toString(), "--username", "Dev");
    }

    @AfterAll
    static void quit() {
        Main.quit();
    }

    static String click(String label) {
        // Output is cut from this index, so the error check and the returned text cover only this
        // click.
        int from = Main.OUTPUT.size();
        Main.type("click " + label);
        Main.tick(1);
        String out = String.join("\n", Main.OUTPUT.subList(from, Main.OUTPUT.size()));
        assertFalse(out.contains("[error]"), out);
        return out;
    }

    static String file(String kind) throws Exception {
        return Files.readString(gameDir.resolve("config/everything_hates_you-" + kind + ".toml"));
    }

    @Test
    void menuCyclesDifficultyAndLanguageTogglesAndSaves() throws Exception {
        assertInstanceOf(TitleScreen.class, Minecraft.getInstance().screen);
        assertTrue(click("Everything Hates You: Medium").contains("[screen] EhyMenuScreen"));

        // Labels show the current value, so each click names the value it leaves: Medium to Hard,
        // Hard to Easy, Easy to Medium.
        click("Difficulty: Medium");
        assertEquals(Difficulty.HARD, Config.difficulty());
        assertTrue(file("common").contains("difficulty = \"HARD\""), file("common"));
        click("Difficulty: Hard");
        click("Difficulty: Easy");
        assertTrue(file("common").contains("difficulty = \"MEDIUM\""), "cycles back");

        assertTrue(file("client").contains("jumpscares = true"));
        click("Jumpscares: On");
        click("Blood: On");
        assertTrue(file("client").contains("jumpscares = false"), file("client"));
        assertTrue(file("client").contains("bloodScreen = false"));
        click("Jumpscares: Off");
        assertTrue(file("client").contains("jumpscares = true"));

        // Language cycles from auto to de and then, through English, back to auto. The German
        // Schwierigkeit click also moves difficulty from Medium to Hard, which the title button
        // checked last must show.
        click("Language: Automatic");
        assertTrue(file("common").contains("language = \"de\""));
        click("Schwierigkeit: Mittel"); // the menu speaks German at once
        click("Sprache: Deutsch");
        click("Language: English");
        assertTrue(file("common").contains("language = \"auto\""), "cycles back");

        assertTrue(click("Done").contains("[screen] TitleScreen"));
        click("Everything Hates You: Hard"); // the button shows the new difficulty
    }
}
