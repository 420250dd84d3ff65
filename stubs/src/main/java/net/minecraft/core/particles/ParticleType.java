// Stand-in for Minecraft's ParticleType.
package net.minecraft.core.particles;

/** A kind of particle, known by its id. */
public class ParticleType<T extends ParticleOptions> {
    private final String id;

    public ParticleType(String id) {
        this.id = id;
    }

    @Override
    public String toString() { return id; }
}
