/*
 * Makes blocks, items, villagers and experience orbs retaliate when a server player uses, places,
 * breaks or picks things up. Most hooks gate their effect through fightsBack, which reads the
 * player's PlayerMemory, checks a per-category cooldown, rolls against a mood-scaled chance and
 * arms the cooldown on success. Effects often run later through Scheduler tick delays, and the
 * delayed closures re-read the world first because it may have changed meanwhile. The
 * crafting-table hop counts live in one static map shared by every caller.
 */
package net.talnenex.prank;

import static net.talnenex.Voice.RANDOM;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.talnenex.Config;
import net.talnenex.HateEngine;
import net.talnenex.Scheduler;
import net.talnenex.Voice;
import net.talnenex.WorldMemory;
import net.talnenex.core.Mood;
import net.talnenex.core.PlayerMemory;
import net.talnenex.core.ThingLines;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.protocol.game.ClientboundBlockUpdatePacket;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.Container;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.ExperienceOrb;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.npc.AbstractVillager;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.AbstractFurnaceBlock;
import net.minecraft.world.level.block.BarrelBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.ChestBlock;
import net.minecraft.world.level.block.CraftingTableBlock;
import net.minecraft.world.level.block.DoorBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.DoubleBlockHalf;
import net.minecraft.world.phys.Vec3;

/** Objects fight back. */
public final class Hostile {
    private Hostile() {
    }

    /** Base chance that an object fights back, by mood. */
    static float chanceFor(Mood m) {
        return switch (m) {
            case ANNOYED -> 0.15f;
            case SPITEFUL -> 0.25f;
            case HOSTILE -> 0.35f;
            case UNHINGED -> 0.45f;
            default -> 0;
        };
    }

    /**
     * Checks run from cheapest to the random roll, and any failure returns false without touching
     * the cooldown. scale multiplies the mood chance, so the table's 1.0 with HOSTILE gives 0.35,
     * while the tool's 0.3 gives 0.105. cdSec is in seconds and becomes ticks at 20 per second, so
     * the chest's 20 becomes 400 ticks.
     */
    static boolean fightsBack(ServerPlayer p, String cat, float scale, int cdSec) {
        if (!Config.safe(Config.HOSTILE_OBJECTS, true)) return false;
        PlayerMemory m = WorldMemory.of(p);
        if (!m.introduced || m.grudgeActive) return false;
        // no pranks during a calm spell
        long now = HateEngine.now(p);
        if (HateEngine.calm(m, now)) return false;
        if (m.onCooldown(cat, now)) return false;
        // nextFloat is in [0,1), so the roll passes with probability chance*scale, and a product
        // above 1 always passes.
        if (RANDOM.nextFloat() >= chanceFor(m.mood()) * scale) return false;
        // The cooldown is armed only after a successful roll, so failed rolls cost nothing. It is
        // armed before the effect runs, so an effect that later gives up still uses up the
        // cooldown.
        m.setCooldown(cat, now, cdSec * 20L);
        return true;
    }

    private static String pick(String[] pool) {
        return Everything.pick(pool);
    }

    /** Re-sends the given blocks to the player's client. */
    private static void resync(ServerPlayer p, BlockPos... ps) {
        for (BlockPos b : ps) {
            // Sends the server's current state of each position, which overrides whatever the
            // client predicted locally.
            p.connection.send(new ClientboundBlockUpdatePacket(p.serverLevel(), b));
        }
    }

    // ---- the offence system ----

    public static boolean useBlock(ServerPlayer p, InteractionHand hand, BlockPos pos, BlockState state) {
        // Only the main-hand use rolls, so one click reported for both hands is handled once.
        if (hand != InteractionHand.MAIN_HAND) return false;
        Block b = state.getBlock();
        if (b instanceof ChestBlock || b instanceof BarrelBlock) {
            if (!fightsBack(p, "chest", 1.0f, 20)) return false;
            chestBite(p, pos, state);
            return true;
        }
        // The wooden-doors tag limits this to doors a hand can open, so iron doors are skipped.
        if (b instanceof DoorBlock && state.is(BlockTags.WOODEN_DOORS)) {
            if (!fightsBack(p, "door", 1.0f, 20)) return false;
            return door(p, pos, state);
        }
        if (b instanceof CraftingTableBlock) {
            if (!fightsBack(p, "table", 1.0f, 15)) return false;
            return tableDodge(p, pos, state);
        }
        if (b instanceof AbstractFurnaceBlock) {
            if (!fightsBack(p, "furnace", 0.8f, 40)) return false;
            p.igniteForSeconds(2);
            Voice.sayAs(p, Everything.blockName(state), pick(ThingLines.FURNACE_BURN));
            // This path reports false even after burning the player, unlike the chest path.
            return false;
        }
        return false;
    }

