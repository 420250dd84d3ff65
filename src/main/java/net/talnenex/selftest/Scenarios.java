/*
 * Runs self-test scenarios for the mod. Each scenario builds a small layout relative to the test
 * origin, places a mock player with player(), and usually presets that player's memory through
 * angry(). It then calls the mod's engines (HateEngine, Pranks, Reactions, Hostile, Awaken, Wheel
 * and others) directly instead of waiting for natural triggers, and asserts on the resulting
 * blocks, entities and memory fields. Later checks are chained with h.runAfterDelay or polled with
 * waitFor, and every path that passes ends in h.succeed() inside its last callback. Positions are
 * relative when used with TestCtx helpers and are converted with absolutePos or absoluteVec before
 * they go to mod code.
 */
package net.talnenex.selftest;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import net.talnenex.TalneNex;
import net.talnenex.HateEngine;
import net.talnenex.WorldMemory;
import net.talnenex.core.Grudge;
import net.talnenex.core.Mood;
import net.talnenex.core.PlayerMemory;
import net.talnenex.core.Prank;
import net.talnenex.entity.GrudgeEntity;
import net.talnenex.entity.LivingBlockEntity;
import net.talnenex.entity.WatcherEntity;
import net.talnenex.prank.Awaken;
import net.talnenex.prank.BridgeTracker;
import net.talnenex.prank.Everything;
import net.talnenex.prank.Gore;
import net.talnenex.prank.GrudgeEvent;
import net.talnenex.prank.Hostile;
import net.talnenex.prank.Lethal;
import net.talnenex.prank.Pranks;
import net.talnenex.prank.Reactions;
import net.talnenex.prank.RevengeGoal;
import net.talnenex.prank.Stares;
import net.talnenex.prank.Swallow;
import net.talnenex.prank.Wheel;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LightningBolt;
import net.minecraft.world.entity.animal.Cow;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

/** Self test scenarios. */
public final class Scenarios {
    /**
     * Private constructor, because the class only holds static scenarios and helpers.
     */
    private Scenarios() {
    }

    /**
     * One named test: the body gets the TestCtx, and timeoutTicks is the tick budget set for it.
     * Scenarios with chained delays get larger budgets; for example, bigChaosMoments waits 2 + 60
     * + 200 = 262 ticks and is given 400, and wheelOfFate waits 180 + 200 = 380 and is given 500.
     */
    public record Scenario(String name, int timeoutTicks, Consumer<TestCtx> body) {
    }

    /**
     * Registry of all 28 scenarios in a fixed order, built with List.of so it cannot be modified.
     * The method references point to static methods further down. When a delay inside a body
     * grows, the timeout here must grow with it.
     */
    public static final List<Scenario> ALL = List.of(
            new Scenario("ledgerRaisesHatredAndMood", 100, Scenarios::ledgerRaisesHatredAndMood),
            new Scenario("memorySurvivesSaving", 100, Scenarios::memorySurvivesSaving),
            new Scenario("everyPrankRunsWithoutCrashing", 100, Scenarios::everyPrankRunsWithoutCrashing),
            new Scenario("diamondsRunAway", 100, Scenarios::diamondsRunAway),
            new Scenario("groundSwallowsYou", 100, Scenarios::groundSwallowsYou),
            new Scenario("bridgeCollapsesBehindYou", 200, Scenarios::bridgeCollapsesBehindYou),
            new Scenario("theFamilyComesForYou", 100, Scenarios::theFamilyComesForYou),
            new Scenario("everythingStares", 100, Scenarios::everythingStares),
            new Scenario("theGrudgeIsBuiltFromYourBlocks", 200, Scenarios::theGrudgeIsBuiltFromYourBlocks),
            new Scenario("bedsWalkAway", 100, Scenarios::bedsWalkAway),
            new Scenario("giftsCalmTheWorld", 100, Scenarios::giftsCalmTheWorld),
            new Scenario("waterBucketMlgCanFail", 100, Scenarios::waterBucketMlgCanFail),
            new Scenario("directorRunsThroughEveryMood", 100, Scenarios::directorRunsThroughEveryMood),
            new Scenario("chatAndTreesReact", 100, Scenarios::chatAndTreesReact),
            new Scenario("theGrudgeArrivesOnCue", 400, Scenarios::theGrudgeArrivesOnCue),
            new Scenario("everythingAroundYouHatesYou", 100, Scenarios::everythingAroundYouHatesYou),
            new Scenario("touchedThingsFightBack", 200, Scenarios::touchedThingsFightBack),
            new Scenario("bigChaosMoments", 400, Scenarios::bigChaosMoments),
            new Scenario("ambientChaosIsConstant", 100, Scenarios::ambientChaosIsConstant),
            new Scenario("goreAndTheWatcher", 300, Scenarios::goreAndTheWatcher),
            new Scenario("theHunt", 120, Scenarios::theHunt),
            new Scenario("floorIsLavaAndCaveIn", 300, Scenarios::floorIsLavaAndCaveIn),
            new Scenario("theSkyAttacks", 300, Scenarios::theSkyAttacks),
            new Scenario("everyLogFightsBack", 120, Scenarios::everyLogFightsBack),
            new Scenario("livingBlocksCrushYou", 300, Scenarios::livingBlocksCrushYou),
            new Scenario("theWorldRises", 120, Scenarios::theWorldRises),
            new Scenario("germanVoiceAndDifficulty", 60, Scenarios::germanVoiceAndDifficulty),
            new Scenario("wheelOfFate", 500, Scenarios::wheelOfFate));

    private static ServerPlayer player(TestCtx h, int x, int y, int z) {
        // The mock player starts with a fresh memory entry unless a scenario sets one up, so most
        // scenarios call angry() right after this.
        var p = h.makeMockServerPlayerInLevel();
        // Adding 0.5 to x and z centres the player in the block column. player(h, 8, 1, 8)
        // therefore stands at relative (8.5, 1, 8.5), on top of the y = 0 layer.
        Vec3 pos = h.absoluteVec(new Vec3(x + 0.5, y, z + 0.5));
        // Yaw 0 and pitch 0 face due south and level. lookNorth later turns the player around for
        // the scenarios that depend on which way the player faces.
        p.moveTo(pos.x, pos.y, pos.z, 0, 0);
        // Marks the player as grounded without a physics tick. waterBucketMlgCanFail reverses this
        // to simulate a fall.
        p.setOnGround(true);
        return p;
    }

    /** Sets up an introduced player with the given hatred and its mood already announced. */
    private static PlayerMemory angry(ServerPlayer p, float hatred) {
        // Mutates the player's live memory object and returns it, so callers can keep the
        // reference and read hatred or cooldowns from it later, including inside delayed
        // callbacks.
        PlayerMemory m = WorldMemory.of(p);
        // Skips the introduction step. directorRunsThroughEveryMood is the only scenario that
        // clears this flag and calls HateEngine.introduce itself.
        m.introduced = true;
        m.hatred = hatred;
        // Mood.of maps a hatred value to its band. Storing that band's ordinal makes the current
        // band count as already announced, which is the same relation directorRunsThroughEveryMood
        // checks after ticking.
        m.lastMoodOrdinal = Mood.of(hatred).ordinal();
        return m;
    }

    /**
     * Feeds 30 tree grudges and 10 animal grudges of weight 1 each and checks the ledger. The
     * worst grudge is expected to be ANIMALS even though trees were counted three times as often,
     * so the ranking is not by raw count alone.
     */
    public static void ledgerRaisesHatredAndMood(TestCtx h) {
        ServerPlayer p = player(h, 8, 1, 8);
        PlayerMemory m = WorldMemory.of(p);
        m.introduced = true;
        for (int i = 0; i < 30; i++) HateEngine.grudge(p, Grudge.TREES, 1);
        for (int i = 0; i < 10; i++) HateEngine.grudge(p, Grudge.ANIMALS, 1);
        // The counter must equal the number of grudge calls exactly, so each HateEngine.grudge
        // call with amount 1 adds exactly one.
        h.assertTrue(m.count(Grudge.TREES) == 30, "tree counter");
        // Forty weighted grudges must lift hatred above 15 from a memory that angry() did not
        // preset.
        h.assertTrue(m.hatred > 15, "hatred rose to " + m.hatred);
        h.assertTrue(m.mood().atLeast(Mood.ANNOYED), "mood is " + m.mood());
        h.assertTrue(m.worstGrudge() == Grudge.ANIMALS, "worst grudge is " + m.worstGrudge());
        h.succeed();
    }

    /**
     * Round-trips the server-wide memory through an empty CompoundTag and WorldMemory.load, then
     * compares the reloaded player entry with what was set before saving.
     */
    public static void memorySurvivesSaving(TestCtx h) {
        ServerPlayer p = player(h, 8, 1, 8);
        // Hatred 42 is the value checked after reload, with a tolerance of 0.01 for float storage.
        PlayerMemory m = angry(p, 42);
        m.bump(Grudge.DIAMONDS, 3);
        m.recordBroken("minecraft:stone");
        // Sets a victim name so the string field is part of the saved data checked below.
        m.lastVictimName = "Gerald";
        // WorldMemory.get works on the server, not on a single player, so save() writes every
        // tracked player and the entry is then found again by UUID.
        WorldMemory wm = WorldMemory.get(p.server);
        var tag = wm.save(new net.minecraft.nbt.CompoundTag(), p.registryAccess());
        WorldMemory loaded = WorldMemory.load(tag, p.registryAccess());
        // The loaded players map is keyed by UUID, so the mock player's UUID finds its own
        // restored record.
        PlayerMemory back = loaded.players.get(p.getUUID());
        h.assertTrue(back != null && Math.abs(back.hatred - 42) < 0.01f, "hatred restored");
        // recordBroken was called once for stone, so the restored broken-block map must hold
        // exactly 1 under that id.
        h.assertTrue(back.count(Grudge.DIAMONDS) == 3
                && back.brokenBlocks.get("minecraft:stone") == 1
                && back.lastVictimName.equals("Gerald"), "ledger restored");
        h.succeed();
    }

