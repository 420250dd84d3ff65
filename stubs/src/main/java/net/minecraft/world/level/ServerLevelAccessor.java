// Stand-in for Minecraft's ServerLevelAccessor.
package net.minecraft.world.level;

import net.minecraft.server.level.ServerLevel;

/** Access to a server level (handed to mobs when they spawn). */
public interface ServerLevelAccessor {
    ServerLevel getLevel();
}
