// Stand-in for Minecraft's DustParticleOptions.
package net.minecraft.core.particles;

import org.joml.Vector3f;

/** Colored dust particles of a size. */
public record DustParticleOptions(Vector3f color, float scale) implements ParticleOptions {
}
