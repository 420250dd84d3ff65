// Stand-in for Minecraft's WorldPresets.
package net.minecraft.world.level.levelgen.presets;

import net.minecraft.core.RegistryAccess;
import net.minecraft.world.level.levelgen.WorldDimensions;

public class WorldPresets {
    public static WorldDimensions createNormalWorldDimensions(RegistryAccess registries) {
        // Ignores registries; holds no dimensions.
        return new WorldDimensions();
    }
}
