// Stand-in for Minecraft's NearestAttackableTargetGoal.
package net.minecraft.world.entity.ai.goal.target;

import java.util.Comparator;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;

/** When the mob has no target, now and then targets the nearest attackable entity of a class. */
public class NearestAttackableTargetGoal<T extends LivingEntity> extends TargetGoal {
    private final Class<T> targetType;
    private final boolean mustSee;
    private LivingEntity found;

    public NearestAttackableTargetGoal(Mob mob, Class<T> targetType, boolean mustSee) {
        super(mob);
        this.targetType = targetType;
        this.mustSee = mustSee;
    }

    @Override
    public boolean canUse() {
        // Unlike Minecraft, this never searches while the mob already has a target.
        if (mob.getTarget() != null || mob.getRandom().nextInt(10) != 0) return false;
        double range = mob.getAttributeValue(Attributes.FOLLOW_RANGE);
        found = mob.level().getEntitiesOfClass(targetType, mob.getBoundingBox().inflate(range),
                        e -> e != mob && attackable(e) && (!mustSee || mob.hasLineOfSight(e))).stream()
                .min(Comparator.comparingDouble(mob::distanceToSqr)).orElse(null);
        return found != null;
    }

    @Override
    public void start() {
        mob.setTarget(found);
    }
}
