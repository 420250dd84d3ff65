// Stand-in for Minecraft's SpawnGroupData.
package net.minecraft.world.entity;

/** Data shared by mobs spawned together. */
public interface SpawnGroupData {
}
