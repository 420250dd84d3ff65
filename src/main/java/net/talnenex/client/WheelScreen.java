/*
 * Runs a timed spin that always stops on the outcome passed in. The constructor picks a final
 * angle that puts a random LIFE or DEATH wedge under the top pointer, and angle eases the wheel
 * toward it over spinTicks. tick advances the shared tick count, plays heartbeats, wedge clicks
 * and the verdict sound, and closes the screen at total. render reads the same count plus partial
 * ticks to draw the vignette, title, wheel, labels and, after the stop, the growing verdict.
 */
package net.talnenex.client;

import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;

import java.util.Random;

import net.talnenex.core.German;
import net.talnenex.core.HorrorLines;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;

import org.joml.Matrix4f;

/** The Wheel of Fate: a long, eerie spin with nerve-wracking sound that lands on LIFE or DEATH; lasts at least 60 ticks. */
public class WheelScreen extends Screen {
    private static final int SEGMENTS = 8;
    private static final Random RANDOM = new Random();

    private final boolean life;
    private final int total;
    private final int spinTicks;
    private final boolean german;

    private final float finalAngle;
    private int ticks;
    private int lastSegment = -1;

    public WheelScreen(boolean life, int totalTicks, boolean german) {
        super(Component.literal(HorrorLines.WHEEL_TITLE));
        this.life = life;
        // The screen lasts at least 60 ticks, and the last 45 are the stopped hold, so spinTicks
        // is at least 15.
        this.total = Math.max(60, totalTicks);
        this.spinTicks = this.total - 45;
        this.german = german;

        // final angle lands the chosen half under the top pointer (-90 degrees), with jitter inside the segment
        int k = RANDOM.nextInt(4) * 2 + (life ? 0 : 1);
        float center = k * 45f + 22.5f + (RANDOM.nextFloat() - 0.5f) * 30f;
        // Screen y points down, so -90 degrees is the top. Example: life, k 2, no jitter gives
        // centre 112.5 and base -202.5. Six turns make 1957.5, so wedge 2 starts at 2047.5, which
        // is 247.5, and is centred on 270.
        float base = -90f - center;
        this.finalAngle = base + 360f * (6 + RANDOM.nextInt(2));
    }

    private String t(String english) {
        return german ? German.translate(english) : english;
    }

    /** Easing: fast start, quartic deceleration. */
    private float angle(float time) {
        // p is clamped so the wheel holds at finalAngle after spinTicks. At p 0.5 the easing
        // already gives 0.9375, so most of the turning happens early.
        float p = Math.min(1f, time / spinTicks);
        float eased = 1f - (float) Math.pow(1f - p, 4);
        return finalAngle * eased;
    }

    private void play(SoundEvent s, float pitch, float volume) {
        if (this.minecraft != null) this.minecraft.getSoundManager().play(SimpleSoundInstance.forUI(s, pitch, volume));
    }

    @Override
    public void tick() {
        ticks++;

        // a warden heartbeat every 18 ticks while spinning, its pitch rising as the spin goes on
        if (ticks % 18 == 1 && ticks < spinTicks) {
            // Beats fall on ticks 1, 19, 37 and so on, with pitch rising from 1 toward 1.6 as the
            // spin nears its end.
            float quicken = 1f + (ticks / (float) spinTicks) * 0.6f;
            play(SoundEvents.WARDEN_HEARTBEAT, quicken, 1.0f);
        }

        // a quiet hat-click each time the pointer crosses into a new segment (slowing = the clicks spreading apart)
        float pointer = (-90f - angle(ticks)) % 360f;
        // Java's % keeps the dividend's sign, so adding 720 brings the wheel angle under the
        // pointer into 0 to 360 before it is split into 45-degree wedges.
        pointer = (pointer + 720f) % 360f;
        int seg = (int) (pointer / 45f);
        // lastSegment starts at -1, so the first tick records a wedge without clicking.
        if (lastSegment >= 0 && seg != lastSegment && ticks < spinTicks) {
            play(SoundEvents.NOTE_BLOCK_HAT.value(), 0.6f + RANDOM.nextFloat() * 0.2f, 1f);
        }
        lastSegment = seg;

        // the verdict tone lands on the stop
        if (ticks == spinTicks) {
            // Fires once, on the tick the easing ends, leaving 45 ticks of verdict before the
            // screen closes.
            if (life) {
                play(SoundEvents.TOTEM_USE, 1.0f, 0.8f);
            } else {
                play(SoundEvents.ELDER_GUARDIAN_CURSE, 0.6f, 1f);
                play(SoundEvents.WARDEN_ROAR, 0.7f, 1f);
            }
        }

        if (ticks >= total) onClose();
    }

