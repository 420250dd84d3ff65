/*
 * Registers two command roots on the server's Brigadier dispatcher: a /grudge open to any player,
 * which shows the caller's standing, and an /ehy tree for operators that reads and edits
 * per-player memory, fires pranks, spins the wheel, tunes speed, pauses and resets. Most executors
 * fetch a PlayerMemory through WorldMemory.of, change it or hand it to HateEngine or the prank
 * code, and then mark the server's WorldMemory dirty so the change is kept. Several paths call
 * HateEngine.introduce first whenever the memory is not yet introduced. Executors return 1 when
 * they acted and 0 when they did nothing.
 */
package net.talnenex;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.FloatArgumentType;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.Map;

import net.talnenex.core.Grudge;
import net.talnenex.core.Mood;
import net.talnenex.core.PlayerMemory;
import net.talnenex.core.Prank;
import net.talnenex.prank.Lethal;
import net.talnenex.prank.Wheel;
import net.minecraft.ChatFormatting;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.arguments.EntityArgument;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;

public final class ModCommands {
    private ModCommands() {}

    /**
     * Builds both literal trees once on the dispatcher passed in; each subcommand ends in one of
     * the lambdas below or in a private helper.
     */
    public static void register(CommandDispatcher<CommandSourceStack> d) {
        // No requires clause here, so any source may run it; getPlayerOrException throws a
        // CommandSyntaxException when the source is not a player, such as the console, and
        // Brigadier reports that as a command failure.
        d.register(Commands.literal("grudge").executes(c -> status(c, c.getSource().getPlayerOrException())));

        // The permission check on the root covers every subcommand below, including status for
        // another player.
        d.register(Commands.literal("ehy").requires(s -> s.hasPermission(2))

            .then(Commands.literal("status")
                .executes(c -> status(c, c.getSource().getPlayerOrException()))
                .then(Commands.argument("player", EntityArgument.player())
                    .executes(c -> status(c, EntityArgument.getPlayer(c, "player")))))

            .then(Commands.literal("hatred")
                .then(Commands.argument("player", EntityArgument.player())
                    .then(Commands.argument("value", FloatArgumentType.floatArg(0, Mood.MAX)).executes(c -> {
                        // FloatArgumentType has already rejected values outside 0..Mood.MAX while
                        // parsing, so the value read below is always in range.
                        ServerPlayer p = EntityArgument.getPlayer(c, "player");
                        PlayerMemory m = WorldMemory.of(p);
                        // The new value is assigned after any introduction, so it is the one left
                        // in place when this executor finishes.
                        if (!m.introduced) HateEngine.introduce(p, m);
                        m.hatred = FloatArgumentType.getFloat(c, "value");
                        // The sync runs after the assignment so that it sees the new hatred.
                        HateEngine.sync(p, m, true);
                        WorldMemory.get(p.server).setDirty();
                        c.getSource().sendSuccess(() -> Component.literal(
                                "Hatred of " + p.getGameProfile().getName() + " set to " + m.hatred
                                + " (" + m.mood().label + ")"), true);
                        return 1;
                    }))))

            .then(Commands.literal("trigger")
                .then(Commands.argument("prank", StringArgumentType.word())
                    .suggests((c, b) -> net.minecraft.commands.SharedSuggestionProvider.suggest(
                            java.util.Arrays.stream(Prank.values()).map(Prank::id), b))
                    .executes(c -> trigger(c, c.getSource().getPlayerOrException()))
                    .then(Commands.argument("player", EntityArgument.player())
                        .executes(c -> trigger(c, EntityArgument.getPlayer(c, "player"))))))

            .then(Commands.literal("intro").executes(c -> {
                // Unlike the other paths, this calls introduce without checking m.introduced, so
                // it runs again for a player who was already introduced.
                ServerPlayer p = c.getSource().getPlayerOrException();
                HateEngine.introduce(p, WorldMemory.of(p));
                return 1;
            }))

            .then(Commands.literal("speed")
                .then(Commands.argument("multiplier", FloatArgumentType.floatArg(0.1f, 20f)).executes(c -> {
                    WorldMemory wm = WorldMemory.get(c.getSource().getServer());
                    // The speed is stored once for the whole server, not per player, and the
                    // argument limits it to 0.1 through 20.
                    wm.speed = FloatArgumentType.getFloat(c, "multiplier");
                    wm.setDirty();
                    c.getSource().sendSuccess(() -> Component.literal("Minecraft now hates " + wm.speed + "x as fast."), true);
                    return 1;
                })))

            .then(Commands.literal("debug")
                .then(Commands.literal("seed").executes(c -> {
                    ServerPlayer p = c.getSource().getPlayerOrException();
                    PlayerMemory m = WorldMemory.of(p);
                    // Fixed sample counts; the keys are bare block names and get the "minecraft:"
                    // prefix when merged below.
                    String[][] sample = {{"stone","412"},{"deepslate","160"},{"dirt","205"},{"grass_block","74"},
                            {"oak_log","143"},{"birch_log","38"},{"coal_ore","41"},{"iron_ore","22"},
                            {"diamond_ore","7"},{"sand","30"}};
                    // merge with Integer::sum adds to what is already there, so running seed twice
                    // gives stone 412 + 412 = 824 rather than 412.
                    for (String[] s : sample) m.brokenBlocks.merge("minecraft:" + s[0], Integer.parseInt(s[1]), Integer::sum);
                    // The grudge counters are kept apart from brokenBlocks; STONE's 572 is stone
                    // 412 plus deepslate 160, and TREES' 181 is oak 143 plus birch 38.
                    m.counts.merge(Grudge.TREES, 181, Integer::sum);
                    m.counts.merge(Grudge.ANIMALS, 23, Integer::sum);
                    m.counts.merge(Grudge.DIAMONDS, 7, Integer::sum);
                    m.counts.merge(Grudge.STONE, 572, Integer::sum);
                    WorldMemory.get(p.server).setDirty();
                    c.getSource().sendSuccess(() -> Component.literal("Seeded a sample grudge ledger."), false);
                    return 1;
                })))

            .then(Commands.literal("wheel")
                .executes(c -> wheel(c, Voice.RANDOM.nextBoolean()))
                .then(Commands.literal("life").executes(c -> wheel(c, true)))
                .then(Commands.literal("death").executes(c -> wheel(c, false))))

            .then(Commands.literal("stop").executes(c -> {
                // Only the calling player's hunt and wheel are cancelled.
                ServerPlayer p = c.getSource().getPlayerOrException();
                Lethal.cancelHunt(p);
                Wheel.calmDown(p);
                c.getSource().sendSuccess(() -> Component.literal("Everything was called off. For now."), false);
                return 1;
            }))

            .then(Commands.literal("pause").executes(c -> setPaused(c, true)))
            .then(Commands.literal("resume").executes(c -> setPaused(c, false)))

            .then(Commands.literal("reset")
                .executes(c -> reset(c, c.getSource().getPlayerOrException()))
                .then(Commands.argument("player", EntityArgument.player())
                    .executes(c -> reset(c, EntityArgument.getPlayer(c, "player")))))
        );
    }

