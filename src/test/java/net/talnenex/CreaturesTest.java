/*
 * Spawns the mod's creatures with /ehy trigger and /summon and follows them tick by tick. The
 * Watcher is checked approaching and striking, or freezing while seen; the living blocks are
 * checked rising, rolling, fleeing, settling back and dropping loot; a summoned block is checked
 * after a restart. fresh gives every test the same start: a living player with yaw 0, no other
 * entities nearby, reset and paused memory with the intro done, and full health. Where damage is
 * awaited, the loops step one tick at a time and stop on the first hit, so the next assertions see
 * the state just after it.
 */
package net.talnenex;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;

import net.minecraft.client.main.Main;
import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.Vec3;
import net.talnenex.entity.LivingBlockEntity;
import net.talnenex.entity.WatcherEntity;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** Job 9: the Watcher and the living blocks spawn, act, attack, flee, die and are saved with the world. */
class CreaturesTest extends InGame {

    @BeforeEach
    void fresh() {
        // A player killed by an earlier test is respawned first, because the later steps teleport
        // it and set its health.
        if (!player().isAlive()) player().server.getPlayerList().respawn(player(), false);
        Vec3 home = player().position();
        // Teleporting onto its own position with yaw and pitch 0 fixes where the player looks,
        // which the Watcher tests depend on.
        player().teleportTo(player().serverLevel(), home.x, home.y, home.z, 0, 0);
        for (Entity e : all(Entity.class)) if (e != player()) e.discard();
        type("/ehy reset Dev", "/ehy intro", "/ehy pause"); // no random pranks in between
        ticks(61); // past the spawn protection
        player().setHealth(20);
    }

    /**
     * Searches the player's level in a box reaching 120 blocks past the player's bounding box,
     * wide enough for a Watcher spawned more than 20 blocks away.
     */
    private static <T extends Entity> List<T> all(Class<T> type) {
        return player().serverLevel().getEntitiesOfClass(type, player().getBoundingBox().inflate(120));
    }

    /**
     * Shifts the player dx blocks along X and resets its facing to yaw 0; the tests pass 100 to
     * leave the creatures' reach.
     */
    private static void away(double dx) {
        player().teleportTo(player().serverLevel(), player().getX() + dx, player().getY(), player().getZ(), 0, 0);
    }

    @Test
    void theWatcherCreepsUpWhileUnseenAndStrikes() {
        assertTrue(type("/ehy trigger the_watcher").contains("Triggered"));
        WatcherEntity w = all(WatcherEntity.class).get(0);
        double start = w.distanceTo(player());
        assertTrue(start > 20, "spawns out of reach: " + start);
        // Up to 600 single ticks; the loop ends on the first tick the health drops below 20, so
        // the damage source read next is that hit's.
        for (int i = 0; i < 600 && player().getHealth() == 20; i++) ticks(1);
        assertEquals("everything_hates_you.watcher", player().getLastDamageSource().getMsgId());
        ticks(7);
        assertTrue(w.isRemoved(), "it vanishes after the catch");
    }

    @Test
    void aWatchedWatcherFreezesThenGivesUp() {
        type("/ehy trigger the_watcher");
        WatcherEntity w = all(WatcherEntity.class).get(0);
        // Yaw 0 faces +Z, so atan2(-dx, dz) in degrees turns the player straight toward the
        // Watcher; a Watcher 10 blocks along +X (dx 10, dz 0) gives atan2(-10, 0) = -90.
        float yaw = (float) Math.toDegrees(Math.atan2(-(w.getX() - player().getX()), w.getZ() - player().getZ()));
        player().teleportTo(player().serverLevel(), player().getX(), player().getY(), player().getZ(), yaw, 0);
        // Two ticks pass before the reference position is taken; over the next 40 ticks X and Z
        // may not move by more than 1e-6.
        ticks(2);
        Vec3 at = w.position();
        ticks(40);
        assertEquals(at.x, w.getX(), 1e-6, "frozen while seen");
        assertEquals(at.z, w.getZ(), 1e-6);
        // 2 + 40 + 45 = 87 ticks after turning toward it, the Watcher must be gone and the player
        // unhurt.
        ticks(45);
        assertTrue(w.isRemoved(), "stared down from afar, it gives up");
        assertEquals(20, player().getHealth());
    }

    @Test
    void behindYouIsOnlyAGlimpse() {
        type("/ehy trigger behind_you");
        WatcherEntity w = all(WatcherEntity.class).get(0);
        assertTrue(w.scareOnly);
        // A behind_you Watcher is marked scareOnly, spawns within 2.5 blocks, and must be removed
        // within 30 ticks without dealing damage.
        assertTrue(w.distanceTo(player()) < 2.5);
        ticks(30);
        assertTrue(w.isRemoved());
        assertEquals(20, player().getHealth());
    }

    @Test
    void theGroundRisesAndSettlesBackIntoBlocksWhenThePreyIsGone() {
        // The "wait 10" runs in the same call, so the blocks have risen before they are listed,
        // and the returned text still holds the trigger reply.
        assertTrue(type("/ehy trigger ground_rises", "wait 10").contains("Triggered"));
        List<LivingBlockEntity> risen = all(LivingBlockEntity.class);
        assertFalse(risen.isEmpty());
        away(100); // out of reach
        ticks(1);
        for (LivingBlockEntity b : risen) {
            assertTrue(b.isRemoved());
            // Each removed block must have put its own block state back at its block position.
            assertEquals(b.blockState(), player().serverLevel().getBlockState(b.blockPosition()));
        }
    }

