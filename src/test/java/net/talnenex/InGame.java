package net.talnenex;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.main.Main;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;

/** Starts the launcher in-process with a fresh game folder and a world; each test class has its own JVM. */
public abstract class InGame {
    protected static Path gameDir;

    @BeforeAll
    static void startGame() throws Exception {
        gameDir = Files.createTempDirectory("ehy-test");
        Main.start("--gameDir", gameDir.toString(), "--username", "Dev", "--quickPlaySingleplayer", "world");
    }

    @AfterAll
    static void quitGame() {
        Main.quit();
    }

    protected static ServerPlayer player() {
        return Main.player;
    }

    /** Types the lines as the player would and returns what was printed meanwhile. */
    protected static String type(String... lines) {
        int from = Main.OUTPUT.size();
        for (String line : lines) Main.type(line);
        return String.join("\n", new ArrayList<>(Main.OUTPUT.subList(from, Main.OUTPUT.size())));
    }

    /** Runs the ticks and returns what was printed meanwhile. */
    protected static String ticks(int n) {
        return type("wait " + n);
    }

    /** The block coordinates as the console words take them: "X Y Z". */
    protected static String at(BlockPos pos) {
        return pos.getX() + " " + pos.getY() + " " + pos.getZ();
    }

    protected static List<String> output() {
        return Main.OUTPUT;
    }
}