    /**
     * The bare "wheel" literal passes a coin flip for life, while the "life" and "death" literals
     * force it.
     */
    private static int wheel(CommandContext<CommandSourceStack> c, boolean life) throws CommandSyntaxException {
        ServerPlayer p = c.getSource().getPlayerOrException();
        // Returns 0 with no message while a wheel is already spinning for this player, so a second
        // spin never starts on top of it.
        if (Wheel.spinning(p)) return 0;
        PlayerMemory m = WorldMemory.of(p);
        if (!m.introduced) HateEngine.introduce(p, m);
        Wheel.start(p, life);
        return 1;
    }

    /**
     * The pause flag is stored on the server-wide WorldMemory, so it applies to all players at
     * once.
     */
    private static int setPaused(CommandContext<CommandSourceStack> c, boolean paused) {
        WorldMemory wm = WorldMemory.get(c.getSource().getServer());
        wm.paused = paused;
        wm.setDirty();
        c.getSource().sendSuccess(() -> Component.literal(paused
                ? "Minecraft is taking a break. (It is still watching.)" : "Minecraft is back."), true);
        return 1;
    }

    private static int reset(CommandContext<CommandSourceStack> c, ServerPlayer p) {
        // WorldMemory.of is called again for the sync after the reset, so the sync sees the
        // cleared memory.
        WorldMemory.of(p).reset();
        WorldMemory.get(p.server).setDirty();
        HateEngine.sync(p, WorldMemory.of(p), true);
        c.getSource().sendSuccess(() -> Component.literal(
                "Minecraft forgot everything about " + p.getGameProfile().getName() + ". Allegedly."), true);
        return 1;
    }

