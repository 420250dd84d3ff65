// Stand-in for Minecraft's Toast.
package net.minecraft.client.gui.components.toasts;

import net.minecraft.client.gui.GuiGraphics;

public interface Toast {
    /** Draws the toast shown for timeMillis so far; HIDE ends it. */
    Visibility render(GuiGraphics graphics, ToastComponent component, long timeMillis);

    default int width() {
        return 160;
    }

    default int height() {
        return 32;
    }

    enum Visibility {
        SHOW,
        HIDE
    }
}
