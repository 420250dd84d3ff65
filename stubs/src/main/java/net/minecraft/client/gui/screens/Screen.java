// Stand-in for Minecraft's Screen.
package net.minecraft.client.gui.screens;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.client.event.ScreenEvent;
import net.neoforged.neoforge.common.NeoForge;

public abstract class Screen {
    protected static final ResourceLocation MENU_BACKGROUND =
            ResourceLocation.withDefaultNamespace("textures/gui/menu_background.png");
    protected final Component title;
    public int width;
    public int height;
    protected Minecraft minecraft;
    protected Font font;
    private final List<AbstractWidget> widgets = new ArrayList<>();

    protected Screen(Component title) {
        this.title = title;
    }

    public Component getTitle() {
        return title;
    }

    /** Sets the screen up for this size: rebuilds the widgets, then posts ScreenEvent.Init.Post. */
    public final void init(Minecraft minecraft, int width, int height) {
        this.minecraft = minecraft;
        this.font = minecraft.font;
        this.width = width;
        this.height = height;
        clearWidgets();
        // NeoForge posts ScreenEvent.Init.Pre before this call and skips it when that event is
        // cancelled; this stub posts only Post.
        init();
        NeoForge.EVENT_BUS.post(new ScreenEvent.Init.Post(this));
    }

    protected void init() {
    }

    public <T extends AbstractWidget> T addRenderableWidget(T widget) {
        widgets.add(widget);
        return widget;
    }

    protected void clearWidgets() {
        widgets.clear();
    }

    public List<AbstractWidget> children() {
        return widgets;
    }

    public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        renderBackground(graphics, mouseX, mouseY, partialTick);
        for (AbstractWidget widget : List.copyOf(widgets)) {
            widget.render(graphics, mouseX, mouseY, partialTick);
        }
    }

    /** In a world, a dark translucent wash over it; at the menu, the menu backdrop. */
    public void renderBackground(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        if (minecraft.level == null) {
            renderPanorama(graphics, partialTick);
            renderMenuBackgroundTexture(graphics, MENU_BACKGROUND, 0, 0, 0.0F, 0.0F, width, height);
        } else {
            graphics.fillGradient(0, 0, width, height, 0xC0101010, 0xD0101010);
        }
    }

    /** The menu panorama is a placeholder: a dark blue-grey backdrop. */
    protected void renderPanorama(GuiGraphics graphics, float partialTick) {
        graphics.fillGradient(0, 0, width, height, 0xFF2B3440, 0xFF11161C);
    }

    /** Blur is not rebuilt (no shaders). */
    protected void renderBlurredBackground(float partialTick) {
    }

    /** The tiled menu texture is a translucent grey placeholder. */
    public static void renderMenuBackgroundTexture(GuiGraphics graphics, ResourceLocation texture, int x, int y,
            float u, float v, int width, int height) {
        graphics.fill(x, y, x + width, y + height, 0x40808080);
    }

    public void tick() {
    }

    public void mouseMoved(double mouseX, double mouseY) {
    }

    public boolean shouldCloseOnEsc() {
        return true;
    }

    public boolean isPauseScreen() {
        return true;
    }

    public void onClose() {
        minecraft.setScreen(null);
    }
}
