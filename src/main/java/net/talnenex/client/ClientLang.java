package net.talnenex.client;

import java.util.Locale;

import net.talnenex.Config;
import net.talnenex.core.German;
import net.minecraft.client.Minecraft;

/**
 * Decides whether the client shows German: the in-mod language setting
 * (auto = follow the game language; en = always English; de = always German)
 * and translates text at the moment it hits a screen.
 */
public final class ClientLang {
    private ClientLang() {}

    /**
     * A setting starting with "de" forces German and one starting with "en" forces English.
     * Anything else follows the game's selected language.
     */
    public static boolean german() {
        String mode = Config.language().toLowerCase(Locale.ROOT);
        if (mode.startsWith("de")) {
            return true;
        }
        if (mode.startsWith("en")) {
            return false;
        }
        try {
            return Minecraft.getInstance().getLanguageManager().getSelected()
                    .toLowerCase(Locale.ROOT).startsWith("de");
        } catch (Throwable t) {
            return false;
        }
    }

    /** Translates an English line for display, honouring the language setting. */
    public static String tr(String english) {
        return german() ? German.translate(english) : english;
    }
}
