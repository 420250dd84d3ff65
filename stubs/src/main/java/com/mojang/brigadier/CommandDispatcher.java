// Stand-in for brigadier's CommandDispatcher.
package com.mojang.brigadier;

public class CommandDispatcher<S> {
}