    /**
     * Runs a batch of pranks against a player at hatred 80 that holds a diamond sword in the
     * selected slot 0, bread in slot 1 and diamonds in slot 12. Failures are collected so that one
     * assertion reports them all. It then checks a runaway item entity and, three ticks later,
     * SUDDEN_NIGHT.
     */
    public static void everyPrankRunsWithoutCrashing(TestCtx h) {
        ServerPlayer p = player(h, 8, 1, 8);
        angry(p, 80);
        p.getInventory().selected = 0;
        p.getInventory().setItem(0, new net.minecraft.world.item.ItemStack(Items.DIAMOND_SWORD));
        p.getInventory().setItem(1, new net.minecraft.world.item.ItemStack(Items.BREAD, 5));
        p.getInventory().setItem(12, new net.minecraft.world.item.ItemStack(Items.DIAMOND, 7));
        List<String> failed = new ArrayList<>();
        // Nine instant pranks that need no special setup beyond the inventory above. Pranks.run
        // returns false when a prank does not take effect.
        for (Prank pr : new Prank[]{Prank.PHANTOM_SOUND, Prank.FOOTSTEPS, Prank.HOTBAR_FUMBLE,
                Prank.FAKE_ADVANCEMENT, Prank.WARNING_SHOT, Prank.FAKE_DEATH,
                Prank.FAKE_DISCONNECT, Prank.FAKE_DELETE, Prank.GLARE}) {
            // The prank id is recorded rather than asserted at once, so that one failing prank
            // does not hide the others.
            if (!Pranks.run(pr, p)) failed.add(pr.id());
        }
        // Tries every index of PHANTOM_SOUNDS directly, so a bad entry in that array is reported
        // by its index, for example phantom_sound#3.
        for (int i = 0; i < Pranks.PHANTOM_SOUNDS.length; i++) {
            if (!Pranks.phantomSound(p, i)) failed.add("phantom_sound#" + i);
        }
        // these need a target item
        p.getInventory().setItem(p.getInventory().selected,
                new net.minecraft.world.item.ItemStack(Items.IRON_PICKAXE));
        // Short-circuits: if the run fails, the CUSTOM_NAME check is skipped, and either failure
        // adds rename_item only once. The check reads the main-hand item after the run, so the
        // rename must change the item in the selected slot.
        if (!Pranks.run(Prank.RENAME_ITEM, p) || !p.getMainHandItem().has(net.minecraft.core.component.DataComponents.CUSTOM_NAME)) {
            failed.add("rename_item");
        }
        // RUNAWAY_ITEM acts on the same pickaxe, which by now may carry its new name.
        if (!Pranks.run(Prank.RUNAWAY_ITEM, p)) failed.add("runaway_item");
        h.assertTrue(failed.isEmpty(), "pranks failed: " + failed);

        // Looks for item entities within 6 blocks of the player's bounding box, the area where the
        // runaway item is expected to appear.
        var items = h.getLevel().getEntitiesOfClass(net.minecraft.world.entity.item.ItemEntity.class,
                p.getBoundingBox().inflate(6));
        // Only one of the item entities found has to glow.
        h.assertTrue(items.stream().anyMatch(net.minecraft.world.entity.Entity::isCurrentlyGlowing),
                "a runaway item is glowing");

        // sudden night
        h.runAfterDelay(3, () -> {
            // Sets the time to early morning (1000) first, so the later check can only pass if the
            // prank actually changed the time.
            h.getLevel().setDayTime(1000);
            h.assertTrue(Pranks.run(Prank.SUDDEN_NIGHT, p), "sudden night");
            // Compares modulo 24000, so both 13000 and the same hour on a later day, such as
            // 37000, count as night.
            h.assertTrue(h.getLevel().getDayTime() % 24000 == 13000, "it is night: " + h.getLevel().getDayTime());
            h.succeed();
        });
    }

    /**
     * Builds a solid 5x5x5 stone cube spanning x, y, z from 4 to 8, with diamond ore at its centre
     * (6, 3, 6). A two-block tunnel at y = 3 opens the cube towards the player at z = 3. The
     * scenario then expects the ore to relocate within the stone rather than vanish or duplicate.
     */
    public static void diamondsRunAway(TestCtx h) {
        // a stone cube with a diamond ore inside, opened towards the player
        for (int x = 4; x <= 8; x++)
            for (int y = 1; y <= 5; y++)
                for (int z = 4; z <= 8; z++)
                    h.setBlock(x, y, z, Blocks.STONE);
        BlockPos ore = new BlockPos(6, 3, 6);
        h.setBlock(ore, Blocks.DIAMOND_ORE);
        // The tunnel blocks at z = 5 and z = 4 lead from the cube's south face straight to the
        // ore, in line with the player standing at x = 6.
        h.setBlock(6, 3, 5, Blocks.AIR);
        h.setBlock(6, 3, 4, Blocks.AIR);
        h.setBlock(6, 2, 4, Blocks.STONE);
        ServerPlayer p = player(h, 6, 2, 3);
        angry(p, 90);
        boolean fled = false;
        // oreFlee can return false on a single call, so it is retried up to 30 times and the loop
        // stops at the first true. The state passed in is read fresh from the world on each
        // attempt.
        for (int i = 0; i < 30 && !fled; i++) {
            fled = Reactions.oreFlee(p, h.absolutePos(ore), h.getLevel().getBlockState(h.absolutePos(ore)));
        }
        h.assertTrue(fled, "the diamond never fled");
        h.assertBlockNotPresent(Blocks.DIAMOND_ORE, ore);
        // and it is still somewhere inside the stone
        int found = 0;
        for (int x = 4; x <= 8; x++)
            for (int y = 1; y <= 5; y++)
                for (int z = 4; z <= 8; z++)
                    if (h.getBlockState(new BlockPos(x, y, z)).is(Blocks.DIAMOND_ORE)) found++;
        h.assertTrue(found == 1, "exactly one diamond ore after fleeing, found " + found);
        h.succeed();
    }

    public static void groundSwallowsYou(TestCtx h) {
        // a dirt column walled in by stone
        for (int y = 1; y <= 4; y++) h.setBlock(8, y, 8, Blocks.DIRT);
        // Surrounds the four-block dirt column (8, 1..4, 8) with stone on all four sides, so the
        // column is the only soft ground under the player.
        for (int y = 1; y <= 4; y++)
            for (int[] d : new int[][]{{1, 0}, {-1, 0}, {0, 1}, {0, -1}}) h.setBlock(8 + d[0], y, 8 + d[1], Blocks.STONE);
        // The player stands at y = 5, directly on top of the dirt column.
        ServerPlayer p = player(h, 8, 5, 8);
        h.assertTrue(Swallow.canSwallow(p), "can swallow on natural ground");
        h.assertTrue(Swallow.swallow(p), "swallowed");
        // Air at y = 4 and y = 2 with dirt still at y = 1 means the swallow dug into the column
        // but left its bottom block in place. y = 3 is not checked.
        h.assertBlockPresent(Blocks.AIR, new BlockPos(8, 4, 8));
        h.assertBlockPresent(Blocks.AIR, new BlockPos(8, 2, 8));
        h.assertBlockPresent(Blocks.DIRT, new BlockPos(8, 1, 8));
        h.succeed();
    }

    /**
     * Lays a nine-block cobblestone bridge at y = 5 from x = 1 to 9 and registers each block with
     * BridgeTracker as placed by the player. It then puts the player on the last block, starts
     * BRIDGE_COLLAPSE and expects every bridge block gone 80 ticks later.
     */
    public static void bridgeCollapsesBehindYou(TestCtx h) {
        ServerPlayer p = player(h, 2, 6, 8);
        angry(p, 40);
        // lay a 9 long bridge the player will walk over
        java.util.List<BlockPos> bridge = new java.util.ArrayList<>();
        for (int x = 1; x <= 9; x++) {
            BlockPos rel = new BlockPos(x, 5, 8);
            h.setBlock(rel, Blocks.COBBLESTONE);
            // The list keeps relative positions for the TestCtx assertions, while
            // BridgeTracker.record on the next line is given the absolute position.
            bridge.add(rel);
            BridgeTracker.record(p, h.absolutePos(rel), Blocks.COBBLESTONE.defaultBlockState());
        }
        // (9.5, 6, 8.5) is the centre of the top of the ninth block, at x = 9, so the player
        // stands on the far end of the bridge.
        Vec3 on = h.absoluteVec(new Vec3(9.5, 6, 8.5));
        p.moveTo(on.x, on.y, on.z);
        p.setOnGround(true);
        // The collapse prank is only expected to start when the tracker sees the player on
        // recorded blocks, so this check comes before the run.
        h.assertTrue(BridgeTracker.standingOnBridge(p), "standing on bridge");
        h.assertTrue(Pranks.run(Prank.BRIDGE_COLLAPSE, p), "collapse started");
        // Eighty ticks is the time allowed for the collapse to clear all nine blocks.
        h.runAfterDelay(80, () -> {
            for (BlockPos b : bridge) h.assertBlockNotPresent(Blocks.COBBLESTONE, b);
            h.succeed();
        });
    }

