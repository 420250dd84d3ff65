/*
 * Draws an advancement-style toast that shows a yellow header and the title for the first 2500 ms,
 * then switches to the wrapped description. It keeps the icon in place throughout and asks to be
 * hidden from 6000 ms on.
 */
package net.talnenex.client;

import java.util.List;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.toasts.Toast;
import net.minecraft.client.gui.components.toasts.ToastComponent;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.world.item.ItemStack;

/**
 * A vanilla advancement-style toast showing a custom title, then a description, with an icon.
 */
public class HateToast implements Toast {
    private static final ResourceLocation BACKGROUND =
            ResourceLocation.withDefaultNamespace("toast/advancement");

    private final String title;
    private final String description;
    private final ItemStack icon;

    public HateToast(String title, String description, ItemStack icon) {
        this.title = title;
        this.description = description;
        this.icon = icon;
    }

    @Override
    public Visibility render(GuiGraphics g, ToastComponent component, long time) {
        g.blitSprite(BACKGROUND, 0, 0, width(), height());
        Font font = component.getMinecraft().font;
        if (time < 2500L) {
            g.drawString(font, "Advancement Made!", 30, 7, 0xFFFFFF00, false);
            g.drawString(font, title, 30, 18, 0xFFFFFFFF, false);
        } else {
            // Wraps to 125 pixels, and only the first two lines are drawn, so longer text is cut.
            List<FormattedCharSequence> lines = font.split(Component.literal(description), 125);
            // A single line sits at y 12, near the middle; two lines start at 7 and are spaced 11
            // apart.
            int y = lines.size() == 1 ? 12 : 7;
            for (int i = 0; i < Math.min(2, lines.size()); i++) {
                g.drawString(font, lines.get(i), 30, y + i * 11, 0xFFFFFFFF, false);
            }
        }
        g.renderFakeItem(icon, 8, 8);
        // time counts milliseconds since the toast appeared, so each phase lasts a fixed time,
        // independent of frame rate.
        return time >= 6000L ? Visibility.HIDE : Visibility.SHOW;
    }
}
