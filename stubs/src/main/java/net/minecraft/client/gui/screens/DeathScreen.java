// Stand-in for Minecraft's DeathScreen.
package net.minecraft.client.gui.screens;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.network.chat.Component;

/** Shown when the local player dies: the title and a Respawn button that brings the player back. */
public class DeathScreen extends Screen {
    public DeathScreen() {
        super(Component.translatable("deathScreen.title"));
    }

    @Override
    protected void init() {
        addRenderableWidget(Button.builder(Component.translatable("deathScreen.respawn"), b -> {
            minecraft.getSingleplayerServer().getPlayerList().respawn(minecraft.player.serverPlayer(), false);
            minecraft.setScreen(null);
        }).bounds(width / 2 - 100, height / 4 + 72, 200, 20).build());
    }

    @Override
    public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        super.render(graphics, mouseX, mouseY, partialTick);
        graphics.drawCenteredString(font, title, width / 2, 30, 0xFFFFFF);
    }

    @Override
    public boolean isPauseScreen() {
        return false;
    }
}
