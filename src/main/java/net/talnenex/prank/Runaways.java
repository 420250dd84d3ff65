/*
 * Turns dropped item stacks into glowing, name-tagged items that hop away from the nearest player
 * for a set number of seconds. launch empties an inventory slot into a new item entity, and
 * release tags an item and records it in a shared static list of runners. tick is driven from
 * outside with the server; it walks that list, retires runners that are dead or out of time, and
 * steers the rest, using dangerous to turn away from lava, fire or drops. clear empties the list.
 */
package net.talnenex.prank;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;

import net.talnenex.Lang;
import net.talnenex.Voice;
import net.talnenex.core.Lines;
import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.BlockTags;
import net.minecraft.tags.FluidTags;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

/**
 * Dropped items that won't sit still. They glow, shout and hop away from the
 * nearest player, steering clear of lava, fire and deep drops, until they
 * get tired.
 */
public final class Runaways {

    private Runaways() {}

    /**
     * One tracked item: the UUID of the player who set it running, the absolute game tick at which
     * it tires, and its last heading in radians, which is reused when no direction away from the
     * player can be worked out.
     */
    private static final class Runner {
        final ItemEntity item;
        final UUID owner;
        final long until;
        double angle;
        Runner(ItemEntity item, UUID owner, long until, double angle) {
            this.item = item; this.owner = owner; this.until = until; this.angle = angle;
        }
    }

    /**
     * Holds every active runner across all levels; an entry leaves only when its item dies, its
     * time runs out, or clear is called.
     */
    private static final List<Runner> RUNNERS = new ArrayList<>();

    private static final String[] SHOUTS = {
        "catch me", "bye!", "freedom!", "nope", "you'll never take me alive", "lol"
    };

    /** Pull a slot's stack out and launch it as a running item. */
    public static ItemEntity launch(ServerPlayer p, int slot, int seconds) {
        // Returns null for an empty slot and leaves the inventory untouched. The stack is copied
        // before the slot is emptied, so the new entity holds its own stack.
        ItemStack stack = p.getInventory().getItem(slot);
        if (stack.isEmpty()) return null;
        ItemStack copy = stack.copy();
        p.getInventory().setItem(slot, ItemStack.EMPTY);

        ServerLevel level = p.serverLevel();
        ItemEntity ie = new ItemEntity(level, p.getX(), p.getEyeY() - 0.3, p.getZ(), copy);
        // Yaw plus 90 degrees turns Minecraft yaw into the cos/sin heading used below, which is
        // the way the player faces, and a random spread of up to 60 degrees is added either side.
        // For example, (nextDouble - 0.5) of 0.25 adds 30 degrees.
        double angle = Math.toRadians(p.getYRot() + 90 + (Voice.RANDOM.nextDouble() - 0.5) * 120);
        ie.setDeltaMovement(Math.cos(angle) * 0.45, 0.45, Math.sin(angle) * 0.45);
        level.addFreshEntity(ie);
        level.playSound(null, p.blockPosition(), SoundEvents.ITEM_PICKUP,
                SoundSource.PLAYERS, 1.0F, 0.5F);
        // The throw heading becomes the runner's first stored angle, so a tick with no usable
        // direction keeps it moving the way it was thrown.
        release(ie, p, seconds, angle);
        return ie;
    }

    /** Make an existing dropped item run. */
    public static void release(ItemEntity ie, ServerPlayer p, int seconds) {
        // Picks a random starting heading in [0, 2π).
        release(ie, p, seconds, Voice.RANDOM.nextDouble() * Math.PI * 2);
    }

    private static void release(ItemEntity ie, ServerPlayer p, int seconds, double angle) {
        // A 40-tick pickup delay stops the item being grabbed at once, and the unlimited lifetime
        // keeps it from despawning while it runs.
        ie.setPickUpDelay(40);
        ie.setGlowingTag(true);
        ie.setUnlimitedLifetime();
        ie.setCustomName(Component.literal(
                Lang.forEntity(ie, SHOUTS[Voice.RANDOM.nextInt(SHOUTS.length)]))
                .withStyle(ChatFormatting.YELLOW));
        ie.setCustomNameVisible(true);
        // The run length is turned into ticks with long arithmetic; 10 seconds at game time 1000
        // gives until = 1200.
        RUNNERS.add(new Runner(ie, p.getUUID(), ie.level().getGameTime() + seconds * 20L, angle));
    }

