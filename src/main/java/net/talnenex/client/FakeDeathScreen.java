/*
 * Shows a death screen whose respawn button slides away from the cursor, then swaps the title for
 * a reveal line and closes itself. The reveal starts when the button is clicked, after 170 ticks,
 * or after 15 dodges, whichever comes first. The screen then closes 46 ticks later. ticks and
 * revealAt drive both tick and render; bx and by hold the button's position between mouse moves;
 * ESC is refused and the screen pauses the game.
 */
package net.talnenex.client;

import net.minecraft.ChatFormatting;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvents;

/** The most classic prank, Minecraft edition: the death screen, minus
 *  the respawn button, which runs away. After a while (or enough
 *  chasing) it admits: you're not dead. Takes control: no ESC. */
public class FakeDeathScreen extends Screen {
    private final Component cause;
    private final Component score;
    private final String reveal;
    private Button respawn;
    private Button toTitle;
    private int ticks;
    /**
     * -1 means no reveal yet; otherwise it holds the tick at which the reveal began.
     */
    private int revealAt = -1;
    private int dodges;
    /**
     * The position is kept as doubles so small moves add up, and is cast to int only when the
     * button is placed.
     */
    private double bx;
    private double by;

    public FakeDeathScreen(String cause, String score, String reveal) {
        super(Component.translatable("deathScreen.title"));
        this.cause = Component.literal(cause);
        this.score = Component.translatable("deathScreen.score.value",
                Component.literal(score).withStyle(ChatFormatting.YELLOW));
        this.reveal = reveal;
    }

    @Override
    protected void init() {
        // init also runs on resize, which puts the fleeing button back at its starting spot.
        bx = width / 2.0 - 100;
        by = height / 4.0 + 72;
        respawn = addRenderableWidget(Button.builder(
                Component.translatable("deathScreen.respawn"), b -> startReveal())
                .bounds((int) bx, (int) by, 200, 20).build());
        toTitle = addRenderableWidget(Button.builder(
                Component.translatable("deathScreen.titleScreen"),
                b -> {
                    // The title-screen button never leaves; it relabels itself and disables.
                    b.setMessage(Component.literal(ClientLang.tr("nice try.")));
                    b.active = false;
                }).bounds(width / 2 - 100, height / 4 + 96, 200, 20).build());
        // ticks survives a re-init, so after the first 20 ticks a resize doesn't lock the buttons
        // again.
        respawn.active = ticks >= 20;
        toTitle.active = ticks >= 20;
        // The hurt sound plays only on the first init, not on resizes.
        if (minecraft != null && ticks == 0) {
            minecraft.getSoundManager().play(SimpleSoundInstance.forUI(
                    SoundEvents.PLAYER_HURT, 1.0F, 1.0F));
        }
    }

    private void startReveal() {
        // Only the first trigger counts, so a later click or timeout can't push the close time
        // back.
        if (revealAt < 0) {
            revealAt = ticks;
        }
    }

    @Override
    public void tick() {
        ticks++;
        if (ticks == 20) {
            respawn.active = true;
            // The title button is re-enabled only if it still shows its original label, so a
            // button that already said "nice try." stays disabled.
            if (toTitle.getMessage().getString().equals(
                    Component.translatable("deathScreen.titleScreen").getString())) {
                toTitle.active = true;
            }
        }
        // Whichever comes first: tick 171, or the 15th dodge.
        if (revealAt < 0 && (ticks > 170 || dodges > 14)) {
            startReveal();
        }
        // Closes on the 46th tick after the reveal began.
        if (revealAt >= 0 && ticks - revealAt > 45) {
            onClose();
        }
    }

    @Override
    public void mouseMoved(double mx, double my) {
        super.mouseMoved(mx, my);
        if (revealAt >= 0 || respawn == null) {
            return;
        }
        // Flee the cursor when it enters an ellipse around the button.
        double cx = bx + 100;
        double cy = by + 10;
        double dx = cx - mx;
        double dy = cy - my;
        // The flee zone is an ellipse 130 wide and 28 tall (half-axes) around the button centre. A
        // cursor 100 pixels to the left on the same row scores 0.59, so the button jumps 40 pixels
        // right.
        if (dx * dx / (130.0 * 130.0) + dy * dy / (28.0 * 28.0) < 1.0) {
            // The floor of 1 avoids dividing by zero when the cursor sits exactly on the centre.
            double len = Math.max(1.0, Math.sqrt(dx * dx + dy * dy));
            bx += dx / len * 40.0;
            by += dy / len * 22.0;
            // A step that leaves the margin teleports the button to the half of the screen away
            // from the cursor, at a random height.
            if (bx < 4 || bx > width - 204 || by < 4 || by > height - 24) {
                bx = mx < width / 2.0 ? width - 210 - Math.random() * 40.0
                        : 10.0 + Math.random() * 40.0;
                by = 20.0 + Math.random() * (height - 60);
            }
            respawn.setPosition((int) bx, (int) by);
            dodges++;
        }
    }

    @Override
    public void render(GuiGraphics g, int mouseX, int mouseY, float partial) {
        super.render(g, mouseX, mouseY, partial);
        // After the reveal, the reveal text replaces the title and the cause and score lines are
        // hidden.
        Component t = revealAt >= 0 ? Component.literal(reveal) : this.title;
        g.pose().pushPose();
        // Under the doubled scale, x is halved to stay centred and the y of 30 lands at 60 on
        // screen.
        g.pose().scale(2.0F, 2.0F, 2.0F);
        g.drawCenteredString(font, t, width / 2 / 2, 30, 0xFFFFFF);
        g.pose().popPose();
        if (revealAt < 0) {
            g.drawCenteredString(font, cause, width / 2, 85, 0xFFFFFF);
            g.drawCenteredString(font, score, width / 2, 100, 0xFFFFFF);
        }
    }

    @Override
    public void renderBackground(GuiGraphics g, int mouseX, int mouseY, float partial) {
        g.fillGradient(0, 0, width, height, 0x60500000, 0xA0803030);
    }

    @Override
    public boolean shouldCloseOnEsc() {
        // ESC is refused, so the screen only ends through the reveal timer.
        return false;
    }

    @Override
    public boolean isPauseScreen() {
        // Reporting a pause screen lets the game pause behind it, as on a real pause menu in
        // single-player.
        return true;
    }
}