    /**
     * Fills in a fresh victim, a cow named Gerald killed at the current tick, and clears
     * victimFamilySent, so THE_FAMILY has a victim whose relatives have not been sent yet.
     */
    public static void theFamilyComesForYou(TestCtx h) {
        ServerPlayer p = player(h, 8, 1, 8);
        PlayerMemory m = angry(p, 40);
        m.lastVictimName = "Gerald";
        m.lastVictimType = "minecraft:cow";
        m.lastVictimTick = HateEngine.now(p);
        m.victimFamilySent = false;
        // Expects at least three cows within 16 blocks, each named after Gerald and carrying a
        // RevengeGoal target UUID in its persistent data.
        h.assertTrue(Pranks.run(Prank.THE_FAMILY, p), "family spawned");
        var cows = h.getLevel().getEntitiesOfClass(net.minecraft.world.entity.animal.Cow.class,
                p.getBoundingBox().inflate(16));
        // No cows are spawned by the scenario itself, so every cow in range has to come from the
        // prank.
        h.assertTrue(cows.size() >= 3, "at least 3 relatives, got " + cows.size());
        for (var c : cows) {
            h.assertTrue(c.hasCustomName() && c.getCustomName().getString().contains("Gerald"),
                    "named after Gerald: " + c.getCustomName());
            h.assertTrue(c.getPersistentData().hasUUID(RevengeGoal.TAG), "wants revenge");
        }
        // the cows should be chasing within a second
        h.runAfterDelay(20, () -> {
            // Twenty ticks later, at least one of those cows must have a RevengeGoal that the goal
            // selector is actually running, not just registered.
            boolean hunting = cows.stream().anyMatch(c -> c.goalSelector.getAvailableGoals().stream()
                    .anyMatch(g -> g.isRunning() && g.getGoal() instanceof RevengeGoal));
            h.assertTrue(hunting, "a relative is hunting the player");
            h.succeed();
        });
    }

    public static void everythingStares(TestCtx h) {
        ServerPlayer p = player(h, 8, 1, 8);
        angry(p, 40);
        List<net.minecraft.world.entity.monster.Zombie> zombies = new ArrayList<>();
        // Spawns three zombies at relative x = 3, 7 and 11 along z = 3, spaced four blocks apart.
        for (int i = 0; i < 3; i++) zombies.add(h.spawn(EntityType.ZOMBIE, new BlockPos(3 + i * 4, 1, 3)));
        // Waits two ticks before calling Stares.start, so the freshly spawned zombies are part of
        // the level when it looks for mobs.
        h.runAfterDelay(2, () -> {
            // Stares.start returns how many mobs it enlisted. At least three are required, so all
            // three zombies can be among them.
            int n = Stares.start(p, 100, 40);
            h.assertTrue(n >= 3, "zombies registered");
            h.runAfterDelay(10, () -> {
                // Ten ticks later, every one of the three zombies must be running a StareGoal, so
                // the equality check is exact.
                long staring = zombies.stream().filter(z -> z.goalSelector.getAvailableGoals().stream()
                        .anyMatch(g -> g.isRunning() && g.getGoal() instanceof Stares.StareGoal)).count();
                h.assertTrue(staring == 3, "all zombies stare, got " + staring);
                h.succeed();
            });
        });
    }

    /**
     * Gives the player a broken-block history dominated by stone (300), then oak logs (120), then
     * diamond ore (5), and spawns the Grudge directly. It checks that the body palette uses the
     * player's own blocks, kills the Grudge, and expects the memory to record a victory, hatred to
     * drop and stone to be dropped.
     */
    public static void theGrudgeIsBuiltFromYourBlocks(TestCtx h) {
        ServerPlayer p = player(h, 2, 1, 2);
        PlayerMemory m = angry(p, 100);
        for (int i = 0; i < 300; i++) m.recordBroken("minecraft:stone");
        for (int i = 0; i < 120; i++) m.recordBroken("minecraft:oak_log");
        for (int i = 0; i < 5; i++) m.recordBroken("minecraft:diamond_ore");
        // grudgeActive and one earlier encounter are set by hand, standing in for the cinematic
        // that GrudgeEvent.begin runs in theGrudgeArrivesOnCue.
        m.grudgeActive = true;
        m.grudgeEncounters = 1;
        GrudgeEntity g = GrudgeEvent.spawn(p, m);
        h.assertTrue(g != null && g.isAlive(), "grudge spawned");
        var palette = g.palette();
        h.assertTrue(palette.stream().anyMatch(s -> s.is(Blocks.STONE))
                && palette.stream().anyMatch(s -> s.is(Blocks.OAK_LOG)), "body made of stone and logs");
        // The health threshold of 160 is checked with hatred at 100 and 425 recorded broken
        // blocks.
        h.assertTrue(g.getMaxHealth() > 160, "health scales: " + g.getMaxHealth());
        // and the world calms down when it falls
        h.runAfterDelay(10, () -> {
            // Ten thousand player-attack damage kills the Grudge in one hit and credits the
            // player.
            g.hurt(g.damageSources().playerAttack(p), 10000);
            h.runAfterDelay(30, () -> {
                // Memory is fetched again rather than reusing m, and the victory must show up 30
                // ticks after the killing blow.
                PlayerMemory after = WorldMemory.of(p);
                // grudgeVictories must be exactly 1, starting from the fresh memory of this mock
                // player.
                h.assertTrue(!after.grudgeActive && after.grudgeVictories == 1, "victory recorded");
                h.assertTrue(after.hatred <= 31, "the world calmed down: " + after.hatred);
                // g.blockPosition() still gives the dead entity's last position, and drops are
                // searched within 48 blocks of it.
                var drops = h.getLevel().getEntitiesOfClass(net.minecraft.world.entity.item.ItemEntity.class,
                        new net.minecraft.world.phys.AABB(g.blockPosition()).inflate(48));
                h.assertTrue(drops.stream().anyMatch(i -> i.getItem().is(Items.STONE)), "dropped your stone back");
                h.succeed();
            });
        });
    }

    public static void bedsWalkAway(TestCtx h) {
        var level = h.getLevel();
        // 18000 is midnight, so the bed reaction is tested at night.
        level.setDayTime(18000);
        BlockPos foot = new BlockPos(8, 1, 8);
        var footState = Blocks.RED_BED.defaultBlockState();
        h.setBlock(foot, footState);
        // Places the head half one block north of the foot, so the two halves form one bed.
        h.setBlock(foot.north(), footState.setValue(net.minecraft.world.level.block.BedBlock.PART,
                net.minecraft.world.level.block.state.properties.BedPart.HEAD));
        ServerPlayer p = player(h, 6, 1, 8);
        angry(p, 60);
        h.runAfterDelay(3, () -> {
            boolean betrayed = false;
            // Reactions.bed can return false on a single call, so it is retried up to 40 times.
            // Each attempt reads the foot block fresh. The break stops retrying once the foot is
            // no longer a bed, because the reaction is only meant to receive bed states; if that
            // happens before a true result, the assertion below fails.
            for (int i = 0; i < 40 && !betrayed; i++) {
                BlockState s = level.getBlockState(h.absolutePos(foot));
                if (!(s.getBlock() instanceof net.minecraft.world.level.block.BedBlock)) break; // the bed is gone
                betrayed = Reactions.bed(p, h.absolutePos(foot), s);
            }
            // The failure message includes isDay, since the reaction is expected at night.
            h.assertTrue(betrayed, "the bed never betrayed you (isDay=" + level.isDay() + ")");
            h.succeed();
        });
    }

    public static void giftsCalmTheWorld(TestCtx h) {
        ServerPlayer p = player(h, 8, 1, 8);
        PlayerMemory m = angry(p, 50);
        // Three diamonds are dropped one block east of the player as an item entity and handed to
        // Reactions.toss, just as a player throw would be.
        var gift = new net.minecraft.world.entity.item.ItemEntity(h.getLevel(),
                p.getX() + 1, p.getY(), p.getZ(), new net.minecraft.world.item.ItemStack(Items.DIAMOND, 3));
        h.getLevel().addFreshEntity(gift);
        Reactions.toss(p, gift);
        h.runAfterDelay(50, () -> {
            h.assertTrue(!gift.isAlive(), "the world took the diamonds");
            // Hatred starts at 50 and must fall below 33 within 50 ticks, a drop of more than 17.
            h.assertTrue(m.hatred < 33, "hatred dropped: " + m.hatred);
            h.succeed();
        });
    }

    public static void waterBucketMlgCanFail(TestCtx h) {
        ServerPlayer p = player(h, 8, 5, 8);
        angry(p, 90);
        // Turns the grounded mock player into a falling one with 12 blocks of fall distance, the
        // situation in which a water-bucket landing is attempted.
        p.setOnGround(false);
        p.fallDistance = 12;
        boolean evaporated = false;
        // mlg can return false on a single call, so up to 30 fresh water buckets are offered. The
        // loop ends at the first true, which means the water evaporated.
        for (int i = 0; i < 30 && !evaporated; i++) {
            evaporated = Reactions.mlg(p, new net.minecraft.world.item.ItemStack(Items.WATER_BUCKET));
        }
        h.assertTrue(evaporated, "water never evaporated");
        h.succeed();
    }

    /** Walk a player through every mood band and check the director reacts to each. */
    static void directorRunsThroughEveryMood(TestCtx h) {
        // Gives the player an iron sword in slot 0 and three gold ingots in slot 15, so pranks
        // that act on held or stored items have something to use.
        ServerPlayer p = player(h, 8, 1, 8);
        p.getInventory().setItem(0, new ItemStack(Items.IRON_SWORD));
        p.getInventory().setItem(15, new ItemStack(Items.GOLD_INGOT, 3));
        PlayerMemory m = WorldMemory.of(p);
        m.introduced = false;
        // Runs the real introduction on a memory with introduced cleared, which must leave it
        // introduced and at the ANNOYED band.
        HateEngine.introduce(p, m);
        h.assertTrue(m.introduced && m.mood() == Mood.ANNOYED, "introduced and annoyed");
        // Four hatred levels, 10, 30, 55 and 80, are each meant to fall in a different mood band.
        // Each one is set directly and then followed by 400 simulated ticks.
        for (float lv : new float[]{10, 30, 55, 80}) {
            m.hatred = lv;
            // fast forward 400 ticks with a prank always due
            for (int t = 0; t < 400; t++) {
                // Advances the player's own tick counter by hand, so each call to HateEngine.tick
                // sees a new tick without the test waiting for server ticks.
                p.tickCount++;
                // A next-prank tick of 0 is always in the past, so the director has a prank due on
                // every one of the 400 ticks.
                m.nextPrankTick = 0;
                HateEngine.tick(p);
            }
            // Compares against the mood of the hatred after ticking, not of lv, because pranks and
            // ticks may have moved hatred during the loop.
            h.assertTrue(m.lastMoodOrdinal == Mood.of(m.hatred).ordinal(), "mood announced at " + lv);
        }
        h.succeed();
    }

