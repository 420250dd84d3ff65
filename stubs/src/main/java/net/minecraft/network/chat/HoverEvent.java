// Stand-in for Minecraft's HoverEvent.
package net.minecraft.network.chat;

/** What is shown when the mouse is over a piece of text. */
public record HoverEvent(Action action, Object value) {
    public enum Action {
        SHOW_TEXT
    }
}
