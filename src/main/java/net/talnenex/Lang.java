package net.talnenex;

import java.util.Locale;

import net.talnenex.core.German;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;

/**
 * German or English text, chosen from the config or - by default -
 * from each player's own game language.
 */
public final class Lang {
    private Lang() {}

    /** Should German text be sent to this player? */
    public static boolean german(ServerPlayer p) {
        // A null player gets English.
        if (p == null) return false;
        String mode = Config.language().toLowerCase(Locale.ROOT);
        // A configured value starting with "de" or "en" overrides the client. Anything else, such
        // as "auto", follows the client's language.
        if (mode.startsWith("de")) return true;
        if (mode.startsWith("en")) return false;
        String lang = p.clientInformation().language(); // e.g. "de_de"
        return lang != null && lang.toLowerCase(Locale.ROOT).startsWith("de");
    }

    public static String tr(ServerPlayer p, String english) {
        return german(p) ? German.translate(english) : english;
    }

    /** For events that don't know which player they're acting for: find the nearest one. */
    public static String forEntity(Entity e, String english) {
        if (e.level() instanceof ServerLevel level) {
            // Uses the nearest player within 48 blocks. If there is none, or the entity is not on
            // a server, the text stays English.
            Player nearest = level.getNearestPlayer(e, 48);
            if (nearest instanceof ServerPlayer sp) return tr(sp, english);
        }
        return english;
    }
}
