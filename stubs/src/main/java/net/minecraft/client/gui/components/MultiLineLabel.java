// Stand-in for Minecraft's MultiLineLabel.
package net.minecraft.client.gui.components;

import java.util.List;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraft.util.FormattedCharSequence;

public interface MultiLineLabel {
    MultiLineLabel EMPTY = new Lines(null, List.of());

    static MultiLineLabel create(Font font, Component text, int maxWidth) {
        return new Lines(font, font.split(text, maxWidth));
    }

    int getLineCount();

    void renderCentered(GuiGraphics graphics, int x, int y);

    /** The text wrapped into lines, drawn one font line apart. */
    record Lines(Font font, List<FormattedCharSequence> lines) implements MultiLineLabel {
        @Override
        public int getLineCount() {
            return lines.size();
        }

        @Override
        public void renderCentered(GuiGraphics graphics, int x, int y) {
            for (int i = 0; i < lines.size(); i++) {
                String line = lines.get(i).toString();
                // The line is drawn from its toString() text, unlike Minecraft, which draws the
                // formatted sequence itself.
                graphics.drawString(font, line, x - font.width(line) / 2, y + i * font.lineHeight, 0xFFFFFF, true);
            }
        }
    }
}
