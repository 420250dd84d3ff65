// Stand-in for Minecraft's vanilla commands: only those (and the forms) the mod's client script sends.
package net.minecraft.commands;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.TagParser;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageType;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.Vec3;

/**
 * time set N; weather clear; gamerule NAME VALUE; gamemode MODE; tp TARGETS POS (YAW PITCH |
 * facing entity TARGET feet|eyes); summon TYPE POS [SNBT]; kill TARGETS; fill POS POS BLOCK;
 * effect give TARGETS instant_health SECONDS AMPLIFIER; damage TARGET AMOUNT TYPE [by TARGET];
 * give TARGETS ITEM [COUNT]; execute (positioned POS | positioned over HEIGHTMAP)... run COMMAND.
 * A position is three words: numbers, ~ relative to the source's position, or ^ left, up and
 * forward from the player's facing. Targets: @s, @p or @e[type=(!)ID,name=,limit=,sort=nearest|furthest].
 */
public final class VanillaCommands {
    private VanillaCommands() {}

    /** Each command is its name and then the rest of the line, read here word by word. */
    static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        for (String name : List.of("time", "weather", "gamerule", "gamemode", "tp", "summon", "kill", "fill", "effect",
                "damage", "give", "execute")) {
            // Every command takes one greedy string split on single spaces, so no word is checked
            // or suggested until the command runs; Minecraft gives each argument its own typed
            // node.
            dispatcher.register(Commands.literal(name).requires(s -> s.hasPermission(2))
                    .then(Commands.argument("args", StringArgumentType.greedyString()).executes(c -> run(dispatcher,
                            c.getSource(), name, StringArgumentType.getString(c, "args").split(" ")))));
        }
    }

    private static int run(CommandDispatcher<CommandSourceStack> dispatcher, CommandSourceStack s, String name,
                           String[] w) throws CommandSyntaxException {
        ServerLevel level = s.getServer().overworld();
        switch (name) {
            case "time" -> {
                expect(w, 0, "set");
                // Only a plain number of ticks is read; Minecraft also accepts day, night, noon,
                // midnight and units such as 1d.
                long time = (long) num(at(w, 1));
                level.setDayTime(time);
                return ok(s, "Set the time to " + time, 1);
            }
            case "weather" -> {
                expect(w, 0, "clear");
                level.setWeatherParameters(6000, 0, false, false);
                return ok(s, "Set the weather to clear", 1);
            }
            case "gamerule" -> {
                s.getServer().getGameRules().set(at(w, 0), at(w, 1));
                return ok(s, "Gamerule " + w[0] + " is now set to: " + w[1], 1);
            }
            case "gamemode" -> {
                // Sets the source's own mode only; Minecraft's gamemode also takes a target.
                s.getPlayerOrException().setGameMode(named(GameType.class, at(w, 0)));
                return ok(s, "Set own game mode to " + w[0], 1);
            }
            case "tp" -> {
                List<Entity> targets = some(select(s, at(w, 0)));
                Vec3 to = pos(s, w, 1);
                Vec3 aim = null;
                if (at(w, 4).equals("facing")) {
                    expect(w, 5, "entity");
                    Entity facing = some(select(s, at(w, 6))).get(0);
                    String anchor = at(w, 7);
                    if (!anchor.matches("feet|eyes")) throw new CommandSyntaxException("Expected feet or eyes: " + anchor);
                    aim = anchor.equals("eyes") ? facing.getEyePosition() : facing.position();
                }
                for (Entity e : targets) {
                    float yaw, pitch;
                    if (aim != null) {
                        Vec3 d = aim.subtract(to.x, to.y + e.getEyeY() - e.getY(), to.z);
                        yaw = (float) Math.toDegrees(Math.atan2(-d.x, d.z));
                        pitch = (float) Math.toDegrees(Math.atan2(-d.y, d.horizontalDistance()));
                    } else {
                        yaw = (float) num(at(w, 4));
                        pitch = (float) num(at(w, 5));
                    }
                    if (e instanceof ServerPlayer p) p.teleportTo(level, to.x, to.y, to.z, yaw, pitch);
                    else e.moveTo(to.x, to.y, to.z, yaw, pitch);
                }
                return ok(s, "Teleported " + who(targets) + " to " + to, targets.size());
            }
            case "summon" -> {
                EntityType<?> type = lookup(BuiltInRegistries.ENTITY_TYPE, at(w, 0), "entity type");
                Vec3 where = pos(s, w, 1);
                Entity e = type.create(level);
                if (e == null) throw new CommandSyntaxException("Unable to summon " + w[0]);
                // The SNBT (NoAI, Rotation, the entity's own keys) is loaded as saved data is.
                if (w.length > 4) e.load(TagParser.parseTag(String.join(" ", Arrays.copyOfRange(w, 4, w.length))));
                // A mob summoned without SNBT gets no spawn setup here, while Minecraft calls
                // finalizeSpawn for it.
                e.moveTo(where.x, where.y, where.z);
                if (!level.addFreshEntity(e)) throw new CommandSyntaxException("Unable to summon " + w[0]);
                return ok(s, "Summoned new " + e.getName().getString(), 1);
            }
            case "kill" -> {
                List<Entity> targets = some(select(s, at(w, 0)));
                for (Entity e : targets) {
                    if (e instanceof LivingEntity le) le.hurt(source(s, "generic_kill", null), Float.MAX_VALUE);
                    else e.discard();
                }
                return ok(s, "Killed " + who(targets), targets.size());
            }
            case "fill" -> {
                BlockPos a = BlockPos.containing(pos(s, w, 0)), b = BlockPos.containing(pos(s, w, 3));
                Block block = lookup(BuiltInRegistries.BLOCK, at(w, 6), "block");
                int n = 0;
                // No limit on the volume is checked, whereas Minecraft refuses a fill larger than
                // its block limit.
                for (int x = Math.min(a.getX(), b.getX()); x <= Math.max(a.getX(), b.getX()); x++)
                    for (int y = Math.min(a.getY(), b.getY()); y <= Math.max(a.getY(), b.getY()); y++)
                        for (int z = Math.min(a.getZ(), b.getZ()); z <= Math.max(a.getZ(), b.getZ()); z++)
                            if (level.setBlockAndUpdate(new BlockPos(x, y, z), block.defaultBlockState())) n++;
                if (n == 0) throw new CommandSyntaxException("No blocks were filled");
                return ok(s, "Successfully filled " + n + " block(s)", n);
            }
            case "effect" -> {
                // Instant health, the one effect sent, heals at once (4 << amplifier); its seconds do not matter.
                expect(w, 0, "give");
                List<Entity> targets = some(select(s, at(w, 1)));
                ResourceLocation effect = ResourceLocation.tryParse(at(w, 2));
                if (!ResourceLocation.withDefaultNamespace("instant_health").equals(effect))
                    throw new CommandSyntaxException("Unknown effect: " + w[2]);
                int amplifier = (int) num(at(w, 4));
                for (Entity e : targets) {
                    // Health is raised directly, with no effect instance: undead are healed too,
                    // while Minecraft's instant health harms them.
                    if (e instanceof LivingEntity le) le.setHealth(le.getHealth() + (4 << amplifier));
                }
                return ok(s, "Applied effect Instant Health to " + who(targets), targets.size());
            }
            case "damage" -> {
                Entity target = some(select(s, at(w, 0))).get(0);
                float amount = (float) num(at(w, 1));
                Entity by = null;
                if (w.length > 3) {
                    expect(w, 3, "by");
                    by = some(select(s, at(w, 4))).get(0);
                }
                String victim = target.getName().getString();
                if (!target.hurt(source(s, at(w, 2), by), amount))
                    throw new CommandSyntaxException("Could not damage " + victim);
                return ok(s, "Applied " + amount + " damage to " + victim, 1);
            }
            case "give" -> {
                List<Entity> targets = some(select(s, at(w, 0)));
                Item item = lookup(BuiltInRegistries.ITEM, at(w, 1), "item");
                int count = w.length > 2 ? (int) num(w[2]) : 1;
                for (Entity e : targets) {
                    if (!(e instanceof Player p)) continue;
                    // Into the first free slot of the inventory, dropped when it is full.
                    List<ItemStack> items = p.getInventory().items;
                    int slot = 0;
                    while (slot < items.size() && !items.get(slot).isEmpty()) slot++;
                    if (slot < items.size()) items.set(slot, new ItemStack(item, count));
                    else p.spawnAtLocation(new ItemStack(item, count));
                }
                return ok(s, "Gave " + count + " " + w[1] + " to " + who(targets), targets.size());
            }
            default -> {
                // execute (the last name): each positioned moves the source, then run takes the rest of the line.
                CommandSourceStack source = s;
                int i = 0;
                // Only positioned subcommands are read; Minecraft's execute has many more, such as
                // as, at, facing and if.
                while (!at(w, i).equals("run")) {
                    expect(w, i, "positioned");
                    if (at(w, i + 1).equals("over")) {
                        Heightmap.Types heightmap = named(Heightmap.Types.class, at(w, i + 2));
                        Vec3 p = source.getPosition();
                        int top = level.getHeightmapPos(heightmap, BlockPos.containing(p)).getY();
                        source = source.withPosition(new Vec3(p.x, top, p.z));
                        i += 3;
                    } else {
                        source = source.withPosition(pos(source, w, i + 1));
                        i += 4;
                    }
                }
                return dispatcher.execute(String.join(" ", Arrays.copyOfRange(w, i + 1, w.length)), source);
            }
        }
    }

    private static int ok(CommandSourceStack s, String message, int result) {
        s.sendSuccess(() -> Component.literal(message), true);
        return result;
    }

    private static String at(String[] w, int i) throws CommandSyntaxException {
        if (i >= w.length) throw new CommandSyntaxException("Incomplete command: " + String.join(" ", w));
        return w[i];
    }

    private static void expect(String[] w, int i, String word) throws CommandSyntaxException {
        if (!at(w, i).equals(word)) throw new CommandSyntaxException("Expected " + word + ", found '" + w[i] + "'");
    }

    private static <E extends Enum<E>> E named(Class<E> type, String word) throws CommandSyntaxException {
        for (E e : type.getEnumConstants()) if (e.name().equalsIgnoreCase(word)) return e;
        throw new CommandSyntaxException("Unknown " + type.getSimpleName() + ": " + word);
    }

    private static double num(String word) throws CommandSyntaxException {
        try {
            return word.isEmpty() ? 0 : Double.parseDouble(word);
        } catch (NumberFormatException e) {
            throw new CommandSyntaxException("Expected a number, found '" + word + "'");
        }
    }

    /** The registered value of the id (the minecraft namespace when none is given). */
    public static <T> T lookup(Registry<T> registry, String word, String what) throws CommandSyntaxException {
        ResourceLocation id = ResourceLocation.tryParse(word);
        T value = id == null ? null : registry.get(id);
        if (value == null || !id.equals(registry.getKey(value)))
            throw new CommandSyntaxException("Unknown " + what + ": " + word);
        return value;
    }

    private static DamageSource source(CommandSourceStack s, String type, Entity by) throws CommandSyntaxException {
        Registry<DamageType> types = s.getServer().registryAccess().registryOrThrow(Registries.DAMAGE_TYPE);
        return new DamageSource(Holder.direct(lookup(types, type, "damage type")), by, by);
    }

    /** Three words from w[i]: numbers, ~N relative to the source or ^N local (left, up, forward). */
    public static Vec3 pos(CommandSourceStack s, String[] w, int i) throws CommandSyntaxException {
        Vec3 o = s.getPosition();
        double[] origin = {o.x, o.y, o.z}, c = new double[3];
        boolean local = at(w, i).startsWith("^");
        for (int k = 0; k < 3; k++) {
            String word = at(w, i + k);
            if (word.startsWith("^") != local) throw new CommandSyntaxException("Cannot mix world and local coordinates");
            boolean relative = word.startsWith("~");
            // A whole number is used as written; Minecraft adds 0.5 to whole x and z in positions
            // such as those of tp and summon.
            c[k] = num(local || relative ? word.substring(1) : word) + (relative ? origin[k] : 0);
        }
        if (!local) return new Vec3(c[0], c[1], c[2]);
        Entity e = s.getPlayer();
        // The local axes come from the player, so a console source gets yaw and pitch 0.
        double yaw = Math.toRadians(e == null ? 0 : -e.getYRot()), pitch = Math.toRadians(e == null ? 0 : e.getXRot());
        Vec3 left = new Vec3(Math.cos(yaw), 0, -Math.sin(yaw));
        Vec3 up = new Vec3(Math.sin(yaw) * Math.sin(pitch), Math.cos(pitch), Math.cos(yaw) * Math.sin(pitch));
        Vec3 forward = new Vec3(Math.sin(yaw) * Math.cos(pitch), -Math.sin(pitch), Math.cos(yaw) * Math.cos(pitch));
        return o.add(left.scale(c[0])).add(up.scale(c[1])).add(forward.scale(c[2]));
    }

    /** The entities a selector names: @s, @p (nearest player) or @e with its options, alive ones only. */
    private static List<Entity> select(CommandSourceStack s, String selector) throws CommandSyntaxException {
        ServerLevel level = s.getServer().overworld();
        Comparator<Entity> nearest = Comparator.comparingDouble(e -> e.distanceToSqr(s.getPosition()));
        if (selector.equals("@s")) return List.of(s.getPlayerOrException());
        if (selector.equals("@p")) {
            return level.players().stream().filter(Entity::isAlive).min(nearest).map(p -> List.<Entity>of(p)).orElse(List.of());
        }
        // Only @s, @p and @e with type, name, limit and sort are read; Minecraft also has @a and
        // @r and options such as distance and tag.
        if (!selector.matches("@e(\\[.*])?")) throw new CommandSyntaxException("Unknown selector: " + selector);
        List<Entity> out = new ArrayList<>(level.getAllEntities());
        out.removeIf(e -> !e.isAlive());
        int limit = Integer.MAX_VALUE;
        String options = selector.length() > 2 ? selector.substring(3, selector.length() - 1) : "";
        for (String option : options.isEmpty() ? new String[0] : options.split(",")) {
            String[] kv = option.split("=", 2);
            if (kv.length < 2) throw new CommandSyntaxException("Expected key=value: " + option);
            String value = kv[1];
            switch (kv[0]) {
                case "type" -> {
                    boolean not = value.startsWith("!");
                    EntityType<?> type = lookup(BuiltInRegistries.ENTITY_TYPE, value.substring(not ? 1 : 0), "entity type");
                    out.removeIf(e -> (e.getType() == type) == not);
                }
                case "name" -> out.removeIf(e -> !e.getName().getString().equals(value));
                case "limit" -> limit = (int) num(value);
                case "sort" -> {
                    if (!value.matches("nearest|furthest")) throw new CommandSyntaxException("Unknown sort: " + value);
                    out.sort(value.equals("nearest") ? nearest : nearest.reversed());
                }
                default -> throw new CommandSyntaxException("Unknown selector option: " + kv[0]);
            }
        }
        return out.subList(0, Math.min(limit, out.size()));
    }

    private static List<Entity> some(List<Entity> found) throws CommandSyntaxException {
        if (found.isEmpty()) throw new CommandSyntaxException("No entity was found");
        return found;
    }

    /** One entity's name, or how many there are. */
    private static String who(List<Entity> entities) {
        return entities.size() == 1 ? entities.get(0).getName().getString() : entities.size() + " entities";
    }
}
