// Stand-in for Minecraft's WorldOptions.
package net.minecraft.world.level.levelgen;

public class WorldOptions {
}
