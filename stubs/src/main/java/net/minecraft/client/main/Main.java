// Stand-in launcher: does the host's part (NeoForge's loading and the game's loop) for the mod.
package net.minecraft.client.main;

import java.util.ArrayList;
import java.util.List;

public class Main {
    /** Every line printed for the player, kept so that in-process tests can read them back. */
    public static final List<String> OUTPUT = new ArrayList<>();

    /** Prints one line of what the player sees, e.g. "[chat] hello". */
    public static synchronized void print(String line) {
        OUTPUT.add(line);
        System.out.println(line);
    }
}
