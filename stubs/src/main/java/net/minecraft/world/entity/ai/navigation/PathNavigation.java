// Stand-in for Minecraft's PathNavigation.
package net.minecraft.world.entity.ai.navigation;

import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.phys.Vec3;

/**
 * Walks a mob in a straight line to a point or an entity: each tick its horizontal velocity
 * points at the target (movement speed times the speed modifier); it hops when it runs into a
 * block and is done within a block of the target.
 */
public class PathNavigation {
    private final Mob mob;
    private Entity targetEntity;
    private Vec3 targetPos;
    private double speedModifier;

    public PathNavigation(Mob mob) {
        this.mob = mob;
    }

    public boolean moveTo(Entity e, double speed) {
        targetEntity = e;
        targetPos = null;
        speedModifier = speed;
        return true;
    }

    public boolean moveTo(double x, double y, double z, double speed) {
        targetEntity = null;
        targetPos = new Vec3(x, y, z);
        speedModifier = speed;
        return true;
    }

    public void stop() {
        targetEntity = null;
        targetPos = null;
    }

    public boolean isDone() { return targetEntity == null && targetPos == null; }

    public void tick() {
        if (targetEntity != null && !targetEntity.isAlive()) stop();
        if (isDone()) return;
        Vec3 to = targetEntity != null ? targetEntity.position() : targetPos;
        double dx = to.x - mob.getX(), dz = to.z - mob.getZ();
        double dist = Math.sqrt(dx * dx + dz * dz);
        if (dist < 1.0) {
            stop();
            return;
        }
        double speed = mob.getAttributeValue(Attributes.MOVEMENT_SPEED) * speedModifier
                * (mob.hasEffect(MobEffects.MOVEMENT_SPEED) ? 1.2 : 1.0);
        speed = Math.min(speed, dist);
        Vec3 v = mob.getDeltaMovement();
        boolean hop = mob.onGround() && mob.horizontalCollision;
        mob.setDeltaMovement(dx / dist * speed, hop ? 0.42 : v.y, dz / dist * speed);
        float yaw = (float) (Math.toDegrees(Math.atan2(dz, dx)) - 90.0);
        mob.setYRot(yaw);
        mob.yBodyRot = yaw;
    }
}