    /** The lid snaps open and shut, bites and knocks the player back; sometimes it spits out half a stack. */
    public static void chestBite(ServerPlayer p, BlockPos pos, BlockState state) {
        ServerLevel level = p.serverLevel();
        level.playSound(null, pos, SoundEvents.CHEST_OPEN, SoundSource.BLOCKS, 1.0f, 1.6f);
        Scheduler.after(3, () -> level.playSound(null, pos, SoundEvents.CHEST_CLOSE, SoundSource.BLOCKS, 1.2f, 0.6f));
        // Block event 1 on a chest sets its open count, so 1 raises the lid and the 0 sent four
        // ticks later lowers it.
        level.blockEvent(pos, state.getBlock(), 1, 1);
        Scheduler.after(4, () -> level.blockEvent(pos, state.getBlock(), 1, 0));
        p.hurt(Everything.damage(level, "bite"), 2f * Config.difficulty().damage);
        // away points from the chest centre to the player. Knockback pushes opposite to the
        // direction it is given, so the negated components push the player further from the chest.
        Vec3 away = p.position().subtract(Vec3.atCenterOf(pos));
        p.knockback(0.6, -away.x, -away.z);
        // Marks the velocity change so it is sent to the client.
        p.hurtMarked = true;
        level.sendParticles(ParticleTypes.CRIT, pos.getX() + 0.5, pos.getY() + 1, pos.getZ() + 0.5,
            12, 0.3, 0.2, 0.3, 0.2);

        String name = Everything.blockName(state);
        // sometimes throw half a stack from a random non-empty slot at the player
        if (level.getBlockEntity(pos) instanceof Container c && RANDOM.nextFloat() < 0.4f) {
            // Up to 10 random slot picks. If every pick lands on an empty slot, nothing is spat
            // and only the bite line is spoken.
            for (int tries = 0; tries < 10; tries++) {
                int slot = RANDOM.nextInt(c.getContainerSize());
                ItemStack s = c.getItem(slot);
                if (s.isEmpty()) continue;
                // Halves the stack rounding down but takes at least one item, so 7 spits 3 and 1
                // spits 1.
                ItemStack spat = c.removeItem(slot, Math.max(1, s.getCount() / 2));
                ItemEntity ie = new ItemEntity(level, pos.getX() + .5, pos.getY() + 1.1, pos.getZ() + .5, spat);
                // Aims horizontally toward the player's eyes at speed 0.45, then replaces the
                // vertical part with a fixed 0.35 lift.
                Vec3 d = p.getEyePosition().subtract(ie.position()).normalize().scale(0.45);
                ie.setDeltaMovement(d.x, 0.35, d.z);
                ie.setPickUpDelay(10);
                level.addFreshEntity(ie);
                // Delayed 10 ticks so it follows the bite line spoken below.
                Voice.sayAsLater(p, 10, name, pick(ThingLines.CHEST_SPIT));
                break;
            }
        }
        Voice.sayAs(p, name, pick(ThingLines.CHEST_BITE));
    }

