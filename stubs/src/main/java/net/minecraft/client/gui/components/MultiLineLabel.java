// Stand-in for Minecraft's MultiLineLabel.
package net.minecraft.client.gui.components;

public interface MultiLineLabel {
}