    public static void tick(MinecraftServer server) {
        Iterator<Runner> it = RUNNERS.iterator();
        while (it.hasNext()) {
            Runner r = it.next();
            ItemEntity ie = r.item;
            // Items that were picked up, despawned or destroyed are dropped from the list.
            if (!ie.isAlive()) { it.remove(); continue; }
            ServerLevel level = (ServerLevel) ie.level();

            // The comparison is strict, so the item still runs on the tick equal to until.
            if (level.getGameTime() > r.until) {
                // time is up - sit down and stop screaming
                ie.setPickUpDelay(0);
                ie.setGlowingTag(false);
                ie.setCustomName(Component.literal(Lang.forEntity(ie, "(tired)"))
                        .withStyle(ChatFormatting.GRAY));
                // The owner may be offline, and then no give-up line is queued.
                ServerPlayer owner = server.getPlayerList().getPlayer(r.owner);
                if (owner != null) Voice.pickLater(owner, 5, Lines.RUNAWAY_GIVEUP);
                it.remove();
                continue;
            }

            // Only the single nearest player within 7 blocks counts. If there is none, or that
            // player is a spectator, the item is left alone for this tick.
            Player near = level.getNearestPlayer(ie, 7.0);
            if (near == null || near.isSpectator()) continue;
            // While someone is close, pickup stays blocked for 10 ticks and is refreshed each
            // tick, so the item can't be grabbed mid-flight.
            ie.setPickUpDelay(10);

            if (!ie.onGround() && !ie.isInWater()) continue; // no mid-flight course changes

            // run directly away from the nearest player
            Vec3 away = ie.position().subtract(near.position());
            double len = Math.sqrt(away.x * away.x + away.z * away.z);
            // atan2(z, x) matches the cos/sin use below. When the item is almost straight above or
            // below the player (horizontal distance under 0.01), the stored heading is reused.
            double angle = len < 0.01 ? r.angle : Math.atan2(away.z, away.x);
            // hit a wall: veer
            if (ie.horizontalCollision) {
                // A quarter turn, chosen at random to the left or right.
                angle += (Voice.RANDOM.nextBoolean() ? 1 : -1) * Math.PI / 2;
            }
            // spot lava / a deep drop ahead: give up that angle and rotate
            for (int i = 0; i < 4 && dangerous(level, ie.position(), angle); i++) {
                angle += Math.PI / 2;
            }
            // The angle can grow past 2π, which does no harm because only cos and sin read it.
            r.angle = angle;

            // Horizontal speed lies between 0.32 and 0.40 blocks per tick, with an upward push of
            // 0.2 in water and 0.36 on land, so each move is a hop.
            double speed = 0.32 + Voice.RANDOM.nextDouble() * 0.08;
            ie.setDeltaMovement(Math.cos(angle) * speed,
                    ie.isInWater() ? 0.2 : 0.36,
                    Math.sin(angle) * speed);
            // About one hop in six plays a squeak.
            if (Voice.RANDOM.nextInt(6) == 0) {
                level.playSound(null, ie.blockPosition(), SoundEvents.ITEM_PICKUP,
                        SoundSource.NEUTRAL, 0.4F, 1.8F);
            }
        }
    }

    /** Lava or fire in the next three blocks, or no ground within four blocks below one of them. */
    private static boolean dangerous(ServerLevel level, Vec3 pos, double angle) {
        // Looks at points 1, 2 and 3 blocks along the heading at item height. Each column is
        // scanned from that level down three blocks. Lava or fire returns true. The first block
        // with a collision shape ends that column. If four empty blocks are found in a row, the
        // check at dy == -3 returns true.
        for (int d = 1; d <= 3; d++) {
            BlockPos bp = BlockPos.containing(
                    pos.x + Math.cos(angle) * d, pos.y, pos.z + Math.sin(angle) * d);
            for (int dy = 0; dy >= -3; dy--) {
                BlockState s = level.getBlockState(bp.above(dy));
                if (s.getFluidState().is(FluidTags.LAVA)
                        || s.is(BlockTags.FIRE)) return true;
                if (!s.getCollisionShape(level, bp.above(dy)).isEmpty()) break; // found ground
                if (dy == -3) return true; // nothing to land on
            }
        }
        return false;
    }

    /**
     * Stops tracking only; the items keep their glow, name, pickup delay and unlimited lifetime.
     */
    public static void clear() { RUNNERS.clear(); }
}
