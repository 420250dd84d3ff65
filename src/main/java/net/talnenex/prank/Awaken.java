package net.talnenex.prank;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.function.Predicate;

import net.talnenex.Config;
import net.talnenex.HateEngine;
import net.talnenex.Scheduler;
import net.talnenex.Voice;
import net.talnenex.WorldMemory;
import net.talnenex.core.Mood;
import net.talnenex.core.PlayerMemory;
import net.talnenex.core.ThingLines;
import net.talnenex.entity.LivingBlockEntity;
import net.talnenex.net.Net;
import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.particles.BlockParticleOption;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.monster.Silverfish;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.common.Tags;

public final class Awaken {

    private Awaken() {
    }

    /**
     * nextFloat lies in [0, 1), so p of 0 or less never passes and p of 1 or more always does.
     */
    static boolean chance(float p) {
        return Voice.RANDOM.nextFloat() < p;
    }

    private static String pick(String[] pool) {
        return Everything.pick(pool);
    }

    /**
     * Gate for every terrain prank; on unless the config turns it off.
     * Everything uses this gate instead of checking the config flag each time.
     */
    static boolean allowed() {
        return Config.safe(Config.TERRAIN_PRANKS, true);
    }

    /** Mood-based roll, scaled by the living-blocks difficulty. */
    private static float byMood(Mood m, float annoyed, float spiteful, float hostile, float unhinged) {
        // Example: a spiteful value of 0.20 with livingBlocks at 1.5 gives 0.30. A product of 1 or
        // more makes chance always pass.
        return Config.difficulty().livingBlocks * rawByMood(m, annoyed, spiteful, hostile, unhinged);
    }

    /**
     * Any mood not listed gives 0, which chance never passes.
     */
    private static float rawByMood(Mood m, float annoyed, float spiteful, float hostile, float unhinged) {
        return switch (m) {
            case ANNOYED -> annoyed;
            case SPITEFUL -> spiteful;
            case HOSTILE -> hostile;
            case UNHINGED -> unhinged;
            default -> 0f;
        };
    }

    /**
     * Blocks that read as natural: trees, rock, dirt, sand, gravel, ore, cobblestone,
     * terracotta, leaves, snow, nylium. Furniture and machinery don't earn the word.
     */
    private static boolean natural(BlockState s) {
        return s.is(BlockTags.LOGS) || s.is(BlockTags.BASE_STONE_OVERWORLD) || s.is(BlockTags.BASE_STONE_NETHER)
                || s.is(BlockTags.DIRT) || s.is(BlockTags.SAND) || s.is(Blocks.GRAVEL) || s.is(Tags.Blocks.ORES)
                || s.is(Blocks.COBBLESTONE) || s.is(BlockTags.TERRACOTTA) || s.is(BlockTags.LEAVES)
                || s.is(BlockTags.SNOW) || s.is(BlockTags.NYLIUM);
    }

