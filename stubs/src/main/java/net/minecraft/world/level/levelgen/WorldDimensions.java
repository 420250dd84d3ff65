// Stand-in for Minecraft's WorldDimensions.
package net.minecraft.world.level.levelgen;

/** The dimensions of a new world; the stand-in has just the flat overworld. */
public class WorldDimensions {
}
