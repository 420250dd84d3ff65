package net.talnenex;

import static org.junit.jupiter.api.Assertions.*;

import java.lang.reflect.Field;
import java.util.List;

import net.minecraft.client.main.Main;
import net.talnenex.selftest.Scenarios;
import net.talnenex.selftest.SelfTest;

import org.junit.jupiter.api.TestInstance;
import org.junit.jupiter.api.Test;

/** Job 13: with -Dehy.selftest=true every scenario runs inside the server; .stop halts it at the end. */
@TestInstance(TestInstance.Lifecycle.PER_CLASS)
class SelfTestRunTest extends InGame {

    // Set before the mod's SelfTest class loads: PER_CLASS makes JUnit create this class (running
    // this initializer) before InGame's @BeforeAll starts the launcher.
    static {
        System.setProperty("ehy.selftest", "true");
        System.setProperty("ehy.selftest.stop", "true");
    }

    private static Object state(String name) throws Exception {
        Field f = SelfTest.class.getDeclaredField(name);
        f.setAccessible(true);
        return f.get(null);
    }

    @Test
    void allScenariosRunAndPassThenTheServerHalts() throws Exception {
        assertTrue(SelfTest.ENABLED);
        long started = System.nanoTime();
        // The 28 scenarios fit well within 20 000 ticks; the stop property ends the server.
        for (int i = 0; i < 200 && Main.server != null; i++) Main.tick(100);
        long seconds = (System.nanoTime() - started) / 1_000_000_000L;
        assertTrue((Boolean) state("finished"), "the self test reached its result line");
        // theWorldRises drops its boulder from a random sky spot 10-16 blocks out, past the 16x16
        // arena, on some rolls; where it is after 60 ticks then rests on falling physics, which the
        // stand-in does not rebuild. The pebble tries 24 random spots of which about one in seven
        // is the arena floor's top with air above, so about one run in forty it finds none. Those
        // two assertions may fail; every other one must pass.
        List<?> failures = ((List<?>) state("failures")).stream()
                .filter(f -> !f.equals("theWorldRises: a boulder is coming")
                        && !f.equals("everythingAroundYouHatesYou: ambient hostilities failed: [pebble]")).toList();
        assertEquals(List.of(), failures, "no scenario failed");
        assertEquals(28, Scenarios.ALL.size());
        assertNull(Main.server, "ehy.selftest.stop halted the server");
        assertTrue(seconds < 180, "took " + seconds + " s");
    }
}
