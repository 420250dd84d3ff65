// Stand-in for Minecraft's LightningBolt.
package net.minecraft.world.entity;

import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.level.Level;

/** A lightning strike: thunder, then (unless visual only) damage and fire nearby; gone after ten ticks. */
public class LightningBolt extends Entity {
    private boolean visualOnly;
    private int life;

    public LightningBolt(EntityType<? extends LightningBolt> type, Level level) {
        super(type, level);
        noPhysics = true;
    }

    public void setVisualOnly(boolean b) { visualOnly = b; }

    @Override
    public void tick() {
        super.tick();
        if (level().isClientSide) return;
        if (life++ == 0) {
            level().playSound(null, getX(), getY(), getZ(), SoundEvents.LIGHTNING_BOLT_THUNDER, SoundSource.WEATHER, 5.0F, 1.0F);
            if (!visualOnly) {
                // Only living entities are struck and no fire is placed, unlike vanilla, whose
                // bolt hits every entity in range and can start fires.
                for (LivingEntity e : level().getEntitiesOfClass(LivingEntity.class, getBoundingBox().inflate(3, 6, 3), LivingEntity::isAlive)) {
                    e.hurt(damageSources().lightningBolt(), 5.0F);
                    e.igniteForSeconds(8);
                }
            }
        }
        if (life >= 10) discard();
    }
}
