/*
 * Turns effect packets from the server into client reactions and keeps the timers and window title
 * those reactions leave behind. onEffect switches on the effect kind: it shows a toast, opens a
 * fake or wheel screen, plays a sound, or sets a countdown in ClientState. clientTick runs those
 * countdowns down once per tick, fades the mood HUD, and refreshes the window title every 40
 * player ticks. The title fields are shared by updateWindowTitle, onMoodChanged and onLogout; a
 * non-null windowTitle means the mod has replaced the game's own title.
 */
package net.talnenex.client;

import java.util.Random;

import net.talnenex.Config;
import net.talnenex.core.Lines;
import net.talnenex.core.Mood;
import net.talnenex.net.Net;
import net.talnenex.prank.Wheel;
import net.minecraft.SharedConstants;
import net.minecraft.client.Minecraft;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.item.ItemStack;

/** Client-side effects received from the mood engine. */
public final class ClientEffects {
    private ClientEffects() {}

    /**
     * One generator is used both for the toast sound chance and for picking window titles.
     */
    private static final Random RANDOM = new Random();

    private static String windowTitle;
    private static Mood windowTitleMood;
    /**
     * Counts client ticks since the current title was picked; it grows by 40 per updateWindowTitle
     * call.
     */
    private static int windowTitleAge;

    /** Central dispatcher for {@link Net.Effect} packets. */
    public static void onEffect(Net.Effect e) {
        Minecraft mc = Minecraft.getInstance();
        // With no player, for example on the main menu, every effect is dropped rather than
        // queued.
        if (mc.player == null) {
            return;
        }
        // Read once here and shared by the three fake-screen cases below.
        boolean fakesAllowed = Config.safe(Config.FAKE_SCREENS, true);

        switch (e.kind()) {
            case Net.TOAST -> {
                // The item id comes from the c field; a, b and c are plain strings whose meaning
                // depends on the kind.
                ItemStack icon = new ItemStack(BuiltInRegistries.ITEM.get(
                        ResourceLocation.tryParse(e.c())));
                mc.getToasts().addToast(new HateToast(e.a(), e.b(), icon));
                // One chance in three of playing the challenge-complete jingle with the toast.
                if (RANDOM.nextInt(3) == 0) {
                    mc.getSoundManager().play(SimpleSoundInstance.forUI(
                            SoundEvents.UI_TOAST_CHALLENGE_COMPLETE, 1.0F, 0.6F));
                }
            }
            case Net.FAKE_DEATH -> {
                // A fake screen opens only when no screen is showing, so it never replaces an open
                // menu or inventory.
                if (fakesAllowed && mc.screen == null) {
                    mc.setScreen(new FakeDeathScreen(e.a(), e.b(), e.c()));
                }
            }
            case Net.FAKE_DISCONNECT -> {
                if (fakesAllowed && mc.screen == null) {
                    mc.setScreen(new FakeErrorScreen(FakeErrorScreen.Mode.DISCONNECT, e.a(), e.b()));
                }
            }
            case Net.FAKE_DELETE -> {
                if (fakesAllowed && mc.screen == null) {
                    mc.setScreen(new FakeErrorScreen(FakeErrorScreen.Mode.DELETE, e.a(), ""));
                }
            }
            case Net.GLARE -> {
                if (Config.safe(Config.JUMPSCARES, true)) {
                    // 14 ticks of glare, counted down in clientTick.
                    ClientState.glare = 14;
                    mc.getSoundManager().play(SimpleSoundInstance.forUI(
                            SoundEvents.ELDER_GUARDIAN_CURSE, 1.0F, 0.7F));
                }
            }
            case Net.STOP_MUSIC -> mc.getMusicManager().stopPlaying();
            // Shake has no config gate, unlike glare and the control pranks.
            case Net.SHAKE -> ClientState.shake = 40;
            case Net.INVERT -> {
                if (Config.safe(Config.CONTROL_PRANKS, true)) {
                    // Duration is clamped by parse: "900" gives 600, and non-numeric text gives
                    // 200.
                    ClientState.invert = parse(e.a(), 200);
                    mc.getSoundManager().play(SimpleSoundInstance.forUI(
                            SoundEvents.ZOMBIE_VILLAGER_CONVERTED, 1.0F, 1.4F));
                }
            }
            case Net.FLIP -> {
                if (Config.safe(Config.CONTROL_PRANKS, true)) {
                    // flipTotal is stored beside flip so flipRoll can work out how much of the
                    // flip has elapsed for its ease-in and ease-out.
                    ClientState.flip = ClientState.flipTotal = parse(e.a(), 160);
                    mc.getSoundManager().play(SimpleSoundInstance.forUI(
                            SoundEvents.ENDERMAN_TELEPORT, 1.0F, 0.5F));
                }
            }
            case Net.SCARE -> Horror.scare(e.a());
            case Net.VOICE -> VoiceAudio.speak(e.a(), e.b());
            case Net.WHEEL -> {
                int ticks;
                try {
                    // Falls back to the server's spin length. Unlike parse(), this value is not clamped.
                    ticks = Integer.parseInt(e.b());
                } catch (NumberFormatException ignored) {
                    ticks = Wheel.SPIN_TICKS;
                }
                // The wheel ignores the fake-screen setting and the open-screen check, so it
                // replaces whatever screen is showing.
                mc.setScreen(new WheelScreen("life".equals(e.a()), ticks, "de".equals(e.c())));
            }
            default -> { /* unknown effect id: ignore */ }
        }
    }

