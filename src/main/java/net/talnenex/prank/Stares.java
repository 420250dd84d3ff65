/*
 * Makes mobs near a player stop and look at them for a set number of ticks. start records a stare
 * for each living mob in range in a WeakHashMap keyed by mob. StareGoal reads that map through
 * target on every check, and target also removes stares that have expired or whose player is gone.
 * Because the keys are weak, a mob that is no longer referenced elsewhere can drop out of the map.
 */
package net.talnenex.prank;

import java.util.EnumSet;
import java.util.Map;
import java.util.UUID;
import java.util.WeakHashMap;

import net.talnenex.entity.GrudgeEntity;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.player.Player;

/**
 * Mobs around the player stop whatever they were doing and just stare at
 * them until the stare runs out.
 */
public final class Stares {

    private Stares() {}

    /**
     * until is an absolute game time, taken from the player's level when the stare starts.
     */
    private record Stare(UUID target, long until) {}

    private static final Map<Mob, Stare> STARES = new WeakHashMap<>();

    /**
     * Returns how many mobs were affected; GrudgeEntity mobs are skipped. A mob that is already
     * staring has its stare replaced with the new target and end time.
     */
    public static int start(ServerPlayer p, int ticks, double radius) {
        long until = p.serverLevel().getGameTime() + ticks;
        int n = 0;
        for (Mob mob : p.serverLevel().getEntitiesOfClass(Mob.class,
                p.getBoundingBox().inflate(radius), LivingEntity::isAlive)) {
            if (mob instanceof GrudgeEntity) continue;
            STARES.put(mob, new Stare(p.getUUID(), until));
            mob.getNavigation().stop();
            n++;
        }
        return n;
    }

    /** The player this mob should be staring at, with expired/lost stares cleared. */
    static Player target(Mob mob) {
        Stare s = STARES.get(mob);
        if (s == null) return null;
        // The comparison is strict, so the stare lasts through the tick equal to until.
        if (mob.level().getGameTime() > s.until()) { STARES.remove(mob); return null; }
        // The player is looked up in the mob's own level, so a target that has moved to another
        // dimension counts as lost and the stare is removed.
        Player p = mob.level().getPlayerByUUID(s.target());
        if (p == null || !p.isAlive()) { STARES.remove(mob); return null; }
        return p;
    }

    public static class StareGoal extends Goal {
        private final Mob mob;
        private Player target;

        public StareGoal(Mob mob) {
            this.mob = mob;
            // Claiming move, look and jump keeps other goals that need those controls from running
            // alongside this one.
            setFlags(EnumSet.of(Goal.Flag.MOVE, Goal.Flag.LOOK, Goal.Flag.JUMP));
        }

        @Override public boolean canUse() {
            target = Stares.target(mob);
            return target != null;
        }

        @Override public boolean canContinueToUse() {
            target = Stares.target(mob);
            return target != null;
        }

        /**
         * Higher-priority goals cannot pre-empt an active stare.
         */
        @Override public boolean isInterruptable() { return false; }

        @Override public void start() {
            mob.getNavigation().stop();
            // Clears any attack target, so a hostile mob drops its current target when the stare
            // begins.
            mob.setTarget(null);
        }

        @Override public boolean requiresUpdateEveryTick() { return true; }

        @Override public void tick() {
            if (target == null) return;
            mob.getNavigation().stop();
            mob.getLookControl().setLookAt(target, 60.0F, 60.0F);
            // Snaps the body to the head's yaw so the whole mob faces the player.
            mob.setYBodyRot(mob.getYHeadRot());
        }
    }
}
