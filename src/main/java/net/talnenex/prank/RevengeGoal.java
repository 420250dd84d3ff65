/*
 * Makes a pathfinding mob hunt and strike one player, named by a UUID in the mob's persistent
 * data, until the game time stored under UNTIL passes. Both canUse and canContinueToUse re-read
 * that data on every check, so removing the tag, expiry, death, spectator mode or a gap over 48
 * blocks ends the chase. While it runs, the mob repaths every 8 ticks when farther than 2.4 blocks
 * and otherwise hits for 3 damage at most once per 22 ticks.
 */
package net.talnenex.prank;

import java.util.EnumSet;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.player.Player;

/** Mobs tagged with a revenge target chase and hit that player until the tag expires. */
public class RevengeGoal extends Goal {

    public static final String TAG = "ehy_revenge";
    public static final String UNTIL = "ehy_revenge_until";

    private final PathfinderMob mob;
    private Player target;
    private int cooldown;
    private int repath;

    public RevengeGoal(PathfinderMob mob) {
        this.mob = mob;
        setFlags(EnumSet.of(Flag.MOVE, Flag.LOOK, Flag.JUMP));
    }

    private Player findTarget() {
        CompoundTag data = mob.getPersistentData();
        if (!data.hasUUID(TAG)) return null;
        // A missing UNTIL reads as 0, so the tag expires at once. Only the UUID is removed.
        if (mob.level().getGameTime() > data.getLong(UNTIL)) {
            data.remove(TAG);
            return null;
        }
        Player p = mob.level().getPlayerByUUID(data.getUUID(TAG));
        if (p == null || !p.isAlive() || p.isSpectator()) return null;
        if (p.distanceToSqr(mob) > 48.0 * 48.0) return null; // gives up beyond 48 blocks
        return p;
    }

    @Override
    public boolean canUse() {
        target = findTarget();
        return target != null;
    }

    @Override
    public boolean canContinueToUse() {
        target = findTarget();
        return target != null;
    }

    @Override
    public boolean requiresUpdateEveryTick() {
        // Makes tick run on every tick, not every other one, so the cooldown and repath counters
        // count real ticks.
        return true;
    }

    @Override
    public void stop() {
        mob.getNavigation().stop();
    }

    @Override
    public void tick() {
        if (target == null) return;
        mob.getLookControl().setLookAt(target, 30, 30);
        double d2 = mob.distanceToSqr(target);
        if (cooldown > 0) cooldown--;
        // The squared distance is compared with 2.4 squared. Because repath starts at 0, the first
        // far tick paths straight away.
        if (d2 > 2.4 * 2.4) {
            if (--repath <= 0) {
                repath = 8;
                mob.getNavigation().moveTo(target, 1.9);
            }
        } else if (cooldown <= 0) {
            // 1.5 hearts per hit
            cooldown = 22;
            mob.swing(InteractionHand.MAIN_HAND);
            target.hurt(mob.damageSources().mobAttack(mob), 3.0F);
            // The vector from target to mob pushes the player away from the mob.
            target.knockback(0.7, mob.getX() - target.getX(), mob.getZ() - target.getZ());
            target.hurtMarked = true; // makes the knockback reach the client
            mob.playSound(SoundEvents.PLAYER_ATTACK_KNOCKBACK, 1.0F, 0.7F);
        }
        // Shows an angry particle about once a second, on server levels only.
        if (mob.tickCount % 20 == 0 && mob.level() instanceof ServerLevel sl) {
            sl.sendParticles(ParticleTypes.ANGRY_VILLAGER, mob.getX(), mob.getEyeY() + 0.6,
                    mob.getZ(), 1, 0.2, 0.1, 0.2, 0);
        }
    }
}
