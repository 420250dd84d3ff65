// Stand-in for Minecraft's TitleScreen.
package net.minecraft.client.gui.screens;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;

/** The main menu: only the backdrop and the game's name (buttons come from listeners). */
public class TitleScreen extends Screen {
    public TitleScreen() {
        super(Component.literal("Minecraft"));
    }

    @Override
    public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        super.render(graphics, mouseX, mouseY, partialTick);
        graphics.pose().pushPose();
        graphics.pose().translate(width / 2.0F, 30.0F, 0.0F);
        graphics.pose().scale(3.0F, 3.0F, 1.0F);
        graphics.drawCenteredString(font, title, 0, 0, 0xFFFFFF);
        graphics.pose().popPose();
    }
}
