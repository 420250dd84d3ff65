// Stand-in for Minecraft's Minecraft.
package net.minecraft.client;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

import com.mojang.blaze3d.pipeline.RenderTarget;
import com.mojang.blaze3d.platform.Window;
import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.SharedConstants;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.LayeredDraw;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.DebugScreenOverlay;
import net.minecraft.client.gui.components.toasts.ToastComponent;
import net.minecraft.client.gui.screens.Overlay;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.TitleScreen;
import net.minecraft.client.gui.screens.worldselection.WorldOpenFlows;
import net.minecraft.client.main.Main;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.block.BlockRenderDispatcher;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.resources.language.LanguageManager;
import net.minecraft.client.sounds.MusicManager;
import net.minecraft.client.sounds.SoundManager;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.client.event.ClientPlayerNetworkEvent;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.MovementInputUpdateEvent;
import net.neoforged.neoforge.client.event.ViewportEvent;
import net.neoforged.neoforge.common.NeoForge;

/**
 * The client: player, screen, window, HUD layers, entity renderers, sounds, toasts. Each
 * {@link #runTick()} is one client tick and one GUI frame drawn into an image.
 */
public class Minecraft {
    /** Opens (creates or loads) the world with this name and joins it; set by the launcher. */
    public static Consumer<String> startWorld = name -> {
        throw new IllegalStateException("no launcher to start world " + name);
    };
    private static final Minecraft INSTANCE = new Minecraft();

    public LocalPlayer player;
    public Level level;
    public Screen screen;
    public final Options options = new Options();
    public final Font font = new Font();
    public File gameDirectory = new File(".");
    /** The camera angles computed for the last frame. */
    public ViewportEvent.ComputeCameraAngles camera;
    private final Window window = new Window(854, 480, 2);
    private final DebugScreenOverlay debugOverlay = new DebugScreenOverlay();
    private final SoundManager soundManager = new SoundManager();
    private final MusicManager musicManager = new MusicManager();
    private final ToastComponent toasts = new ToastComponent(this);
    private final LanguageManager languageManager = new LanguageManager();
    private final RenderTarget mainRenderTarget = new RenderTarget();
    private final DeltaTracker delta = runsWhilePaused -> 0.0F;
    private final Map<ResourceLocation, LayeredDraw.Layer> guiLayers = new LinkedHashMap<>();
    private final Map<EntityType<?>, EntityRendererProvider<?>> rendererProviders = new HashMap<>();
    private final Map<EntityType<?>, EntityRenderer<?>> renderers = new HashMap<>();
    private final BlockRenderDispatcher blockRenderer = new BlockRenderDispatcher();
    private MinecraftServer singleplayerServer;
    private boolean running = true;
    private int mouseX;
    private int mouseY;

    private Minecraft() {
        System.setProperty("java.awt.headless", "true");
    }

    public static Minecraft getInstance() {
        return INSTANCE;
    }

    public Window getWindow() {
        return window;
    }

    public DebugScreenOverlay getDebugOverlay() {
        return debugOverlay;
    }

    public SoundManager getSoundManager() {
        return soundManager;
    }

    public MusicManager getMusicManager() {
        return musicManager;
    }

    public ToastComponent getToasts() {
        return toasts;
    }

    public LanguageManager getLanguageManager() {
        return languageManager;
    }

    public RenderTarget getMainRenderTarget() {
        return mainRenderTarget;
    }

    /** Draws the block models of entity renderers (and keeps what it drew this frame). */
    public BlockRenderDispatcher getBlockRenderer() {
        return blockRenderer;
    }

    public MinecraftServer getSingleplayerServer() {
        return singleplayerServer;
    }

    /** The stand-in shows no loading overlay. */
    public Overlay getOverlay() {
        return null;
    }

    public WorldOpenFlows createWorldOpenFlows() {
        return new WorldOpenFlows();
    }

    /** Single player pauses while a pause screen is open. */
    public boolean isPaused() {
        return screen != null && screen.isPauseScreen();
    }

    public void stop() {
        running = false;
    }

    public boolean isRunning() {
        return running;
    }

    public void updateTitle() {
        window.setTitle("Minecraft " + SharedConstants.getCurrentVersion().getName()
                + (singleplayerServer != null ? " - Singleplayer" : ""));
    }