    /** Chat replies, apologies and the tree reactions, driven directly. */
    static void chatAndTreesReact(TestCtx h) {
        ServerPlayer p = player(h, 8, 1, 8);
        PlayerMemory m = angry(p, 40);
        // Seven chat lines, mixing English and one German apology. The two tick fields are reset
        // before each line, so every message is handled instead of being swallowed by a cooldown.
        for (String msg : new String[]{"sorry", "why??", "i hate you", "thank you", "hello", "minecraft?", "entschuldigung"}) {
            m.lastChatReplyTick = HateEngine.now(p) - 1000; // bypass the cooldown
            // Sets the apology tick 100000 ticks back, far further than the 1000-tick reply
            // offset, so each apology-like line counts afresh.
            m.lastApologyTick = HateEngine.now(p) - 100000;
            Reactions.chat(p, msg);
        }
        // At least two of the seven lines must be counted as apologies.
        h.assertTrue(m.count(Grudge.APOLOGIES) >= 2, "apologies counted");
        boolean fell = false;
        // Reactions.timber is chance-based, so it is tried up to 100 times. The timber cooldown is
        // removed before each try, and the cooldown it sets afterwards is the sign that a tree
        // fell.
        for (int i = 0; i < 100 && !fell; i++) {
            m.cooldowns.remove("timber");
            Reactions.timber(p, Blocks.OAK_LOG.defaultBlockState());
            fell = m.onCooldown("timber", HateEngine.now(p));
        }
        h.assertTrue(fell, "a tree fell on you");
        h.succeed();
    }

    /** Drive the real cinematic and verify The Grudge actually arrives. */
    static void theGrudgeArrivesOnCue(TestCtx h) {
        ServerPlayer p = player(h, 8, 1, 8);
        // Hatred 100 and fifty broken stone give the cinematic a body palette to build the Grudge
        // from.
        PlayerMemory m = angry(p, 100);
        for (int i = 0; i < 50; i++) m.recordBroken("minecraft:stone");
        // begin starts the real cinematic rather than spawning the entity directly as
        // theGrudgeIsBuiltFromYourBlocks does.
        h.assertTrue(GrudgeEvent.begin(p, m), "cinematic started");
        // Waits 290 ticks, within the 400-tick budget, then expects a GrudgeEntity within 40
        // blocks.
        h.runAfterDelay(290, () -> {
            var found = h.getLevel().getEntitiesOfClass(GrudgeEntity.class, p.getBoundingBox().inflate(40));
            h.assertTrue(!found.isEmpty(), "The Grudge arrived");
            // Sends every Grudge found away, so the entity does not stay in the level after the
            // test.
            found.forEach(GrudgeEntity::leave);
            h.succeed();
        });
    }

    /**
     * Every ambient hostility pointed at one hating player at once, then checks that
     * the mobs, the cows, the dog, the enderman, the zombie, the helmet, the blocks and
     * the sun all turned on them.
     */
    static void everythingAroundYouHatesYou(TestCtx h) {
        var level = h.getLevel();
        // Clear weather for 6000 ticks with rain and thunder off. The rain and thunder levels are
        // then zeroed too, so the sky is clear at once for the sunburn check at the end.
        level.setWeatherParameters(6000, 0, false, false);
        level.setRainLevel(0);
        level.setThunderLevel(0);
        level.setDayTime(6000); // noon. sunburn season
        // Puts grass directly under the player's feet, as ambientChaosIsConstant does too.
        h.setBlock(8, 0, 8, Blocks.GRASS_BLOCK);
        ServerPlayer p = player(h, 8, 1, 8);
        angry(p, 90);
        // A worn iron helmet gives the helmet hostility something to take away. The final
        // assertion expects the head slot to be empty.
        p.setItemSlot(net.minecraft.world.entity.EquipmentSlot.HEAD, new ItemStack(Items.IRON_HELMET));

        // Two cows, a zombie, an enderman and a tamed wolf are spawned at different corners, so
        // each ambient hostility finds the kind of mob it acts on.
        List<Cow> cows = new ArrayList<>();
        cows.add(h.spawn(EntityType.COW, new BlockPos(3, 1, 3)));
        cows.add(h.spawn(EntityType.COW, new BlockPos(12, 1, 4)));
        var zombie = h.spawn(EntityType.ZOMBIE, new BlockPos(13, 1, 13));
        var ender = h.spawn(EntityType.ENDERMAN, new BlockPos(2, 1, 13));
        var wolf = h.spawn(EntityType.WOLF, new BlockPos(12, 1, 12));
        // Taming makes the player the wolf's owner, so the later revenge tag on the wolf shows a
        // pet turning on its owner.
        wolf.tame(p);
        // an item and an orb lying around
        level.addFreshEntity(new net.minecraft.world.entity.item.ItemEntity(level,
                p.getX() + 2, p.getY() + 0.2, p.getZ(), new ItemStack(Items.APPLE)));
        // An item and a five-point experience orb lie two blocks either side of the player for the
        // hostilities that act on loose entities.
        level.addFreshEntity(new net.minecraft.world.entity.ExperienceOrb(level,
                p.getX() - 2, p.getY() + 0.2, p.getZ(), 5));

        // Waits three ticks so the spawned mobs and entities are in the level before the pranks
        // look for them.
        h.runAfterDelay(3, () -> {
            List<String> failed = new ArrayList<>();
            for (Prank pr : Prank.values()) {
                // Only pranks flagged ambient are run here. The big set pieces are covered by
                // other scenarios.
                if (!pr.ambient) continue;
                // Each ambient prank is run before the skip check, so LADDER_QUITS and WATER_GRAB
                // still execute; only their results are ignored.
                boolean ok = Pranks.run(pr, p);
                // these two may have nothing to act on here
                if (pr == Prank.LADDER_QUITS || pr == Prank.WATER_GRAB) continue;
                if (!ok) failed.add(pr.id());
            }
            h.assertTrue(failed.isEmpty(), "ambient hostilities failed: " + failed);

            // some mob nearby got an insult over its head
            var around = level.getEntitiesOfClass(net.minecraft.world.entity.Mob.class,
                    p.getBoundingBox().inflate(20));
            // The insult shows up as a mob within 20 blocks carrying the bubble flag in its
            // persistent data together with a custom name.
            h.assertTrue(around.stream().anyMatch(mo ->
                            mo.getPersistentData().getBoolean(Everything.BUBBLE_TAG) && mo.hasCustomName()),
                    "a mob is insulting you");
            h.assertTrue(cows.stream().anyMatch(c -> c.getPersistentData().hasUUID(RevengeGoal.TAG)),
                    "a cow is out for revenge");
            h.assertTrue(wolf.getPersistentData().hasUUID(RevengeGoal.TAG), "your dog betrayed you");
            // The enderman must be targeting this exact player object.
            h.assertTrue(ender.getTarget() == p, "the enderman is after you");
            // The motivated zombie is recognised by a speed effect on it.
            h.assertTrue(zombie.hasEffect(MobEffects.MOVEMENT_SPEED), "the zombie is motivated");
            h.assertTrue(p.getItemBySlot(net.minecraft.world.entity.EquipmentSlot.HEAD).isEmpty(), "your helmet left you");
            // a block threw a pebble
            h.assertTrue(!level.getEntitiesOfClass(net.minecraft.world.entity.projectile.Snowball.class,
                    p.getBoundingBox().inflate(16), b -> b.getPersistentData().getBoolean(Everything.PEBBLE_TAG)).isEmpty(),
                    "a block threw a pebble at you");
            // Any remaining fire ticks on the player count as the sunburn having happened.
            h.assertTrue(p.getRemainingFireTicks() > 0, "the sun burnt you");

            // clear the weather again
            level.setWeatherParameters(6000, 0, false, false);
            // Zeroes the rain level after resetting the weather, just as at the start, so the next
            // scenario does not begin in rain.
            level.setRainLevel(0);
            h.succeed();
        });
    }

