// Stand-in for Minecraft's LayeredDraw.
package net.minecraft.client.gui;

import net.minecraft.client.DeltaTracker;

/**
 * Only Layer is here; the game's class also adds and renders layers.
 */
public class LayeredDraw {
    @FunctionalInterface
    public interface Layer {
        void render(GuiGraphics graphics, DeltaTracker delta);
    }
}
