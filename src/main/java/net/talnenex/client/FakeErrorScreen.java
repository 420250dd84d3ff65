/*
 * Shows a pause screen that imitates either a lost-connection message or a world-deletion progress
 * bar, plays it out on a tick counter, then shows a reveal message and closes itself. tick
 * advances the counter and decides when the reveal starts and when to close, while render reads
 * the same counter and revealAt to choose what to draw. init builds the wrapped message and the
 * button, but only in disconnect mode. Escape is refused, so the screen ends by its own timing.
 */
package net.talnenex.client;

import net.talnenex.core.Lines;
import net.minecraft.ChatFormatting;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.MultiLineLabel;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvents;

/**
 * Fake vanilla-style screens: a "connection lost" disconnect or a "deleting world" progress
 * bar. Each plays out for a while, reveals the joke, then closes on its own.
 */
public class FakeErrorScreen extends Screen {
    public enum Mode { DISCONNECT, DELETE }

    private final Mode mode;
    private final String text;
    private final String after;
    private int ticks;
    /**
     * -1 means the reveal has not started; otherwise it holds the tick at which it began, and
     * closing follows 41 ticks later.
     */
    private int revealAt = -1;
    private Button button;
    private MultiLineLabel reason = MultiLineLabel.EMPTY;

    public FakeErrorScreen(Mode mode, String text, String after) {
        super(mode == Mode.DISCONNECT ? Component.translatable("disconnect.lost")
                : Component.literal(ClientLang.tr("Deleting world")));
        this.mode = mode;
        this.text = text;
        // An empty after string falls back to a default reveal line; after must not be null, since
        // isEmpty is called on it.
        this.after = after.isEmpty() ? "...just kidding." : after;
    }

    /**
     * Falls back to "World" when there is no integrated server, such as on a remote connection or
     * before minecraft is set.
     */
    private String worldName() {
        if (minecraft != null && minecraft.getSingleplayerServer() != null) {
            return minecraft.getSingleplayerServer().getWorldData().getLevelName();
        }
        return "World";
    }

    @Override
    protected void init() {
        if (mode == Mode.DISCONNECT) {
            reason = MultiLineLabel.create(font, Component.literal(text), width - 50);
            int textHeight = reason.getLineCount() * 9;
            // Centres a block made of title 9, gap 20, text, 2 and button 20. With height 240 and
            // two wrapped lines, textHeight is 18, the block is 69 and top is (240-69)/2 = 85, so
            // the button lands at y 144. render repeats this sum, and the two must stay in step or
            // the title and text drift from the button.
            int top = (height - (9 + 20 + textHeight + 2 + 20)) / 2;
            // Clicking the button only triggers the reveal early and disables itself.
            button = addRenderableWidget(Button.builder(Component.translatable("gui.toTitle"),
                    b -> {
                        // Only the first press records the tick, so pressing again cannot push the
                        // close further away.
                        if (revealAt < 0) revealAt = ticks;
                        b.active = false;
                    })
                    .bounds(width / 2 - 100, top + 9 + 20 + textHeight + 12, 200, 20).build());
        }
    }

    @Override
    public void tick() {
        ticks++;
        if (mode == Mode.DISCONNECT) {
            // Without a click, the reveal starts at tick 161 and the screen closes at tick 202,
            // once ticks - revealAt exceeds 40.
            if (revealAt < 0 && ticks > 160) revealAt = ticks; // nobody clicked
            if (revealAt >= 0 && ticks - revealAt > 40) {
                onClose(); // close on our own
            }
        } else {
            // The delete mode timeline is: bar until tick 170, "World deleted." until 215, the
            // reveal after that, a click sound at 175, and closing at tick 261.
            if (ticks == 175 && minecraft != null) {
                minecraft.getSoundManager().play(
                        SimpleSoundInstance.forUI(SoundEvents.UI_BUTTON_CLICK, 1.0f));
            }
            if (ticks > 260) onClose();
        }
    }

    @Override
    public void render(GuiGraphics g, int mouseX, int mouseY, float partial) {
        super.render(g, mouseX, mouseY, partial);
        if (mode == Mode.DISCONNECT) {
            int textHeight = reason.getLineCount() * 9;
            int top = (height - (9 + 20 + textHeight + 2 + 20)) / 2;
            // super.render has already drawn the button, so it stays visible after the reveal;
            // returning here skips the title and the message.
            if (revealAt >= 0) {
                g.drawCenteredString(font, Component.literal(after), width / 2, height / 2 - 4,
                        0xFFFFFF);
                return;
            }
            g.drawCenteredString(font, title, width / 2, top, 0xAAAAAA);
            reason.renderCentered(g, width / 2, top + 9 + 10);
        } else {
            // progress reaches 1.0 at tick 160, and the bar then stays full until the text changes
            // at 170.
            float progress = Math.min(1.0f, ticks / 160.0f);
            if (ticks < 170) {
                g.drawCenteredString(font, Component.literal(
                                ClientLang.tr("Deleting world '" + worldName() + "'")),
                        width / 2, height / 2 - 40, 0xFFFFFF);
                // With four steps at tick 100, progress 0.625 gives index 2; the min clamp stops
                // progress 1.0 from indexing one past the end.
                int step = Math.min(Lines.FAKE_DELETE_STEPS.length - 1,
                        (int) (progress * Lines.FAKE_DELETE_STEPS.length));
                // In this mode, text is handed to Lines.fill under the name "player" rather than
                // drawn directly.
                String line = Lines.fill(ClientLang.tr(Lines.FAKE_DELETE_STEPS[step]), "player", text);
                g.drawCenteredString(font, Component.literal(line).withStyle(ChatFormatting.GRAY),
                        width / 2, height / 2 - 20, 0xFFFFFF);
                int bw = 200, bx = width / 2 - bw / 2, by = height / 2;
                // A white frame one pixel wider than the black track, then a green fill of bw *
                // progress pixels, for example 100 px at half progress.
                g.fill(bx - 1, by - 1, bx + bw + 1, by + 7, 0xFFFFFFFF);
                g.fill(bx, by, bx + bw, by + 6, 0xFF000000);
                g.fill(bx, by, bx + (int) (bw * progress), by + 6, 0xFF55FF55);
                g.drawCenteredString(font, Component.literal((int) (progress * 100) + "%"),
                        width / 2, by + 14, 0xFFFFFF);
            } else if (ticks < 215) {
                g.drawCenteredString(font, Component.literal(ClientLang.tr("World deleted.")),
                        width / 2, height / 2 - 10, 0xFFFFFF);
            } else {
                g.drawCenteredString(font, Component.literal(
                                ClientLang.tr("just kidding. it's still here.")),
                        width / 2, height / 2 - 10, 0xFFFFFF);
                g.drawCenteredString(font,
                        Component.literal(ClientLang.tr("for now.")).withStyle(ChatFormatting.DARK_RED),
                        width / 2, height / 2 + 4, 0xFFFFFF);
            }
        }
    }

    // Vanilla menu backdrop: panorama, blur and the menu background texture.
    @Override
    public void renderBackground(GuiGraphics g, int mouseX, int mouseY, float partial) {
        renderPanorama(g, partial);
        renderBlurredBackground(partial);
        renderMenuBackgroundTexture(g, MENU_BACKGROUND, 0, 0, 0.0f, 0.0f, width, height);
    }

    @Override
    public boolean shouldCloseOnEsc() {
        return false;
    }

    @Override
    public boolean isPauseScreen() {
        // Returning true lets a single-player game pause while the fake screen is up.
        return true;
    }
}
