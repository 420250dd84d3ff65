/*
 * Checks how ores, chests, chat and dropped items answer the player at high hatred. The tests
 * place blocks directly in the level, type commands, post interaction events, and then read the
 * chat output and the player's memory. Output is a growing list of lines: a test notes its size
 * before acting and later joins only the newer lines with since. Those lines are matched against
 * line sets from Lines and ThingLines with HatredEngineTest.saysAny.
 */
package net.talnenex;

import static org.junit.jupiter.api.Assertions.*;

import net.talnenex.core.Grudge;
import net.talnenex.core.Lines;
import net.talnenex.core.PlayerMemory;
import net.talnenex.core.ThingLines;
import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;

import org.junit.jupiter.api.Test;

/** Job 6: things react to the player's clicks, chat and tossed items. */
class ReactionsTest extends InGame {

    /**
     * Fetches the memory again on each call, so hatred, gift fatigue and grudge counts read after
     * a step reflect that step.
     */
    static PlayerMemory memory() {
        return WorldMemory.of(player());
    }

    static String since(int from) {
        return String.join("\n", output().subList(from, output().size()));
    }

    @Test
    void oresFleeUntilTheyGiveUp() {
        type("/ehy hatred Dev 90");
        Level level = player().level();
        // Nine blocks straight below the player.
        BlockPos ore = player().blockPosition().below(9);
        level.setBlock(ore, Blocks.DIAMOND_ORE.defaultBlockState(), 3);
        int fled = 0, from = output().size();
        String out = "";
        // Hits the ore up to 60 times and stops as soon as any give-up line appears in the output
        // gathered since the start.
        for (int i = 0; i < 60 && !HatredEngineTest.saysAny(out, Lines.ORE_GIVE_UP); i++) {
            type("hit " + at(ore));
            if (level.getBlockState(ore).is(Blocks.STONE)) { // stone takes the ore's place
                fled++;
                BlockPos at = null;
                // Searches the 5 by 5 by 5 cube around the old spot; if several diamond ores lie
                // there, the last one found in x, y, z loop order is taken.
                for (int dx = -2; dx <= 2; dx++) for (int dy = -2; dy <= 2; dy++) for (int dz = -2; dz <= 2; dz++)
                    if (level.getBlockState(ore.offset(dx, dy, dz)).is(Blocks.DIAMOND_ORE)) at = ore.offset(dx, dy, dz);
                assertNotNull(at, "the ore moved next door");
                ore = at;
            }
            ticks(1);
            out = since(from);
        }
        // Exactly three moves come before the give-up line, and the ore's final spot still holds
        // diamond ore.
        assertEquals(3, fled, "three escapes, then it gives up: " + out);
        assertTrue(player().level().getBlockState(ore).is(Blocks.DIAMOND_ORE), "the tired ore stays to be mined");
    }

    @Test
    void chestsBite() {
        type("/ehy hatred Dev 90");
        BlockPos chest = player().blockPosition().offset(2, 0, 0);
        player().level().setBlock(chest, Blocks.CHEST.defaultBlockState(), 3);
        player().setItemInHand(InteractionHand.MAIN_HAND, ItemStack.EMPTY);
        float health = player().getHealth();
        int from = output().size();
        // Uses the chest with an empty hand up to 60 times, waiting a tick between uses, until the
        // player's health drops.
        for (int i = 0; i < 60 && player().getHealth() == health; i++) type("use " + at(chest), "wait 1");
        String out = since(from);
        assertTrue(player().getHealth() < health, "the chest fought back and bit");
        // Rewrites every speaker tag made of letters and spaces to Minecraft, so the bite line
        // matches whoever is shown speaking it.
        assertTrue(HatredEngineTest.saysAny(out.replaceAll("<[A-Za-z ]+> ", "<Minecraft> "), ThingLines.CHEST_BITE), out);
        health = player().getHealth();
        type("use " + at(chest));
        // A second use straight after the bite leaves health unchanged.
        assertEquals(health, player().getHealth(), "then it rests for a while");
    }

    @Test
    void chatGetsAnswers() {
        type("/ehy hatred Dev 30");
        ticks(80);
        float h = memory().hatred;
        String out = type("you are stupid") + type("idiot");
        // The first insult raises hatred by exactly 3, for example from 30 to 33 within 0.01. The
        // second, typed right after, adds nothing.
        assertEquals(h + 3f, memory().hatred, 0.01f, "one insult counts, the second is within the cooldown");
        out += ticks(60);
        assertTrue(HatredEngineTest.saysAny(out, Lines.INSULT), out);
        out = type("why") + ticks(120);
        assertTrue(HatredEngineTest.saysAny(out, Lines.WHY), out);
        // The answer to why is followed by the ledger summary built from the same memory.
        assertTrue(out.contains(Lines.ledgerSummary(memory())), "the ledger follows: " + out);
    }

