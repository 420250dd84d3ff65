/*
 * Raises hatred to 100 after the intro to bring the Grudge, then checks what it is built from and
 * what it announces. It also checks each way the fight ends: defeat, the owner's death, the Grudge
 * going unseen, and no Grudge at all when the boss is off or the player is in creative. fresh
 * clears the scheduler, Lethal and every non-player entity within 200 blocks. It then resets
 * memory and puts the player in survival at full health on the ground, with the boss on and chaos
 * at zero. arrive gathers all printed text until the boss stands in the world, so the announcement
 * can be checked afterwards.
 */
package net.talnenex;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.talnenex.core.PlayerMemory;
import net.talnenex.entity.GrudgeEntity;
import net.talnenex.prank.Lethal;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** Job 8: at hatred 100 the Grudge, made of the player's broken blocks, arrives; how the fight ends. */
class GrudgeTest extends InGame {

    @BeforeEach
    void fresh() {
        // Nothing left over from an earlier test's pranks: no pending tasks, hunts or creatures.
        Scheduler.clear();
        Lethal.clear();
        // Removes every non-player entity within 200 blocks, including a Grudge left by an earlier
        // test, because arrive expects grudges() to find exactly one.
        player().serverLevel().getEntitiesOfClass(Entity.class, player().getBoundingBox().inflate(200),
                e -> !(e instanceof Player)).forEach(Entity::discard);
        type("/ehy reset Dev");
        player().setGameMode(GameType.SURVIVAL);
        player().setHealth(20);
        player().teleportTo(player().serverLevel(), player().getX(), 64, player().getZ(), 0, 0); // on the ground, at rest
        Config.GRUDGE_BOSS.set(true);
        Config.CHAOS.set(0.0); // no ambient pranks (a launch, a fall) in between
    }

    private static List<GrudgeEntity> grudges() {
        return player().serverLevel().getEntitiesOfClass(GrudgeEntity.class, player().getBoundingBox().inflate(200));
    }

    private static PlayerMemory memory() {
        return WorldMemory.of(player());
    }

    /** Hatred 100 after the intro; ticks until the Grudge stands in the world (about 250 ticks). */
    private static GrudgeEntity arrive(StringBuilder out) {
        out.append(type("/ehy intro", "/ehy hatred Dev 100"));
        // Up to 400 single ticks with all output appended; the loop stops on the tick the Grudge
        // first appears.
        for (int i = 0; i < 400 && grudges().isEmpty(); i++) out.append('\n').append(ticks(1));
        // On failure the message shows whether the player lives, the grudgeActive flag, the hatred
        // and the whole output.
        assertEquals(1, grudges().size(), player().isAlive() + " " + memory().grudgeActive + " " + memory().hatred + "\n" + out);
        out.append('\n').append(ticks(1)); // the player starts tracking it: the boss bar shows
        return grudges().get(0);
    }

    private static void breakBlock(BlockPos pos, BlockState state) {
        player().serverLevel().setBlock(pos, state, 3);
        type("break " + at(pos));
    }

    @Test
    void arrivesMadeOfWhatYouBrokeAndForgivesWhenBeaten() {
        // Four blocks are broken 40 blocks off along X and Z: three stone, then one dirt. This
        // gives "4 blocks", "3 of them were stone", and a palette of stone then dirt.
        BlockPos at = player().blockPosition().offset(40, 0, 40);
        for (int i = 0; i < 3; i++) breakBlock(at.above(i), Blocks.STONE.defaultBlockState());
        breakBlock(at.above(3), Blocks.DIRT.defaultBlockState());
        StringBuilder out = new StringBuilder();
        GrudgeEntity g = arrive(out);
        String said = out.toString();
        assertTrue(said.contains("[title] ENOUGH."), said);
        assertTrue(said.contains("you have broken 4 blocks."), said);
        assertTrue(said.contains("3 of them were stone."), said);
        assertTrue(said.contains("[bossbar] THE GRUDGE  (made of 4 things you broke)"), said);
        assertEquals(List.of(Blocks.STONE.defaultBlockState(), Blocks.DIRT.defaultBlockState()),
                g.palette().stream().distinct().toList());
        assertTrue(memory().grudgeActive);

        // 10 000 damage kills it; the victory must end the fight, set hatred to 30, count one
        // victory and drop a diamond within 3 blocks.
        g.hurt(player().damageSources().playerAttack(player()), 10_000);
        assertFalse(g.isAlive());
        assertFalse(memory().grudgeActive);
        assertEquals(30f, memory().hatred, "forgiven after the victory");
        assertEquals(1, memory().grudgeVictories);
        assertTrue(player().serverLevel().getEntitiesOfClass(ItemEntity.class, g.getBoundingBox().inflate(3))
                .stream().anyMatch(i -> i.getItem().is(Items.DIAMOND)), "loot");
        // The FORGIVEN title must show within 200 ticks of the victory.
        assertTrue(ticks(200).contains("[title] FORGIVEN."));

        // The cooldown keeps a second Grudge away even at 100.
        String again = type("/ehy hatred Dev 100", "wait 60");
        assertFalse(again.contains("ENOUGH."), again);
        assertFalse(memory().grudgeActive);
    }

    @Test
    void leavesWhenItsOwnerDiesWithACooldown() {
        GrudgeEntity g = arrive(new StringBuilder());
        // The owner's death must end the fight, take hatred from 100 to 88 and set a cooldown at
        // least 5900 ticks past now.
        player().hurt(player().damageSources().generic(), 1000);
        assertFalse(memory().grudgeActive);
        assertEquals(88f, memory().hatred);
        assertTrue(memory().grudgeCooldownUntil >= HateEngine.now(player()) + 5900);
        assertTrue(g.leavingTicks() >= 0);
        // The Grudge must start leaving at once and be removed within 70 ticks.
        ticks(70);
        assertTrue(g.isRemoved(), "disintegrated");
        player().server.getPlayerList().respawn(player(), false);
    }

    @Test
    void theFightEndsWhenTheGrudgeIsUnseenFor30Seconds() {
        GrudgeEntity g = arrive(new StringBuilder());
        g.discard(); // gone without leaving, e.g. its chunk unloaded
        // 580 ticks is short of 600, so the fight still waits; after 60 more (640 in all) it must
        // be over.
        ticks(580);
        assertTrue(memory().grudgeActive, "still waiting for it");
        ticks(60);
        assertFalse(memory().grudgeActive);
        assertTrue(memory().hatred < 90.1f, "capped so it does not come right back: " + memory().hatred);
    }

    @Test
    void noGrudgeWhenTheConfigIsOffOrForCreativePlayers() {
        // The boss is off during the first 60 ticks and the player is in creative during the next
        // 60; neither stretch may bring the ENOUGH announcement.
        Config.GRUDGE_BOSS.set(false);
        String out = type("/ehy intro", "/ehy hatred Dev 100", "wait 60");
        player().setGameMode(GameType.CREATIVE);
        Config.GRUDGE_BOSS.set(true);
        out += type("wait 60");
        assertFalse(out.contains("ENOUGH."), out);
        assertFalse(memory().grudgeActive);
    }
}
