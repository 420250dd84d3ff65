// Stand-in for Minecraft's ChatFormatting.
package net.minecraft;

/** Text colours (with their RGB value) and text formats. */
public enum ChatFormatting {
    DARK_RED(0xAA0000),
    GOLD(0xFFAA00),
    GRAY(0xAAAAAA),
    DARK_GRAY(0x555555),
    GREEN(0x55FF55),
    RED(0xFF5555),
    YELLOW(0xFFFF55),
    WHITE(0xFFFFFF),
    OBFUSCATED(null),
    BOLD(null),
    ITALIC(null);

    private final Integer color;

    ChatFormatting(Integer color) {
        this.color = color;
    }

    public boolean isColor() {
        return color != null;
    }

    /** The RGB value, or null for a format. */
    public Integer getColor() {
        return color;
    }
}
