/*
 * Checks that the player's deeds are counted in the player's memory under the Grudge kinds and
 * that they move the hatred. The deeds are done through the launcher's console words (break,
 * place, breed, use, fish) or through direct damage. The static helpers put blocks and mobs at
 * fixed spots near the player and act on them; the tests then read memory() after enough ticks for
 * delayed chat lines to print. All tests in the class share one world and one player, so counts
 * that another test may raise are read first and compared as differences. Values taken right after
 * a reset or a set hatred are compared directly.
 */
package net.talnenex;

import static org.junit.jupiter.api.Assertions.*;

import java.util.Arrays;

import net.talnenex.core.Grudge;
import net.talnenex.core.Lines;
import net.talnenex.core.PlayerMemory;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.animal.Cow;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;

import org.junit.jupiter.api.Test;

/** Job 3: the grudge ledger filled from the player's deeds (ServerEvents). */
class GrudgeLedgerTest extends InGame {

    static PlayerMemory memory() {
        return WorldMemory.of(player());
    }

    /** The block stands there; the player breaks it. */
    static void breakBlock(Block b, int x) {
        // Flag 3 updates the neighbours and the clients; every break uses row y 63, z 6, and its
        // own x, so earlier breaks leave no block in the way.
        player().level().setBlock(new BlockPos(x, 63, 6), b.defaultBlockState(), 3);
        type("break " + x + " 63 6");
    }

    static void place(Block b, int x) {
        // Places on row y 64, z -6, naming the block by its registry key, for example
        // minecraft:cobblestone.
        type("place " + BuiltInRegistries.BLOCK.getKey(b) + " " + x + " 64 -6");
    }

    /**
     * The mob stands dx blocks along X and 3 along Z from the player at y 64, and is added to the
     * level like any newly spawned mob.
     */
    static <T extends Mob> T spawn(EntityType<T> type, double dx) {
        T mob = type.create(player().level());
        mob.moveTo(player().getX() + dx, 64, player().getZ() + 3);
        player().level().addFreshEntity(mob);
        return mob;
    }

    static void kill(LivingEntity e) {
        // A 1000-damage player attack kills any of the spawned mobs and credits the kill to the
        // player.
        e.hurt(player().damageSources().playerAttack(player()), 1000f);
    }

    @Test
    void aFirstOffenceBringsTheIntroForwardAndBreaksFillTheLedger() {
        type("/ehy reset Dev");
        // 210 ticks after the reset the intro is still pending, so the break that follows is the
        // first offence before the intro.
        ticks(210);
        assertFalse(memory().introduced);
        String out = "";
        breakBlock(Blocks.OAK_LOG, 3);
        // The 40 ticks give the interrupted intro and the first tree milestone time to print.
        out += ticks(40);
        assertTrue(memory().introduced, "the first offence brings the intro forward");
        assertTrue(HatredEngineTest.saysAny(out, Lines.INTRO_INTERRUPTED), out);
        assertTrue(HatredEngineTest.saysAny(out, Lines.milestone(Grudge.TREES, 1)), "first tree milestone: " + out);

        breakBlock(Blocks.IRON_ORE, 4);
        breakBlock(Blocks.DIAMOND_ORE, 5);
        breakBlock(Blocks.STONE, 6);
        breakBlock(Blocks.DIRT, 7);
        breakBlock(Blocks.SAND, 8);
        breakBlock(Blocks.GLASS, 9);
        breakBlock(Blocks.OAK_SAPLING, 10);
        PlayerMemory m = memory();
        assertEquals(1, m.count(Grudge.TREES));
        assertEquals(2, m.count(Grudge.ORES), "diamond ore is an ore too");
        assertEquals(1, m.count(Grudge.DIAMONDS));
        assertEquals(1, m.count(Grudge.STONE));
        assertEquals(2, m.count(Grudge.DIRT), "dirt and sand");
        // Glass counts in the raw brokenBlocks tally but in no Grudge kind.
        assertEquals(1, (int) m.brokenBlocks.get("minecraft:glass"), "glass is only tallied");
        assertNull(m.brokenBlocks.get("minecraft:oak_sapling"), "instant breaks do not count");
        out = type("/grudge");
        // Dirt and sand count under DIRT but are left out of the ledger sentence.
        assertTrue(out.contains("Ledger: 1 tree, 1 diamond, 2 ores, 1 stone. need i go on?"), out);
    }

