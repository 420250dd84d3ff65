/*
 * Gives one scenario a coordinate space relative to the arena origin, with block reads and writes,
 * assertions that throw AssertionError, entity spawning, delayed actions and mock players. The
 * harness polls done and failure each tick; succeed or the first fail sets done, after which
 * delayed actions are skipped and later failures are ignored. Mock players are joined through the
 * server's player list and recorded, so cleanup can remove them once the scenario ends.
 */
package net.talnenex.selftest;

import com.mojang.authlib.GameProfile;

import io.netty.channel.embedded.EmbeddedChannel;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.talnenex.TalneNex;
import net.talnenex.Scheduler;
import net.minecraft.core.BlockPos;
import net.minecraft.network.Connection;
import net.minecraft.network.protocol.PacketFlow;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.network.CommonListenerCookie;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

/** Per-scenario context: a relative coordinate space, assertions, a mock player, and timed actions. */
public final class TestCtx {
    final ServerLevel level;
    /**
     * Corner of the arena; every relative position here is an offset from it.
     */
    final BlockPos origin;
    final List<ServerPlayer> players = new ArrayList<>();
    /**
     * Once true, stays true for this context: runAfterDelay bodies skip and fail returns early.
     */
    boolean done;
    /**
     * Null means pass; otherwise an assertion message or a throwable's toString.
     */
    String failure;

    TestCtx(ServerLevel level, BlockPos origin) {
        this.level = level;
        this.origin = origin;
    }

    public ServerLevel getLevel() {
        return level;
    }

    /** Translate a relative position into the absolute arena origin. */
    public BlockPos absolutePos(BlockPos rel) {
        return origin.offset(rel);
    }

    public Vec3 absoluteVec(Vec3 rel) {
        // With origin (1000, 200, 1000), rel (0.5, 1, 0.5) becomes (1000.5, 201, 1000.5).
        return rel.add(origin.getX(), origin.getY(), origin.getZ());
    }

    public void setBlock(int x, int y, int z, Block block) {
        setBlock(new BlockPos(x, y, z), block.defaultBlockState());
    }

    public void setBlock(BlockPos rel, Block block) {
        setBlock(rel, block.defaultBlockState());
    }

    public void setBlock(BlockPos rel, BlockState state) {
        // UPDATE_ALL lets neighbours react and clients hear of the change.
        level.setBlock(absolutePos(rel), state, Block.UPDATE_ALL);
    }

    public BlockState getBlockState(BlockPos rel) {
        return level.getBlockState(absolutePos(rel));
    }

    public void assertTrue(boolean condition, String message) {
        if (!condition) throw new AssertionError(message);
    }

    public void assertBlockPresent(Block block, BlockPos rel) {
        assertTrue(getBlockState(rel).is(block), "expected " + block + " at " + rel + " but found " + getBlockState(rel));
    }

    public void assertBlockNotPresent(Block block, BlockPos rel) {
        assertTrue(!getBlockState(rel).is(block), "did not expect " + block + " at " + rel);
    }

    /** Spawn an entity centred on the given relative block position. */
    public <T extends Entity> T spawn(EntityType<T> type, BlockPos rel) {
        T e = type.create(level);
        BlockPos p = absolutePos(rel);
        // Centres on the block in X and Z: rel (2, 1, 3) at origin (1000, 200, 1000) lands at
        // (1002.5, 201, 1003.5), facing yaw 0 and pitch 0.
        e.moveTo(p.getX() + 0.5, p.getY(), p.getZ() + 0.5, 0, 0);
        level.addFreshEntity(e);
        return e;
    }

    /** Run an action after the given number of ticks unless the scenario is already done; a throw fails it. */
    public void runAfterDelay(long ticks, Runnable r) {
        Scheduler.after((int) ticks, () -> {
            // Checked when the action fires, so actions queued before a pass or timeout do
            // nothing.
            if (done) return;
            try {
                r.run();
            } catch (Throwable t) {
                fail(t);
            }
        });
    }

    public void succeed() {
        done = true;
    }

    void fail(Throwable t) {
        if (done) return;
        // Non-assertion throwables keep their class name in the message and get a full stack trace
        // in the log.
        failure = t instanceof AssertionError ? t.getMessage() : t.toString();
        if (!(t instanceof AssertionError)) TalneNex.LOG.error("selftest crash", t);
        done = true;
    }

    public ServerPlayer makeMockServerPlayerInLevel() {
        // The count gives each player in a scenario a distinct name: ehy-test-0, ehy-test-1.
        GameProfile profile = new GameProfile(UUID.randomUUID(), "ehy-test-" + players.size());
        CommonListenerCookie cookie = CommonListenerCookie.createInitial(profile, false);
        ServerPlayer p = new ServerPlayer(level.getServer(), level, cookie.gameProfile(), cookie.clientInformation()) {
            @Override
            public boolean isCreative() {
                return true;
            }
        };
        Connection connection = new Connection(PacketFlow.SERVERBOUND);
        // Back the connection with an in-memory channel.
        new EmbeddedChannel(connection);
        // Join through the player list like a real login.
        level.getServer().getPlayerList().placeNewPlayer(connection, p, cookie);
        // Centre of the 16 by 16 arena, on the first air layer above the stone floor.
        p.teleportTo(level, origin.getX() + 8.5, origin.getY() + 1, origin.getZ() + 8.5, 0f, 0f);
        players.add(p);
        return p;
    }

    /** Strip the "just spawned → invulnerable" grace so a test player can be damaged. */
    public void vulnerable(ServerPlayer p) {
        try {
            // A missing field becomes an AssertionError, which fails the scenario instead of
            // crashing it.
            Field f = ServerPlayer.class.getDeclaredField("spawnInvulnerableTime");
            f.setAccessible(true);
            f.setInt(p, 0);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError("can't make the test player vulnerable: " + e);
        }
    }

    void cleanup() {
        // Called by the harness after each scenario, before the arena is reset for the next.
        for (ServerPlayer p : players) level.getServer().getPlayerList().remove(p);
        players.clear();
    }
}
