// Stand-in for Minecraft's ParticleOptions.
package net.minecraft.core.particles;

/** A particle kind with its settings. */
public interface ParticleOptions {
}
