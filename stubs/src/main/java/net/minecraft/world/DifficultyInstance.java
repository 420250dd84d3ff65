// Stand-in for Minecraft's DifficultyInstance.
package net.minecraft.world;

/** The difficulty at a place and time. */
public class DifficultyInstance {
}