    /** The door either slams shut again after opening or stays locked. */
    private static boolean door(ServerPlayer p, BlockPos pos, BlockState state) {
        ServerLevel level = p.serverLevel();
        String name = Everything.blockName(state);
        // The other half of the door is found from HALF so both halves can be re-sent in the
        // locked branch.
        BlockPos other = state.getValue(DoorBlock.HALF) == DoubleBlockHalf.LOWER ? pos.above() : pos.below();
        // Slams only on a coin flip while the door is still closed, meaning this click is opening
        // it. An already open door always takes the locked branch, so closing it is refused.
        if (!RANDOM.nextBoolean() && !state.getValue(DoorBlock.OPEN)) {
            // SLAM
            Scheduler.after(14, () -> {
                BlockState current = level.getBlockState(pos);
                if (current.getBlock() instanceof DoorBlock door && current.getValue(DoorBlock.OPEN)) {
                    door.setOpen(null, level, current, pos, false);
                    level.playSound(null, pos, SoundEvents.WOODEN_DOOR_CLOSE, SoundSource.BLOCKS, 2.0f, 0.5f);
                    // Squared distances are compared, so the push reaches players within 3.5
                    // blocks of the door's centre.
                    if (p.distanceToSqr(Vec3.atCenterOf(pos)) < 3.5 * 3.5) {
                        Vec3 d = p.position().subtract(Vec3.atCenterOf(pos));
                        p.knockback(0.8, -d.x, -d.z);
                        p.hurtMarked = true;
                    }
                    Voice.sayAs(p, name, pick(ThingLines.DOOR_SLAM));
                }
            });
            return false;
        }
        // locked: refuse and resend both halves to the client
        level.playSound(null, pos, SoundEvents.CHEST_LOCKED, SoundSource.BLOCKS, 1f, 0.8f);
        Voice.sayAs(p, name, pick(ThingLines.DOOR_LOCKED));
        // Re-sent a tick later so the server's closed state overrides the open door the client
        // drew.
        Scheduler.after(1, () -> resync(p, pos, other));
        return true;
    }

    /**
     * Hop counts keyed by the packed BlockPos long of the table's current spot, with no dimension
     * in the key.
     */
    private static final Map<Long, Integer> TABLE_HOPS = new HashMap<>();

    /** The crafting table hops to a nearby free spot, at most twice. */
    private static boolean tableDodge(ServerPlayer p, BlockPos pos, BlockState state) {
        ServerLevel level = p.serverLevel();
        int hops = TABLE_HOPS.getOrDefault(pos.asLong(), 0);
        // A table that has hopped twice stays put. The cooldown was already armed by fightsBack,
        // and the false result also covers the case where 20 attempts find no spot.
        if (hops >= 2) return false;
        for (int attempt = 0; attempt < 20; attempt++) {
            // Offsets are -2..2 on x and z and -1..1 on y, so 75 cells including the table's own
            // cell.
            BlockPos to = pos.offset(RANDOM.nextInt(5) - 2, RANDOM.nextInt(3) - 1, RANDOM.nextInt(5) - 2);
            // Skips the table's own cell and the cells of the player's feet and head, so the table
            // never lands inside the player.
            if (to.equals(pos) || to.equals(p.blockPosition()) || to.equals(p.blockPosition().above())) continue;
            if (!level.isEmptyBlock(to)) continue;
            if (!level.getBlockState(to.below()).isFaceSturdy(level, to.below(), Direction.UP)) continue;
            // Flag 3 updates neighbours and sends the change to clients. The same state is placed
            // at the target.
            level.setBlock(pos, Blocks.AIR.defaultBlockState(), 3);
            level.setBlock(to, state, 3);
            // The count travels with the table. A first hop from A to B stores 1 under B, a second
            // from B to C stores 2 under C, and a third is refused.
            TABLE_HOPS.remove(pos.asLong());
            TABLE_HOPS.put(to.asLong(), hops + 1);
            // Clearing drops every count at once, so tables anywhere can hop twice again.
            if (TABLE_HOPS.size() > 256) TABLE_HOPS.clear(); // keep the map small
            level.sendParticles(ParticleTypes.POOF, pos.getX() + .5, pos.getY() + .5, pos.getZ() + .5,
                10, 0.3, 0.3, 0.3, 0.02);
            level.playSound(null, to, SoundEvents.WOOD_PLACE, SoundSource.BLOCKS, 1.0f, 1.4f);
            level.playSound(null, to, SoundEvents.VILLAGER_NO, SoundSource.BLOCKS, 0.8f, 1.5f);
            Voice.sayAs(p, Everything.blockName(state), pick(ThingLines.TABLE_DODGE));
            return true;
        }
        return false;
    }

    // ---- placement ----

