// Stand-in for Minecraft's DefaultRandomPos.
package net.minecraft.world.entity.ai.util;

import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.phys.Vec3;

public class DefaultRandomPos {
    /** A point up to horizontal blocks away from the mob, on the side away from the given point. */
    public static Vec3 getPosAway(PathfinderMob mob, int horizontal, int vertical, Vec3 awayFrom) {
        Vec3 dir = mob.position().subtract(awayFrom).multiply(1, 0, 1).normalize();
        if (dir.lengthSqr() == 0) dir = new Vec3(1, 0, 0);
        double d = horizontal * (0.5 + mob.getRandom().nextDouble() * 0.5);
        return mob.position().add(dir.scale(d));
    }
}
