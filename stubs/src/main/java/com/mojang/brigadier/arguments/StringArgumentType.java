// Stand-in for brigadier's StringArgumentType.
package com.mojang.brigadier.arguments;

import com.mojang.brigadier.arguments.ArgumentType;

public class StringArgumentType implements ArgumentType<String> {
}
