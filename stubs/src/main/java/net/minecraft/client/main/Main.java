// Stand-in launcher: does the host's part (NeoForge's loading and the game's loop) for the mod.
package net.minecraft.client.main;

import com.mojang.authlib.GameProfile;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.lang.reflect.Modifier;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.stream.Stream;

import net.minecraft.client.Minecraft;
import net.minecraft.client.Screenshot;
import net.minecraft.commands.VanillaCommands;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.Connection;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.PacketFlow;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ClientInformation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.network.CommonListenerCookie;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.AgeableMob;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.food.FoodProperties;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.Event;
import net.neoforged.bus.api.ICancellableEvent;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;
import net.neoforged.neoforge.client.event.RegisterGuiLayersEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.RegisterCommandsEvent;
import net.neoforged.neoforge.event.ServerChatEvent;
import net.neoforged.neoforge.event.entity.EntityAttributeCreationEvent;
import net.neoforged.neoforge.event.entity.item.ItemTossEvent;
import net.neoforged.neoforge.event.entity.living.BabyEntitySpawnEvent;
import net.neoforged.neoforge.event.entity.living.LivingEntityUseItemEvent;
import net.neoforged.neoforge.event.entity.player.ItemFishedEvent;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;
import net.neoforged.neoforge.event.level.BlockEvent;
import net.neoforged.neoforge.event.server.ServerStartedEvent;
import net.neoforged.neoforge.event.server.ServerStoppedEvent;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.registries.RegisterEvent;

/**
 * Runs the mod as NeoForge and the game would: scans the class path for the mod, builds its bus,
 * loads its configs, shows the title screen, starts the integrated server with a flat world, logs
 * the player in and ticks 20 times a second while reading console lines.
 */
public class Main {
    /** Every line printed for the player, kept so that in-process tests can read them back. */
    public static final List<String> OUTPUT = new ArrayList<>();

    public static Path gameDir = Paths.get("run");
    public static String username = "Dev";
    public static MinecraftServer server;
    public static ServerPlayer player;
    private static final List<ModContainer> MODS = new ArrayList<>();
    private static boolean stopped;

    /** Prints one line of what the player sees, e.g. "[chat] hello". */
    public static synchronized void print(String line) {
        OUTPUT.add(line);
        System.out.println(line);
    }

