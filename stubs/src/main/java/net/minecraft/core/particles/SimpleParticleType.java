// Stand-in for Minecraft's SimpleParticleType.
package net.minecraft.core.particles;

/** A particle kind without settings, so it is its own options. */
public class SimpleParticleType extends ParticleType<SimpleParticleType> implements ParticleOptions {
    public SimpleParticleType(String id) {
        super(id);
    }
}
