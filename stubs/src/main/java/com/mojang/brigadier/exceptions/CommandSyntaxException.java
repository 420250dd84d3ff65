// Stand-in for brigadier's CommandSyntaxException.
package com.mojang.brigadier.exceptions;

/** A command that cannot run as typed; the message is shown to its source. */
public class CommandSyntaxException extends Exception {
    public CommandSyntaxException(String message) {
        super(message);
    }
}
