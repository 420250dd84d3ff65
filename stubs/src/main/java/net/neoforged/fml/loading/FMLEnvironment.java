// Stand-in for NeoForge's FMLEnvironment.
package net.neoforged.fml.loading;

import net.neoforged.api.distmarker.Dist;

public class FMLEnvironment {
    /** The side this game runs as; the launcher is a client with its integrated server. */
    public static Dist dist = Dist.CLIENT;
}
