package net.talnenex.client;

import java.util.Random;

import net.talnenex.Config;
import net.talnenex.core.Faces;
import net.talnenex.core.Mood;
import net.minecraft.ChatFormatting;
import net.minecraft.client.DeltaTracker;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;

/**
 * The on-screen face: your mood as pixel art, one char per pixel, with the
 * caption next to it and a hatred bar marked at each mood threshold.
 * <p>
 * The grid and palette live in the shared, client-agnostic
 * {@link Faces}; this class only handles drawing them.
 */
public final class MoodHud {

    private MoodHud() {
    }

    private static final Random RANDOM = new Random();

    /**
     * Draws a face at (x, y) with {@code pixel}-sized game pixels and the
     * given opacity, shared by {@link #render} and {@link #renderGlare}.
     */
    public static void drawFace(GuiGraphics g, Mood mood, int x, int y, int pixel, float alpha) {
        String[] rows = Faces.face(mood);
        // Expects at least 8 rows of at least 8 chars.
        for (int r = 0; r < 8; r++) {
            for (int c = 0; c < 8; c++) {
                int argb = Faces.color(rows[r].charAt(c), mood);
                // A colour of 0 is an empty pixel and is skipped.
                if (argb != 0) {
                    g.fill(x + c * pixel, y + r * pixel, x + (c + 1) * pixel, y + (r + 1) * pixel,
                            withAlpha(argb, alpha));
                }
            }
        }
    }

    static int withAlpha(int argb, float alpha) {
        // Scales the colour's own alpha, with the factor clamped to 0..1.
        int a = (int) (((argb >>> 24) & 0xFF) * Math.max(0.0F, Math.min(1.0F, alpha)));
        return a << 24 | (argb & 0xFFFFFF);
    }

    public static void render(GuiGraphics g, DeltaTracker delta) {
        Minecraft mc = Minecraft.getInstance();
        if (mc.player == null || mc.options.hideGui || mc.getDebugOverlay().showDebugScreen()) {
            return;
        }

        if (!Config.safe(Config.SHOW_HUD, true)) {
            return;
        }

        float alpha = ClientState.hudAlpha;
        if (alpha < 0.05F) {
            return; // practically invisible
        }

        Mood mood = ClientState.mood;

        // The panel jitters while shaking, and now and then when UNHINGED.
        int x = 4;
        int y = 4;
        // Jitters by ±2 while shaking, or on about 1 frame in 12 when UNHINGED.
        if (ClientState.shake > 0 || (mood == Mood.UNHINGED && RANDOM.nextInt(12) == 0)) {
            x += RANDOM.nextInt(5) - 2;
            y += RANDOM.nextInt(5) - 2;
        }

        MutableComponent label = Component.literal(ClientLang.tr("EVERYTHING IS ")).withStyle(ChatFormatting.GRAY);
        MutableComponent moodText = Component.literal(ClientLang.tr(mood.label)).withColor(mood.color);
        // Roughly 1 frame in 20.
        if (mood == Mood.UNHINGED && RANDOM.nextInt(20) == 0) {
            moodText = moodText.withStyle(ChatFormatting.OBFUSCATED); // it scrambles in pure rage
        }
        label.append(moodText);

        // 23 is the text's left offset and 5 a right margin. The text is measured at its 0.75
        // scale and rounded up, and the width never drops below 112.
        int width = Math.max(112, 23 + (int) Math.ceil(mc.font.width(label) * 0.75F) + 5);

        g.fill(x, y, x + width, y + 22, withAlpha(0x90000000, alpha));
        // An 18x18 frame around the 16x16 face (8 pixels of 2), leaving 1 px of border.
        g.fill(x + 2, y + 2, x + 20, y + 20, withAlpha(0xFF000000, alpha));
        drawFace(g, mood, x + 3, y + 3, 2, alpha);

        g.pose().pushPose();
        g.pose().translate(x + 23, y + 4, 0.0F);
        g.pose().scale(0.75F, 0.75F, 1.0F);
        g.drawString(mc.font, label, 0, 0, withAlpha(0xFFFFFFFF, alpha), true);
        g.pose().popPose();

        // Hatred bar (0-100) with a tick at each mood threshold above zero.
        int barX = x + 23;
        int barY = y + 14;
        int barW = width - 27;
        g.fill(barX, barY, barX + barW, barY + 4, withAlpha(0xFF2A2A2A, alpha));
        // Clamped at 100. For barW 85, hatred 50 fills 42.
        int filled = (int) (barW * Math.min(1.0F, ClientState.hatred / Mood.MAX));
        g.fill(barX, barY, barX + filled, barY + 4, withAlpha(0xFF000000 | mood.color, alpha));
        for (Mood m : Mood.values()) {
            if (m.threshold <= 0.0F) {
                continue;
            }
            // Each tick sits at its threshold as a percent of the bar width.
            int tx = barX + (int) (barW * m.threshold / Mood.MAX);
            g.fill(tx, barY, tx + 1, barY + 4, withAlpha(0xFF000000, alpha));
        }
    }

    /**
     * The UNHINGED face, enormous and jittering, over a near-black screen
     * while {@link ClientState#glare} runs, skipping the face on every
     * fourth tick like a dropped frame.
     */
    public static void renderGlare(GuiGraphics g, DeltaTracker delta) {
        if (ClientState.glare <= 0) {
            return;
        }

        int w = g.guiWidth();
        int h = g.guiHeight();
        g.fill(0, 0, w, h, 0xF0000000); // near-black backdrop

        // On ticks where glare % 4 == 1, only the backdrop is drawn.
        if ((ClientState.glare % 4) == 1) {
            return; // dropped frame
        }

        // The face spans 90% of the smaller side. At 480x270, pixel is 30 and the face is 240.
        int pixel = (int) (Math.min(w, h) * 0.9F / 8.0F);
        int size = pixel * 8;
        // Jitters ±4 each frame.
        int x = (w - size) / 2 + RANDOM.nextInt(9) - 4;
        int y = (h - size) / 2 + RANDOM.nextInt(9) - 4;
        drawFace(g, Mood.UNHINGED, x, y, pixel, 1.0F);
    }
}
