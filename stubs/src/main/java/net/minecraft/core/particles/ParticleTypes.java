// Stand-in for Minecraft's ParticleTypes.
package net.minecraft.core.particles;

/**
 * Nothing here is registered, unlike Minecraft, which puts every particle type in its particle
 * type registry and builds simple types from a flag, not an id string.
 */
public class ParticleTypes {
    public static final SimpleParticleType ANGRY_VILLAGER = new SimpleParticleType("minecraft:angry_villager");
    public static final SimpleParticleType BUBBLE = new SimpleParticleType("minecraft:bubble");
    public static final SimpleParticleType CLOUD = new SimpleParticleType("minecraft:cloud");
    public static final SimpleParticleType CRIT = new SimpleParticleType("minecraft:crit");
    public static final SimpleParticleType ELECTRIC_SPARK = new SimpleParticleType("minecraft:electric_spark");
    public static final SimpleParticleType EXPLOSION_EMITTER = new SimpleParticleType("minecraft:explosion_emitter");
    public static final SimpleParticleType FLAME = new SimpleParticleType("minecraft:flame");
    public static final SimpleParticleType HAPPY_VILLAGER = new SimpleParticleType("minecraft:happy_villager");
    public static final SimpleParticleType LARGE_SMOKE = new SimpleParticleType("minecraft:large_smoke");
    public static final SimpleParticleType LAVA = new SimpleParticleType("minecraft:lava");
    public static final SimpleParticleType POOF = new SimpleParticleType("minecraft:poof");
    public static final SimpleParticleType SCULK_SOUL = new SimpleParticleType("minecraft:sculk_soul");
    public static final SimpleParticleType SOUL = new SimpleParticleType("minecraft:soul");
    public static final SimpleParticleType SQUID_INK = new SimpleParticleType("minecraft:squid_ink");
    public static final SimpleParticleType TOTEM_OF_UNDYING = new SimpleParticleType("minecraft:totem_of_undying");
    public static final ParticleType<BlockParticleOption> BLOCK = new ParticleType<>("minecraft:block");
    public static final ParticleType<BlockParticleOption> FALLING_DUST = new ParticleType<>("minecraft:falling_dust");
    public static final ParticleType<ItemParticleOption> ITEM = new ParticleType<>("minecraft:item");
}