    /** Touched things fight back: chests bite, tables dodge, doors, torches, food, tools, villagers and loot. */
    static void touchedThingsFightBack(TestCtx h) {
        var level = h.getLevel();
        ServerPlayer p = player(h, 8, 1, 8);
        // Makes the player take damage, which the chest bite health check needs.
        h.vulnerable(p);
        PlayerMemory m = angry(p, 95);

        // the chest bites
        BlockPos chest = new BlockPos(10, 1, 8);
        // Puts four diamonds in the chest's first slot when its block entity is a Container. If it
        // is not, the bite is still tested on an empty chest.
        h.setBlock(chest, Blocks.CHEST);
        if (level.getBlockEntity(h.absolutePos(chest)) instanceof net.minecraft.world.Container c) {
            c.setItem(0, new ItemStack(Items.DIAMOND, 4));
        }
        // Health is captured immediately before the bite, so any drop comes from chestBite alone.
        float before = p.getHealth();
        Hostile.chestBite(p, h.absolutePos(chest), h.getBlockState(chest));
        h.assertTrue(p.getHealth() < before, "the chest bit you (health " + before + " -> " + p.getHealth() + ")");
        // The damage message id identifies this mod's bite damage, which tells it apart from any
        // other damage the player might take.
        h.assertTrue(p.getLastDamageSource() != null && p.getLastDamageSource().getMsgId().equals("everything_hates_you.bite"),
                "bitten by a chest, not by " + (p.getLastDamageSource() == null ? null : p.getLastDamageSource().getMsgId()));

        // the crafting table dodges away
        BlockPos table = new BlockPos(5, 1, 5);
        h.setBlock(table, Blocks.CRAFTING_TABLE);
        // useBlock is chance-based and gated by cooldowns, so every attempt clears all cooldowns
        // and tries again, up to 100 times. Its return value is true when the table dodged.
        boolean dodged = false;
        for (int i = 0; i < 100 && !dodged; i++) {
            m.cooldowns.clear();
            dodged = Hostile.useBlock(p, net.minecraft.world.InteractionHand.MAIN_HAND, h.absolutePos(table), h.getBlockState(table));
        }
        h.assertTrue(dodged, "the crafting table never dodged");
        // Air at the table's original spot shows the table moved rather than only reporting
        // success.
        h.assertBlockPresent(Blocks.AIR, table);

        // The door
        BlockPos door = new BlockPos(12, 1, 11);
        BlockState lower = Blocks.OAK_DOOR.defaultBlockState();
        h.setBlock(door, lower);
        // The upper half is set explicitly so the door is a complete two-block door when used.
        h.setBlock(door.above(), lower.setValue(net.minecraft.world.level.block.DoorBlock.HALF,
                net.minecraft.world.level.block.state.properties.DoubleBlockHalf.UPPER));
        // For the door, the result of useBlock is not used. The door cooldown being set after an
        // attempt is taken as the sign that the door reacted.
        boolean doorReacted = false;
        for (int i = 0; i < 100 && !doorReacted; i++) {
            m.cooldowns.clear();
            Hostile.useBlock(p, net.minecraft.world.InteractionHand.MAIN_HAND, h.absolutePos(door), h.getBlockState(door));
            doorReacted = m.onCooldown("door", HateEngine.now(p));
        }
        h.assertTrue(doorReacted, "the door never reacted");

        // The torch
        BlockPos torch = new BlockPos(3, 1, 12);
        h.setBlock(torch, Blocks.TORCH);
        // The torch reaction goes through Hostile.placed as if the torch had just been placed. Its
        // cooldown key is the success signal, and the torch's removal is checked 90 ticks later.
        boolean torchReacted = false;
        for (int i = 0; i < 100 && !torchReacted; i++) {
            m.cooldowns.clear();
            Hostile.placed(p, h.absolutePos(torch), h.getBlockState(torch));
            torchReacted = m.onCooldown("torch", HateEngine.now(p));
        }
        h.assertTrue(torchReacted, "the torch never reacted");

        // The bread
        p.getInventory().selected = 0;
        // Three bread are put in the selected slot 0, so getMainHandItem returns them for
        // foodFlees.
        p.getInventory().setItem(0, new ItemStack(Items.BREAD, 3));
        boolean fled = false;
        for (int i = 0; i < 100 && !fled; i++) {
            m.cooldowns.clear();
            fled = Hostile.foodFlees(p, p.getMainHandItem(), net.minecraft.world.InteractionHand.MAIN_HAND);
        }
        // Success also requires slot 0 to be empty afterwards, so the whole stack must leave the
        // inventory.
        h.assertTrue(fled && p.getInventory().getItem(0).isEmpty(), "the bread never ran away");

        // The tool
        p.getInventory().setItem(0, new ItemStack(Items.IRON_PICKAXE));
        // The loop condition reads the held pickaxe's damage, so it stops as soon as toolUsed
        // wears it down once, or after 200 tries.
        for (int i = 0; i < 200 && p.getMainHandItem().getDamageValue() == 0; i++) {
            m.cooldowns.clear();
            Hostile.toolUsed(p);
        }
        h.assertTrue(p.getMainHandItem().getDamageValue() > 0, "the pickaxe never got tired");

        // The villager
        var villager = h.spawn(EntityType.VILLAGER, new BlockPos(12, 1, 4));
        boolean refused = false;
        for (int i = 0; i < 100 && !refused; i++) {
            m.cooldowns.clear();
            // A refusal must return true and also tag the villager with the bubble flag checked
            // below.
            refused = Hostile.villagerRefuses(p, villager);
        }
        h.assertTrue(refused && villager.getPersistentData().getBoolean(Everything.BUBBLE_TAG),
                "the villager never refused");

        // loot on the ground runs away
        var loot = new net.minecraft.world.entity.item.ItemEntity(level, p.getX() + 3, p.getY() + 0.2, p.getZ() + 3,
                new ItemStack(Items.BEEF, 2));
        // Two beef are dropped three blocks away on both x and z for lootFlees, which takes a list
        // of item entities.
        level.addFreshEntity(loot);
        boolean lootReacted = false;
        for (int i = 0; i < 100 && !lootReacted; i++) {
            m.cooldowns.clear();
            Hostile.lootFlees(p, java.util.List.of(loot));
            // The loot cooldown is the success signal, as with the door and the torch.
            lootReacted = m.onCooldown("loot", HateEngine.now(p));
        }
        h.assertTrue(lootReacted, "the loot never reacted");

        // Ninety ticks later checks the delayed effects together: the torch is gone, the loot
        // glows while running, and the bread from earlier is one of the glowing items.
        h.runAfterDelay(90, () -> {
            h.assertBlockNotPresent(Blocks.TORCH, torch);
            h.assertTrue(loot.isCurrentlyGlowing(), "the loot is running away");
            var running = level.getEntitiesOfClass(net.minecraft.world.entity.item.ItemEntity.class,
                    p.getBoundingBox().inflate(96), net.minecraft.world.entity.Entity::isCurrentlyGlowing);
            h.assertTrue(running.stream().anyMatch(i -> i.getItem().is(Items.BREAD)),
                    "the bread is running away (" + running.size() + " runners)");
            h.succeed();
        });
    }

    /**
     * The big set pieces in one test: an uprising, a full inventory revolt, the anvil
     * rain, the animal rain, the time out cage, the tnt surprise.
     */
    static void bigChaosMoments(TestCtx h) {
        var level = h.getLevel();
        ServerPlayer p = player(h, 8, 1, 8);
        angry(p, 90);
        // a mixed inventory for the revolt
        Item[] stuff = {Items.DIAMOND, Items.IRON_INGOT, Items.BREAD, Items.TORCH, Items.COBBLESTONE, Items.ARROW};
        // Fills slots 0 to 5 with five each of six different items, so the inventory revolt has
        // several stacks to throw out.
        for (int i = 0; i < stuff.length; i++) p.getInventory().setItem(i, new ItemStack(stuff[i], 5));

        h.spawn(EntityType.COW, new BlockPos(3, 1, 12));
        h.spawn(EntityType.PIG, new BlockPos(12, 1, 3));
        var villager = h.spawn(EntityType.VILLAGER, new BlockPos(13, 1, 12));

        // Waits two ticks so the cow, pig and villager are in the level before UPRISING looks for
        // them.
        h.runAfterDelay(2, () -> {
            h.assertTrue(Pranks.run(Prank.UPRISING, p), "uprising");
            // The villager spawned before the uprising must carry a revenge target afterwards.
            h.assertTrue(villager.getPersistentData().hasUUID(RevengeGoal.TAG), "the villager joined the uprising");
            h.assertTrue(Pranks.run(Prank.INVENTORY_REVOLT, p), "inventory revolt");
            h.assertTrue(Pranks.run(Prank.ANVIL_RAIN, p), "anvil rain");
            h.assertTrue(Pranks.run(Prank.ANIMAL_RAIN, p), "animal rain");

            // The time out
            h.assertTrue(Pranks.run(Prank.TIME_OUT, p), "time out");
            // Counts glass over the whole scan box of countBlocks. At least eight blocks are
            // expected to form the cage.
            int glass = countBlocks(h, Blocks.GLASS);
            h.assertTrue(glass >= 8, "the time-out cage has " + glass + " glass");

            // the tnt surprise
            h.assertTrue(Pranks.run(Prank.TNT_SURPRISE, p), "tnt surprise");

            h.runAfterDelay(60, () -> {
                // Anvils are counted both while still falling as entities and after landing as
                // blocks, since within 60 ticks some may have landed.
                int falling = level.getEntitiesOfClass(net.minecraft.world.entity.item.FallingBlockEntity.class,
                        p.getBoundingBox().inflate(16)).size();
                h.assertTrue(falling + countBlocks(h, Blocks.ANVIL) > 0, "anvils are falling");
                // The cow and pig spawned at the start are Animals as well and can count toward
                // the six.
                int animals = level.getEntitiesOfClass(net.minecraft.world.entity.animal.Animal.class,
                        p.getBoundingBox().inflate(24)).size();
                h.assertTrue(animals >= 6, "animals rained down: " + animals);
                // Items thrown out by the revolt glow, so glowing item entities within 32 blocks
                // stand for revolted stacks.
                long runners = level.getEntitiesOfClass(net.minecraft.world.entity.item.ItemEntity.class,
                        p.getBoundingBox().inflate(32), net.minecraft.world.entity.Entity::isCurrentlyGlowing).size();
                h.assertTrue(runners >= 3, "inventory revolted: " + runners);
                // Two hundred more ticks, 262 in total, let the cage, the anvils and the primed
                // TNT clear before the final checks.
                h.runAfterDelay(200, () -> {
                    h.assertTrue(countBlocks(h, Blocks.GLASS) == 0, "the cage is gone");
                    h.assertTrue(countBlocks(h, Blocks.ANVIL) == 0, "the anvils crumbled");
                    h.assertTrue(level.getEntitiesOfClass(net.minecraft.world.entity.item.PrimedTnt.class,
                            p.getBoundingBox().inflate(16)).isEmpty(), "the tnt went off");
                    h.succeed();
                });
            });
        });
    }