    @Test
    void placingFireFishingAndBreedingMoveTheHatred() {
        type("/ehy hatred Dev 20", "/ehy speed 1");
        // PLACED is read first because other tests may already have placed blocks.
        int placed = memory().count(Grudge.PLACED);
        place(Blocks.COBBLESTONE, 2);
        assertEquals(placed + 1, memory().count(Grudge.PLACED));

        float h = memory().hatred;
        place(Blocks.OAK_SAPLING, 3);
        // From hatred 20, one sapling must leave 19.6 within 0.001.
        assertEquals(h - 0.4f, memory().hatred, 0.001f, "a sapling soothes");
        assertEquals(placed + 1, memory().count(Grudge.PLACED), "and is not a placed block");

        h = memory().hatred;
        spawn(EntityType.COW, 2);
        spawn(EntityType.COW, 3);
        // Two cows 1 block apart give the breed word a pair; the expected effect is exactly one
        // point off the hatred.
        type("breed minecraft:cow");
        assertEquals(h - 1f, memory().hatred, 0.001f, "breeding soothes");

        // Flint and steel is used on the block below the player and taken away again before
        // fishing.
        player().setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(Items.FLINT_AND_STEEL));
        type("use ~ ~-1 ~");
        player().setItemInHand(InteractionHand.MAIN_HAND, ItemStack.EMPTY);
        type("fish");
        String out = ticks(40);
        assertEquals(1, memory().count(Grudge.FIRE));
        assertEquals(1, memory().count(Grudge.FISH));
        // The FIRE milestone lines hold an "n" placeholder, filled with 1 before they are matched
        // against the output.
        assertTrue(HatredEngineTest.saysAny(out, Arrays.stream(Lines.milestone(Grudge.FIRE, 1))
                .map(l -> Lines.fill(l, "n", 1)).toArray(String[]::new)), out);
    }

    @Test
    void killingAndDyingAreRemembered() {
        type("/ehy hatred Dev 40");
        PlayerMemory m = memory();
        // ANIMALS is read first because other tests may have killed animals; VILLAGERS and GOLEMS
        // are expected at exactly 1.
        int animals = m.count(Grudge.ANIMALS);
        Cow cow = spawn(EntityType.COW, -2);
        kill(cow);
        kill(spawn(EntityType.VILLAGER, 0));
        kill(spawn(EntityType.IRON_GOLEM, 2));
        String out = ticks(40);
        assertEquals(animals + 1, m.count(Grudge.ANIMALS));
        assertEquals(1, m.count(Grudge.VILLAGERS));
        assertEquals(1, m.count(Grudge.GOLEMS));
        assertEquals("minecraft:cow", m.lastVictimType);
        assertFalse(m.victimFamilySent, "the family may now come");
        assertTrue(out.contains(m.lastVictimName), "the victim is named: " + out);
        assertTrue(HatredEngineTest.saysAny(out, Lines.milestone(Grudge.VILLAGERS, 1)), out);

        // A zombie 4 blocks away is there for the death; hatred is set to 40 again so that a
        // reading below 38 means the death took off more than 2.
        Mob witness = spawn(EntityType.ZOMBIE, 4);
        type("/ehy hatred Dev 40");
        player().hurt(player().damageSources().fall(), 1000f);
        out = ticks(40);
        assertEquals(1, m.count(Grudge.DEATHS));
        assertTrue(m.hatred < 38f, "a death lowers the hatred: " + m.hatred);
        assertTrue(HatredEngineTest.saysAny(out, Lines.DEATH_FALL), out);
        assertTrue(witness.hasCustomName(), "nearby mobs laugh");
        // Respawns the player so later tests start with it alive, and removes the witness.
        player().server.getPlayerList().respawn(player(), false);
        witness.discard();
    }
}
