// Stand-in for Minecraft's DimensionType.
package net.minecraft.world.level.dimension;

/**
 * Fewer fields than Minecraft's.
 */
public record DimensionType(boolean hasSkyLight, boolean hasCeiling, boolean bedWorks) {
    public static final DimensionType OVERWORLD = new DimensionType(true, false, true);
}
