// Stand-in for Minecraft's LevelSettings.
package net.minecraft.world.level;

public class LevelSettings {
}
