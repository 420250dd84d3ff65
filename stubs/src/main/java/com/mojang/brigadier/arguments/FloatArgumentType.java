// Stand-in for brigadier's FloatArgumentType.
package com.mojang.brigadier.arguments;

import com.mojang.brigadier.arguments.ArgumentType;

public class FloatArgumentType implements ArgumentType<Float> {
}
