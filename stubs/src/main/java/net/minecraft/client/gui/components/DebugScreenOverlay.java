// Stand-in for Minecraft's DebugScreenOverlay.
package net.minecraft.client.gui.components;

/** The debug screen; the stand-in has no key to open it, so it is never shown. */
public class DebugScreenOverlay {
    public boolean showDebugScreen() {
        return false;
    }
}
