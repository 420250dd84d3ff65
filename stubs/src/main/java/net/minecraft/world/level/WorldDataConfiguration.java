// Stand-in for Minecraft's WorldDataConfiguration.
package net.minecraft.world.level;

/** Which data packs and features a world uses; the stand-in has only the default. */
public class WorldDataConfiguration {
    public static final WorldDataConfiguration DEFAULT = new WorldDataConfiguration();
}
