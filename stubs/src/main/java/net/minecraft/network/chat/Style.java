// Stand-in for Minecraft's Style.
package net.minecraft.network.chat;

import java.util.EnumSet;
import java.util.Set;

import net.minecraft.ChatFormatting;

/** Immutable text style: an RGB colour (or none), formats and a hover text. */
public final class Style {
    public static final Style EMPTY = new Style(null, EnumSet.noneOf(ChatFormatting.class), null);
    private final Integer color;
    private final Set<ChatFormatting> formats;
    private final HoverEvent hoverEvent;

    private Style(Integer color, Set<ChatFormatting> formats, HoverEvent hoverEvent) {
        this.color = color;
        this.formats = formats;
        this.hoverEvent = hoverEvent;
    }

    public Style withColor(int rgb) {
        return new Style(rgb, formats, hoverEvent);
    }

    public Style withColor(ChatFormatting color) {
        return applyFormat(color);
    }

    public Style withHoverEvent(HoverEvent hoverEvent) {
        return new Style(color, formats, hoverEvent);
    }

    /** Sets the colour of a colour, or adds a format. */
    public Style applyFormat(ChatFormatting format) {
        if (format.isColor()) return withColor(format.getColor());
        Set<ChatFormatting> more = EnumSet.noneOf(ChatFormatting.class);
        more.addAll(formats);
        more.add(format);
        return new Style(color, more, hoverEvent);
    }
}
