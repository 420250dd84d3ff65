// Stand-in for Minecraft's HurtByTargetGoal.
package net.minecraft.world.entity.ai.goal.target;

import net.minecraft.world.entity.PathfinderMob;

/** Targets whoever last hurt the mob. */
public class HurtByTargetGoal extends TargetGoal {
    private int lastSeenStamp;

    public HurtByTargetGoal(PathfinderMob mob) {
        super(mob);
    }

    @Override
    public boolean canUse() {
        return mob.getLastHurtByMob() != null && mob.getLastHurtByMobTimestamp() != lastSeenStamp
                && attackable(mob.getLastHurtByMob());
    }

    @Override
    public void start() {
        lastSeenStamp = mob.getLastHurtByMobTimestamp();
        // Nearby mobs are never alerted here, unlike Minecraft's setAlertOthers.
        mob.setTarget(mob.getLastHurtByMob());
    }
}