    /**
     * Counts one block type over relative x 0 to 15, y 0 to 11 and z 0 to 15, that is 16 × 12 × 16
     * = 3072 positions. Blocks outside that box, for example at y = 12, are not counted.
     */
    private static int countBlocks(TestCtx h, net.minecraft.world.level.block.Block block) {
        int n = 0;
        for (int x = 0; x < 16; x++)
            for (int y = 0; y < 12; y++)
                for (int z = 0; z < 16; z++)
                    if (h.getBlockState(new BlockPos(x, y, z)).is(block)) n++;
        return n;
    }

    /** Let the director run for a minute at hate: there should be constant small chaos. */
    static void ambientChaosIsConstant(TestCtx h) {
        // Grass under the player, three cows at x = 3, 7 and 11 along z = 12, and a zombie give
        // the ambient hostilities targets to pick from.
        h.setBlock(8, 0, 8, Blocks.GRASS_BLOCK);
        ServerPlayer p = player(h, 8, 1, 8);
        PlayerMemory m = angry(p, 90);
        for (int i = 0; i < 3; i++) h.spawn(EntityType.COW, new BlockPos(3 + i * 4, 1, 12));
        h.spawn(EntityType.ZOMBIE, new BlockPos(13, 1, 3));
        h.runAfterDelay(2, () -> {
            // Simulates 1200 ticks, one minute at 20 ticks per second, by stepping the player's
            // counter and calling HateEngine.tick directly.
            for (int t = 0; t < 1200; t++) { // a minute of ticks
                p.tickCount++;
                // Each tick pushes the next scheduled prank 10800 ticks past the current tick.
                // Since the current tick advances by one per loop, the scheduled prank never comes
                // due, and only ambient hostilities can fire.
                m.nextPrankTick = HateEngine.now(p) + 10800; // keep the scheduled prank away
                HateEngine.tick(p);
            }
            // A hostility counts as having fired when its id appears among the cooldown keys. At
            // least four different ambient ids must show up.
            long distinct = java.util.Arrays.stream(Prank.values())
                    .filter(pr -> pr.ambient && m.cooldowns.containsKey(pr.id())).count();
            h.assertTrue(distinct >= 4, "only " + distinct + " different hostilities in a minute");
            h.succeed();
        });
    }

    /**
     * Polls the condition every 5 ticks until it holds or the time runs out.
     */
    private static void waitFor(TestCtx h, int ticksLeft, java.util.function.BooleanSupplier condition,
                                String message, Runnable then) {
        // The condition is checked before anything else, so a condition that already holds runs
        // then at once. For example, waitFor(h, 60, ...) checks at offsets 0, 5, ... 60, which is
        // 13 checks, and fails only after the check at 60.
        if (condition.getAsBoolean()) {
            then.run();
        } else if (ticksLeft <= 0) {
            h.assertTrue(false, message); // fails the test
        } else {
            // Reschedules itself with five fewer ticks left. When ticksLeft is not a multiple of
            // 5, such as 3, the second check happens at -2 and the test then fails.
            h.runAfterDelay(5, () -> waitFor(h, ticksLeft - 5, condition, message, then));
        }
    }

    private static void lookNorth(ServerPlayer p) {
        // Yaw 180 faces north, towards negative z. The previous-tick values are set too, so the
        // current and previous rotation agree and nothing blends from the old facing.
        p.setYRot(180);
        p.yRotO = 180;
        p.setYHeadRot(180);
        p.setXRot(0);
        p.xRotO = 0;
    }

    /**
     * Gore effects, then two watchers: the one in front is looked at and stays away,
     * the one behind is not looked at and gets the player.
     */
    static void goreAndTheWatcher(TestCtx h) {
        // The player is vulnerable, hated at 90, and faces north from (8.5, 1, 8.5) for the
        // watcher part.
        var level = h.getLevel();
        ServerPlayer p = player(h, 8, 1, 8);
        h.vulnerable(p);
        angry(p, 90);
        lookNorth(p);

        // some gore
        var cow = h.spawn(EntityType.COW, new BlockPos(3, 1, 3));
        // Applies the gore effects to a cow and to a skeleton. Only their running without error is
        // relied on; the later assertions are about the watchers.
        Gore.bleed(cow, 4);
        Gore.burst(cow);
        Gore.burst(h.spawn(EntityType.SKELETON, new BlockPos(12, 1, 3)));

        // one watcher in front of the player, one behind
        var front = TalneNex.WATCHER.get().create(level);
        // Both watchers come from the mod's registered watcher type. The one in front stands seven
        // blocks north at z = 1.5 and the one behind six blocks south at z = 14.5.
        var back = TalneNex.WATCHER.get().create(level);
        Vec3 f = h.absoluteVec(new Vec3(8.5, 1, 1.5));
        Vec3 b = h.absoluteVec(new Vec3(8.5, 1, 14.5));
        front.moveTo(f.x, f.y, f.z, 0, 0);     // facing south, at the player
        back.moveTo(b.x, b.y, b.z, 180, 0);    // facing north, at the player
        // Both watchers are given the player's UUID as prey through one chained assignment.
        front.prey = back.prey = p.getUUID();
        level.addFreshEntity(front);
        level.addFreshEntity(back);
        // Checked at once, before any tick, so visibility depends only on the positions and the
        // player's northward facing.
        h.assertTrue(front.isSeenBy(p) && !back.isSeenBy(p), "one watcher seen, the other not");

        float before = p.getHealth();
        // Polls for up to 240 ticks until the watcher behind is no longer alive; its disappearance
        // is taken as the moment it reached the player.
        waitFor(h, 240, () -> !back.isAlive(), "the watcher behind you never caught you", () -> {
            h.assertTrue(p.getHealth() < before, "the watcher hurt you");
            // The watcher damage message id must be the last damage source, so the health loss
            // came from the watcher.
            h.assertTrue(p.getLastDamageSource() != null
                    && p.getLastDamageSource().getMsgId().equals("everything_hates_you.watcher"),
                    "killed by looking away");
            // the watcher you looked at stayed away
            h.assertTrue(!front.isAlive() || front.distanceTo(p) > 6,
                    "the watcher you looked at didn't move closer: " + front.distanceTo(p));
            // The front watcher is removed explicitly, since it may still be standing in the
            // level.
            front.vanish();
            h.succeed();
        });
    }

    /** The hunt: glowing hunters arrive and target the player, one hunt at a time. */
    static void theHunt(TestCtx h) {
        // The player stands near a corner at (1, 1, 1), so the hunters have to arrive from across
        // the area.
        ServerPlayer p = player(h, 1, 1, 1);
        angry(p, 80);
        h.assertTrue(Pranks.run(Prank.THE_HUNT, p), "the hunt started");
        // A second run while the first hunt is active must return false.
        h.assertTrue(!Pranks.run(Prank.THE_HUNT, p), "only one hunt at a time");
        // Lethal.hunters gives the current hunter count for the player, polled every five ticks
        // for up to 60.
        waitFor(h, 60, () -> Lethal.hunters(p) >= 3, "no hunters arrived (" + Lethal.hunters(p) + ")", () -> {
            var hunters = h.getLevel().getEntitiesOfClass(net.minecraft.world.entity.Mob.class,
                    p.getBoundingBox().inflate(32), m -> m.getPersistentData().getBoolean(Lethal.HUNTER_TAG));
            h.assertTrue(hunters.stream().allMatch(m -> m.getTarget() == p && m.isCurrentlyGlowing()),
                    "every hunter is after you");
            Lethal.stopHunt(p, true);
            // Checked right after stopHunt with no delay, so ending the hunt must remove the
            // hunters immediately.
            h.assertTrue(hunters.stream().noneMatch(net.minecraft.world.entity.Entity::isAlive), "the hunters left when it ended");
            h.succeed();
        });
    }

    /**
     * The floor turns to magma and the ceiling caves in; afterwards the magma is gone
     * and the floor underneath is still stone.
     */
    static void floorIsLavaAndCaveIn(TestCtx h) {
        ServerPlayer p = player(h, 8, 1, 8);
        angry(p, 80);
        // A 7 × 7 stone ceiling at y = 4 over x and z 5 to 11, 49 blocks in all, three blocks
        // above the player's feet.
        for (int x = 5; x <= 11; x++)
            for (int z = 5; z <= 11; z++)
                h.setBlock(x, 4, z, Blocks.STONE); // a ceiling above your head
        // Both pranks start at once. The magma floor and the falling ceiling are checked together
        // 70 ticks later.
        h.assertTrue(Pranks.run(Prank.FLOOR_IS_LAVA, p), "the floor is lava");
        h.assertTrue(Pranks.run(Prank.CAVE_IN, p), "the cave-in started");
        h.runAfterDelay(70, () -> {
            int magma = countBlocks(h, Blocks.MAGMA_BLOCK);
            // At least eight magma blocks inside the countBlocks box are expected.
            h.assertTrue(magma >= 8, "the floor turned to magma: " + magma);
            int ceiling = 0;
            for (int x = 5; x <= 11; x++)
                for (int z = 5; z <= 11; z++)
                    if (h.getBlockState(new BlockPos(x, 4, z)).is(Blocks.STONE)) ceiling++;
            // Fewer than 49 stone blocks left at y = 4 means at least one ceiling block came down.
            h.assertTrue(ceiling < 49, "the ceiling came down: " + ceiling + " of 49 left");
            h.runAfterDelay(160, () -> {
                // After 160 more ticks no magma may remain, and stone must be back at (8, 0, 8),
                // right under the player's starting spot.
                h.assertTrue(countBlocks(h, Blocks.MAGMA_BLOCK) == 0, "the floor cooled down again");
                h.assertBlockPresent(Blocks.STONE, new BlockPos(8, 0, 8));
                h.succeed();
            });
        });
    }

