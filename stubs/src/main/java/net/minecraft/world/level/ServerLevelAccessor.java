// Stand-in for Minecraft's ServerLevelAccessor.
package net.minecraft.world.level;

/** Access to a server level (handed to mobs when they spawn). */
public interface ServerLevelAccessor {
}
