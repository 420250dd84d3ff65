// Stand-in for Minecraft's WorldPresets.
package net.minecraft.world.level.levelgen.presets;

public class WorldPresets {
}