    /** The sky attacks: creepers behind you, something right behind you, lightning where you stood, meteors. */
    static void theSkyAttacks(TestCtx h) {
        var level = h.getLevel();
        ServerPlayer p = player(h, 8, 1, 8);
        angry(p, 90);
        // Facing north makes "behind" mean greater z, which the creeper check below relies on.
        lookNorth(p);
        h.assertTrue(Pranks.run(Prank.CREEPER_AMBUSH, p), "creeper ambush");
        var creepers = level.getEntitiesOfClass(net.minecraft.world.entity.monster.Creeper.class, p.getBoundingBox().inflate(8));
        // Every creeper within 8 blocks must stand at greater z than the player, which is south
        // and so behind a north-facing player.
        h.assertTrue(!creepers.isEmpty() && creepers.stream().allMatch(c -> c.getZ() > p.getZ()),
                "creepers spawned behind you: " + creepers.size());
        creepers.forEach(net.minecraft.world.entity.Entity::discard); // no leaking explosions

        h.assertTrue(Pranks.run(Prank.BEHIND_YOU, p), "behind you");
        // A watcher within 4 blocks counts as the thing right behind the player.
        h.assertTrue(!level.getEntitiesOfClass(WatcherEntity.class, p.getBoundingBox().inflate(4)).isEmpty(),
                "something is right behind you");
        // the full event: jumpscare, darkness, rain...
        for (Prank pr : new Prank[]{Prank.JUMPSCARE, Prank.DARKNESS_PULSE, Prank.BLOOD_RAIN,
                Prank.METEOR_SHOWER, Prank.SMITE}) {
            // Each prank id doubles as the failure message, so a failing run names itself.
            h.assertTrue(Pranks.run(pr, p), pr.id());
        }
        // DARKNESS on the player is the check for the darkness pulse.
        h.assertTrue(p.hasEffect(MobEffects.DARKNESS), "lights out");

        // ...and wait for the lightning strike
        waitFor(h, 50, () -> !level.getEntitiesOfClass(LightningBolt.class, p.getBoundingBox().inflate(8)).isEmpty(),
                "lightning never struck where you stood", () -> h.runAfterDelay(40, () -> {
            // Forty ticks after the lightning, no watcher may remain within 4 blocks.
            h.assertTrue(level.getEntitiesOfClass(WatcherEntity.class, p.getBoundingBox().inflate(4)).isEmpty(),
                    "the thing behind you is gone");
            // Meteors are falling block entities carrying magma within 40 blocks. After 160 more
            // ticks no magma blocks may remain in the scan box, and the weather is cleared.
            long meteors = level.getEntitiesOfClass(net.minecraft.world.entity.item.FallingBlockEntity.class,
                    p.getBoundingBox().inflate(40), fb -> fb.getBlockState().is(Blocks.MAGMA_BLOCK)).size();
            h.assertTrue(meteors > 0, "meteors are falling");
            h.runAfterDelay(160, () -> {
                h.assertTrue(countBlocks(h, Blocks.MAGMA_BLOCK) == 0, "meteors left no magma behind");
                level.setWeatherParameters(6000, 0, false, false);
                level.setRainLevel(0);
                h.succeed();
            });
        }));
    }

    private static List<LivingBlockEntity> livingBlocks(TestCtx h, ServerPlayer p) {
        // All living blocks within 40 blocks of the player, wherever they came from.
        return h.getLevel().getEntitiesOfClass(LivingBlockEntity.class, p.getBoundingBox().inflate(40));
    }

    /** You cut down a tree and its logs come alive and come for you. */
    static void everyLogFightsBack(TestCtx h) {
        // The player stands four blocks west of a five-log trunk at x = 8, with two side logs and
        // a 3×3 leaf layer at y = 6, which makes a small tree to be cut.
        ServerPlayer p = player(h, 4, 1, 8);
        PlayerMemory m = angry(p, 90);
        // a small tree
        for (int y = 1; y <= 5; y++) h.setBlock(8, y, 8, Blocks.OAK_LOG);
        h.setBlock(9, 3, 8, Blocks.OAK_LOG); // a branch
        h.setBlock(7, 4, 8, Blocks.OAK_LOG);
        for (int x = 7; x <= 9; x++)
            for (int z = 7; z <= 9; z++)
                if (h.getBlockState(new BlockPos(x, 6, z)).isAir()) h.setBlock(x, 6, z, Blocks.OAK_LEAVES);

        BlockState log = Blocks.OAK_LOG.defaultBlockState();
        // Reports the bottom log as broken, up to 80 times, clearing cooldowns each time, until
        // any living block exists. The log block itself is never removed here, so the same
        // position and state are passed each time.
        for (int i = 0; i < 80 && livingBlocks(h, p).isEmpty(); i++) {
            m.cooldowns.clear();
            Awaken.blockBroken(p, h.absolutePos(new BlockPos(8, 1, 8)), log);
        }
        // Polls for up to 60 ticks until one of the living blocks carries a log state.
        waitFor(h, 60, () -> livingBlocks(h, p).stream().anyMatch(e -> e.blockState().is(BlockTags.LOGS)),
                "no log ever came alive", () -> {
            var logs = livingBlocks(h, p);
            // allMatch runs over every living block within 40 blocks, not only the logs, so all of
            // them must have the player's UUID as prey.
            h.assertTrue(logs.stream().allMatch(e -> p.getUUID().equals(e.prey)),
                    "the logs are after you");
            h.succeed();
        });
    }

    /**
     * Living blocks: the stone hunts you, the ore flees, a killed block drops itself and
     * a settled block turns back into its block.
     */
    static void livingBlocksCrushYou(TestCtx h) {
        var level = h.getLevel();
        // The player stands at z = 4 and the stone seven blocks south at z = 11, so the stone has
        // to travel before it can hurt the player.
        ServerPlayer p = player(h, 8, 1, 4);
        h.vulnerable(p);
        angry(p, 90);
        // a stone and a diamond ore
        h.setBlock(8, 1, 11, Blocks.STONE);
        h.setBlock(3, 1, 12, Blocks.DIAMOND_ORE);
        // The two awaken calls differ only in their last argument. The ore, given true, is
        // expected to move away, while the stone, given false, is expected to hunt.
        var rock = LivingBlockEntity.awaken(level, h.absolutePos(new BlockPos(8, 1, 11)), p, false);
        var ore = LivingBlockEntity.awaken(level, h.absolutePos(new BlockPos(3, 1, 12)), p, true);
        h.assertTrue(rock != null && ore != null, "the stone and the ore woke up");
        // Air at the stone's old position shows the block was turned into the entity rather than
        // copied.
        h.assertBlockPresent(Blocks.AIR, new BlockPos(8, 1, 11));
        // The entity's name must contain the block's English name, Stone.
        h.assertTrue(rock.getName().getString().contains("Stone"), "it's called " + rock.getName().getString());

        // The ore's starting distance is the reference for the later flee check.
        double oreStart = ore.distanceTo(p);
        float before = p.getHealth();
        waitFor(h, 200, () -> p.getHealth() < before, "the living stone never reached you", () -> {
            // The stone entity itself must be the source of the damage, not just any source.
            h.assertTrue(p.getLastDamageSource() != null && p.getLastDamageSource().getEntity() == rock,
                    "crushed by the stone");
            // The ore counts as fled when it is dead or farther away than it started.
            h.assertTrue(!ore.isAlive() || ore.distanceTo(p) > oreStart, "the ore ran away from you");

            // kill it, it should drop itself
            rock.hurt(rock.damageSources().playerAttack(p), 1000);
            // Twenty-five ticks after the kill, a stone item must lie within 16 blocks of the
            // rock's last bounding box.
            h.runAfterDelay(25, () -> {
                h.assertTrue(!level.getEntitiesOfClass(net.minecraft.world.entity.item.ItemEntity.class,
                        rock.getBoundingBox().inflate(16), i -> i.getItem().is(Items.STONE)).isEmpty(),
                        "the stone dropped itself");
                // a living dirt block settles back into place
                h.setBlock(12, 1, 12, Blocks.DIRT);
                // Awakens a dirt block at (12, 1, 12) and calls settle 20 ticks later. The check
                // then reads the block at the entity's current position, which may differ from
                // where it woke up.
                var dirt = LivingBlockEntity.awaken(level, h.absolutePos(new BlockPos(12, 1, 12)), p, false);
                h.runAfterDelay(20, () -> {
                    dirt.settle();
                    h.assertTrue(level.getBlockState(dirt.blockPosition()).is(Blocks.DIRT),
                            "the dirt settled back down");
                    // Removes the ore entity, since it may still be alive after fleeing.
                    ore.discard();
                    h.succeed();
                });
            });
        });
    }

