package net.talnenex.client;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import net.talnenex.Config;
import net.talnenex.core.HorrorLines;
import net.minecraft.client.DeltaTracker;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.neoforged.neoforge.client.event.ViewportEvent;

/**
 * All of the evil effects, drawn with pure code: no asset files at all.
 * <ul>
 *   <li>Blood on the screen: when you get hurt, splats appear over your
 *       viewport with spatter and drips running down, and at low health a
 *       red vignette pulses around the edges with a heartbeat.</li>
 *   <li>Jumpscares: a flashing face, screaming static with text, and short
 *       red stings, all with camera shake and sounds.</li>
 * </ul>
 */
public final class Horror {

    private Horror() {
    }

    private static final Random RANDOM = new Random();

    // --- blood --------------------------------------------------------------

    private static final class Splat {
        final float x, y, r;
        final int life;
        final int[] drips;  // x offsets of the drips under this splat
        final float[][] lobes;
        final float[][] drops;
        int age;

        Splat(float x, float y, float r, int life) {
            this.x = x;
            this.y = y;
            this.r = r;
            this.life = life;
            // Drips: 0-2 streaks running down from the splat, length set at render-time by age.
            drips = new int[RANDOM.nextInt(3)];
            for (int i = 0; i < drips.length; i++) {
                // Offsets are centred under the splat. For r = 10 this is nextInt(12) - 6, giving
                // -6..5. The max(1, ...) keeps the bound positive, as nextInt requires.
                drips[i] = RANDOM.nextInt(Math.max(1, (int) (r * 1.2F))) - (int) (r * 0.6F);
            }
            // Lobes: a couple of offset discs so the splat reads as a blob, not a ring.
            lobes = new float[2 + RANDOM.nextInt(3)][];
            for (int i = 0; i < lobes.length; i++) {
                double a = RANDOM.nextDouble() * Math.PI * 2.0;
                lobes[i] = new float[]{
                        (float) Math.cos(a) * r * 0.45F,
                        (float) Math.sin(a) * r * 0.45F,
                        r * (0.45F + RANDOM.nextFloat() * 0.35F)};
            }
            // Spatter: a halo of small droplets around and past the splat's edge.
            drops = new float[6 + RANDOM.nextInt(8)][];
            for (int i = 0; i < drops.length; i++) {
                double a = RANDOM.nextDouble() * Math.PI * 2.0;
                float d = r * (1.0F + RANDOM.nextFloat() * 1.4F);
                drops[i] = new float[]{
                        (float) Math.cos(a) * d,
                        (float) Math.sin(a) * d,
                        Math.max(1.0F, r * (0.06F + RANDOM.nextFloat() * 0.18F))};
            }
        }
    }

    private static final List<Splat> SPLATS = new ArrayList<>();
    /**
     * -1 means there is no baseline health yet, so the first tick after joining, unpausing or
     * logging out cannot count as damage.
     */
    private static float lastHealth = -1.0F;
    private static int heartbeat;

    private static boolean bloodEnabled() {
        return Config.safe(Config.BLOOD_SCREEN, true);
    }

    private static boolean jumpscaresEnabled() {
        return Config.safe(Config.JUMPSCARES, true);
    }

    // --- jumpscares ---------------------------------------------------------

    private static String scare = "";
    private static int scareTicks;
    private static int scareTotal;
    private static String staticText = "";

    private static int cameraShake;
    private static float cameraShakeStrength;

    private static void play(SoundEvent sound, float pitch) {
        Minecraft.getInstance().getSoundManager().play(SimpleSoundInstance.forUI(sound, pitch, 1.0F));
    }