    /** Torches get snuffed out; other placed blocks may be thrown back at the player. */
    public static void placed(ServerPlayer p, BlockPos pos, BlockState placed) {
        ServerLevel level = p.serverLevel();
        boolean torch = placed.is(Blocks.TORCH) || placed.is(Blocks.WALL_TORCH)
            || placed.is(Blocks.SOUL_TORCH) || placed.is(Blocks.SOUL_WALL_TORCH);
        if (torch) {
            if (!fightsBack(p, "torch", 1.0f, 8)) return;
            // Waits 30 to 79 ticks before snuffing the torch.
            Scheduler.after(30 + RANDOM.nextInt(50), () -> {
                // States are shared instances, so a reference comparison detects any change at
                // this position.
                if (level.getBlockState(pos) != placed) return; // the block has changed meanwhile
                // The torch is destroyed with drops on, so the player gets the torch item back.
                level.destroyBlock(pos, true);
                level.sendParticles(ParticleTypes.LARGE_SMOKE, pos.getX() + .5, pos.getY() + .6, pos.getZ() + .5,
                    8, 0.1, 0.1, 0.1, 0.01);
                level.playSound(null, pos, SoundEvents.FIRE_EXTINGUISH, SoundSource.BLOCKS, 0.7f, 1.2f);
                // The player is fetched again by UUID, so nothing is spoken if they have left the
                // server.
                ServerPlayer pl = p.server.getPlayerList().getPlayer(p.getUUID());
                if (pl != null) Voice.sayAs(pl, Everything.blockName(placed), pick(ThingLines.TORCH_OUT));
            });
            return;
        }
        // Needs SPITEFUL or higher and skips blocks with block entities, so containers are never
        // thrown. With scale 0.12, SPITEFUL gives 0.03 and UNHINGED gives 0.054.
        if (WorldMemory.of(p).mood().atLeast(Mood.SPITEFUL) && !placed.hasBlockEntity()) {
            if (!fightsBack(p, "reject", 0.12f, 30)) return;
            Scheduler.after(8, () -> {
                if (level.getBlockState(pos) != placed) return;
                // Removes the block without drops and then throws a fresh one-item stack, so
                // exactly one item comes back.
                level.removeBlock(pos, false);
                ItemEntity ie = new ItemEntity(level, pos.getX() + .5, pos.getY() + .5, pos.getZ() + .5,
                    new ItemStack(placed.getBlock().asItem()));
                Vec3 d = p.position().subtract(ie.position());
                // Normalises only when the vector is not near zero, which avoids dividing by a
                // zero length when the player stands at the block's centre.
                if (d.lengthSqr() > 1.0E-4) d = d.normalize().scale(0.3);
                ie.setDeltaMovement(d.x, 0.3, d.z);
                level.addFreshEntity(ie);
                level.playSound(null, pos, SoundEvents.VILLAGER_NO, SoundSource.BLOCKS, 0.8f, 1.2f);
                level.sendParticles(ParticleTypes.POOF, pos.getX() + .5, pos.getY() + .5, pos.getZ() + .5,
                    8, 0.3, 0.3, 0.3, 0.02);
                ServerPlayer pl = p.server.getPlayerList().getPlayer(p.getUUID());
                if (pl != null) Voice.sayAs(pl, Everything.blockName(placed), pick(ThingLines.BLOCK_REJECT));
            });
        }
    }

    // ---- the little jobs ----

    /** The tool in hand takes extra damage. */
    public static void toolUsed(ServerPlayer p) {
        ItemStack tool = p.getMainHandItem();
        // Creative players are skipped.
        if (!tool.isDamageableItem() || p.getAbilities().instabuild) return;
        if (!fightsBack(p, "tool", 0.3f, 25)) return;
        // The name is read before damaging because hurtAndBreak may break and empty the stack.
        String name = Everything.itemName(tool);
        // Adds 3 to 8 points of wear.
        tool.hurtAndBreak(3 + RANDOM.nextInt(6), p, EquipmentSlot.MAINHAND);
        p.serverLevel().playSound(null, p.blockPosition(), SoundEvents.ITEM_BREAK,
            SoundSource.PLAYERS, 0.5f, 1.6f);
        Voice.sayAs(p, name, pick(ThingLines.TOOL_TIRED));
    }