    /** The forest, a boulder, the ground, your own blocks and the herd rise against you. */
    static void theWorldRises(TestCtx h) {
        var level = h.getLevel();
        ServerPlayer p = player(h, 8, 1, 8);
        angry(p, 95);
        // four birch trees
        for (int[] t : new int[][]{{2, 2}, {13, 3}, {3, 13}, {13, 13}}) {
            // Four-log birch trunks at the four corners of the area give THE_FOREST_WAKES at least
            // four trees to wake.
            for (int y = 1; y <= 4; y++) h.setBlock(t[0], y, t[1], Blocks.BIRCH_LOG);
        }
        // a small cobblestone wall placed by the player
        for (int x = 10; x <= 12; x++) {
            // Each wall block is set first and reported through Awaken.placed afterwards, so the
            // recorded state matches the block in the world. Six cobblestone blocks in two rows
            // are recorded as the player's.
            h.setBlock(x, 1, 6, Blocks.COBBLESTONE);
            Awaken.placed(p, h.absolutePos(new BlockPos(x, 1, 6)), Blocks.COBBLESTONE.defaultBlockState());
            h.setBlock(x, 2, 6, Blocks.COBBLESTONE);
            Awaken.placed(p, h.absolutePos(new BlockPos(x, 2, 6)), Blocks.COBBLESTONE.defaultBlockState());
        }
        // a herd of cows
        List<Cow> herd = new ArrayList<>();
        // Three cows side by side at x = 4, 5 and 6 form the herd.
        for (int i = 0; i < 3; i++) herd.add(h.spawn(EntityType.COW, new BlockPos(4 + i, 1, 5)));
        h.runAfterDelay(2, () -> {
            for (Prank pr : new Prank[]{Prank.THE_FOREST_WAKES, Prank.BOULDER, Prank.GROUND_RISES,
                    Prank.EVERYTHING_RISES, Prank.HOUSE_REVOLT, Prank.DISTANT_SCREAM}) {
                // Each of the six world-rising pranks must return true, and the failure message is
                // the prank id.
                h.assertTrue(Pranks.run(pr, p), pr.id());
            }
            // hurting one cow turns the whole herd against you
            herd.get(0).hurt(herd.get(0).damageSources().playerAttack(p), 1);
            // One point of player damage to the first cow must give the third cow a revenge target
            // too.
            h.assertTrue(herd.get(2).getPersistentData().hasUUID(RevengeGoal.TAG),
                    "the herd remembers");
            // silverfish
            Awaken.silverfish(p, h.absolutePos(new BlockPos(8, 1, 12)));
            // At least three silverfish within 10 blocks must appear from the single call.
            h.assertTrue(level.getEntitiesOfClass(net.minecraft.world.entity.monster.Silverfish.class,
                    p.getBoundingBox().inflate(10)).size() >= 3, "silverfish burst out");

            h.runAfterDelay(60, () -> {
                var living = livingBlocks(h, p);
                // Sixty ticks later: at least three living logs from the four trees, one living
                // block with size above 2 for the boulder, a cobblestone one from the player's
                // wall and a stone one from the ground.
                h.assertTrue(living.stream().filter(e -> e.blockState().is(net.minecraft.tags.BlockTags.LOGS)).count() >= 3,
                        "the forest woke up");
                h.assertTrue(living.stream().anyMatch(e -> e.size() > 2), "a boulder is coming");
                h.assertTrue(living.stream().anyMatch(e -> e.blockState().is(Blocks.COBBLESTONE)),
                        "your house attacked you");
                h.assertTrue(living.stream().anyMatch(e -> e.blockState().is(Blocks.STONE)),
                        "the ground rose");
                // Removes all living blocks in range, so none stay in the level after the test.
                living.forEach(net.minecraft.world.entity.Entity::discard);
                h.succeed();
            });
        });
    }

    /**
     * German translations, the voice clips in sounds.json, and the difficulty setting.
     */
    static void germanVoiceAndDifficulty(TestCtx h) {
        // 1. translations
        h.assertTrue(net.talnenex.core.German.problems().isEmpty(),
                "German mismatches: " + net.talnenex.core.German.problems());
        // Sample pairs for the German table. Capitalised words and numbers such as 4,312 are
        // expected to come through unchanged where the sample shows them unchanged.
        for (String[] c : new String[][]{
                {"that's 50 trees. i'm counting.", "das sind 50 bäume. ich zähle mit."},
                {"even the cows don't like you.", "sogar die Kühe mögen dich nicht."},
                {"Everything is now HOSTILE", "Alles ist jetzt FEINDSELIG"},
                {"remember Gerald?", "erinnerst du dich an Gerald?"},
                {"you have broken 4,312 blocks.", "du hast 4,312 blöcke zerstört."},
                {"oh.", "oh."}
        }) {
            String got = net.talnenex.core.German.translate(c[0]);
            h.assertTrue(got.equals(c[1]), "'" + c[0] + "' -> '" + got + "'");
        }
        // A line with no entry must come back exactly as given.
        h.assertTrue(net.talnenex.core.German.translate("this line does not exist")
                .equals("this line does not exist"), "unknown lines stay as they are");

        // 2. voice clips for both languages are registered
        try (var in = TalneNex.class.getResourceAsStream("/assets/everything_hates_you/sounds.json")) {
            // sounds.json must be on the classpath at this path inside the mod's assets.
            h.assertTrue(in != null, "sounds.json is packaged");
            String json = new String(in.readAllBytes(), java.nio.charset.StandardCharsets.UTF_8);
            for (String line : new String[]{"i'm done being nice.", "the floor is lava."}) {
                // The key is matched with quotes on both sides, so only a complete JSON key
                // counts; a key that merely starts with the same text does not.
                h.assertTrue(json.contains("\"voice.en." + fnv(line) + "\""), "english clip for: " + line);
                // The German clip key is hashed from the translated text, so changing a
                // translation also changes which sounds.json key is expected.
                String de = net.talnenex.core.German.translate(line);
                h.assertTrue(json.contains("\"voice.de." + fnv(de) + "\""), "german clip for: " + de);
            }
            h.assertTrue(json.contains("\"voice.whisper.0\""), "whispers");
        } catch (java.io.IOException e) {
            // An I/O failure while reading the file is turned into an AssertionError, so it fails
            // the test instead of escaping as a checked exception.
            throw new AssertionError(e.toString());
        }

        // 3. Difficulty is a real setting
        ServerPlayer p = player(h, 8, 1, 8);
        // Hatred 90, so the failed hunt on easy below depends on the difficulty setting rather
        // than on low hatred.
        angry(p, 90);
        // Sets the difficulty through the config entry. effectiveSpeed is read after each change,
        // so it must reflect the value that is current at the time of the call.
        net.talnenex.Config.DIFFICULTY.set(net.talnenex.core.Difficulty.EASY);
        float easySpeed = WorldMemory.get(p.server).effectiveSpeed();
        // THE_HUNT must refuse to start on EASY even at hatred 90.
        boolean huntOnEasy = Pranks.run(Prank.THE_HUNT, p);
        net.talnenex.Config.DIFFICULTY.set(net.talnenex.core.Difficulty.HARD);
        float hardSpeed = WorldMemory.get(p.server).effectiveSpeed();
        h.assertTrue(!huntOnEasy, "no Hunt on easy");
        h.assertTrue(hardSpeed > easySpeed, "hard is faster than easy: " + hardSpeed + " vs " + easySpeed);
        h.succeed();
    }

    /** 32-bit FNV-1a of the trimmed, lower-cased line, as eight hex digits. */
    private static String fnv(String text) {
        // The arithmetic is on a 32-bit int, so the multiply wraps modulo 2^32 as the hash needs.
        // Trimming and lower-casing with Locale.ROOT first make "  The Floor Is Lava. " and "the
        // floor is lava." give the same key.
        int h = 0x811c9dc5;
        for (byte b : text.trim().toLowerCase(java.util.Locale.ROOT).getBytes(java.nio.charset.StandardCharsets.UTF_8)) {
            // Masking with 0xff stops UTF-8 bytes of 0x80 and above, such as the two bytes of an
            // umlaut, from being sign-extended into the hash.
            h ^= b & 0xff;
            h *= 0x01000193;
        }
        // %08x prints the int's 32 bits as unsigned hex padded to eight digits, so results with
        // the top bit set still give eight characters, with no minus sign.
        return String.format("%08x", h);
    }

    /**
     * The wheel of fate: near death the wheel starts spinning and protects you. A forced
     * LIFE spin heals you and calms the world, a forced DEATH spin kills you.
     */
    static void wheelOfFate(TestCtx h) {
        ServerPlayer p = player(h, 8, 1, 8);
        // Makes the player take damage, which the health checks on the brink need.
        h.vulnerable(p);
        PlayerMemory m = angry(p, 90);
        // Clears the ability flag as well, so hurt calls on this player are not ignored by the
        // invulnerable ability.
        p.getAbilities().invulnerable = false;

        // bring the player to the brink
        p.setHealth(2);
        // Starting from 2 health, a 1.5 hit leaves 0.5 if it lands in full, which is the
        // near-death state that must set the wheel spinning.
        p.hurt(p.damageSources().generic(), 1.5f);
        h.assertTrue(Wheel.spinning(p), "the wheel started at " + p.getHealth() + " health");
        // no damage while the wheel spins
        float during = p.getHealth();
        // A hit of 5 would kill a player at 0.5 health, so unchanged health and a living player
        // show the spin blocks damage.
        p.hurt(p.damageSources().generic(), 5);
        h.assertTrue(p.getHealth() == during && p.isAlive(), "protected while spinning");

        // force a LIFE spin
        Wheel.forget(p.getUUID());
        // Clears the wheel's record for this player's UUID, then forces a LIFE spin. After 180
        // ticks, full health (20) and a calm world are expected.
        Wheel.start(p, true);
        h.runAfterDelay(180, () -> {
            h.assertTrue(p.getHealth() >= 20, "LIFE: full health again: " + p.getHealth());
            // calm is checked against the current tick from HateEngine.now, on the same memory
            // object that angry() returned.
            h.assertTrue(HateEngine.calm(m, HateEngine.now(p)), "LIFE: the world is calm");

            // force a DEATH spin, clearing the wheel cooldown first
            m.cooldowns.remove("wheel");
            // Forces the DEATH spin. After 200 ticks the player must be dead or dying, with the
            // wheel's damage message id as the last damage source.
            Wheel.start(p, false);
            h.runAfterDelay(200, () -> {
                h.assertTrue(p.isDeadOrDying(), "DEATH: the wheel took you");
                h.assertTrue(p.getLastDamageSource() != null
                        && p.getLastDamageSource().getMsgId().equals("everything_hates_you.wheel"),
                        "killed by the wheel");
                h.succeed();
            });
        });
    }
}