    /** Has at least one face next to a block without collision (or next to the broken block)? */
    private static boolean exposed(ServerLevel level, BlockPos pos, BlockPos broken) {
        for (Direction d : Direction.values()) {
            BlockPos n = pos.relative(d);
            // The broken block is about to be air, so the face toward it counts too
            if (n.equals(broken) || level.getBlockState(n).getCollisionShape(level, n).isEmpty()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Nearly all block-waking goes through here: up to {@code max} random
     * matching blocks in the radius around {@code center} rise into living
     * blocks. {@code stagger} spreads them out in ticks so it reads as a
     * crumble, not a spawner.
     */
    static int awakenAround(ServerPlayer p, BlockPos center, int radius, int max,
                            Predicate<BlockState> what, boolean fleeing, int stagger) {
        ServerLevel level = p.serverLevel();
        List<BlockPos> candidates = new ArrayList<>();
        // Scans a cube of side 2·radius+1: radius 3 reads 343 positions, each with up to six more
        // neighbour reads in exposed.
        for (int dx = -radius; dx <= radius; dx++) {
            for (int dy = -radius; dy <= radius; dy++) {
                for (int dz = -radius; dz <= radius; dz++) {
                    BlockPos b = center.offset(dx, dy, dz);
                    // The center is the block just broken. Passing it to exposed lets faces toward
                    // it count as open.
                    if (b.equals(center)) continue;
                    BlockState s = level.getBlockState(b);
                    // Only what's exposed can lift: a block fully enclosed by
                    // solid neighbours stays put
                    if (what.test(s) && LivingBlockEntity.canAwaken(level, b, s) && exposed(level, b, center)) {
                        candidates.add(b);
                    }
                }
            }
        }
        Collections.shuffle(candidates, Voice.RANDOM);
        int n = Math.min(max, candidates.size());
        // Returns the number scheduled. Staggered wakes are skipped if the player has died by
        // then, so fewer may actually rise. Example: stagger 3 with three picks fires at ticks 0,
        // 3 and 6.
        for (int i = 0; i < n; i++) {
            final BlockPos b = candidates.get(i);
            if (stagger <= 0) {
                LivingBlockEntity.awaken(level, b, p, fleeing);
            } else {
                Scheduler.after(i * stagger, () -> {
                    if (p.isAlive()) {
                        LivingBlockEntity.awaken(level, b, p, fleeing);
                    }
                });
            }
        }
        return n;
    }

    /** Called when a player breaks a block. */
    public static void blockBroken(ServerPlayer p, BlockPos pos, BlockState state) {
        PlayerMemory m = WorldMemory.of(p);
        // Players not yet introduced, or with an active grudge, get nothing from breaking blocks.
        if (!m.introduced || m.grudgeActive) {
            return;
        }
        Mood mood = m.mood();
        ServerLevel level = p.serverLevel();
        long now = HateEngine.now(p);
        // Nothing wakes while the calm runs
        if (HateEngine.calm(m, now)) {
            return;
        }
        String name = Everything.blockName(state);

        // A block in several tags takes the first matching branch. Sounds, gore and spoken lines
        // play even when terrain pranks are off; allowed() gates only the waking.
        if (state.is(BlockTags.LOGS)) {
            level.playSound(null, pos, SoundEvents.VILLAGER_HURT, SoundSource.BLOCKS, 1f,
                    0.35f + Voice.RANDOM.nextFloat() * 0.25f);
            if (mood.atLeast(Mood.HOSTILE)) {
                level.playSound(null, pos, SoundEvents.GHAST_HURT, SoundSource.BLOCKS, 0.5f, 0.45f);
            }
            // The tree feels it first: a shiver in the leaves above the log
            shiverLeaves(level, pos);

            // Blood from the stump once the tree-hate climbs
            if (mood.atLeast(Mood.SPITEFUL) && Gore.enabled()) {
                Gore.bleedAt(level, Vec3.atCenterOf(pos), 3f);
            }
            if (chance(0.30f)) {
                Voice.sayAs(p, name, pick(ThingLines.LOG_SCREAM));
            }
            if (!allowed()) {
                return;
            }

            // From Hostile on, the whole tree can come down as a mob
            if (mood.atLeast(Mood.HOSTILE) && !m.onCooldown("tree_fight", now)
                    && chance((mood == Mood.UNHINGED ? 0.15f : 0.08f) * Config.difficulty().livingBlocks)) {
                m.setCooldown("tree_fight", now, 600);
                int n = wholeTree(p, pos);
                if (n > 0) {
                    Voice.sayLater(p, 10, pick(ThingLines.TREE_FIGHTS_BACK));
                }
            } else if (chance(byMood(mood, 0.08f, 0.20f, 0.30f, 0.45f))) {
                int n = awakenAround(p, pos, 2, 1, s -> s.is(BlockTags.LOGS), false, 0);
                if (n > 0 && chance(0.4f)) {
                    Voice.sayLater(p, 10, pick(ThingLines.TREE_FIGHTS_BACK));
                }
            }
        } else if (state.is(Tags.Blocks.ORES)) {
            level.playSound(null, pos, SoundEvents.VILLAGER_NO, SoundSource.BLOCKS, 0.8f, 0.6f);
            // Nearby ore wakes and flees
            if (allowed() && mood.atLeast(Mood.SPITEFUL)
                    && chance(byMood(mood, 0.0f, 0.25f, 0.40f, 0.55f))) {
                awakenAround(p, pos, 3, 3, s -> s.is(Tags.Blocks.ORES), true, 3);
            }
        } else if (state.is(BlockTags.BASE_STONE_OVERWORLD) || state.is(BlockTags.BASE_STONE_NETHER)) {
            level.playSound(null, pos, SoundEvents.GRINDSTONE_USE, SoundSource.BLOCKS, 0.5f,
                    0.4f + Voice.RANDOM.nextFloat() * 0.2f);
            if (chance(0.10f)) {
                Voice.sayAs(p, name, pick(ThingLines.STONE_GROAN));
            }
            if (!allowed()) {
                return;
            }

            // Silverfish out of the stone
            if (mood.atLeast(Mood.SPITEFUL) && !m.onCooldown("silverfish", now)
                    && chance(byMood(mood, 0.0f, 0.03f, 0.06f, 0.10f))) {
                m.setCooldown("silverfish", now, 600);
                silverfish(p, pos);
            } else if (chance(byMood(mood, 0.04f, 0.10f, 0.18f, 0.28f))) {
                // The wall comes with you
                int n = awakenAround(p, pos, 1, mood == Mood.UNHINGED ? 2 : 1,
                        s -> s.is(BlockTags.BASE_STONE_OVERWORLD) || s.is(BlockTags.BASE_STONE_NETHER), false, 4);
                if (n > 0 && chance(0.3f)) {
                    Voice.sayLater(p, 10, pick(ThingLines.STONE_FIGHTS_BACK));
                }
            }
        } else if (state.is(BlockTags.DIRT) || state.is(BlockTags.SAND) || state.is(Blocks.GRAVEL)) {
            level.playSound(null, pos, SoundEvents.SLIME_SQUISH_SMALL, SoundSource.BLOCKS, 0.7f, 0.5f);
            if (chance(0.08f)) {
                Voice.sayAs(p, name, pick(ThingLines.DIRT_MOAN));
            }
            if (allowed() && chance(byMood(mood, 0.05f, 0.12f, 0.20f, 0.30f))) {
                // Only loose ground wakes: dirt, sand and gravel, not stone
                awakenAround(p, pos, 1, 1,
                        s -> s.is(BlockTags.DIRT) || s.is(BlockTags.SAND) || s.is(Blocks.GRAVEL), false, 0);
            }
        }
    }

    /** The first leaves above a chopped log shake off particles, loudly. */
    private static void shiverLeaves(ServerLevel level, BlockPos log) {
        // Straight up from the log, 2 to 7 blocks: the crown of the tree that was hit
        for (int dy = 2; dy <= 7; dy++) {
            BlockPos b = log.above(dy);
            BlockState s = level.getBlockState(b);
            if (s.is(BlockTags.LEAVES)) {
                level.sendParticles(new BlockParticleOption(ParticleTypes.BLOCK, s),
                        b.getX() + 0.5, b.getY() + 0.5, b.getZ() + 0.5, 25, 1.5, 0.8, 1.5, 0.05);
                level.playSound(null, b, SoundEvents.AZALEA_LEAVES_BREAK, SoundSource.BLOCKS, 1.0f, 0.5f);
                return;
            }
        }
    }

    /** Wakes the connected cluster of logs (up to about 16) as mobs: the tree that fights back. */
    static int wholeTree(ServerPlayer p, BlockPos start) {
        ServerLevel level = p.serverLevel();
        Set<BlockPos> seen = new HashSet<>();
        ArrayDeque<BlockPos> queue = new ArrayDeque<>();
        List<BlockPos> logs = new ArrayList<>();
        // The start is marked seen but never added to logs, so the chopped log itself does not
        // wake.
        queue.add(start);
        seen.add(start);
        // The cap is checked only before each position is expanded, so the list can pass 16: every
        // log neighbour of the position being expanded is added first, up to 26 of them. Only
        // positions within Manhattan distance 14 of the start are visited.
        while (!queue.isEmpty() && logs.size() < 16) {
            BlockPos b = queue.poll();
            for (int dx = -1; dx <= 1; dx++) {
                for (int dy = -1; dy <= 1; dy++) {
                    for (int dz = -1; dz <= 1; dz++) {
                        BlockPos n = b.offset(dx, dy, dz);
                        if (!seen.add(n) || n.distManhattan(start) > 14) continue;
                        if (level.getBlockState(n).is(BlockTags.LOGS)) {
                            logs.add(n);
                            queue.add(n);
                        }
                    }
                }
            }
        }
        // From the roots up
        logs.sort((a, b) -> Integer.compare(a.getY(), b.getY()));
        int n = 0;
        for (BlockPos b : logs) {
            Scheduler.after(n * 3, () -> LivingBlockEntity.awaken(level, b, p, false));
            n++;
        }
        if (n > 0) {
            level.playSound(null, start, SoundEvents.RAVAGER_ROAR, SoundSource.HOSTILE, 1f, 0.6f);
        }
        return n;
    }

    /** Spawns three to five silverfish aimed at the player. */
    public static void silverfish(ServerPlayer p, BlockPos pos) {
        ServerLevel level = p.serverLevel();
        // nextInt(3) gives 0 to 2, so 3 to 5 are attempted. A null from create skips that one, so
        // fewer can appear.
        int n = 3 + Voice.RANDOM.nextInt(3);
        for (int i = 0; i < n; i++) {
            Silverfish s = EntityType.SILVERFISH.create(level);
            if (s != null) {
                s.moveTo(pos.getX() + 0.5, pos.getY(), pos.getZ() + 0.5, Voice.RANDOM.nextFloat() * 360f, 0f);
                s.finalizeSpawn(level, level.getCurrentDifficultyAt(pos), MobSpawnType.EVENT, null);
                s.setTarget(p);
                level.addFreshEntity(s);
            }
        }
        level.playSound(null, pos, SoundEvents.SILVERFISH_AMBIENT, SoundSource.HOSTILE, 1.5f, 0.6f);
        Voice.sayLater(p, 15, pick(ThingLines.SILVERFISH));
    }

    // ---- House revolt: placed blocks come alive ------------------------

    private static final Map<UUID, ArrayDeque<BlockPos>> PLACED =
            new HashMap<>();

    public static void placed(ServerPlayer p, BlockPos pos, BlockState state) {
        ArrayDeque<BlockPos> q =
                PLACED.computeIfAbsent(p.getUUID(), k -> new ArrayDeque<>());
        // immutable() keeps the stored position from changing if the caller passes a mutable one.
        // A position placed again moves to the back instead of sitting in the queue twice.
        q.remove(pos);
        q.addLast(pos.immutable());
        // Only the 96 most recent placements per player are kept. Recording happens before any
        // gate, so it runs even when terrain pranks are off or the player is not introduced.
        while (q.size() > 96) {
            q.removeFirst(); // old builds fade from memory
        }

        // From Hostile on, a freshly placed block may wake a few seconds later if it's unchanged
        PlayerMemory m = WorldMemory.of(p);
        if (!m.introduced || !allowed() || !m.mood().atLeast(Mood.HOSTILE)) {
            return;
        }
        long now = HateEngine.now(p);
        if (HateEngine.calm(m, now)) {
            return;
        }
        if (chance(m.mood() == Mood.UNHINGED ? 0.06f : 0.03f)) {
            ServerLevel level = p.serverLevel();
            // The wake comes 60 to 159 ticks later.
            Scheduler.after(60 + Voice.RANDOM.nextInt(100), () -> {
                // BlockState instances are shared per state, so == catches any change at this
                // position, even a changed property. A broken or replaced block does not wake.
                if (level.getBlockState(pos) == state && p.isAlive()) {
                    LivingBlockEntity.awaken(level, pos, p, false);
                }
            });
        }
    }

    /**
     * Placed positions within the radius that can still awaken.
     */
    private static List<BlockPos> ownBlocksNear(ServerPlayer p, double radius) {
        List<BlockPos> out = new ArrayList<>();
        ArrayDeque<BlockPos> q = PLACED.get(p.getUUID());
        if (q == null) {
            return out;
        }
        ServerLevel level = p.serverLevel();
        for (BlockPos b : q) {
            // Squared distances: a radius of 24 compares against 576.
            if (b.distToCenterSqr(p.position()) > radius * radius) {
                continue;
            }
            BlockState s = level.getBlockState(b);
            if (LivingBlockEntity.canAwaken(level, b, s)) {
                out.add(b);
            }
        }
        return out;
    }

    /** Is there a home around here to revolt? */
    public static boolean nearOwnBlocks(ServerPlayer p) {
        // Needs at least 4 awakenable own blocks within 24, while houseRevolt itself goes ahead
        // from 3.
        return ownBlocksNear(p, 24).size() >= 4;
    }

    /** House revolt: your own builds stand up and file out. */
    static boolean houseRevolt(ServerPlayer p) {
        if (!allowed()) {
            return false;
        }
        List<BlockPos> own = ownBlocksNear(p, 24);
        if (own.size() < 3) {
            return false;
        }
        Collections.shuffle(own, Voice.RANDOM);
        ServerLevel level = p.serverLevel();
        // Up to 12 blocks when unhinged, otherwise 7, woken 4 ticks apart.
        int n = Math.min(own.size(), WorldMemory.of(p).mood() == Mood.UNHINGED ? 12 : 7);
        for (int i = 0; i < n; i++) {
            final BlockPos b = own.get(i);
            Scheduler.after(i * 4, () -> {
                if (p.isAlive()) {
                    LivingBlockEntity.awaken(level, b, p, false);
                }
            });
        }
        shake(p);
        Voice.say(p, pick(ThingLines.HOUSE_REVOLT));
        return true;
    }

    /** Forget a player's placed blocks. */
    public static void forget(UUID id) {
        PLACED.remove(id);
    }

    // ---- The forest wakes: tree walkers all around ------

    /** Exposed logs in a wide radius rise at once, the woods coming to find you. */
    static boolean forestWakes(ServerPlayer p) {
        if (!allowed()) {
            return false;
        }
        ServerLevel level = p.serverLevel();
        BlockPos c = p.blockPosition();
        List<BlockPos> logs = new ArrayList<>();
        // 25 by 25 columns at 14 heights each: 8750 block reads before exposed is checked.
        for (int dx = -12; dx <= 12; dx++) {
            for (int dz = -12; dz <= 12; dz++) {
                for (int dy = -3; dy <= 10; dy++) {
                    BlockPos b = c.offset(dx, dy, dz);
                    BlockState s = level.getBlockState(b);
                    // Passing b as the broken position means no neighbour can match it, so only
                    // faces with a truly empty neighbour count.
                    if (s.is(BlockTags.LOGS) && LivingBlockEntity.canAwaken(level, b, s) && exposed(level, b, b)) {
                        logs.add(b);
                    }
                }
            }
        }
        if (logs.size() < 3) {
            return false;
        }
        Collections.shuffle(logs, Voice.RANDOM);
        int n = Math.min(logs.size(), WorldMemory.of(p).mood() == Mood.UNHINGED ? 14 : 9);
        for (int i = 0; i < n; i++) {
            final BlockPos b = logs.get(i);
            Scheduler.after(i * 4, () -> {
                if (p.isAlive()) {
                    LivingBlockEntity.awaken(level, b, p, false);
                }
            });
            // These sounds play when the wakes are scheduled, on every third pick, not when each
            // log rises.
            if (i % 3 == 0) {
                level.playSound(null, b, SoundEvents.VILLAGER_HURT, SoundSource.BLOCKS, 1.5f, 0.3f);
            }
        }
        level.playSound(null, c, SoundEvents.RAVAGER_ROAR, SoundSource.HOSTILE, 2f, 0.5f);
        shake(p);
        Voice.sayAs(p, ThingLines.FOREST, pick(ThingLines.FOREST_WAKES));
        return true;
    }

    /** A boulder detaches from the ridge above and rolls down the hill at you. */
    static boolean boulder(ServerPlayer p) {
        ServerLevel level = p.serverLevel();
        // Needs open sky above the player's head.
        if (!Everything.openSky(level, p.blockPosition().above())) {
            return false;
        }
        // Highest surface 16-24 blocks away, between 2 below and 14 above the player
        BlockPos best = null;
        // 16 random samples on a ring 16 to 24 blocks out. The highest one between 2 below and 14
        // above the player's Y wins.
        for (int i = 0; i < 16; i++) {
            double a = Voice.RANDOM.nextDouble() * Math.PI * 2;
            double d = 16 + Voice.RANDOM.nextDouble() * 8;
            BlockPos top = level.getHeightmapPos(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES,
                    BlockPos.containing(p.getX() + Math.cos(a) * d, 0, p.getZ() + Math.sin(a) * d));
            if (top.getY() < p.getY() - 2 || top.getY() > p.getY() + 14) {
                continue;
            }
            if (best == null || top.getY() > best.getY()) {
                best = top;
            }
        }
        Vec3 at = best != null ? Vec3.atBottomCenterOf(best.above()) : null;
        if (at == null) {
            // No ridge nearby: the boulder starts from a spot in the sky instead
            BlockPos sky = Chaos.skySpot(p, 10, 16, 14);
            if (sky == null) {
                return false;
            }
            at = Vec3.atBottomCenterOf(sky);
        }
        BlockState stone =
                Voice.RANDOM.nextBoolean() ? Blocks.STONE.defaultBlockState()
                        : Blocks.MOSSY_COBBLESTONE.defaultBlockState();
        LivingBlockEntity b = LivingBlockEntity.boulder(level, at, stone, p);
        if (b == null) {
            return false;
        }
        level.playSound(null, BlockPos.containing(at), SoundEvents.RAVAGER_ROAR, SoundSource.HOSTILE, 3f, 0.4f);
        level.playSound(null, p.blockPosition(), SoundEvents.WARDEN_EMERGE, SoundSource.HOSTILE, 1f, 0.6f);
        Voice.sayAs(p, ThingLines.MOUNTAIN, pick(ThingLines.BOULDER));
        return true;
    }

    // ---- Ground rises up: block mobs in the terrain --------------------

    /** Natural surface blocks around the feet surge up as living blocks. */
    static boolean groundRises(ServerPlayer p) {
        if (!allowed()) {
            return false;
        }
        int n = risesAround(p, 2, 6, 1 + Voice.RANDOM.nextInt(3));
        if (n == 0) {
            return false;
        }
        if (chance(0.5f)) {
            Voice.sayAs(p, ThingLines.GROUND, pick(ThingLines.GROUND_RISES));
        }
        return true;
    }

    /** Everything natural goes at once: the ground and the trees stand together. */
    static boolean everythingRises(ServerPlayer p) {
        if (!allowed()) {
            return false;
        }
        // Wider radius and more blocks than groundRises, plus nearby logs
        int n = risesAround(p, 2, 9, 10);
        // The wakes are already scheduled when the total is checked, so returning false below does
        // not cancel them.
        n += awakenAround(p, p.blockPosition(), 8, 4, s -> s.is(BlockTags.LOGS), false, 5);
        if (n < 3) {
            return false;
        }
        Voice.title(p, Component.literal("EVERYTHING RISES")
                .withStyle(ChatFormatting.DARK_RED, ChatFormatting.BOLD), Component.empty(), 40);
        shake(p);
        p.serverLevel().playSound(null, p.blockPosition(), SoundEvents.WARDEN_ROAR, SoundSource.HOSTILE, 1.5f, 0.6f);
        Voice.sayLater(p, 20, pick(ThingLines.EVERYTHING_RISES));
        return true;
    }

    /** Wakes natural blocks in a ring around the player that have nothing solid above them. */
    private static int risesAround(ServerPlayer p, int minR, int maxR, int count) {
        ServerLevel level = p.serverLevel();
        BlockPos c = p.getOnPos();
        List<BlockPos> spots = new ArrayList<>();
        for (int dx = -maxR; dx <= maxR; dx++) {
            for (int dz = -maxR; dz <= maxR; dz++) {
                int d2 = dx * dx + dz * dz;
                // A ring by squared distance. With minR 2 and maxR 6, only columns with 4 ≤
                // dx²+dz² ≤ 36 count, so the player's own column and the eight around it are left
                // out.
                if (d2 < minR * minR || d2 > maxR * maxR) {
                    continue;
                }
                // Reading from 2 above to 2 below the block under the feet, the scan stops at the
                // first non-air block with free space above it. Each column therefore yields at
                // most one block, and only if that block is natural and can awaken.
                for (int dy = 2; dy >= -2; dy--) {
                    BlockPos b = c.offset(dx, dy, dz);
                    BlockState s = level.getBlockState(b);
                    // Free space above: a piece that can actually stand up and walk
                    if (!level.getBlockState(b.above()).getCollisionShape(level, b.above()).isEmpty()) {
                        continue;
                    }
                    if (natural(s) && LivingBlockEntity.canAwaken(level, b, s)) {
                        spots.add(b);
                    }
                    if (!s.isAir()) {
                        break;
                    }
                }
            }
        }
        Collections.shuffle(spots, Voice.RANDOM);
        int n = Math.min(count, spots.size());
        for (int i = 0; i < n; i++) {
            final BlockPos b = spots.get(i);
            Scheduler.after(i * 3, () -> {
                if (p.isAlive()) {
                    LivingBlockEntity.awaken(level, b, p, false);
                }
            });
        }
        return n;
    }

    // ---- A distant sound where nothing is --------------------------

    /** A scream about 14 blocks away. Nobody there. */
    static boolean distantScream(ServerPlayer p) {
        SoundEvent[] screams = {SoundEvents.GHAST_SCREAM, SoundEvents.VILLAGER_HURT,
                SoundEvents.FOX_SCREECH, SoundEvents.GOAT_SCREAMING_AMBIENT, SoundEvents.ZOMBIE_VILLAGER_CURE};
        // Pitches match the screams by index, so both arrays must keep the same length and order.
        float[] pitch = {0.45f, 0.35f, 0.5f, 0.5f, 0.4f};
        int i = Voice.RANDOM.nextInt(screams.length);
        double a = Voice.RANDOM.nextDouble() * Math.PI * 2;
        // A point 14 blocks out horizontally from the eyes, between 2 below and 2 above.
        Vec3 at = p.getEyePosition().add(Math.cos(a) * 14, Voice.RANDOM.nextInt(5) - 2, Math.sin(a) * 14);
        Pranks.soundFor(p, screams[i], at, 2.5f, pitch[i]);
        return true;
    }

    // ---- The ground shakes ----------------------

    /** Sends the client-side shake and sting effects. */
    private static void shake(ServerPlayer p) {
        Net.effect(p, Net.SHAKE);
        Net.effect(p, Net.SCARE, "sting", "", "");
    }

    /** Is there any log within about 8 blocks? */
    public static boolean nearTrees(ServerPlayer p) {
        ServerLevel level = p.serverLevel();
        BlockPos c = p.blockPosition();
        // Every second column on a 9 by 9 grid, at 8 heights: 648 reads. A lone log in a skipped
        // column is missed.
        for (int dx = -8; dx <= 8; dx += 2) {
            for (int dz = -8; dz <= 8; dz += 2) {
                for (int dy = -1; dy <= 6; dy++) {
                    if (level.getBlockState(c.offset(dx, dy, dz)).is(BlockTags.LOGS)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

}
