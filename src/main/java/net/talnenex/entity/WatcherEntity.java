/*
 * A persistent stalker mob bound to one prey player, driven from the server tick. While the player
 * looks at it, it freezes; when the player looks away, it closes in by navigation, and a close,
 * mostly unseen approach ends in catchPlayer. After a catch, vanishIn counts down to a delayed
 * vanish, and during that time the rest of the tick is skipped. scareOnly makes it a brief
 * motionless glimpse, and half of the hits from players make it vanish instead of taking damage.
 */
package net.talnenex.entity;

import java.util.UUID;

import net.talnenex.Config;
import net.talnenex.Voice;
import net.talnenex.WorldMemory;
import net.talnenex.core.HorrorLines;
import net.talnenex.net.Net;
import net.talnenex.prank.Everything;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public class WatcherEntity extends Monster {
    private static final EntityDataAccessor<Boolean> ANGRY = SynchedEntityData.defineId(
            WatcherEntity.class, EntityDataSerializers.BOOLEAN);

    public UUID prey;
    /**
     * When set from outside, the watcher only stands and vanishes after 28 ticks.
     */
    public boolean scareOnly;
    private int life;
    private int seenTicks;
    private boolean stung;
    /**
     * -1 means no vanish is pending; catchPlayer sets 6, so the watcher vanishes six ticks later.
     */
    private int vanishIn = -1;

    public WatcherEntity(EntityType<? extends Monster> type, Level level) {
        super(type, level);
        this.xpReward = 0;
        this.setPersistenceRequired();
    }

    public static AttributeSupplier.Builder createAttributes() {
        return Monster.createMonsterAttributes()
                .add(Attributes.MAX_HEALTH, 80.0)
                .add(Attributes.MOVEMENT_SPEED, 0.42)
                .add(Attributes.ATTACK_DAMAGE, 12.0)
                .add(Attributes.FOLLOW_RANGE, 96.0)
                .add(Attributes.KNOCKBACK_RESISTANCE, 1.0)
                .add(Attributes.STEP_HEIGHT, 1.2);
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
        super.defineSynchedData(builder);
        builder.define(ANGRY, false);
    }

    @Override
    protected void registerGoals() {
        goalSelector.addGoal(0, new FloatGoal(this));
    }

    public boolean isAngry() {
        return entityData.get(ANGRY);
    }

    /** Is the watcher in the player's field of view right now? */
    public boolean isSeenBy(ServerPlayer p) {
        Vec3 look = p.getViewVector(1.0F).normalize();
        Vec3 to = new Vec3(getX() - p.getX(), getEyeY() - p.getEyeY(), getZ() - p.getZ());
        // An almost zero offset cannot be normalized, so it counts as seen.
        if (to.lengthSqr() < 1e-4) return true;   // you're standing on it
        // A dot product above 0.55 means within about 56.6 degrees of the view centre, and line of
        // sight must also hold.
        return look.dot(to.normalize()) > 0.55 && p.hasLineOfSight(this);
    }

    @Override
    public void tick() {
        super.tick();
        if (!(level() instanceof ServerLevel sl)) return;
        life++;

        if (vanishIn >= 0) {
            if (--vanishIn <= 0) vanish();
            return;
        }
        ServerPlayer p = prey == null ? null : sl.getServer().getPlayerList().getPlayer(prey);
        // Any of these ends the watcher at once: the prey is lost, is in another level, is dead or
        // a spectator, is more than 96 blocks away, or 1800 ticks have passed.
        if (p == null || p.level() != level() || !p.isAlive() || p.isSpectator() || life > 1800
                || distanceToSqr(p) > 96.0 * 96.0) {
            vanish();
            return;
        }

        getLookControl().setLookAt(p, 180.0F, 180.0F);

        if (scareOnly) {
            // Just a glimpse: stand still, then vanish.
            setDeltaMovement(Vec3.ZERO);
            if (life > 28) vanish();
            return;
        }

        boolean seen = isSeenBy(p);
        double d2 = distanceToSqr(p);

        if (seen) {
            getNavigation().stop();
            setDeltaMovement(0, getDeltaMovement().y, 0);
            seenTicks++;
            // The sting effect is sent once per watcher, on the first sighting within 9 blocks.
            if (!stung && d2 < 9 * 9) {
                // First close sighting triggers the client sting effect.
                stung = true;
                Net.effect(p, Net.SCARE, "sting", "", "");
            }
            // After more than 80 net seen ticks while farther than 10 blocks, it gives up and
            // schedules a line.
            if (seenTicks > 80 && d2 > 10 * 10) {
                Voice.pickLater(p, 30, HorrorLines.WATCHER_GONE);
                vanish();
                return;
            }
        } else {
            // Unseen ticks drain the counter twice as fast as it fills, with a floor of 0.
            seenTicks = Math.max(0, seenTicks - 2);
            if ((tickCount % 5) == 0) {
                // The path is renewed every 5 ticks, at 1.7 times base speed.
                getNavigation().moveTo(p, 1.7);
            }
            if (tickCount % 12 == 0 && d2 < 24 * 24) {
                playSound(SoundEvents.WARDEN_STEP, 0.7F, 0.5F);
            }
        }

        // Within 2 blocks it catches the player unless it has been watched for 6 or more net
        // ticks.
        if (d2 < 4.0 && (!seen || seenTicks < 6)) {
            catchPlayer(p, sl);
        }
    }

    private void catchPlayer(ServerPlayer p, ServerLevel sl) {
        entityData.set(ANGRY, true);
        getNavigation().stop();
        Net.effect(p, Net.SCARE, "face", "", "");
        p.hurt(Everything.damage(sl, "watcher"), 12.0F * Config.difficulty().damage);
        p.addEffect(new MobEffectInstance(MobEffects.DARKNESS, 6 * 20, 0));
        sl.playSound(null, blockPosition(), SoundEvents.WARDEN_ROAR, SoundSource.HOSTILE, 1.5F, 1.3F);
        // The voice line plays only for players already marked as introduced in WorldMemory.
        if (WorldMemory.of(p).introduced) {
            Voice.pickLater(p, 40, HorrorLines.WATCHER_CAUGHT);
        }
        vanishIn = 6;
    }

    public void vanish() {
        if (level() instanceof ServerLevel sl) {
            sl.sendParticles(ParticleTypes.LARGE_SMOKE,
                    getX(), getY() + 1.4, getZ(), 40, 0.3, 0.8, 0.3, 0.02);
            sl.sendParticles(ParticleTypes.SQUID_INK,
                    getX(), getY() + 1.4, getZ(), 20, 0.3, 0.8, 0.3, 0.05);
            sl.playSound(null, blockPosition(), SoundEvents.ENDERMAN_TELEPORT, SoundSource.HOSTILE, 0.8F, 0.4F);
        }
        discard();
    }

    @Override
    public boolean hurt(DamageSource source, float amount) {
        // Half the time a player's hit just makes it vanish.
        if (!level().isClientSide() && source.getEntity() instanceof ServerPlayer && amount > 0.0F
                && random.nextFloat() < 0.5F) {
            vanish();
            return false;
        }
        return super.hurt(source, amount);
    }

    @Override
    public boolean removeWhenFarAway(double distance) {
        return false;
    }

    @Override
    public boolean isPushable() {
        return false;
    }

    @Override
    protected SoundEvent getAmbientSound() {
        return null;
    }

    @Override
    protected SoundEvent getHurtSound(DamageSource source) {
        return SoundEvents.WARDEN_HURT;
    }

    @Override
    protected SoundEvent getDeathSound() {
        return SoundEvents.GHAST_DEATH;
    }

    @Override
    public boolean canChangeDimensions(Level from, Level to) {
        // It never follows anyone through dimensions; if the prey changes level, it vanishes.
        return false;
    }
}
