// Stand-in for Minecraft's AbstractSkeleton.
package net.minecraft.world.entity.monster;

public abstract class AbstractSkeleton extends Monster {
}