    private static int trigger(CommandContext<CommandSourceStack> c, ServerPlayer p) throws CommandSyntaxException {
        // StringArgumentType.word accepts any single word, and the tab suggestions only offer
        // choices, so an unknown id reaches byId and produces the null handled next.
        Prank prank = Prank.byId(StringArgumentType.getString(c, "prank"));
        if (prank == null) {
            c.getSource().sendFailure(Component.literal("Unknown prank. Try tab completion."));
            return 0;
        }
        PlayerMemory m = WorldMemory.of(p);
        if (!m.introduced) HateEngine.introduce(p, m);
        // run reports false when the prank's preconditions aren't met, and that becomes a failure
        // message and a result of 0.
        boolean ok = net.talnenex.prank.Pranks.run(prank, p);
        if (ok) c.getSource().sendSuccess(() -> Component.literal(
                "Triggered " + prank.id() + " on " + p.getGameProfile().getName()), false);
        else c.getSource().sendFailure(Component.literal(
                prank.id() + " can't happen right now (wrong situation - e.g. no bridge, no recent victim, unnatural ground)."));
        return ok ? 1 : 0;
    }

    /**
     * Sends four chat lines: hatred with the mood label, the ledger summary, the most broken
     * blocks, and the fight record.
     */
    private static int status(CommandContext<CommandSourceStack> c, ServerPlayer p) {
        PlayerMemory m = WorldMemory.of(p);
        CommandSourceStack s = c.getSource();
        // %.1f rounds hatred to one decimal place, so 42.37 is shown as "42.4/100 ".
        s.sendSuccess(() -> Component.literal("Minecraft's opinion of " + p.getGameProfile().getName() + ": ")
                .withStyle(ChatFormatting.GOLD)
                .append(Component.literal(String.format("%.1f/100 ", m.hatred)).withStyle(ChatFormatting.WHITE))
                .append(Component.literal(m.mood().label).withColor(m.mood().color)), false);
        s.sendSuccess(() -> Component.literal("Ledger: " + net.talnenex.core.Lines.ledgerSummary(m))
                .withStyle(ChatFormatting.GRAY), false);
        // The builder is filled before the supplier on the next send captures it, so the text is
        // fixed by the time the message is made.
        StringBuilder sb = new StringBuilder("Most broken: ");
        for (Map.Entry<String, Integer> e : m.topBroken(5)) {
            // The namespace is removed from each key, so "minecraft:stone" with 412 is shown as
            // "stone x412"; each entry is followed by two spaces, including the last.
            sb.append(e.getKey().replace("minecraft:", "")).append(" x").append(e.getValue()).append("  ");
        }
        s.sendSuccess(() -> Component.literal(sb.toString()).withStyle(ChatFormatting.DARK_GRAY), false);
        // The last-victim part is added only when lastVictimName is not empty.
        s.sendSuccess(() -> Component.literal("Grudges fought: " + m.grudgeEncounters + ", won: " + m.grudgeVictories
                + (m.lastVictimName.isEmpty() ? "" : ", last victim: " + m.lastVictimName))
                .withStyle(ChatFormatting.DARK_GRAY), false);
        return 1;
    }
}
