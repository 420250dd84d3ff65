/*
 * Checks which language the mod's text uses. It is German when the game language is de_* or the
 * config LANGUAGE is "de", and English otherwise; the config setting wins over the game language.
 * english restores "auto" and en_us before each test. The expected German text is built by
 * German.translate from the English pools in Lines and HorrorLines.
 */
package net.talnenex;

import static org.junit.jupiter.api.Assertions.*;

import java.util.Arrays;

import net.minecraft.client.Minecraft;
import net.minecraft.client.main.Main;
import net.minecraft.server.level.ClientInformation;
import net.talnenex.core.German;
import net.talnenex.core.HorrorLines;
import net.talnenex.core.Lines;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** Job 12: German text for a de_* game language or the config language "de", English otherwise. */
class LanguageTest extends InGame {

    @BeforeEach
    void english() {
        Config.LANGUAGE.set("auto");
        gameLanguage("en_us");
    }

    /** The player switches the game language; the client tells the server, as the game does. */
    private static void gameLanguage(String lang) {
        // Both the client's selection and the server's copy of the player's client information are
        // set, since the server side reads the latter.
        Minecraft.getInstance().getLanguageManager().setSelected(lang);
        player().updateOptions(new ClientInformation(lang));
    }

    /** The introduction: three lines 70 ticks apart, then the title. */
    private static String intro() {
        // pause keeps pranks out, and the wait runs in the same call, so the returned text holds
        // the whole introduction.
        return type("/ehy reset Dev", "/ehy pause", "/ehy intro", "wait 215");
    }

    private static boolean saysIntroIn(String out, boolean german) {
        // An intro counts only if every line of one row appears in the chosen language.
        return Arrays.stream(Lines.INTRO).anyMatch(row -> Arrays.stream(row)
                .allMatch(l -> out.contains("<Minecraft> " + (german ? German.translate(l) : l))));
    }

    @Test
    void theLoginWarningComesInTheGameLanguage() throws Exception {
        // A fresh temporary game folder gives a new world, so the login warning prints again; only
        // the output after index from is checked.
        Main.quit();
        int from = output().size();
        Main.start("--gameDir", java.nio.file.Files.createTempDirectory("ehy-de").toString(), "--username", "Dev",
                "--lang", "de_de", "--quickPlaySingleplayer", "world");
        String login = String.join("\n", output().subList(from, output().size()));
        for (String line : HorrorLines.WARNING) {
            assertTrue(login.contains("[chat] " + German.translate(line)), login);
            // Each warning line must appear translated and never in English.
            assertFalse(login.contains(line), login);
        }
    }

    @Test
    void germanForAGermanGameLanguageAndEnglishOtherwise() {
        String en = intro();
        assertTrue(en.contains("[subtitle] Minecraft has noticed you"), en);
        assertTrue(saysIntroIn(en, false), en);

        gameLanguage("de_de");
        String de = intro();
        assertTrue(de.contains("[subtitle] Minecraft hat dich bemerkt"), de);
        assertTrue(saysIntroIn(de, true), de);
        // The English lines must not appear as well as the German ones.
        assertFalse(saysIntroIn(de, false), de);
    }

    @Test
    void theConfigLanguageOverridesTheGameLanguage() {
        Config.LANGUAGE.set("de");
        String de = intro();
        assertTrue(de.contains("[subtitle] Minecraft hat dich bemerkt"), de);

        gameLanguage("de_de");
        // The game language stays de_de while the config says "en", so English here shows the
        // config winning.
        Config.LANGUAGE.set("en");
        String en = intro();
        assertTrue(en.contains("[subtitle] Minecraft has noticed you"), en);
    }
}
