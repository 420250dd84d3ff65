// Stand-in for brigadier's CommandDispatcher.
package com.mojang.brigadier;

import java.util.Arrays;

import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.tree.CommandNode;

/** The command tree: registers literal commands and runs command lines through it. */
public class CommandDispatcher<S> {
    private final CommandNode<S> root = new CommandNode<>("", null, null, s -> true, null);

    public CommandNode<S> register(LiteralArgumentBuilder<S> command) {
        CommandNode<S> node = command.build();
        root.children.add(node);
        return node;
    }

    /**
     * Walks the tree word by word (literals before arguments, skipping nodes the source may not
     * use) and runs the command of the last node.
     */
    public int execute(String input, S source) throws CommandSyntaxException {
        CommandContext<S> context = new CommandContext<>(source);
        CommandNode<S> node = root;
        String[] words = input.trim().split(" +");
        for (int i = 0; i < words.length; i++) {
            String word = words[i];
            CommandNode<S> next = null;
            CommandSyntaxException error = null;
            for (CommandNode<S> child : node.children) {
                if (child.type == null && child.name.equals(word) && child.requirement.test(source)) next = child;
            }
            for (CommandNode<S> child : node.children) {
                if (next != null) break;
                if (child.type == null || !child.requirement.test(source)) continue;
                // A greedy string takes the rest of the line.
                boolean greedy = child.type instanceof StringArgumentType t && t.isGreedy();
                try {
                    context.putArgument(child.name, child.type.parse(greedy ? String.join(" ", Arrays.copyOfRange(words, i, words.length)) : word));
                    next = child;
                    if (greedy) i = words.length;
                } catch (CommandSyntaxException e) {
                    error = e;
                }
            }
            if (next == null) throw error != null ? error : new CommandSyntaxException("Unknown command: " + input);
            node = next;
        }
        if (node.command == null) throw new CommandSyntaxException("Incomplete command: " + input);
        return node.command.run(context);
    }
}
