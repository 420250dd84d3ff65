/*
 * Checks what the mod gives mobs: the goals added when a mob joins the level, herd revenge after a
 * hit once hatred is high enough, and speech bubbles over hit mobs. spawn places a mob relative to
 * the player at y 64. goals counts the goals of one class in a mob's goal selector, and enraged
 * checks whether the RevengeGoal tag holds a UUID in the mob's persistent data.
 */
package net.talnenex;

import static org.junit.jupiter.api.Assertions.*;

import java.util.Arrays;

import net.talnenex.core.Grudge;
import net.talnenex.core.ThingLines;
import net.talnenex.prank.RevengeGoal;
import net.talnenex.prank.Stares;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.animal.Cow;
import net.minecraft.world.entity.animal.Pig;
import net.minecraft.world.entity.monster.Zombie;

import org.junit.jupiter.api.Test;

/** Job 7: mobs stare, herds take revenge, hit mobs talk back. */
class MobsTest extends InGame {

    static <T extends Mob> T spawn(EntityType<T> type, double dx, double dz) {
        T mob = type.create(player().level());
        mob.moveTo(player().getX() + dx, 64, player().getZ() + dz);
        player().level().addFreshEntity(mob);
        return mob;
    }

    static void hit(Mob mob, float damage) {
        mob.hurt(player().damageSources().playerAttack(player()), damage);
    }

    static long goals(Mob mob, Class<?> kind) {
        return mob.goalSelector.getAvailableGoals().stream().filter(g -> kind.isInstance(g.getGoal())).count();
    }

    static boolean enraged(Mob mob) {
        return mob.getPersistentData().hasUUID(RevengeGoal.TAG);
    }

    @Test
    void joiningMobsGetTheStareAndThoseThatWalkTheRevenge() {
        // The cow and the slime stand 20 blocks off along X and Z, away from the player.
        Cow cow = spawn(EntityType.COW, 20, 20);
        Mob slime = spawn(EntityType.SLIME, 22, 20);
        assertEquals(1, goals(cow, Stares.StareGoal.class));
        assertEquals(1, goals(cow, RevengeGoal.class));
        assertEquals(1, goals(slime, Stares.StareGoal.class));
        // The slime gets the stare goal but no revenge goal.
        assertEquals(0, goals(slime, RevengeGoal.class), "a slime cannot path");
        cow.discard();
        slime.discard();
    }

    @Test
    void aHitHerdTakesRevengeOnlyFromSpiteOn() {
        type("/ehy hatred Dev 15");
        Cow a = spawn(EntityType.COW, 3, 0), b = spawn(EntityType.COW, 5, 0);
        Pig pig = spawn(EntityType.PIG, 4, 1);
        // The cows stand 3 and 5 blocks off, so this attack hits a; at hatred 15 neither cow may
        // be enraged.
        type("attack minecraft:cow"); // the nearest cow is a
        assertFalse(enraged(a) || enraged(b), "an annoyed world lets it pass");

        type("/ehy hatred Dev 40");
        type("attack minecraft:cow");
        // At hatred 40 one hit enrages both cows but not the pig beside them.
        assertTrue(enraged(a) && enraged(b), "the whole herd");
        assertFalse(enraged(pig), "other kinds stay out of it");

        float health = player().getHealth();
        // Within 100 ticks the enraged herd must have lowered the player's health.
        ticks(100);
        assertTrue(player().getHealth() < health, "the herd hits back");

        // FAMILY is read first because other tests may already have raised it.
        int family = WorldMemory.of(player()).count(Grudge.FAMILY);
        hit(b, 1000f);
        assertEquals(family + 1, WorldMemory.of(player()).count(Grudge.FAMILY), "killing enraged kin counts as family");
        // Stops, removes the remaining mobs and heals the player, so later tests start clean.
        type("/ehy stop");
        a.discard();
        pig.discard();
        player().setHealth(player().getMaxHealth());
    }

    @Test
    void hitMobsTalkBackInBubbles() {
        type("/ehy hatred Dev 30", "/ehy pause"); // no pranks that put other words over its head
        Zombie zombie = spawn(EntityType.ZOMBIE, -4, -4);
        // A bubble need not come on the first hit, so up to 30 hits of 0.1 damage are tried,
        // stopping at the first visible custom name.
        for (int i = 0; i < 30 && !zombie.hasCustomName(); i++) hit(zombie, 0.1f);
        assertTrue(zombie.hasCustomName() && zombie.isCustomNameVisible(), "a bubble");
        String said = zombie.getCustomName().getString();
        assertTrue(Arrays.stream(ThingLines.HIT).anyMatch(said::equals), said);
        // Within 60 ticks the bubble's custom name must be gone.
        ticks(60);
        assertFalse(zombie.hasCustomName(), "the bubble pops");
        zombie.discard();
        type("/ehy resume");
    }
}