    /** The held item slips out of the hand and flies forward. */
    public static void toolSlip(ServerPlayer p) {
        // Needs HOSTILE or higher, and with scale 0.08 HOSTILE gives a 0.028 chance per call.
        if (!WorldMemory.of(p).mood().atLeast(Mood.HOSTILE)) return;
        ItemStack held = p.getMainHandItem();
        if (held.isEmpty()) return;
        if (!fightsBack(p, "slip", 0.08f, 90)) return;
        String name = Everything.itemName(held);
        // The slot is emptied and the same stack object goes into the thrown entity, so the item
        // moves rather than being copied.
        p.getInventory().setItem(p.getInventory().selected, ItemStack.EMPTY);
        ItemEntity ie = new ItemEntity(p.serverLevel(), p.getX(), p.getEyeY() - 0.3, p.getZ(), held);
        Vec3 look = p.getLookAngle().scale(0.55);
        ie.setDeltaMovement(look.x, 0.3, look.z);
        ie.setPickUpDelay(30);
        p.serverLevel().addFreshEntity(ie);
        Voice.sayAs(p, name, pick(ThingLines.TOOL_SLIP));
    }

    /** Food runs away instead of being eaten. */
    public static boolean foodFlees(ServerPlayer p, ItemStack stack, InteractionHand hand) {
        if (!stack.has(DataComponents.FOOD) || p.isInWater()) return false;
        if (!fightsBack(p, "food", 0.7f, 30)) return false;
        String name = Everything.itemName(stack);
        // Slot 40 is the off-hand slot in the player inventory, and the selected hotbar slot is
        // used for the main hand.
        int slot = hand == InteractionHand.OFF_HAND ? 40 : p.getInventory().selected;
        // The identity check makes sure the stack being eaten is the one in that slot. The
        // cooldown is already spent if this fails.
        if (p.getInventory().getItem(slot) != stack) return false;
        if (Runaways.launch(p, slot, 15) == null) return false;
        Voice.sayAs(p, name, pick(ThingLines.FOOD_FLEES));
        return true;
    }

    /** Up to two of the drops run away. */
    public static void lootFlees(ServerPlayer p, Collection<ItemEntity> drops) {
        // An empty drop list returns before the roll, so no cooldown is armed.
        if (drops.isEmpty() || !fightsBack(p, "loot", 1.2f, 15)) return;
        List<ItemEntity> runners = new ArrayList<>(drops);
        Collections.shuffle(runners, RANDOM);
        // A shuffled copy trimmed to at most two entries, so the caller's collection is left
        // untouched.
        runners = runners.subList(0, Math.min(2, runners.size()));
        final List<ItemEntity> fleeing = runners;
        // Released a tick later. A drop may already be picked up or merged by then, hence the
        // isAlive check.
        Scheduler.after(1, () -> {
            for (ItemEntity ie : fleeing) {
                if (ie.isAlive()) Runaways.release(ie, p, 20);
            }
        });
        Voice.sayAsLater(p, 8, Everything.itemName(fleeing.get(0).getItem()), pick(ThingLines.LOOT_FLEES));
    }

    /** The XP orb dodges the player at most twice. */
    public static boolean xpDodges(ServerPlayer p, ExperienceOrb orb) {
        // The counter lives in the orb's persistent data, and getInt gives 0 when the key is
        // absent.
        int dodged = orb.getPersistentData().getInt("ehy_dodged");
        // Unlike the fightsBack hooks, there is no config switch, grudge, calm or cooldown check
        // here.
        if (dodged >= 2 || !WorldMemory.of(p).introduced) return false;
        // The chance is 0.6 of the mood chance, so ANNOYED gives 0.09 and UNHINGED gives 0.27.
        if (RANDOM.nextFloat() >= chanceFor(WorldMemory.of(p).mood()) * 0.6f) return false;
        orb.getPersistentData().putInt("ehy_dodged", dodged + 1);
        Everything.hopAway(p, orb, 0.6);
        return true;
    }

    // ---- human ----

    /** The villager refuses to trade. */
    public static boolean villagerRefuses(ServerPlayer p, AbstractVillager v) {
        if (!fightsBack(p, "trade", 1.0f, 10)) return false;
        v.setUnhappyCounter(40);
        v.playSound(SoundEvents.VILLAGER_NO, 1.0f, 0.9f);
        Everything.speechBubble(v, pick(ThingLines.VILLAGER_NO), 60);
        return true;
    }
}
