/*
 * Checks client effects triggered by server commands: fake screens, toasts, inverted controls, a
 * flipped camera, the wheel screen and the window title. It also checks that each client config
 * switch blocks its effect. Input effects are read by posting a movement input event with forward
 * held and looking at what the listeners leave in it. Output lines tagged [screen], [toast],
 * [title] and [window] show what the client did. Each test starts with pranks paused, after 200
 * ticks of waiting and with no screen open.
 */
package net.talnenex.client;

import static org.junit.jupiter.api.Assertions.*;

import net.minecraft.client.Minecraft;
import net.minecraft.client.main.Main;
import net.minecraft.client.player.Input;
import net.neoforged.neoforge.client.event.MovementInputUpdateEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.talnenex.Config;
import net.talnenex.InGame;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** Jobs 15 and 17: effects from the server reach the client, gated by its config; window title pranks. */
class EffectsTest extends InGame {

    @BeforeEach
    void calm() {
        type("/ehy pause", "wait 200"); // lets earlier effects run out
        Minecraft.getInstance().setScreen(null);
    }

    /** The movement input after the game posts it with forward held. */
    static Input forward() {
        Input in = new Input();
        in.forwardImpulse = 1;
        in.up = true;
        // Listeners change the input object in place, and the same object is returned so callers
        // see those changes.
        NeoForge.EVENT_BUS.post(new MovementInputUpdateEvent(in));
        return in;
    }

    @Test
    void effectsOpenScreensShowToastsAndTurnTheControls() {
        assertTrue(type("/ehy trigger fake_death").contains("[screen] FakeDeathScreen"));
        // Closes the fake death screen so it does not block the next fake screen.
        Minecraft.getInstance().setScreen(null);
        assertTrue(type("/ehy trigger fake_advancement", "wait 2").contains("[toast] "));

        // Before inversion, forward reads 1. After invert_controls the same input comes back as
        // -1, with down set and up cleared.
        assertEquals(1f, forward().forwardImpulse);
        type("/ehy trigger invert_controls");
        Input in = forward();
        assertEquals(-1f, in.forwardImpulse);
        assertTrue(in.down && !in.up);

        type("/ehy trigger upside_down", "wait 30");
        // A roll magnitude above 150 counts as upside down.
        assertTrue(Math.abs(Minecraft.getInstance().camera.getRoll()) > 150, "upside down");
        // After 200 more ticks both the inversion and the roll have ended.
        ticks(200);
        assertEquals(1f, forward().forwardImpulse, "the controls come back");
        assertTrue(Math.abs(Minecraft.getInstance().camera.getRoll()) < 1, "and the camera");

        player().setHealth(3);
        assertTrue(type("/ehy wheel life").contains("[screen] WheelScreen"));
        String out = ticks(300);
        assertTrue(out.contains("[title] LIFE"), out);
        assertEquals(player().getMaxHealth(), player().getHealth());
        assertNull(Minecraft.getInstance().screen, "the wheel closes");
    }

    @Test
    void clientConfigTurnsEffectsOff() {
        // Both switches are set back in finally, so later tests see the effects enabled even when
        // an assertion fails.
        Config.FAKE_SCREENS.set(false);
        Config.CONTROL_PRANKS.set(false);
        try {
            String out = type("/ehy trigger fake_death", "/ehy trigger fake_disconnect", "/ehy trigger invert_controls",
                    "/ehy trigger upside_down", "wait 30");
            assertFalse(out.contains("[screen] Fake"), out);
            assertEquals(1f, forward().forwardImpulse);
            // The camera roll stays within 0.001 of zero.
            assertEquals(0f, Minecraft.getInstance().camera.getRoll(), 1e-3);
        } finally {
            Config.FAKE_SCREENS.set(true);
            Config.CONTROL_PRANKS.set(true);
        }
        // A fake screen never covers a screen the player has open.
        Minecraft.getInstance().setScreen(new EhyMenuScreen(null));
        assertFalse(type("/ehy trigger fake_death").contains("FakeDeathScreen"));
    }

    @Test
    void windowTitleFollowsTheMoodAndIsRestoredOnLogout() throws Exception {
        // 360 ticks after the intro, some window line starting with Minecraft* must have appeared.
        type("/ehy intro", "wait 360");
        assertTrue(output().stream().anyMatch(l -> l.startsWith("[window] Minecraft*")), "a prank title once introduced");
        // Raising hatred to 95 and waiting 41 ticks must produce a new window line.
        String angry = type("/ehy hatred Dev 95", "wait 41");
        assertTrue(angry.contains("[window] "), "a new title for the new mood: " + angry);
        Config.WINDOW_TITLE.set(false);
        try {
            String off = ticks(41);
            // With the title option off, the plain title returns within 41 ticks.
            assertTrue(off.contains("[window] Minecraft 1.21.1 - Singleplayer"), off);
        } finally {
            Config.WINDOW_TITLE.set(true);
        }
        assertTrue(ticks(41).contains("[window] "), "a prank title again");
        int from = output().size();
        // Quitting writes the plain title as the first new output line, while the world is still
        // open. The game is then restarted straight into the world so later tests have a session.
        Main.quit();
        assertEquals("[window] Minecraft 1.21.1 - Singleplayer", output().get(from), "restored while still in the world");
        Main.start("--gameDir", gameDir.toString(), "--username", "Dev", "--quickPlaySingleplayer", "world");
    }
}
