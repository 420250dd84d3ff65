// Stand-in for Minecraft's BossEvent.
package net.minecraft.world;

import net.minecraft.network.chat.Component;

/** A boss bar: name and progress (0..1). */
public abstract class BossEvent {
    protected Component name;
    protected float progress = 1.0F;
    protected boolean darkenScreen;

    /**
     * Color and overlay are dropped here; Minecraft's BossEvent keeps both.
     */
    protected BossEvent(Component name, BossBarColor color, BossBarOverlay overlay) {
        this.name = name;
    }

    public void setName(Component name) { this.name = name; }
    public void setProgress(float progress) { this.progress = progress; }
    public BossEvent setDarkenScreen(boolean b) {
        darkenScreen = b;
        return this;
    }

    public enum BossBarColor { PINK, BLUE, RED, GREEN, YELLOW, PURPLE, WHITE }

    public enum BossBarOverlay { PROGRESS, NOTCHED_6, NOTCHED_10, NOTCHED_12, NOTCHED_20 }
}