    public static void main(String[] args) throws Exception {
        start(args);
        LinkedBlockingQueue<String> lines = new LinkedBlockingQueue<>();
        // Console lines are read on a daemon thread and handed to the tick loop through the queue;
        // the game's own launcher takes no console input.
        Thread reader = new Thread(() -> {
            try (BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8))) {
                for (String l; (l = in.readLine()) != null; ) lines.add(l);
            } catch (Exception ignored) {}
            lines.add("quit");
        });
        reader.setDaemon(true);
        reader.start();
        while (!stopped) {
            long next = System.currentTimeMillis() + 50;
            for (String l; (l = lines.poll()) != null && !stopped; ) type(l);
            if (stopped) break;
            // Server and client tick here on one thread, one after the other, where the game runs
            // the integrated server on a thread of its own.
            tick(1);
            Thread.sleep(Math.max(0, next - System.currentTimeMillis()));
        }
        System.exit(0);
    }

    /** Loads the mod and shows the title screen (or opens the world asked for); returns at once. */
    public static void start(String... args) throws Exception {
        String quickPlay = null;
        for (int i = 0; i + 1 < args.length; i += 2) {
            switch (args[i]) {
                case "--gameDir" -> gameDir = Paths.get(args[i + 1]);
                case "--username" -> username = args[i + 1];
                case "--lang" -> Minecraft.getInstance().getLanguageManager().setSelected(args[i + 1]);
                case "--quickPlaySingleplayer" -> quickPlay = args[i + 1];
                default -> {}
            }
        }
        stopped = false;
        Files.createDirectories(gameDir);
        loadMods();
        for (ModContainer c : MODS)
            for (ModConfig cfg : c.getConfigs())
                if (cfg.getType() != ModConfig.Type.SERVER) cfg.getSpec().load(gameDir.resolve("config").resolve(cfg.getFileName()));
        Minecraft mc = Minecraft.getInstance();
        mc.gameDirectory = gameDir.toFile();
        mc.startWorld = Main::openWorld;
        mc.showTitleScreen();
        if (quickPlay != null) openWorld(quickPlay);
    }

    private static void loadMods() throws Exception {
        if (!MODS.isEmpty()) return;
        IEventBus modBus = BusBuilder.builder().build();
        List<Class<?>> classes = modClasses();
        for (Class<?> c : classes) {
            Mod mod = c.getAnnotation(Mod.class);
            if (mod == null) continue;
            ModContainer container = new ModContainer(mod.value());
            MODS.add(container);
            // Only a constructor taking an IEventBus and a ModContainer is looked up here; FML
            // also accepts other parameter lists, such as one with Dist, or none at all.
            c.getConstructor(IEventBus.class, ModContainer.class).newInstance(modBus, container);
        }
        for (Class<?> c : classes) {
            EventBusSubscriber sub = c.getAnnotation(EventBusSubscriber.class);
            if (sub == null || !List.of(sub.value()).contains(Dist.CLIENT)) continue;
            (sub.bus() == EventBusSubscriber.Bus.MOD ? modBus : NeoForge.EVENT_BUS).register(c);
        }
        BuiltInRegistries.bootstrap();
        BuiltInRegistries.REGISTRIES.forEach((key, registry) -> modBus.post(new RegisterEvent((ResourceKey) key, registry)));
        modBus.post(new EntityAttributeCreationEvent());
        modBus.post(new RegisterPayloadHandlersEvent());
        modBus.post(new RegisterGuiLayersEvent());
        modBus.post(new EntityRenderersEvent.RegisterRenderers());
    }

    /** The classes of every class path entry that holds a mod (META-INF/neoforge.mods.toml). */
    private static List<Class<?>> modClasses() throws Exception {
        List<Class<?>> out = new ArrayList<>();
        ClassLoader loader = Main.class.getClassLoader();
        for (Enumeration<URL> e = loader.getResources("META-INF/neoforge.mods.toml"); e.hasMoreElements(); ) {
            URL url = e.nextElement();
            List<String> names = new ArrayList<>();
            if (url.getProtocol().equals("jar")) {
                String jar = url.getPath().substring(5, url.getPath().indexOf("!"));
                try (var zip = new java.util.zip.ZipFile(java.net.URLDecoder.decode(jar, StandardCharsets.UTF_8))) {
                    zip.stream().forEach(z -> names.add(z.getName()));
                }
            } else {
                Path root = Paths.get(url.toURI()).getParent().getParent();
                try (Stream<Path> s = Files.walk(root)) {
                    s.forEach(p -> names.add(root.relativize(p).toString().replace(File.separatorChar, '/')));
                }
            }
            for (String n : names)
                if (n.endsWith(".class") && !n.contains("module-info"))
                    out.add(Class.forName(n.substring(0, n.length() - 6).replace('/', '.'), false, loader));
        }
        return out;
    }

    /** Starts the integrated server for the named world and logs the player in. */
    public static void openWorld(String name) {
        if (server != null) return;
        try {
            Path world = gameDir.resolve("saves").resolve(name);
            server = new MinecraftServer(world);
            for (ModContainer c : MODS)
                for (ModConfig cfg : c.getConfigs())
                    if (cfg.getType() == ModConfig.Type.SERVER) cfg.getSpec().load(world.resolve("serverconfig").resolve(cfg.getFileName()));
            NeoForge.EVENT_BUS.post(new RegisterCommandsEvent(server.getCommands().getDispatcher()));
            NeoForge.EVENT_BUS.post(new ServerStartedEvent(server));
            GameProfile profile = new GameProfile(UUID.nameUUIDFromBytes(("OfflinePlayer:" + username).getBytes(StandardCharsets.UTF_8)), username);
            CommonListenerCookie cookie = new CommonListenerCookie(profile,
                    new ClientInformation(Minecraft.getInstance().getLanguageManager().getSelected()));
            player = new ServerPlayer(server, server.overworld(), profile, cookie.clientInformation());
            // Not put in a channel: a connection without one is the link to this process's client.
            Connection connection = new Connection(PacketFlow.SERVERBOUND);
            server.getPlayerList().placeNewPlayer(connection, player, cookie);
            Minecraft.getInstance().joinWorld(server, player);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /** Runs n ticks: the server's, then the client's with one GUI frame. */
    public static void tick(int n) {
        for (int i = 0; i < n && !stopped; i++) {
            if (server != null) {
                server.tickServer();
                if (server.isHalted()) {
                    quit();
                    return;
                }
            }
            Minecraft.getInstance().runTick();
            if (!Minecraft.getInstance().isRunning()) quit();
        }
    }

    /** One console line, as the player would type it. */
    public static void type(String line) {
        line = line.strip();
        if (line.isEmpty()) return;
        String[] w = line.split(" ", 2);
        switch (w[0]) {
            case "quit" -> quit();
            case "wait" -> tick(Integer.parseInt(w[1].trim()));
            case "play" -> openWorld("world");
            case "click" -> {
                if (!Minecraft.getInstance().click(w.length > 1 ? w[1] : "")) print("[error] no widget " + line);
            }
            case "shot" -> Screenshot.grab(gameDir.toFile(), w[1] + ".png", Minecraft.getInstance().getMainRenderTarget(), m -> {});
            case "break", "place", "hit", "use", "useitem", "attack", "interact", "eat", "toss", "fish", "breed" -> {
                try {
                    if (player == null) throw new IllegalStateException("not in a world");
                    act(w[0], w.length > 1 ? w[1].trim().split("\\s+") : new String[0]);
                } catch (RuntimeException | CommandSyntaxException e) {
                    print("[error] " + e.getMessage() + ": " + line);
                }
            }
            default -> {
                if (player == null) {
                    print("[error] not in a world: " + line);
                } else if (line.startsWith("/")) {
                    // The command runs directly on the server; in the game the client sends it to
                    // the server as a packet first.
                    server.getCommands().performPrefixedCommand(player.createCommandSourceStack(), line);
                } else {
                    // The line is printed whether or not a listener cancels the event, whereas the
                    // game drops a chat message whose ServerChatEvent is cancelled.
                    NeoForge.EVENT_BUS.post(new ServerChatEvent(player, line, Component.literal(line)));
                    print("[chat] <" + username + "> " + line);
                }
            }
        }
    }

    /**
     * One of the player's own actions: posts the event the game posts, then does what the game
     * does unless the event was cancelled.
     */
    private static void act(String word, String[] a) throws CommandSyntaxException {
        ServerLevel level = player.serverLevel();
        InteractionHand hand = InteractionHand.MAIN_HAND;
        ItemStack held = player.getMainHandItem();
        switch (word) {
            case "break" -> {
                BlockPos pos = pos(a, 0);
                // The block is only removed, with no drops or experience, unlike mining it in the
                // game.
                if (!post(new BlockEvent.BreakEvent(level, pos, level.getBlockState(pos), player))) level.removeBlock(pos, false);
            }
            case "place" -> {
                Block block = VanillaCommands.lookup(BuiltInRegistries.BLOCK, a[0], "block");
                BlockPos pos = pos(a, 1);
                BlockState old = level.getBlockState(pos);
                level.setBlock(pos, block.defaultBlockState(), 3);
                if (post(new BlockEvent.EntityPlaceEvent(level, pos, block.defaultBlockState(), player))) level.setBlock(pos, old, 3);
            }
            // For hit, use and useitem only the event is posted and nothing follows, where the
            // game goes on to mine, use or activate the block or item.
            case "hit" -> post(new PlayerInteractEvent.LeftClickBlock(player, pos(a, 0), Direction.UP,
                    PlayerInteractEvent.LeftClickBlock.Action.START));
            case "use" -> post(new PlayerInteractEvent.RightClickBlock(player, hand, pos(a, 0), Direction.UP));
            case "useitem" -> post(new PlayerInteractEvent.RightClickItem(player, hand));
            case "attack" -> {
                player.swing(hand);
                // No AttackEntityEvent is posted and the damage is a flat 1, where the game posts
                // that event and uses the player's attack damage.
                nearest(LivingEntity.class, a[0]).get(0).hurt(player.damageSources().playerAttack(player), 1.0F);
            }
            case "interact" -> post(new PlayerInteractEvent.EntityInteract(player, hand, nearest(LivingEntity.class, a[0]).get(0)));
            case "eat" -> {
                FoodProperties food = held.get(DataComponents.FOOD);
                if (food == null) throw new IllegalArgumentException("nothing to eat in hand");
                if (post(new LivingEntityUseItemEvent.Start(player, held, hand))) return;
                // Eating is instant here and posts no Tick or Finish events; in the game it lasts
                // several ticks and posts LivingEntityUseItemEvent.Tick and Finish.
                player.getFoodData().eat(food);
                held.shrink(1);
            }
            case "toss" -> {
                if (held.isEmpty()) throw new IllegalArgumentException("nothing in hand");
                player.setItemInHand(hand, ItemStack.EMPTY);
                Vec3 look = player.getLookAngle();
                ItemEntity item = new ItemEntity(level, player.getX() + look.x, player.getEyeY() - 0.3, player.getZ() + look.z, held);
                item.setDeltaMovement(look.scale(0.3));
                if (!post(new ItemTossEvent(item, player))) level.addFreshEntity(item);
            }
            case "fish" -> {
                // The catch is always one cod dropped at the player's feet, with no rod or bobber,
                // where the game rolls the fishing loot table.
                ItemStack cod = new ItemStack(Items.COD);
                if (!post(new ItemFishedEvent(player, List.of(cod))))
                    level.addFreshEntity(new ItemEntity(level, player.getX(), player.getY(), player.getZ(), cod));
            }
            case "breed" -> {
                List<AgeableMob> adults = nearest(AgeableMob.class, a[0]);
                adults.removeIf(AgeableMob::isBaby);
                if (adults.size() < 2) throw new IllegalArgumentException("no two adults");
                // The parents need not be in love mode and get no breeding cooldown afterwards,
                // unlike breeding in the game.
                AgeableMob baby = (AgeableMob) adults.get(0).getType().create(level);
                baby.setAge(-24000);
                baby.moveTo(adults.get(0).position());
                if (!post(new BabyEntitySpawnEvent(adults.get(0), adults.get(1), baby, player))) level.addFreshEntity(baby);
            }
            default -> throw new IllegalArgumentException("unknown action");
        }
    }

    /** Posts the event on the game bus; answers whether it was cancelled. */
    private static boolean post(Event event) {
        return NeoForge.EVENT_BUS.post(event) instanceof ICancellableEvent c && c.isCanceled();
    }

    /** The block at a[i..i+2], read as commands read positions (numbers, ~ or ^ from the player). */
    private static BlockPos pos(String[] a, int i) throws CommandSyntaxException {
        return BlockPos.containing(VanillaCommands.pos(player.createCommandSourceStack(), a, i));
    }

    /** The living entities of that type id within 16 blocks of the player, nearest first. */
    private static <T extends LivingEntity> List<T> nearest(Class<T> cls, String type) {
        ResourceLocation id = ResourceLocation.parse(type);
        List<T> found = new ArrayList<>(player.level().getEntitiesOfClass(cls, player.getBoundingBox().inflate(16.0),
                e -> e != player && e.isAlive() && e.distanceTo(player) <= 16.0 && id.equals(BuiltInRegistries.ENTITY_TYPE.getKey(e.getType()))));
        if (found.isEmpty()) throw new IllegalArgumentException("no " + id + " within 16 blocks");
        found.sort(Comparator.comparingDouble(player::distanceToSqr));
        return found;
    }

    /** Logs out, saves and stops, as closing the game does. */
    public static void quit() {
        if (stopped) return;
        stopped = true;
        if (server != null) {
            server.getPlayerList().remove(player);
            Minecraft.getInstance().leaveWorld();
            server.saveAll();
            NeoForge.EVENT_BUS.post(new ServerStoppedEvent(server));
        }
        // The SERVER config belongs to the world, so it is saved only when a world was open.
        for (ModContainer c : MODS)
            for (ModConfig cfg : c.getConfigs())
                if (server != null || cfg.getType() != ModConfig.Type.SERVER) cfg.getSpec().save();
        server = null;
        player = null;
    }
}