    /**
     * Triggers a scare on the client. The "face" and "static" variants are skipped entirely
     * when {@link Config#JUMPSCARES} is off; "sting" and "behind" always play.
     */
    public static void scare(String variant) {
        Minecraft mc = Minecraft.getInstance();
        if (mc.player == null) {
            return;
        }

        // Unknown variants do nothing.
        switch (variant) {
            default -> {
            }

            case "face" -> {
                if (!jumpscaresEnabled()) {
                    return;
                }

                scare = "face";
                scareTotal = 22;
                scareTicks = 22;
                shake(30, 6.0F);
                play(SoundEvents.GHAST_SCREAM, 0.55F);
                play(SoundEvents.ELDER_GUARDIAN_CURSE, 0.7F);
                play(SoundEvents.WARDEN_ROAR, 1.25F);
                mc.getMusicManager().stopPlaying();
            }

            case "static" -> {
                if (!jumpscaresEnabled()) {
                    return;
                }

                scare = "static";
                scareTotal = 16;
                scareTicks = 16;
                staticText = ClientLang.tr(HorrorLines.STATIC_TEXT[RANDOM.nextInt(HorrorLines.STATIC_TEXT.length)]);
                shake(16, 3.0F);
                play(SoundEvents.WARDEN_SONIC_BOOM, 0.6F);
                play(SoundEvents.SCULK_SHRIEKER_SHRIEK, 0.6F);
                mc.getMusicManager().stopPlaying();
            }

            case "sting" -> {
                scare = "sting";
                scareTotal = 10;
                scareTicks = 10;
                shake(12, 3.0F);
                play(SoundEvents.ENDERMAN_STARE, 0.8F);
                play(SoundEvents.WARDEN_HEARTBEAT, 1.4F);
            }

            case "behind" -> {
                // Snap the camera + a quick mini-flash.
                mc.player.setYRot(mc.player.getYRot() + 180.0F);
                // Setting the previous yaw too keeps frame interpolation from sweeping visibly
                // through the 180 degree turn.
                mc.player.yRotO = mc.player.getYRot();
                mc.player.setXRot(0.0F);
                mc.player.xRotO = 0.0F;
                // "behind" reuses the sting overlay, with its own duration.
                scare = "sting";
                scareTotal = 12;
                scareTicks = 12;
                shake(14, 4.0F);
                play(SoundEvents.ENDERMAN_STARE, 0.6F);
                play(SoundEvents.GHAST_HURT, 0.5F);
            }
        }
    }

    public static void shake(int ticks, float strength) {
        cameraShake = Math.max(cameraShake, ticks);
        // Uses the duration already raised above, so a running shake never loses strength. A
        // longer but weaker shake stretches the stronger one instead of softening it.
        cameraShakeStrength = Math.max(strength, cameraShake > 0 ? cameraShakeStrength : 0.0F);
    }

    public static void tick() {
        Minecraft mc = Minecraft.getInstance();

        if (scareTicks > 0 && --scareTicks == 0) {
            scare = "";
        }

        if (cameraShake > 0 && --cameraShake == 0) {
            cameraShakeStrength = 0.0F;
        }

        // Age the splats.
        var it = SPLATS.iterator();
        while (it.hasNext()) {
            Splat s = it.next();
            if (++s.age >= s.life) {
                it.remove();
            }
        }

        // Drops the baseline so a health change across a pause or gap is not read as a hit.
        if (mc.player == null || mc.isPaused()) {
            lastHealth = -1.0F;
            return;
        }

        float health = mc.player.getHealth();
        if (lastHealth >= 0.0F && health < lastHealth && bloodEnabled()) {
            float lost = lastHealth - health;
            // One splat plus one per whole point lost, capped at 10. Losing 0.5 gives 1, 3.5 gives
            // 4, and 20 gives 10.
            int n = Math.min(10, 1 + (int) lost);
            for (int i = 0; i < n; i++) {
                addSplat(mc, lost);
            }
            if (lost >= 4.0F) {
                // Strength is 0.6 per point lost, capped at 5. Losing 4 gives 2.4, and about 8.3
                // or more gives the cap.
                shake(8, Math.min(5.0F, lost * 0.6F));
            }
        }
        // Updated even with blood off, so turning blood on later does not splat for old damage.
        lastHealth = health;

        // Heartbeat at low health, faster at 3 or less.
        if (health > 0.0F && health <= 6.0F && bloodEnabled()) {
            // The counter is zeroed outside the low band, so the first beat plays on the tick
            // health enters it. After that it beats every 14 ticks at 3 or less, or every 22
            // otherwise.
            if (--heartbeat <= 0) {
                heartbeat = health <= 3.0F ? 14 : 22;
                play(SoundEvents.WARDEN_HEARTBEAT, 1.0F);
            }
        } else {
            heartbeat = 0;
        }
    }

    private static void addSplat(Minecraft mc, float lost) {
        int w = mc.getWindow().getGuiScaledWidth();
        int h = mc.getWindow().getGuiScaledHeight();
        // Favour the left and right edges.
        float x = RANDOM.nextFloat() < 0.5F
                ? RANDOM.nextFloat() * w * 0.3F
                : w - RANDOM.nextFloat() * w * 0.3F;
        float y = RANDOM.nextFloat() * h * 0.85F;
        if (RANDOM.nextFloat() < 0.3F) {
            x = RANDOM.nextFloat() * w; // sometimes anywhere
        }
        // Base radius is 5..13, scaled by 1 + lost/5 up to x2.5. Losing 2.5 gives x1.5, and 7.5 or
        // more gives x2.5 (up to 32.5).
        float r = (5.0F + RANDOM.nextFloat() * 8.0F) * (1.0F + Math.min(1.5F, lost / 5.0F));
        // Lives 70 to 129 ticks.
        SPLATS.add(new Splat(x, y, r, 70 + RANDOM.nextInt(60)));
        if (SPLATS.size() > 60) {
            // Keeps at most 60 splats by dropping the oldest.
            SPLATS.remove(0);
        }
    }

