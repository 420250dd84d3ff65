/*
 * Wires the client side into the NeoForge event buses. The mod-bus class registers four
 * full-screen HUD layers and the renderers for three entity types. The game-bus class forwards
 * each post-tick to ClientEffects, adds the menu button to the title screen, and applies the
 * invert and flip pranks to movement input and camera angles. It also clears client state on
 * logout. The invert and flip effects are driven only by the countdowns in ClientState, which
 * ClientEffects sets and decrements.
 */
package net.talnenex.client;

import net.talnenex.TalneNex;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.TitleScreen;
import net.minecraft.client.player.Input;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.ClientPlayerNetworkEvent;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;
import net.neoforged.neoforge.client.event.MovementInputUpdateEvent;
import net.neoforged.neoforge.client.event.RegisterGuiLayersEvent;
import net.neoforged.neoforge.client.event.ScreenEvent;
import net.neoforged.neoforge.client.event.ViewportEvent;

/** Registers client-only listeners and renderers. */
public final class ClientSetup {
    private ClientSetup() {}

    @EventBusSubscriber(modid = TalneNex.MODID, bus = EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
    public static final class ModBus {
        @SubscribeEvent
        public static void layers(RegisterGuiLayersEvent event) {
            // Drawn above all other HUD layers.
            event.registerAboveAll(TalneNex.id("mood"), MoodHud::render);
            // Blood, glare and scare layers are registered the same way as the mood layer, each
            // with an id made by TalneNex.id.
            event.registerAboveAll(TalneNex.id("blood"), Horror::renderBlood);
            event.registerAboveAll(TalneNex.id("glare"), MoodHud::renderGlare);
            event.registerAboveAll(TalneNex.id("scare"), Horror::renderScare);
        }

        @SubscribeEvent
        public static void renderers(EntityRenderersEvent.RegisterRenderers event) {
            // Each renderer is looked up from its registered entity type through get(), which is
            // only valid once registration has run.
            event.registerEntityRenderer(TalneNex.GRUDGE.get(), GrudgeRenderer::new);
            event.registerEntityRenderer(TalneNex.WATCHER.get(), WatcherRenderer::new);
            event.registerEntityRenderer(TalneNex.LIVING_BLOCK.get(), LivingBlockRenderer::new);
        }
    }

    @EventBusSubscriber(modid = TalneNex.MODID, bus = EventBusSubscriber.Bus.GAME, value = Dist.CLIENT)
    public static final class GameBus {
        @SubscribeEvent
        public static void tick(ClientTickEvent.Post event) {
            // Runs after every client tick; AutoTest is only driven when its ENABLED flag is set.
            ClientEffects.clientTick();
            if (AutoTest.ENABLED) {
                AutoTest.tick(Minecraft.getInstance());
            }
        }

        /**
         * Places the EVERYTHING HATES YOU entry point in the main menu, which
         * opens the mod's settings screen.
         */
        @SubscribeEvent
        public static void titleScreen(ScreenEvent.Init.Post event) {
            // Every screen's init fires this event, so anything other than the title screen
            // returns at once.
            if (!(event.getScreen() instanceof TitleScreen title)) {
                return;
            }
            int w = title.width;
            int h = title.height;
            // Example: with a 240-pixel-high screen, y = 60 + 48 + 108 = 216. The button bottom at
            // 236 exceeds 226, so the fallback below moves the button to the corner.
            int y = h / 4 + 48 + 108; // below the vanilla main-menu buttons
            int x = w / 2 - 100;
            int bw = 200;
            // The fallback puts a narrower 170-wide button in the top-left corner at 4,4.
            if (y + 20 > h - 14) { // not enough room under the buttons (GUI scale)
                x = 4;
                y = 4;
                bw = 170;
            }
            event.addListener(Button.builder(EhyMenuScreen.buttonLabel(),
                    b -> Minecraft.getInstance().setScreen(new EhyMenuScreen(title)))
                    .bounds(x, y, bw, 20).build());
        }

        /**
         * Control prank: while inverted, swap and negate the movement axes the
         * client sends.
         */
        @SubscribeEvent
        public static void input(MovementInputUpdateEvent event) {
            // The ClientState.invert counter is set from packets and decremented in
            // ClientEffects.clientTick; input passes through untouched once it reaches zero.
            if (ClientState.invert <= 0) {
                return;
            }
            Input in = event.getInput();
            // Both the analog impulses and the key flags are flipped, so anything reading either
            // one sees reversed movement.
            in.leftImpulse = -in.leftImpulse;
            in.forwardImpulse = -in.forwardImpulse;
            boolean up = in.up;
            boolean left = in.left;
            in.up = in.down;
            in.down = up;
            in.left = in.right;
            in.right = left;
        }

        /** Control prank: roll the view upside down and back. */
        @SubscribeEvent
        public static void camera(ViewportEvent.ComputeCameraAngles event) {
            // The partial tick lets the roll ease between ticks rather than step once per tick.
            float roll = ClientState.flipRoll((float) event.getPartialTick());
            if (roll != 0.0F) {
                event.setRoll(event.getRoll() + roll);
            }
            // Camera shake is applied on every camera event, whether or not a flip is running.
            Horror.shakeCamera(event);
        }

        @SubscribeEvent
        public static void logout(ClientPlayerNetworkEvent.LoggingOut event) {
            // Logout resets all client state and restores the window title, so no prank timer
            // carries into the next world.
            ClientEffects.onLogout();
        }
    }
}
