// Stand-in for Minecraft's WaterAvoidingRandomStrollGoal.
package net.minecraft.world.entity.ai.goal;

import java.util.EnumSet;

import net.minecraft.world.entity.PathfinderMob;

/** Now and then walks to a random dry spot up to 10 blocks away. */
public class WaterAvoidingRandomStrollGoal extends Goal {
    private final PathfinderMob mob;
    private final double speed;

    public WaterAvoidingRandomStrollGoal(PathfinderMob mob, double speed) {
        this.mob = mob;
        this.speed = speed;
        setFlags(EnumSet.of(Flag.MOVE));
    }

    @Override
    public boolean canUse() {
        // Unlike Minecraft, a mob with a target never strolls here.
        return mob.getTarget() == null && mob.getRandom().nextInt(120) == 0;
    }

    @Override
    public boolean canContinueToUse() { return !mob.getNavigation().isDone(); }

    @Override
    public void start() {
        for (int i = 0; i < 10; i++) {
            double x = mob.getX() + mob.getRandom().nextInt(21) - 10, z = mob.getZ() + mob.getRandom().nextInt(21) - 10;
            net.minecraft.core.BlockPos p = net.minecraft.core.BlockPos.containing(x, mob.getY(), z);
            if (!mob.level().getBlockState(p).getFluidState().isEmpty()) continue;
            mob.getNavigation().moveTo(x, mob.getY(), z, speed);
            return;
        }
    }
}
