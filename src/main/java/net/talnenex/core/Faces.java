package net.talnenex.core;

/** Pixel-art face grids, one per mood. 8x8 grid, colour chars. */
public final class Faces {

    private Faces() {
    }

    /**
     * Rows are picked by Mood ordinal, so there must be one 8x8 grid per Mood constant in
     * declaration order. A missing row throws ArrayIndexOutOfBoundsException.
     */
    private static final String[][] FACES = {
            {"BBBBBBBB", "BBBBBBBB", "BKKBBKKB", "BBBBBBBB", "BBBBBBBB", "BBBMMBBB", "BBBBBBBB", "DDDDDDDD"},
            {"BBBBBBBB", "BKKBBKKB", "BEEBBEEB", "BBBBBBBB", "BBBBBBBB", "BBMMMMBB", "BBBBBBBB", "DDDDDDDD"},
            {"BBBBBBBB", "KBBBBBBK", "BKKBBKKB", "BEWBBEWB", "BBBBBBBB", "BBBBBBMB", "BBMMMMBB", "DDDDDDDD"},
            {"BBBBBBBB", "KKBBBBKK", "BBKBBKBB", "BEEBBEEB", "BBBBBBBB", "BBMMMMBB", "BMBBBBMB", "DDDDDDDD"},
            {"KBBBBBBK", "BKBBBBKB", "BRRBBRRB", "BRRBBRRB", "BBBBBBBB", "MWMWMWMM", "BMMMMMMB", "DDDDDDDD"},
    };

    public static String[] face(Mood mood) {
        return FACES[mood.ordinal()];
    }

    /** Resolves a colour char like {@code E} to ARGB with tinting from the mood base. */
    public static int color(char c, Mood mood) {
        // The mood colour is treated as plain RGB; every non-zero result forces the alpha byte to
        // fully opaque.
        int base = mood.color;
        switch (c) {
            case 'B': return 0xFF000000 | base;           // body
            case 'D': return 0xFF000000 | darken(base, 0.6f); // shadow rim
            case 'W': return 0xFFF0F0F0;                  // white
            case 'K': return 0xFF1E1E1E;                  // black
            case 'E': return 0xFF141414;                  // eye
            case 'M': return 0xFF2A0F0F;                  // mouth interior
            case 'R': return 0xFFFF2A2A;                  // red
            // An unknown char maps to 0, which is fully transparent.
            default: return 0;
        }
    }

    /**
     * Each channel is scaled and truncated, and alpha is dropped. Example: 0x80C040 at 0.6 gives
     * 0x4C7326.
     */
    public static int darken(int rgb, float f) {
        int r = (int) (((rgb >> 16) & 0xFF) * f);
        int g = (int) (((rgb >> 8) & 0xFF) * f);
        int b = (int) ((rgb & 0xFF) * f);
        return (r << 16) | (g << 8) | b;
    }
}