    @Override
    public boolean shouldCloseOnEsc() {
        // The player cannot dismiss the wheel early.
        return false;
    }

    @Override
    public boolean isPauseScreen() {
        return false;
    }

    /**
     * Left empty so no default background is drawn; render paints its own black stage.
     */
    @Override
    public void renderBackground(GuiGraphics graphics, int mouseX, int mouseY, float partial) {
    }

    /**
     * Writes two four-vertex groups, each repeating a corner so it collapses to the triangle. The
     * second group lists the corners in reverse order, so the triangle shows whichever way it
     * winds.
     */
    private static void triangle(VertexConsumer vc, Matrix4f m, float x1, float y1, float x2, float y2, float x3, float y3, int color) {
        vc.addVertex(m, x1, y1, 0f).setColor(color);
        vc.addVertex(m, x2, y2, 0f).setColor(color);
        vc.addVertex(m, x3, y3, 0f).setColor(color);
        vc.addVertex(m, x3, y3, 0f).setColor(color);
        vc.addVertex(m, x1, y1, 0f).setColor(color);
        vc.addVertex(m, x3, y3, 0f).setColor(color);
        vc.addVertex(m, x2, y2, 0f).setColor(color);
        vc.addVertex(m, x2, y2, 0f).setColor(color);
    }

