// Stand-in for Minecraft's GameRules.
package net.minecraft.world.level;

/** The default game rules of a new world. */
public class GameRules {
}
