package net.talnenex.selftest;

import java.util.ArrayList;
import java.util.List;

import net.talnenex.Config;
import net.talnenex.TalneNex;
import net.talnenex.Scheduler;
import net.talnenex.core.Difficulty;
import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.AABB;

/**
 * In-server harness: with {@code -Dehy.selftest=true} the scenarios execute, one at a time, inside a
 * single live server. {@code -Dehy.selftest.stop=true} halts the server afterwards.
 *
 * <p>Every scenario runs in the same arena, which is re-floored and cleared of non-player entities
 * before each scenario starts.
 */
public final class SelfTest {
    private SelfTest() {}

    public static final boolean ENABLED = Boolean.getBoolean("ehy.selftest");

    private static int index = -1;
    private static TestCtx current;
    private static int ticks;
    private static final List<String> failures = new ArrayList<>();
    private static boolean finished;

    public static void start(MinecraftServer server) {
        // Start runs only once: a second call returns here because index is no longer -1.
        if (index >= 0) return;
        index = 0;
        ServerLevel level = server.overworld();
        // Force-load every chunk around the arena so it ticks without a player nearby.
        BlockPos o = arenaOrigin(level);
        // The arena spans origin to origin+15, and each end adds a one-chunk margin. With X at
        // 1000 that is chunks 61 to 64 (1000 >> 4 = 62, 1016 >> 4 = 63).
        for (int cx = (o.getX() >> 4) - 1; cx <= (o.getX() + 16 >> 4) + 1; cx++)
            for (int cz = (o.getZ() >> 4) - 1; cz <= (o.getZ() + 16 >> 4) + 1; cz++)
                level.setChunkForced(cx, cz, true);
        TalneNex.LOG.info("EHY SELFTEST: running {} scenarios", Scenarios.ALL.size());
        // Run the scenarios at hard difficulty; a failure to set it is ignored.
        try {
            Config.DIFFICULTY.set(Difficulty.HARD);
        } catch (Throwable ignored) {}
        // The first scenario begins 100 ticks after start.
        Scheduler.after(100, () -> next(server));
    }

    private static BlockPos arenaOrigin(ServerLevel level) {
        // Fixed X/Z at 1000, Y 200 or 30 below the build limit, whichever is lower.
        return new BlockPos(1000, Math.min(level.getMaxBuildHeight() - 30, 200), 1000);
    }

    /** Re-floor + clear the arena and kill stray entities (leave players). */
    private static void prepareArena(ServerLevel level, BlockPos o) {
        // The wipe box reaches 8 blocks past the 16x16 arena on each side, 2 below the floor and
        // 14 above it. The cleared blocks only reach 11 above the floor.
        AABB wipe = new AABB(o.getX() - 8, o.getY() - 2, o.getZ() - 8, o.getX() + 24, o.getY() + 14, o.getZ() + 24);
        // Players are left alone here. Test players are removed by TestCtx.cleanup instead.
        for (Entity e : level.getEntitiesOfClass(Entity.class, wipe, e -> !(e instanceof Player))) e.discard();
        for (int x = 0; x < 16; x++)
            for (int z = 0; z < 16; z++) {
                for (int y = 0; y < 12; y++)
                    level.setBlock(o.offset(x, y, z), (y == 0 ? Blocks.STONE : Blocks.AIR).defaultBlockState(), 18);
            }
    }

    private static void next(MinecraftServer server) {
        // Once the last scenario is done, finish sets finished and tick stops doing work.
        if (index >= Scenarios.ALL.size()) { finish(server); return; }
        ServerLevel level = server.overworld();
        // Reset the arena and the time of day before each scenario.
        BlockPos o = arenaOrigin(level);
        prepareArena(level, o);
        level.setDayTime(1000);
        Scenarios.Scenario s = Scenarios.ALL.get(index);
        // The context and tick counter are set before the body runs, because the body may succeed
        // or fail at once.
        current = new TestCtx(level, o);
        ticks = 0;
        try {
            s.body().accept(current);
        } catch (Throwable t) {
            current.fail(t);
        }
    }

    public static void tick(MinecraftServer server) {
        // current is null during the 5-tick gap between scenarios and before the first scenario
        // begins.
        if (current == null || finished) return;
        ticks++;
        Scenarios.Scenario s = Scenarios.ALL.get(index);
        // The timeout only applies while the scenario is still open. It fires on tick timeoutTicks
        // + 1.
        if (!current.done && ticks > s.timeoutTicks()) current.fail(new AssertionError("timed out"));
        if (!current.done) return;
        if (current.failure == null) TalneNex.LOG.info("EHY SELFTEST: PASS {}", s.name());
        else {
            TalneNex.LOG.error("EHY SELFTEST: FAIL {}: {}", s.name(), current.failure);
            failures.add(s.name() + ": " + current.failure);
        }
        // Test players are removed before the next scenario resets the arena.
        current.cleanup();
        current = null;
        index++;
        Scheduler.after(5, () -> next(server));
    }

    private static void finish(MinecraftServer server) {
        finished = true;
        int total = Scenarios.ALL.size();
        String res = failures.isEmpty()
                ? "EHY SELFTEST RESULT: ALL " + total + " PASSED"
                : "EHY SELFTEST RESULT: " + failures.size() + " OF " + total + " FAILED " + failures;
        TalneNex.LOG.info(res);
        // server.halt runs only when the stop property is set; otherwise the server keeps running
        // after the result.
        if (Boolean.getBoolean("ehy.selftest.stop")) server.halt(false);
    }
}
