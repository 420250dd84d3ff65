// Stand-in for Minecraft's LevelSettings.
package net.minecraft.world.level;

import net.minecraft.world.Difficulty;

/** How a new world is set up. */
public class LevelSettings {
    private final GameType gameType;

    public LevelSettings(String levelName, GameType gameType, boolean hardcore, Difficulty difficulty,
            boolean allowCommands, GameRules gameRules, WorldDataConfiguration dataConfiguration) {
        this.gameType = gameType;
    }

    public GameType gameType() {
        return gameType;
    }
}