    @Test
    void aBoulderRollsAtYouHitsAndCrumblesIntoItsStone() {
        assertTrue(type("/ehy trigger boulder").contains("Triggered"));
        LivingBlockEntity b = all(LivingBlockEntity.class).get(0);
        // A boulder is bigger than 1.5, rolls, and starts more than 10 blocks away, so it has to
        // travel to reach the player.
        assertTrue(b.size() > 1.5f && b.rolls() && b.distanceTo(player()) > 10);
        for (int i = 0; i < 400 && player().getHealth() == 20; i++) ticks(1);
        assertSame(b, player().getLastDamageSource().getEntity(), "it rolled into the player");
        // 1000 damage kills it outright; it must leave exactly one item stack of 6 of its own
        // block within 2 blocks.
        b.hurt(player().damageSources().playerAttack(player()), 1000);
        assertFalse(b.isAlive());
        List<ItemEntity> drops = player().serverLevel().getEntitiesOfClass(ItemEntity.class, b.getBoundingBox().inflate(2));
        assertEquals(1, drops.size());
        assertTrue(drops.get(0).getItem().is(b.blockState().getBlock().asItem()));
        assertEquals(6, drops.get(0).getItem().getCount());
    }

    @Test
    void aKilledLivingBlockNeitherStrikesNorSettles() {
        assertTrue(type("/ehy trigger ground_rises", "wait 10").contains("Triggered"));
        List<LivingBlockEntity> risen = all(LivingBlockEntity.class);
        // Every risen block is killed first; the first one is then moved onto the player to show
        // that a dying block deals no damage during the 5 ticks.
        for (LivingBlockEntity b : risen) b.hurt(player().damageSources().playerAttack(player()), 1000);
        risen.get(0).moveTo(player().getX(), player().getY(), player().getZ());
        ticks(5);
        assertEquals(20, player().getHealth(), "the dying don't strike");
        // Leaving after the death is the case where a living block would settle; a dead one must
        // leave air at each position.
        away(100); // the prey leaves during the death
        ticks(1);
        for (LivingBlockEntity b : risen)
            assertTrue(player().serverLevel().getBlockState(b.blockPosition()).isAir(), "its loot is all it leaves");
    }

    @Test
    void oreFleesFromTheMinerAndEndsAsAnItem() {
        type("/ehy hatred Dev 90");
        BlockPos c = player().blockPosition().offset(4, 0, 0);
        LivingBlockEntity ore = null;
        // Hatred 90 is set before this loop; both ore blocks are set again before every break, so
        // each of up to 40 attempts starts with ore at c and at its northern neighbour.
        for (int i = 0; i < 40 && ore == null; i++) { // the ore wakes with a chance each time
            player().serverLevel().setBlock(c.north(), Blocks.DIAMOND_ORE.defaultBlockState(), 3);
            player().serverLevel().setBlock(c, Blocks.DIAMOND_ORE.defaultBlockState(), 3);
            type("break " + at(c));
            ticks(2);
            ore = all(LivingBlockEntity.class).stream().findFirst().orElse(null);
        }
        assertNotNull(ore, "the ore next to the broken one woke");
        assertTrue(ore.fleeing());
        // The distance is taken before 30 ticks of fleeing and must grow by more than one block.
        double d0 = ore.distanceTo(player());
        ticks(30);
        assertTrue(ore.distanceTo(player()) > d0 + 1, "it runs away");
        away(100);
        ticks(1);
        assertTrue(ore.isRemoved());
        LivingBlockEntity gone = ore;
        // The diamond ore item is looked for within one block of the removed ore's last bounding
        // box.
        assertTrue(player().serverLevel().getEntitiesOfClass(ItemEntity.class, gone.getBoundingBox().inflate(1))
                .stream().anyMatch(i -> i.getItem().is(Blocks.DIAMOND_ORE.asItem())), "a fleeing block drops, never re-places");
    }

    @Test
    void aSummonedLivingBlockComesBackWithTheWorld() throws Exception {
        // NoAI keeps the summoned block where it stands, and the ehy_block and ehy_size tags set
        // the block state and size that are read back after the restart.
        assertTrue(type("/summon everything_hates_you:living_block ~ ~ ~3 {NoAI:1b,ehy_block:{Name:\"minecraft:stone\"},ehy_size:2.0f}")
                .contains("Summoned"));
        // Quitting and starting on the same gameDir and world reloads the saved entity; exactly
        // one living block of stone with size 2.0 must come back.
        Main.quit();
        Main.start("--gameDir", gameDir.toString(), "--username", "Dev", "--quickPlaySingleplayer", "world");
        List<LivingBlockEntity> back = all(LivingBlockEntity.class);
        assertEquals(1, back.size());
        assertEquals(Blocks.STONE, back.get(0).blockState().getBlock());
        assertEquals(2.0f, back.get(0).size());
    }
}
