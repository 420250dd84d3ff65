// Stand-in for Minecraft's Window.
package com.mojang.blaze3d.platform;

import net.minecraft.client.main.Main;

public class Window {
    private final int width;
    private final int height;
    private final int guiScale;
    private String title = "";

    public Window(int width, int height, int guiScale) {
        this.width = width;
        this.height = height;
        this.guiScale = guiScale;
    }

    /** Prints the title when it changes. */
    public void setTitle(String title) {
        if (!title.equals(this.title)) {
            Main.print("[window] " + title);
        }
        this.title = title;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public int getGuiScale() {
        return guiScale;
    }

    /**
     * Rounds down here, unlike Minecraft's window, which rounds a fractional scaled size up.
     */
    public int getGuiScaledWidth() {
        return width / guiScale;
    }

    public int getGuiScaledHeight() {
        return height / guiScale;
    }
}