    /** Opens the screen (null closes it; with no world that shows the title screen). */
    public void setScreen(Screen next) {
        if (next == null && level == null) {
            next = new TitleScreen();
        }
        screen = next;
        if (next == null) {
            Main.print("[screen] none");
        } else {
            Main.print("[screen] " + next.getClass().getSimpleName() + ": " + next.getTitle().getString());
            next.init(this, window.getGuiScaledWidth(), window.getGuiScaledHeight());
        }
    }

    public void showTitleScreen() {
        setScreen(new TitleScreen());
    }

    /** The local player joins the integrated server's world as this server player. */
    public void joinWorld(MinecraftServer server, ServerPlayer serverPlayer) {
        singleplayerServer = server;
        player = new LocalPlayer(serverPlayer);
        level = serverPlayer.level();
        setScreen(null);
        updateTitle();
    }

    /** The local player leaves the world: ClientPlayerNetworkEvent.LoggingOut, back to the title screen. */
    public void leaveWorld() {
        NeoForge.EVENT_BUS.post(new ClientPlayerNetworkEvent.LoggingOut());
        player = null;
        level = null;
        singleplayerServer = null;
        updateTitle();
        showTitleScreen();
    }

    public void addGuiLayer(ResourceLocation id, LayeredDraw.Layer layer) {
        guiLayers.put(id, layer);
    }

    public <T extends Entity> void addEntityRenderer(EntityType<? extends T> type, EntityRendererProvider<T> provider) {
        rendererProviders.put(type, provider);
    }

    /**
     * Moves the mouse to the centre of the open screen's visible widget whose label starts with
     * the text, then clicks there; answers whether an active widget under the mouse was pressed.
     */
    public boolean click(String label) {
        if (screen == null) {
            return false;
        }
        for (AbstractWidget widget : List.copyOf(screen.children())) {
            if (widget.visible && widget.getMessage().getString().startsWith(label)) {
                mouseX = widget.getX() + widget.getWidth() / 2;
                mouseY = widget.getY() + widget.getHeight() / 2;
                screen.mouseMoved(mouseX, mouseY);
                if (widget.active && widget.isMouseOver(mouseX, mouseY)) {
                    widget.onClick(mouseX, mouseY);
                    return true;
                }
                return false;
            }
        }
        return false;
    }

    /** One client tick (screen, player input, ClientTickEvent.Post, toasts), then one GUI frame. */
    public void runTick() {
        soundManager.tick();
        if (screen != null) {
            screen.tick();
        }
        if (player != null) {
            player.tick();
            NeoForge.EVENT_BUS.post(new MovementInputUpdateEvent(player.input));
        }
        NeoForge.EVENT_BUS.post(new ClientTickEvent.Post());
        toasts.tick();
        renderFrame();
    }

    /** Camera angles, entity renderers, HUD layers in order, the open screen and toasts. */
    private void renderFrame() {
        BufferedImage image = new BufferedImage(window.getWidth(), window.getHeight(), BufferedImage.TYPE_INT_RGB);
        GuiGraphics graphics = new GuiGraphics(image, window.getGuiScale());
        if (player != null) {
            camera = new ViewportEvent.ComputeCameraAngles(0.0, player.getYRot(), player.getXRot(), 0.0F);
            NeoForge.EVENT_BUS.post(camera);
            // No world is drawn: a sky-coloured backdrop stands for it.
            graphics.fill(0, 0, graphics.guiWidth(), graphics.guiHeight(), 0xFF78A7FF);
            renderEntities();
            for (LayeredDraw.Layer layer : guiLayers.values()) {
                layer.render(graphics, delta);
                graphics.flush();
            }
        }
        if (screen != null) {
            screen.render(graphics, mouseX, mouseY, 0.0F);
            graphics.flush();
        }
        toasts.render(graphics);
        mainRenderTarget.image = image;
    }

    /** Calls the registered renderer of every entity within 64 blocks of the player. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    private void renderEntities() {
        blockRenderer.drawn.clear();
        blockRenderer.poses.clear();
        for (Entity entity : level.getEntitiesOfClass(Entity.class, player.getBoundingBox().inflate(64.0))) {
            EntityRendererProvider<?> provider = rendererProviders.get(entity.getType());
            if (provider != null) {
                EntityRenderer renderer = renderers.computeIfAbsent(entity.getType(),
                        t -> provider.create(new EntityRendererProvider.Context(blockRenderer)));
                renderer.render(entity, entity.getYRot(), 0.0F, new PoseStack(), type -> null, 0xF000F0);
            }
        }
    }
}
