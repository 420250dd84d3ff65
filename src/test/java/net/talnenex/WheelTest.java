/*
 * Tests the wheel of fate that the mod spins when a hit leaves the player near death, its LIFE and
 * DEATH outcomes forced through /ehy wheel, and /ehy stop calling off the hunt and the watcher.
 * Each test starts with a revived player at 20 health, reset memory and pranks paused, 61 ticks
 * in. The hurt helper deals generic damage through the player's normal hurt path, and its boolean
 * result tells whether the hit landed.
 */
package net.talnenex;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;

import net.minecraft.world.entity.Mob;
import net.talnenex.entity.LivingBlockEntity;
import net.talnenex.entity.WatcherEntity;
import net.talnenex.prank.Lethal;
import net.talnenex.prank.Wheel;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** Job 10: the wheel of fate near death, its two outcomes, and /ehy stop. */
class WheelTest extends InGame {

    @BeforeEach
    void fresh() {
        if (!player().isAlive()) player().server.getPlayerList().respawn(player(), false);
        player().setHealth(20);
        type("/ehy reset Dev", "/ehy pause"); // no random pranks in between
        ticks(61); // past the spawn protection
    }

    private static boolean hurt(float amount) {
        return player().hurt(player().damageSources().generic(), amount);
    }

    private static long watchers() {
        // Counts watcher entities within 96 blocks of the player's bounding box.
        return player().serverLevel().getEntitiesOfClass(WatcherEntity.class, player().getBoundingBox().inflate(96)).size();
    }

    @Test
    void nearDeathTheWheelSpinsAndNothingHurtsWhileItDoes() {
        // A 2.5 hit takes 3 health down to 0.5, but before the intro it does not start the wheel.
        player().setHealth(3);
        assertTrue(hurt(2.5f));
        assertFalse(Wheel.spinning(player()), "not before the introduction");
        type("/ehy intro");
        player().setHealth(3);
        assertTrue(hurt(2.5f));
        assertTrue(Wheel.spinning(player()));
        // While the wheel spins, a 5-point hit is refused and health stays at 0.5.
        assertFalse(hurt(5), "no damage while it spins");
        assertEquals(0.5f, player().getHealth());
        // SPIN_TICKS plus a 20-tick margin lets either outcome finish.
        ticks(Wheel.SPIN_TICKS + 20);
        assertFalse(Wheel.spinning(player()), "LIFE or DEATH was dealt");
        if (!player().isAlive()) player().server.getPlayerList().respawn(player(), false);
        // Another 61 ticks pass spawn protection again, and the repeated near-death hit then finds
        // the wheel on cooldown.
        ticks(61);
        player().setHealth(3);
        assertTrue(hurt(2.5f));
        assertFalse(Wheel.spinning(player()), "the wheel has a cooldown");
    }

    @Test
    void lifeHealsAndCallsOffWhatHuntsYou() {
        // ground_rises raises living blocks within 16 blocks, and LIFE must later remove them.
        assertTrue(type("/ehy trigger ground_rises", "wait 10").contains("Triggered"));
        List<LivingBlockEntity> risen = player().serverLevel().getEntitiesOfClass(LivingBlockEntity.class,
                player().getBoundingBox().inflate(16));
        assertFalse(risen.isEmpty());
        player().setHealth(4);
        type("/ehy wheel life");
        assertTrue(Wheel.spinning(player()));
        String out = ticks(Wheel.SPIN_TICKS + 2);
        // LIFE shows its title and subtitle, heals to max health, removes every risen block and
        // makes HateEngine.calm true for the current time.
        assertTrue(out.contains("[title] LIFE"), out);
        assertTrue(out.contains("[subtitle] three minutes. minecraft leaves you alone."), out);
        assertEquals(player().getMaxHealth(), player().getHealth());
        assertTrue(risen.stream().allMatch(LivingBlockEntity::isRemoved), "the risen ground settles");
        assertTrue(HateEngine.calm(WorldMemory.of(player()), HateEngine.now(player())), "three calm minutes");
    }

    @Test
    void deathKillsWithTheWheelDamageType() {
        type("/ehy wheel death");
        // 15 ticks past the spin leave time for the kill and the death screen; in the output, the
        // chat death line is directly followed by the screen line.
        String out = ticks(Wheel.SPIN_TICKS + 15);
        assertTrue(out.contains("[title] DEATH"), out);
        assertFalse(player().isAlive());
        assertEquals("everything_hates_you.wheel", player().getLastDamageSource().getMsgId());
        assertTrue(out.contains("[chat] Dev lost at the wheel of fate\n[screen] DeathScreen: You died!"), out);
        // Clicking Respawn brings the player back at max health.
        type("click Respawn");
        assertEquals(player().getMaxHealth(), player().getHealth(), "back at full health");
    }

    @Test
    void stopCallsOffTheHuntAndTheWatcher() {
        type("/ehy trigger the_hunt", "/ehy trigger the_watcher", "wait 5");
        assertTrue(Lethal.huntActive(player()));
        // At least one mob within 64 blocks targets the player before stop, and none does after
        // it.
        assertFalse(player().serverLevel().getEntitiesOfClass(Mob.class, player().getBoundingBox().inflate(64),
                m -> m.getTarget() == player()).isEmpty(), "the first wave hunts the player");
        assertTrue(type("/ehy stop").contains("Everything was called off. For now."));
        assertFalse(Lethal.huntActive(player()));
        // No watcher remains within 96 blocks after stop.
        assertEquals(0, watchers());
        assertTrue(player().serverLevel().getEntitiesOfClass(Mob.class, player().getBoundingBox().inflate(64),
                m -> m.getTarget() == player()).isEmpty());
    }
}
