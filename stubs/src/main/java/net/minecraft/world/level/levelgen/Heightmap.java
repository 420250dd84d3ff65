// Stand-in for Minecraft's Heightmap.
package net.minecraft.world.level.levelgen;

import net.minecraft.tags.BlockTags;
import net.minecraft.world.level.block.state.BlockState;

public class Heightmap {
    /** Which blocks count for the top of a column. */
    public enum Types {
        /**
         * The two world-generation types Minecraft also has are absent here.
         */
        WORLD_SURFACE, MOTION_BLOCKING, MOTION_BLOCKING_NO_LEAVES, OCEAN_FLOOR;

        public boolean counts(BlockState s) {
            boolean blocking = !s.getCollisionShape(null, null).isEmpty() || !s.getFluidState().isEmpty();
            return switch (this) {
                case WORLD_SURFACE -> !s.isAir();
                case MOTION_BLOCKING -> blocking;
                case MOTION_BLOCKING_NO_LEAVES -> blocking && !s.is(BlockTags.LEAVES);
                case OCEAN_FLOOR -> !s.getCollisionShape(null, null).isEmpty();
            };
        }
    }
}
