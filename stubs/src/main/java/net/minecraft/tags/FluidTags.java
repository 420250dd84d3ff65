// Stand-in for Minecraft's FluidTags.
package net.minecraft.tags;

import net.minecraft.world.level.material.Fluid;

public class FluidTags {
    /**
     * Members fixed here; Minecraft fills tags from data.
     */
    public static final TagKey<Fluid> LAVA = TagKey.of("minecraft", "lava", "minecraft:lava");
    public static final TagKey<Fluid> WATER = TagKey.of("minecraft", "water", "minecraft:water");
}
