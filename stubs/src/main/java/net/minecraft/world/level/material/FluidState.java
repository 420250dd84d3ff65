// Stand-in for Minecraft's FluidState.
package net.minecraft.world.level.material;

import net.minecraft.tags.TagKey;

/** The fluid in a block: its fluid id ("minecraft:water", "minecraft:lava"), or "" for none. */
public class FluidState {
    public static final FluidState EMPTY = new FluidState("");
    private final String fluid;

    public FluidState(String fluid) {
        this.fluid = fluid;
    }

    public boolean isEmpty() { return fluid.isEmpty(); }
    public boolean is(TagKey<Fluid> tag) { return tag.contains(fluid); }
}