    /**
     * Clamps to 1..600 ticks. A null or non-numeric string throws NumberFormatException and yields
     * the fallback, so "0" gives 1 but "x" gives the fallback.
     */
    private static int parse(String s, int fallback) {
        try {
            return Math.max(1, Math.min(600, Integer.parseInt(s)));
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    /** Called when the synced mood changes: the world's reaction. */
    public static void onMoodChanged() {
        // Restarting the age only resets the 2400-tick count; the mood mismatch already forces a
        // fresh title on the next update.
        ClientState.shake = 40;
        windowTitleAge = 0;
    }

    /** Client tick: persistent screen effects + window-title pranks. */
    public static void clientTick() {
        Minecraft mc = Minecraft.getInstance();

        // These countdowns run before the player check, so they still expire while no player
        // exists.
        if (ClientState.shake > 0) {
            ClientState.shake--;
        }
        if (ClientState.glare > 0) {
            ClientState.glare--;
        }
        if (ClientState.invert > 0) {
            ClientState.invert--;
        }
        if (ClientState.flip > 0) {
            ClientState.flip--;
        }
        Horror.tick();

        if (mc.player == null) {
            return;
        }

        // The alpha closes 5% of the gap each tick. From 0 toward 1 it goes 0.05, then 0.0975, and
        // so on, approaching the target without reaching it exactly.
        float target = ClientState.introduced ? 1.0F : 0.0F;
        ClientState.hudAlpha += (target - ClientState.hudAlpha) * 0.05F;

        if (mc.player.tickCount % 40 == 0) {
            updateWindowTitle(mc);
        }
    }

    private static void updateWindowTitle(Minecraft mc) {
        // When the title is disabled or the introduction hasn't happened, it is handed back to the
        // game once via updateTitle; after that windowTitle stays null and no further calls are
        // made.
        if (!Config.safe(Config.WINDOW_TITLE, true) || !ClientState.introduced) {
            if (windowTitle != null) {
                windowTitle = null;
                mc.updateTitle();
            }
            return;
        }
        String[] pool = Lines.windowTitles(ClientState.mood);
        if (pool == null) {
            return;
        }
        windowTitleAge += 40;
        // A new line is picked on the first call, on a mood change, or when the age passes 2400.
        // Age goes 40, 80, … so a title lasts 61 calls (2440 ticks).
        if (windowTitle == null || windowTitleMood != ClientState.mood || windowTitleAge > 2400) {
            windowTitleMood = ClientState.mood;
            windowTitleAge = 0;
            windowTitle = Lines.fill(
                    ClientLang.tr(pool[RANDOM.nextInt(pool.length)]),
                    "ver", SharedConstants.getCurrentVersion().getName(),
                    "trees", ClientState.trees,
                    "animals", ClientState.animals);
        }
        // The title is reapplied on every call, even when it hasn't changed.
        mc.getWindow().setTitle(windowTitle);
    }

    /** Called when the player logs out. */
    public static void onLogout() {
        // State is reset first; the title is then given back to the game only if the mod had
        // replaced it.
        ClientState.reset();
        Horror.onLogout();
        if (windowTitle != null) {
            windowTitle = null;
            Minecraft.getInstance().updateTitle();
        }
    }
}
