package net.talnenex.client;

import java.nio.charset.StandardCharsets;
import java.util.Locale;
import java.util.Random;

import net.talnenex.TalneNex;
import net.minecraft.client.Minecraft;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;

/** Picks the sound id for a phrase (deterministic, derived from the phrase text)
 *  and speaks it -- a per-phrase clip when one exists, else a random whisper. */
public final class VoiceAudio {
    private VoiceAudio() {}

    private static final Random RANDOM = new Random();
    private static final int WHISPERS = 6;
    private static long lastPlayed;
    private static SimpleSoundInstance current;

    /** FNV-1a 32-bit over the UTF-8 bytes of the trimmed, lowercased phrase. */
    public static String id(String text) {
        int h = 0x811c9dc5;
        // Locale.ROOT keeps the id the same under any default locale. Case and surrounding spaces
        // never change it.
        for (byte b : text.trim().toLowerCase(Locale.ROOT).getBytes(StandardCharsets.UTF_8)) {
            // Java bytes are signed; the mask feeds 0..255 into the hash instead of a
            // sign-extended value.
            h ^= b & 0xff;
            h *= 0x01000193;
        }
        // %x on an int gives its unsigned hex, so the id is always eight lowercase digits, even
        // for negative hashes.
        return String.format("%08x", h);
    }

    public static void speak(String lang, String text) {
        Minecraft mc = Minecraft.getInstance();
        if (mc.player == null) return;
        long now = System.currentTimeMillis();
        if (now - lastPlayed < 250) return;                      // rate limit
        if (current != null && mc.getSoundManager().isActive(current)) return; // no overlap
        // This is set before the clip lookup, so a call that finds no sound still starts a new 250
        // ms window.
        lastPlayed = now;

        ResourceLocation clip = TalneNex.id("voice." + lang + "." + id(text));
        if (mc.getSoundManager().getSoundEvent(clip) == null) {                     // no clip for this phrase; a
            clip = TalneNex.id("voice.whisper." + RANDOM.nextInt(WHISPERS)); // whisper is strictly
            if (mc.getSoundManager().getSoundEvent(clip) == null) return;           // better than silence
        }
        current = SimpleSoundInstance.forUI(
                SoundEvent.createVariableRangeEvent(clip), 1f, 1f);
        mc.getSoundManager().play(current);
    }
}
