/*
 * Drives the mod's pranks through chat commands typed as the player, then checks the command
 * replies and the world afterwards. Each test first sets hatred with /ehy hatred. It then triggers
 * pranks or waits for them, and reads back the player's state, nearby entities or the cooldown map
 * in the player's memory. All tests share one running game and player, so a test revives a dead
 * player before relying on it. The first test also copies standard error into a buffer, so any
 * logged exception or error fails it.
 */
package net.talnenex;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.io.PrintStream;

import net.talnenex.core.PlayerMemory;
import net.talnenex.core.Prank;
import net.minecraft.core.BlockPos;
import net.minecraft.core.component.DataComponents;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.item.FallingBlockEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;

import org.junit.jupiter.api.Test;

/** Job 5: every prank through /ehy trigger, some seen at work, and the director's ambient picks. */
class PranksTest extends InGame {

    /**
     * Respawns the player through the server's player list when an earlier prank killed them,
     * since the following steps need a living player.
     */
    static void reviveIfDead() {
        if (!player().isAlive()) player().server.getPlayerList().respawn(player(), false);
    }

    @Test
    void everyPrankTriggersWithoutCrashing() {
        PrintStream err = System.err;
        ByteArrayOutputStream log = new ByteArrayOutputStream();
        // Every byte written to standard error goes both to the buffer and to the real stream, so
        // the console still shows it and the test can scan it afterwards; the print stream flushes
        // automatically.
        System.setErr(new PrintStream(new OutputStream() {
            @Override public void write(int b) { log.write(b); err.write(b); }
            @Override public void write(byte[] b, int off, int len) { log.write(b, off, len); err.write(b, off, len); }
        }, true));
        try {
            for (Prank p : Prank.values()) {
                // Resets hatred to 60 and stops running pranks before each trigger, so one prank's
                // leftovers neither block nor mix with the next.
                type("/ehy hatred Dev 60", "/ehy stop");
                // A fresh sword in hand gives item pranks something to act on.
                player().setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(Items.IRON_SWORD));
                String out = type("/ehy trigger " + p.id());
                // A prank whose conditions are not met replies that it can't happen right now.
                // Both replies pass, because here only a crash or a logged error fails.
                assertTrue(out.contains("Triggered " + p.id() + " on Dev") || out.contains(p.id() + " can't happen right now"),
                        p.id() + ": " + out);
                // 60 ticks let the triggered prank play out before the next one starts.
                ticks(60);
                reviveIfDead();
            }
            type("/ehy stop");
            // Gives the stopped pranks 200 ticks to wind down, so errors raised while they clean
            // up still reach the captured log.
            ticks(200);
        } finally {
            // Restored in finally, so later tests write to the real stream even if an assertion
            // inside fails.
            System.setErr(err);
        }
        String s = log.toString();
        // Fails on "Exception" or "ERROR" anywhere in the captured text, and shows the whole log
        // as the message.
        assertFalse(s.contains("Exception") || s.contains("ERROR"), s);
    }

    @Test
    void renamedItemsAndRainingAnvils() {
        type("/ehy hatred Dev 60");
        reviveIfDead();
        // Fixed coordinates, so this block can be checked again after the rain.
        BlockPos own = new BlockPos(200, 64, 200);
        type("place minecraft:anvil " + at(own));
        player().teleportTo(player().serverLevel(), 200.5, 65, 200.5, 0, 0); // on the own anvil, under open sky
        player().setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(Items.DIAMOND_SWORD));
        assertTrue(type("/ehy trigger rename_item").contains("Triggered"));
        assertTrue(player().getMainHandItem().has(DataComponents.CUSTOM_NAME));
        // Triggering again on the sword, which now has a name, is refused.
        assertTrue(type("/ehy trigger rename_item").contains("can't happen right now"), "a named item keeps its name");

        assertTrue(type("/ehy trigger anvil_rain").contains("Triggered"));
        int anvils = 0;
        // Samples 50 single ticks and keeps the highest count of falling anvil entities within 16
        // blocks, since each one exists only until it lands.
        for (int i = 0; i < 50; i++) {
            ticks(1);
            anvils = Math.max(anvils, player().level().getEntitiesOfClass(FallingBlockEntity.class,
                    player().getBoundingBox().inflate(16), f -> f.getBlockState().is(Blocks.ANVIL)).size());
        }
        assertTrue(anvils >= 1, "anvils fall");
        // 220 more ticks let the rain end; the check below requires that the player's placed anvil
        // is still an anvil.
        ticks(220);
        reviveIfDead();
        assertTrue(player().level().getBlockState(own).is(Blocks.ANVIL), "the player's own anvil stays");
    }

    @Test
    void aBlockPlacedAgainCountsOnceForTheHouseRevolt() {
        type("/ehy hatred Dev 30");
        reviveIfDead();
        player().teleportTo(player().serverLevel(), -300.5, 64, 300.5, 0, 0); // far from other builds
        BlockPos b = player().blockPosition().offset(3, 0, 0);
        // Placing and breaking cobblestone at one spot three times, then placing it once more,
        // leaves one block at one position; the house revolt must count it once and refuse to
        // start.
        for (int i = 0; i < 3; i++) type("place minecraft:cobblestone " + at(b), "break " + at(b));
        type("place minecraft:cobblestone " + at(b));
        String out = type("/ehy trigger house_revolt");
        assertTrue(out.contains("house_revolt can't happen right now"), "one block is no home: " + out);
    }

    @Test
    void theDirectorPlaysAmbientPranksWhenUnhinged() {
        // Starting from reset memory means the cooldown map holds only what the director picks
        // during the next 600 ticks.
        type("/ehy reset Dev", "/ehy hatred Dev 90");
        reviveIfDead();
        PlayerMemory m = WorldMemory.of(player());
        ticks(600);
        // Each cooldown key is mapped back to a prank by id. Ids that resolve to null are skipped,
        // and any ambient prank among the rest passes.
        assertTrue(m.cooldowns.keySet().stream().map(Prank::byId).anyMatch(p -> p != null && p.ambient),
                "an ambient prank was picked: " + m.cooldowns);
    }
}
