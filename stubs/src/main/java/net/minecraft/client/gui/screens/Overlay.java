// Stand-in for Minecraft's Overlay.
package net.minecraft.client.gui.screens;

/** A loading overlay; the stand-in never shows one. */
public abstract class Overlay {
}
