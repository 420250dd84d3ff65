// Stand-in for Minecraft's LookAtPlayerGoal.
package net.minecraft.world.entity.ai.goal;

import java.util.EnumSet;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;

/** Now and then looks at the nearest entity of a class within range, for two seconds. */
public class LookAtPlayerGoal extends Goal {
    private final Mob mob;
    private final Class<? extends LivingEntity> lookAt;
    private final float range;
    private LivingEntity target;
    private int time;

    public LookAtPlayerGoal(Mob mob, Class<? extends LivingEntity> lookAt, float range) {
        this.mob = mob;
        this.lookAt = lookAt;
        this.range = range;
        setFlags(EnumSet.of(Flag.LOOK));
    }

    @Override
    public boolean canUse() {
        if (mob.getRandom().nextFloat() >= 0.02F) return false;
        target = mob.level().getEntitiesOfClass(lookAt, mob.getBoundingBox().inflate(range), LivingEntity::isAlive).stream()
                .min(java.util.Comparator.comparingDouble(mob::distanceToSqr)).orElse(null);
        return target != null;
    }

    /**
     * Unlike Minecraft, looking does not end when the target moves out of range.
     */
    @Override
    public boolean canContinueToUse() { return target.isAlive() && time > 0; }

    /**
     * Always 40 ticks here; Minecraft picks 40 to 79.
     */
    @Override
    public void start() { time = 40; }

    @Override
    public void tick() {
        time--;
        mob.getLookControl().setLookAt(target, 10, 10);
    }
}
