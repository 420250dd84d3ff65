// Stand-in for Minecraft's ToastComponent.
package net.minecraft.client.gui.components.toasts;

import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.main.Main;

/**
 * Shows toasts stacked in the top-right corner until they answer HIDE. Time runs with the client
 * ticks (50 ms each). The text a toast draws is printed as {@code [toast] first line | next line}
 * when it is added and again whenever that text changes.
 */
public class ToastComponent {
    private final Minecraft minecraft;
    private final List<Shown> shown = new ArrayList<>();

    public ToastComponent(Minecraft minecraft) {
        this.minecraft = minecraft;
    }

    public Minecraft getMinecraft() {
        return minecraft;
    }

    public void addToast(Toast toast) {
        Shown s = new Shown(toast);
        shown.add(s);
        draw(s, new GuiGraphics(new BufferedImage(toast.width(), toast.height(), BufferedImage.TYPE_INT_ARGB), 1));
    }

    /** One client tick: every toast has been shown 50 ms longer. */
    public void tick() {
        for (Shown s : shown) {
            s.millis += 50L;
        }
    }

    public void render(GuiGraphics graphics) {
        int y = 0;
        for (Iterator<Shown> it = shown.iterator(); it.hasNext(); ) {
            Shown s = it.next();
            graphics.pose().pushPose();
            graphics.pose().translate(graphics.guiWidth() - s.toast.width(), y, 0.0F);
            Toast.Visibility visibility = draw(s, graphics);
            graphics.pose().popPose();
            if (visibility == Toast.Visibility.HIDE) {
                it.remove();
            } else {
                y += s.toast.height();
            }
        }
    }

    private Toast.Visibility draw(Shown s, GuiGraphics graphics) {
        graphics.textLog = new ArrayList<>();
        Toast.Visibility visibility = s.toast.render(graphics, this, s.millis);
        String text = String.join(" | ", graphics.textLog);
        graphics.textLog = null;
        if (!text.isEmpty() && !text.equals(s.text)) {
            Main.print("[toast] " + text);
        }
        s.text = text;
        return visibility;
    }

    private static final class Shown {
        final Toast toast;
        long millis;
        String text = "";

        Shown(Toast toast) {
            this.toast = toast;
        }
    }
}
