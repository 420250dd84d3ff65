// Stand-in for Minecraft's AbstractGolem.
package net.minecraft.world.entity.animal;

import net.minecraft.world.entity.PathfinderMob;

public abstract class AbstractGolem extends PathfinderMob {
}
