// Stand-in for Minecraft's WorldData.
package net.minecraft.world.level.storage;

/** What is saved about a world as a whole. */
public interface WorldData {
    String getLevelName();
}