    /**
     * Lets the next session start with no splats, scare, shake or stale health baseline.
     */
    public static void onLogout() {
        SPLATS.clear();
        scare = "";
        scareTicks = 0;
        cameraShake = 0;
        cameraShakeStrength = 0.0F;
        lastHealth = -1.0F;
    }

    /**
     * Jiggles the camera angles while a shake is active, fading out over the last ticks.
     */
    public static void shakeCamera(ViewportEvent.ComputeCameraAngles event) {
        if (cameraShake <= 0) {
            return;
        }

        // Full strength while 10 or more ticks remain, then linear, so 5 ticks left gives half.
        // Yaw and pitch move up to ±s/2, and roll up to ±0.75s.
        float s = cameraShakeStrength * Math.min(1.0F, cameraShake / 10.0F);
        event.setYaw(event.getYaw() + (RANDOM.nextFloat() - 0.5F) * s);
        event.setPitch(event.getPitch() + (RANDOM.nextFloat() - 0.5F) * s);
        event.setRoll(event.getRoll() + (RANDOM.nextFloat() - 0.5F) * s * 1.5F);
    }

    // --- rendering ----------------------------------------------------------

    private static int alpha(int argb, float a) {
        // Scales the colour's own alpha and clamps the factor to 0..1. 0xC0 (192) at 0.5 gives 96.
        int base = (argb >>> 24) & 0xFF;
        return ((int) (base * Math.max(0.0F, Math.min(1.0F, a)))) << 24 | (argb & 0xFFFFFF);
    }

    /**
     * Draws a filled disc as stacked scanlines (vanilla-ish pixel gore, no stencils or
     * shaders needed).
     */
    private static void disc(GuiGraphics g, float cx, float cy, float r, int color) {
        int ir = Math.max(1, (int) r);
        // Rows 2 px tall. Half-width comes from the circle equation. For r = 5: dy 0 gives 5, dy 2
        // gives 4, and dy 4 gives 3.
        for (int dy = -ir; dy <= ir; dy += 2) {
            int half = (int) Math.sqrt(Math.max(0.0F, r * r - dy * dy));
            g.fill((int) cx - half, (int) cy + dy, (int) cx + half, (int) cy + dy + 2, color);
        }
    }

    public static void renderBlood(GuiGraphics g, DeltaTracker delta) {
        Minecraft mc = Minecraft.getInstance();
        if (mc.player == null || !bloodEnabled()) {
            return;
        }

        int w = g.guiWidth();
        int h = g.guiHeight();

        // --- pulsing vignette when low -----------------------------------
        float health = mc.player.getHealth();
        if (health > 0.0F && health <= 6.0F) {
            // Pulse swings 0.35..0.7, and it swings faster at 3 health or less.
            float pulse = 0.35F + 0.35F * (float) Math.abs(Math.sin(
                    (mc.player.tickCount + delta.getGameTimeDeltaPartialTick(false)) * (health <= 3.0F ? 0.45 : 0.28)));
            // Health 6 gives 1/6 of the pulse, and health 1 gives the full pulse.
            float strength = ((7.0F - health) / 6.0F) * pulse;
            // Band depth is a fifth of the longer side, drawn in 3 px strips fading toward the
            // inside. Corners get two overlapping strips.
            int edge = Math.max(w, h) / 5;
            for (int i = 0; i < edge; i += 3) {
                float t = 1.0F - (float) i / edge;
                int c = alpha(0xC0880000, strength * t);
                g.fill(0, i, w, i + 3, c);
                g.fill(0, h - i - 3, w, h - i, c);
                g.fill(i, 0, i + 3, h, c);
                g.fill(w - i - 3, 0, w - i, h, c);
            }
        }

        // --- splats ------------------------------------------------------
        for (Splat s : SPLATS) {
            // Fades in the last ~30 ticks.
            float a = s.age < s.life - 30 ? 1.0F : (s.life - s.age) / 30.0F;
            for (float[] l : s.lobes) {
                disc(g, s.x + l[0], s.y + l[1], l[2], alpha(0xE0660000, a));
            }
            // The core of the splat.
            disc(g, s.x, s.y, s.r * 0.5F, alpha(0xF04A0000, a));
            // Satellite spatter: the small drops flung out around the blob.
            for (float[] d : s.drops) {
                disc(g, s.x + d[0], s.y + d[1], d[2], alpha(0xE0700000, a));
            }
            // Drips run down the lens, growing longer with age.
            float run = Math.min(1.0F, s.age / 50.0F);
            for (int dx : s.drips) {
                int len = (int) (s.r * 2.5F * run);
                g.fill((int) (s.x + dx) - 1, (int) s.y, (int) (s.x + dx) + 2,
                        (int) s.y + len, alpha(0xD0600000, a));
                disc(g, s.x + dx, s.y + len, 2.2F, alpha(0xD0600000, a));
            }
        }
    }

