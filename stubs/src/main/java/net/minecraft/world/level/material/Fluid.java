// Stand-in for Minecraft's Fluid.
package net.minecraft.world.level.material;

/** Only a type for fluid tags here; fluid states carry their fluid's id. */
public abstract class Fluid {
}
