// Stand-in for Minecraft's ItemParticleOption.
package net.minecraft.core.particles;

import net.minecraft.world.item.ItemStack;

/** Particles showing an item. */
public record ItemParticleOption(ParticleType<ItemParticleOption> getType, ItemStack item) implements ParticleOptions {
}