    /**
     * Puts the stack in the main hand and tosses it. It then finds, within 2 blocks, the dropped
     * item entity whose item is that same stack object, compared by reference; get(0) throws if
     * none is found.
     */
    ItemEntity toss(ItemStack stack) {
        player().setItemInHand(InteractionHand.MAIN_HAND, stack);
        type("toss");
        return player().level().getEntitiesOfClass(ItemEntity.class, player().getBoundingBox().inflate(2), i -> i.getItem() == stack).get(0);
    }

    @Test
    void giftsCalmAndJunkIsThrownBack() {
        type("/ehy hatred Dev 60");
        // Clears gift fatigue so the cake has its full effect: hatred falls from 60 to 45, give or
        // take 0.2.
        memory().giftFatigue = 0;
        int gifts = memory().count(Grudge.GIFTS);
        ItemEntity cake = toss(new ItemStack(Items.CAKE));
        String out = ticks(45);
        assertFalse(cake.isAlive(), "the gift is taken");
        assertEquals(60f - 15f, memory().hatred, 0.2f);
        assertEquals(gifts + 1, memory().count(Grudge.GIFTS));
        assertTrue(HatredEngineTest.saysAny(out, Lines.GIFT_GREAT), out);

        float h = memory().hatred;
        ItemEntity junk = toss(new ItemStack(Items.ROTTEN_FLESH));
        out = ticks(42);
        assertTrue(junk.isAlive(), "junk is thrown back");
        // The thrown-back item is either still moving upward or already above the player.
        assertTrue(junk.getDeltaMovement().y > 0 || junk.getY() > player().getY(), "upwards");
        // Junk adds 1 to hatred. The reply names the item: each GIFT_BAD line gets its item slot
        // filled with the lowercased hover name before matching.
        assertEquals(h + 1f, memory().hatred, 0.2f);
        String name = junk.getItem().getHoverName().getString().toLowerCase();
        assertTrue(HatredEngineTest.saysAny(out, java.util.Arrays.stream(Lines.GIFT_BAD)
                .map(l -> Lines.fill(l, "item", name)).toArray(String[]::new)), out);
    }

    @Test
    void theWaterBucketThatEvaporatesIsTheOneUsed() {
        type("/ehy hatred Dev 90");
        player().setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(Items.DIAMOND_SWORD));
        boolean evaporated = false;
        // Each try refills the off-hand bucket, sets a 12-block fall while airborne and posts the
        // off-hand right-click event directly. It runs up to 40 times until a listener cancels the
        // event, and cancellation is taken as the water evaporating.
        for (int i = 0; i < 40 && !evaporated; i++) {
            player().setItemInHand(InteractionHand.OFF_HAND, new ItemStack(Items.WATER_BUCKET));
            player().setOnGround(false);
            player().fallDistance = 12; // a long fall, and the bucket from the off hand
            evaporated = NeoForge.EVENT_BUS.post(new PlayerInteractEvent.RightClickItem(player(), InteractionHand.OFF_HAND)).isCanceled();
        }
        assertTrue(evaporated, "the water evaporated");
        // The off hand now holds an empty bucket while the main-hand sword is untouched, so the
        // prank acted on the hand that was used.
        assertTrue(player().getItemInHand(InteractionHand.OFF_HAND).is(Items.BUCKET));
        assertTrue(player().getMainHandItem().is(Items.DIAMOND_SWORD), "the sword stays");
    }

    @Test
    void pebblesHitWithTheModsDamageType() {
        // Pausing leaves only triggered pebbles to hurt the player, and full health of 20 makes
        // any hit show.
        type("/ehy hatred Dev 60", "/ehy pause");
        player().teleportTo(player().serverLevel(), -100.5, 64, -100.5, 0, 0);
        player().setHealth(20f);
        // Triggers a pebble and waits 30 ticks, up to 20 times, until health drops below 20.
        for (int i = 0; i < 20 && player().getHealth() == 20f; i++) type("/ehy trigger pebble", "wait 30");
        assertTrue(player().getHealth() < 20f, "a pebble hit");
        // The message id of the last damage source names the mod's pebble damage type.
        assertEquals("everything_hates_you.pebble", player().getLastDamageSource().getMsgId());
        // Resumes pranks for the tests that follow; this is reached only when every assertion
        // above passed.
        type("/ehy resume");
    }
}
