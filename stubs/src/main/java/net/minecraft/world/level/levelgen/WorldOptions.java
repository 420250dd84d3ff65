// Stand-in for Minecraft's WorldOptions.
package net.minecraft.world.level.levelgen;

/** Seed and generation switches of a new world (the stand-in world is always flat). */
public class WorldOptions {
    public WorldOptions(long seed, boolean generateStructures, boolean generateBonusChest) {
    }
}
