// Stand-in for Minecraft's EntityArgument.
package net.minecraft.commands.arguments;

import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.server.level.ServerPlayer;

/** A player given by name, @s (the source) or @p (the nearest player). */
public class EntityArgument implements ArgumentType<String> {
    public static EntityArgument player() {
        return new EntityArgument();
    }

    @Override
    public String parse(String word) {
        return word;
    }

    public static ServerPlayer getPlayer(CommandContext<CommandSourceStack> context, String name) throws CommandSyntaxException {
        String selector = context.getArgument(name, String.class);
        CommandSourceStack source = context.getSource();
        if (selector.equals("@s")) return source.getPlayerOrException();
        var players = source.getServer().getPlayerList().getPlayers();
        ServerPlayer found;
        if (selector.equals("@p")) {
            // A player is the nearest player to itself; the console takes the first one.
            found = source.getPlayer() != null ? source.getPlayer() : players.stream().findFirst().orElse(null);
        } else {
            found = players.stream().filter(p -> p.getGameProfile().getName().equals(selector)).findFirst().orElse(null);
        }
        if (found == null) throw new CommandSyntaxException("No player was found");
        return found;
    }
}