    // jumpscare face
    // 16x16, one char = one "pixel".
    // S = skin · B = black · R = red · D = dark red · W = off-white · . = empty
    private static final String[] FACE = {
            "....SSSSSSSS....",
            "..SSSSSSSSSSSS..",
            ".SSSSSSSSSSSSSS.",
            ".SSSSSSSSSSSSSS.",
            "SSBBBBSSSSBBBBSS",
            "SSBBRBSSSSBRBBSS",
            "SSBBBBSSSSBBBBSS",
            "SSSRBSSSSSSBRSSS",
            "SSSRSSSBBSSSRSSS",
            "SSSDSSSSSSSSDSSS",
            "SBBBBBBBBBBBBBBS",
            "SBWBWBWBWBWBWBBS",
            "SBBBBBDBBBBBBBBS",
            ".BWBWBWBWBWBWBB.",
            "..SBBBBBBBBBBS..",
            "....SSDSSSSS....",
    };

    public static void renderScare(GuiGraphics g, DeltaTracker delta) {
        if (scare.isEmpty()) {
            return;
        }

        Minecraft mc = Minecraft.getInstance();
        int w = g.guiWidth();
        int h = g.guiHeight();
        // 0 until the first tick after the scare starts, then counts up.
        int elapsed = scareTotal - scareTicks;
        switch (scare) {
            case "face" -> {
                // Black, flashing dark red (with a dark face) one frame in five.
                boolean invert = (elapsed % 5) == 3;
                g.fill(0, 0, w, h, invert ? 0xFF8A0000 : 0xFF000000);
                // The face lunges: it starts smaller, grows to full size in the first
                // few frames, and holds.
                float grow = Math.min(1.0F,
                        (elapsed + delta.getGameTimeDeltaPartialTick(false)) / 4.0F);
                // Face side grows from 0.55 to 1.15 of the smaller screen side over 4 ticks,
                // overflowing the screen at full size. Each pixel is at least 2.
                int pixel = Math.max(2, (int) (Math.min(w, h) * (0.55F + 0.6F * grow) / 16.0F));
                int size = pixel * 16;
                // Jitters ±5 each frame.
                int x0 = (w - size) / 2 + RANDOM.nextInt(11) - 5;
                int y0 = (h - size) / 2 + RANDOM.nextInt(11) - 5;
                for (int row = 0; row < 16; row++) {
                    String line = FACE[row];
                    for (int col = 0; col < 16; col++) {
                        int c = switch (line.charAt(col)) {
                            case 'S' -> invert ? 0xFF1A0000 : 0xFFE6DDCB;
                            case 'B' -> 0xFF050505;
                            case 'R' -> 0xFFFF1010;
                            case 'D' -> 0xFF7A0000;
                            case 'W' -> 0xFFF4F0E0;
                            default -> 0;
                        };
                        // 0 means empty ('.' or any unknown char) and is never drawn.
                        if (c != 0) {
                            g.fill(x0 + col * pixel, y0 + row * pixel,
                                    x0 + (col + 1) * pixel, y0 + (row + 1) * pixel, c);
                        }
                    }
                }
            }

            case "static" -> {
                // TV static: grey blocks over the whole screen, redrawn every frame so it shimmers.
                int block = 4;
                // Fresh random greys every frame. Edge blocks may overhang the screen.
                for (int y = 0; y < h; y += block) {
                    for (int x = 0; x < w; x += block) {
                        int v = RANDOM.nextInt(256);
                        g.fill(x, y, x + block, y + block, 0xFF000000 | (v << 16) | (v << 8) | v);
                    }
                }
                // The text flickers: gone on some frames.
                if ((elapsed % 4) != 1) {
                    float scale = 5.0F;
                    int tw = mc.font.width(staticText);
                    g.pose().pushPose();
                    // Centres the scaled text, taking its height as about 8 units, and adds ±3
                    // jitter.
                    g.pose().translate(
                            w / 2.0F - tw * scale / 2.0F + RANDOM.nextInt(7) - 3,
                            h / 2.0F - 4.0F * scale + RANDOM.nextInt(7) - 3, 0.0F);
                    g.pose().scale(scale, scale, 1.0F);
                    // In unscaled font units, so the backing box scales with the text.
                    g.fill(-4, -3, tw + 4, 11, 0xE0000000);
                    g.drawString(mc.font, staticText, 0, 0, 0xFFFF2020, false);
                    g.pose().popPose();
                }
            }

            case "sting" -> {
                // Runs 1 down toward 0. scareTotal is always 10 or 12 whenever scare is "sting".
                float a = (float) scareTicks / scareTotal;
                // Translucent red flash, fading out.
                g.fill(0, 0, w, h, alpha(0x60700000, a));
            }
        }
    }
}
