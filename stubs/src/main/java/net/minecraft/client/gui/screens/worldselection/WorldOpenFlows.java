// Stand-in for Minecraft's WorldOpenFlows.
package net.minecraft.client.gui.screens.worldselection;

import java.util.function.Function;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.RegistryAccess;
import net.minecraft.world.level.LevelSettings;
import net.minecraft.world.level.levelgen.WorldDimensions;
import net.minecraft.world.level.levelgen.WorldOptions;

public class WorldOpenFlows {
    /**
     * Starts the integrated server on a new world of this name (always the flat stand-in world),
     * joins it and gives the player the world's game mode.
     */
    public void createFreshLevel(String levelName, LevelSettings settings, WorldOptions options,
            Function<RegistryAccess, WorldDimensions> dimensions, Screen parent) {
        Minecraft.startWorld.accept(levelName);
        LocalPlayer player = Minecraft.getInstance().player;
        if (player != null) {
            player.serverPlayer().setGameMode(settings.gameType());
        }
    }
}
