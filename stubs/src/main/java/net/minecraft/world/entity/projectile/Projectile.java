// Stand-in for Minecraft's Projectile.
package net.minecraft.world.entity.projectile;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.ProjectileImpactEvent;

/**
 * Something thrown or shot. When its box meets a living entity or it runs into a
 * block, ProjectileImpactEvent is posted and, unless cancelled, it hits and is gone.
 */
public abstract class Projectile extends Entity {
    protected Projectile(EntityType<? extends Projectile> type, Level level) {
        super(type, level);
    }

    /** Sets the velocity along (x, y, z) at the given speed, spread by inaccuracy. */
    public void shoot(double x, double y, double z, float velocity, float inaccuracy) {
        Vec3 v = new Vec3(x, y, z).normalize().add(random.nextGaussian() * 0.0075 * inaccuracy,
                random.nextGaussian() * 0.0075 * inaccuracy, random.nextGaussian() * 0.0075 * inaccuracy).scale(velocity);
        setDeltaMovement(v);
        setYRot((float) Math.toDegrees(Math.atan2(v.x, v.z)));
        setXRot((float) Math.toDegrees(Math.atan2(v.y, v.horizontalDistance())));
    }

    @Override
    protected double getGravity() { return 0.03; }

    @Override
    public void tick() {
        super.tick();
        if (level().isClientSide || !isAlive()) return;
        for (Entity e : level().getEntitiesOfClass(net.minecraft.world.entity.LivingEntity.class, getBoundingBox().inflate(0.3),
                net.minecraft.world.entity.LivingEntity::isAlive)) {
            impact(new EntityHitResult(e));
            return;
        }
        if (horizontalCollision || verticalCollision) {
            BlockPos pos = BlockPos.containing(position().add(getDeltaMovement().normalize().scale(0.5)));
            impact(new BlockHitResult(position(), Direction.UP, pos, false));
        }
    }

    private void impact(HitResult hit) {
        if (NeoForge.EVENT_BUS.post(new ProjectileImpactEvent(this, hit)).isCanceled()) return;
        if (hit instanceof EntityHitResult eh) onHitEntity(eh);
        discard();
    }

    protected void onHitEntity(EntityHitResult hit) {
    }
}
