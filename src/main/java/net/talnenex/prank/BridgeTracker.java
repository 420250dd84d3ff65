package net.talnenex.prank;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.talnenex.Scheduler;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.item.FallingBlockEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Tracks blocks the player places over open air (bridge building) and can fire the trap:
 * the whole span collapses in sequence under their feet.
 *
 * <p>STRICT: a tracked block only counts while it's still exactly what we recorded, still has no
 * support under it, is in the same dimension and was placed recently. If the player digs under it
 * or replaces it, it silently stops existing — no ghost bridge.
 */
public final class BridgeTracker {
    private BridgeTracker() {}

    /**
     * The state is later compared with != by reference, so a block only stays tracked while it
     * holds exactly the recorded state instance. The dimension is kept so blocks from another
     * dimension are skipped.
     */
    private record Placed(BlockPos pos, BlockState state, long tick, ResourceKey<Level> dim) {}

    private static final Map<UUID, Deque<Placed>> PLACED = new HashMap<>();
    /**
     * Measured in game ticks against level game time: 800 ticks at 20 ticks per second is the
     * ~40s.
     */
    private static final long WINDOW = 800; // ~40s of building counts

    /** Record a placed block iff it was placed over open air. */
    public static void record(ServerPlayer player, BlockPos pos, BlockState state) {
        ServerLevel level = player.serverLevel();
        BlockPos below = pos.below();
        if (!level.getBlockState(below).getCollisionShape(level, below).isEmpty()) return; // grounded
        Deque<Placed> dq = PLACED.computeIfAbsent(player.getUUID(), k -> new ArrayDeque<>());
        // The position is copied to an immutable form because the caller's pos may be a mutable
        // cursor that changes after this call.
        dq.addLast(new Placed(pos.immutable(), state, level.getGameTime(), level.dimension()));
        while (dq.size() > 96) dq.removeFirst();
    }

    /** Blocks that still genuinely exist as bridge: unchanged, unsupported, same dimension, recent. */
    private static List<Placed> valid(ServerPlayer player) {
        List<Placed> out = new ArrayList<>();
        Deque<Placed> dq = PLACED.get(player.getUUID());
        if (dq == null) return out;
        ServerLevel level = player.serverLevel();
        long now = level.getGameTime();
        for (Placed pl : dq) {
            if (pl.dim() != level.dimension()) continue;
            if (now - pl.tick() > WINDOW) continue;
            // Block states are shared instances, one per property combination, so reference
            // inequality also catches the same block with different properties.
            if (level.getBlockState(pl.pos()) != pl.state()) continue;        // dug / replaced
            BlockPos below = pl.pos().below();
            if (!level.getBlockState(below).getCollisionShape(level, below).isEmpty()) continue; // grounded
            out.add(pl);
        }
        return out;
    }

    /** True when the player is standing on a real, tracked bridge span. */
    public static boolean standingOnBridge(ServerPlayer player) {
        if (!player.onGround()) return false;
        List<Placed> valid = valid(player);
        // Standing needs at least six valid blocks, while collapse fires with as few as three.
        if (valid.size() < 6) return false;
        // The on-position is the block under the feet; the Manhattan distance of 1 also accepts a
        // directly neighbouring block, so standing at the edge still counts.
        BlockPos on = player.getOnPos();
        for (Placed pl : valid) {
            if (pl.pos().distManhattan(on) <= 1) return true;   // we're actually on a tracked block
        }
        return false;
    }

    /** Drop every still-valid tracked span he built, in sequence. Returns false if fewer than three blocks qualify. */
    public static boolean collapse(ServerPlayer player) {
        List<Placed> valid = valid(player);
        if (valid.size() < 3) return false;
        ServerLevel level = player.serverLevel();
        // History is dropped before scheduling, so a second collapse call finds nothing and cannot
        // queue the same blocks twice.
        PLACED.remove(player.getUUID());

        for (int i = 0; i < valid.size(); i++) {
            Placed pl = valid.get(i);
            // The blocks drop 4 ticks apart in placement order, starting 4 ticks out; the sixth
            // block falls at tick 24.
            Scheduler.after(4 + i * 4, () -> {
                if (level.getBlockState(pl.pos()) != pl.state()) return; // changed since — leave it
                level.playSound(null, pl.pos(), SoundEvents.GRAVEL_BREAK, SoundSource.BLOCKS, 1.0f, 0.6f);
                FallingBlockEntity fb = FallingBlockEntity.fall(level, pl.pos(), pl.state());
                // A falling block that cannot settle may turn into an item drop.
                fb.dropItem = true;
            });
        }
        return true;
    }

    /**
     * After this call, valid() returns an empty list until new placements are recorded.
     */
    public static void forget(UUID id) { PLACED.remove(id); }
}
