// Stand-in for Minecraft's Screenshot.
package net.minecraft.client;

import java.io.File;
import java.io.IOException;
import java.util.function.Consumer;

import javax.imageio.ImageIO;

import com.mojang.blaze3d.pipeline.RenderTarget;

import net.minecraft.network.chat.Component;

public class Screenshot {
    /** Writes the target's last frame as PNG to gameDirectory/screenshots/name. */
    public static void grab(File gameDirectory, String name, RenderTarget target, Consumer<Component> messages) {
        File file = new File(new File(gameDirectory, "screenshots"), name);
        try {
            if (target.image == null) {
                throw new IOException("no frame has been drawn yet");
            }
            file.getParentFile().mkdirs();
            ImageIO.write(target.image, "png", file);
            // The message is plain English text here, where the game sends a translated message
            // that links to the file.
            messages.accept(Component.literal("Saved screenshot as " + file.getName()));
        } catch (IOException e) {
            messages.accept(Component.literal("Couldn't save screenshot: " + e.getMessage()));
        }
    }
}
