// Stand-in for Minecraft's SharedConstants.
package net.minecraft;

public class SharedConstants {
    public static WorldVersion getCurrentVersion() {
        return () -> "1.21.1";
    }
}