    @Override
    public void render(GuiGraphics graphics, int mouseX, int mouseY, float partial) {
        int w = this.width;
        int h = this.height;
        float time = ticks + partial;
        boolean stopped = ticks >= spinTicks;

        // pitch black stage
        graphics.fill(0, 0, w, h, 0xFF000000);
        // pulse swings between 0.5 and 1. Each 3-pixel band inward from every edge gets alpha 150
        // × pulse × fade, so the red glow thins toward the centre.
        float pulse = 0.5f + 0.5f * (float) Math.abs(Math.sin(time * 0.17));
        int edge = Math.max(w, h) / 4;
        for (int i = 0; i < edge; i += 3) {
            float fade = 1f - (float) i / edge;
            int a = (int) (150f * pulse * fade);
            int c = (a << 24) | 0x6A0000;
            graphics.fill(0, i, w, i + 3, c);
            graphics.fill(0, h - i - 3, w, h - i, c);
            graphics.fill(i, 0, i + 3, h, c);
            graphics.fill(w - i - 3, 0, w - i, h, c);
        }

        graphics.pose().pushPose();
        graphics.pose().translate(w / 2f, h * 0.08f, 0);
        graphics.pose().scale(3f, 3f, 1f);
        String title = t(HorrorLines.WHEEL_TITLE);
        // Shakes the title by up to one pixel each frame until the wheel stops.
        int jitter = stopped ? 0 : (RANDOM.nextInt(3) - 1);
        graphics.drawString(font, title, -font.width(title) / 2 + jitter, 0, 0xFFB00000, false);
        graphics.pose().popPose();

        float cx = w / 2f;
        float cy = h * 0.56f;
        float r = Math.min(w, h) * 0.30f;
        float rot = angle(Math.min(time, spinTicks));

        Matrix4f m = graphics.pose().last().pose();
        VertexConsumer vc = graphics.bufferSource().getBuffer(RenderType.gui());
        int steps = 96;
        // The rim disc is drawn first and is 6 pixels wider than the wedges, so only a ring of it
        // stays visible.
        float rimOuter = r + 6f;

        // deep red rim
        for (int i = 0; i < steps; i++) {
            double a1 = Math.toRadians(i * 360.0 / steps);
            double a2 = Math.toRadians((i + 1) * 360.0 / steps);
            triangle(vc, m, cx, cy,
                    cx + (float) Math.cos(a1) * rimOuter, cy + (float) Math.sin(a1) * rimOuter,
                    cx + (float) Math.cos(a2) * rimOuter, cy + (float) Math.sin(a2) * rimOuter,
                    0xFF2A0000);
        }

        // the segments: LIFE (pale bone) / DEATH (dark red), 12 triangles each for smooth circles
        for (int s = 0; s < SEGMENTS; s++) {
            boolean lifeSeg = (s % 2 == 0);
            int color = lifeSeg ? 0xFFD8D2C0 : 0xFF7A0000;
            for (int k = 0; k < 12; k++) {
                // Each wedge is 12 slices of 3.75 degrees offset by rot, so wedge s covers the
                // same angles that tick uses for its clicks.
                double a1 = Math.toRadians(rot + s * 45 + (k * 45.0 / 12));
                double a2 = Math.toRadians(rot + s * 45 + ((k + 1) * 45.0 / 12));
                triangle(vc, m, cx, cy,
                        cx + (float) Math.cos(a1) * r, cy + (float) Math.sin(a1) * r,
                        cx + (float) Math.cos(a2) * r, cy + (float) Math.sin(a2) * r,
                        color);
            }
        }
        // the dark hub of the wheel
        for (int i = 0; i < 24; i++) {
            double a1 = Math.toRadians(i * 15.0);
            double a2 = Math.toRadians((i + 1) * 15.0);
            triangle(vc, m, cx, cy,
                    cx + (float) Math.cos(a1) * r * 0.12f, cy + (float) Math.sin(a1) * r * 0.12f,
                    cx + (float) Math.cos(a2) * r * 0.12f, cy + (float) Math.sin(a2) * r * 0.12f,
                    0xFF050505);
        }

        // the pointer
        triangle(vc, m,
                cx - 12, cy - r - 18, cx + 12, cy - r - 18, cx, cy - r + 10,
                0xFFFFFFFF);
        // A red triangle inside the white one, leaving a white outline; both point down at the rim
        // from above it.
        triangle(vc, m,
                cx - 8, cy - r - 15, cx + 8, cy - r - 15, cx, cy - r + 5,
                0xFFB00000);
        // Draws the batched geometry before the text, so the labels appear over the wheel.
        graphics.flush();

        // the words, rotated into the middle of their wedges
        String lifeText = t(HorrorLines.WHEEL_LIFE_LABEL);
        String deathText = t(HorrorLines.WHEEL_DEATH_LABEL);
        for (int s = 0; s < SEGMENTS; s++) {
            String label = (s % 2 == 0) ? lifeText : deathText;
            graphics.pose().pushPose();
            graphics.pose().translate(cx, cy, 0);
            // Rotating to the wedge's middle and then moving out 60% of the radius lays each label
            // along its wedge's centre line.
            graphics.pose().mulPose(Axis.ZP.rotationDegrees(rot + s * 45f + 22.5f));
            graphics.pose().translate(r * 0.60f, 0, 0);
            graphics.pose().scale(1.3f, 1.3f, 1f);
            graphics.drawString(font, label, -font.width(label) / 2, -4,
                    (s % 2 == 0) ? 0xFF1A0000 : 0xFFFFD0D0, false);
            graphics.pose().popPose();
        }

        // the verdict: grows over 6 ticks once the wheel has stopped, then holds until the screen closes
        if (stopped) {
            String verdict = life ? lifeText : deathText;
            // The verdict grows from scale 2 to 7 over the first 6 ticks after the stop.
            float grow = Math.min(1f, (time - spinTicks) / 6f);
            float scale = 2f + 5f * grow;
            graphics.pose().pushPose();
            // Moving up by 4 × scale keeps the growing text centred near the hub. A DEATH verdict
            // also shakes by up to 3 pixels each frame.
            graphics.pose().translate(cx + (life ? 0 : (RANDOM.nextInt(7) - 3)), cy - 4f * scale + (life ? 0 : (RANDOM.nextInt(7) - 3)), 0);
            graphics.pose().scale(scale, scale, 1f);
            graphics.drawString(font, verdict, -font.width(verdict) / 2, 0,
                    life ? 0xFFFFFFFF : 0xFFFF1010, true);
            graphics.pose().popPose();
        }
    }
}
