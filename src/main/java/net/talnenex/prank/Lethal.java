/*
 * Runs the dangerous server-side horror events against one player, and most of them first check
 * the lethal gate in enabled(). Each event method builds its effect right away or through
 * Scheduler.after tasks, then returns whether it fired. Shared state lives in two static
 * collections: HUNTS, keyed by player UUID, and the METEORS list. tick must run every server tick
 * to land meteors and to move each hunt through its waves, bar updates and ending. clear empties
 * both collections, cancelHunt drops a hunt without messages, and stopHunt ends one through
 * endHunt.
 */
package net.talnenex.prank;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.talnenex.Config;
import net.talnenex.TalneNex;
import net.talnenex.HateEngine;
import net.talnenex.Lang;
import net.talnenex.Scheduler;
import net.talnenex.Voice;
import net.talnenex.WorldMemory;
import net.talnenex.core.HorrorLines;
import net.talnenex.core.Mood;
import net.talnenex.core.ThingLines;
import net.talnenex.entity.WatcherEntity;
import net.talnenex.net.Net;
import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.particles.BlockParticleOption;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerBossEvent;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.BossEvent;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LightningBolt;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.item.FallingBlockEntity;
import net.minecraft.world.entity.monster.Creeper;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

/**
 * The genuinely dangerous events. Most of them can harm you and are gated by
 * {@link #enabled()} (Config.LETHAL_EVENTS and the difficulty's lethal flag).
 */
public final class Lethal {
    private Lethal() {}

    /**
     * Both switches must agree: the LETHAL_EVENTS config value, read through Config.safe with true
     * as its second argument, and the lethal flag of the current difficulty.
     */
    static boolean enabled() {
        return Config.safe(Config.LETHAL_EVENTS, true) && Config.difficulty().lethal;
    }

    /**
     * Delegates to the shared picker in Everything, so every pool in this class is drawn from the
     * same way.
     */
    private static String pick(String[] pool) { return Everything.pick(pool); }
    /**
     * PlayerList.getPlayer returns null for a UUID not on this server, so every caller must treat
     * null as "player gone" and stop.
     */
    private static ServerPlayer online(MinecraftServer server, UUID id) {
        return server.getPlayerList().getPlayer(id);
    }

    // =================================================================
    // 1. HUNT — a timed boss fight vs. reinforced mobs (SURVIVE bar)
    // =================================================================

    private static final class Hunt {
        /**
         * Holds the UUID rather than the ServerPlayer, so tick looks the player up fresh each tick
         * and ends the hunt when the lookup fails.
         */
        final UUID player;
        final ServerBossEvent bar;
        /**
         * start and end are tick counts; end is start plus HUNT_SECONDS * 20, and tick compares it
         * against the overworld game time.
         */
        final long start;
        final long end;
        /**
         * Starts equal to start, so the first tick at or after the start spawns the first wave at
         * once.
         */
        long nextWave;
        /**
         * Number of waves spawned so far; spawnWave uses it to pick a WAVES row and to raise the
         * mob count.
         */
        int wave;
        /**
         * Every mob ever spawned for this hunt; dead mobs are never pruned, so readers filter with
         * isAlive.
         */
        final List<Mob> hunters = new ArrayList<>();

        Hunt(UUID player, ServerBossEvent bar, long start, long end) {
            this.player = player;
            this.bar = bar;
            this.start = start;
            this.end = end;
            this.nextWave = start;
        }
    }

    /**
     * One Hunt per player UUID at most, because hunt() refuses a player who already has an entry.
     */
    private static final Map<UUID, Hunt> HUNTS = new HashMap<>();
    public static boolean huntActive(ServerPlayer p) {
        return HUNTS.containsKey(p.getUUID());
    }

    /**
     * 60 seconds is 1200 ticks, used for the end time, the bar's progress denominator and the
     * subtitle.
     */
    private static final int HUNT_SECONDS = 60;

    /** Start a 60-second survival hunt: the horns blare, the SURVIVE bar drains,
     *  waves of reinforced mobs come. Surviving earns XP, soothing and a
     *  victory title; death just ends it. */
    static boolean hunt(ServerPlayer p) {
        // Refusing an already hunted player keeps the one-hunt-per-player rule that tick and
        // cancelHunt rely on.
        if (!enabled() || huntActive(p)) return false;
        long now = HateEngine.now(p);
        // The initial name is only a start; tick rewrites it each tick with the seconds remaining.
        ServerBossEvent bar = new ServerBossEvent(
                Component.literal(Lang.tr(p, "SURVIVE")).withStyle(
                        new ChatFormatting[]{ChatFormatting.DARK_RED, ChatFormatting.BOLD}),
                BossEvent.BossBarColor.RED, BossEvent.BossBarOverlay.NOTCHED_10);
        bar.setDarkenScreen(true);
        bar.addPlayer(p);
        // With HUNT_SECONDS = 60 the hunt ends 1200 ticks after now.
        HUNTS.put(p.getUUID(), new Hunt(p.getUUID(), bar, now, now + HUNT_SECONDS * 20L));
        Net.effect(p, Net.STOP_MUSIC);
        Net.effect(p, Net.SCARE, "sting", "", "");
        // 160 ticks of Darkness is eight seconds of blackout at the start of the hunt.
        p.addEffect(new MobEffectInstance(MobEffects.DARKNESS, 160, 0));
        p.serverLevel().playSound(null, p.blockPosition(), SoundEvents.RAID_HORN.value(),
                SoundSource.HOSTILE, 3F, 0.6F);
        Voice.title(p, Component.literal(pick(HorrorLines.HUNT_START)).withStyle(
                        new ChatFormatting[]{ChatFormatting.DARK_RED, ChatFormatting.BOLD}),
                Component.literal("survive " + HUNT_SECONDS + " seconds")
                        .withStyle(ChatFormatting.GRAY), 50);
        return true;
    }

    /** Mob lineup grows each wave; UNHINGED mood spawns extras. */
    private static final EntityType<?>[][] WAVES = {
            {EntityType.ZOMBIE, EntityType.ZOMBIE, EntityType.SKELETON, EntityType.SPIDER},
            {EntityType.HUSK, EntityType.SKELETON, EntityType.SPIDER, EntityType.ZOMBIE, EntityType.STRAY},
            {EntityType.VINDICATOR, EntityType.SKELETON, EntityType.ZOMBIE, EntityType.CAVE_SPIDER,
                    EntityType.HUSK}
    };

    private static void spawnWave(ServerPlayer p, Hunt h) {
        ServerLevel level = p.serverLevel();
        boolean unhinged = WorldMemory.of(p).mood() == Mood.UNHINGED;
        // Clamps the row: wave 0 uses row 0, wave 1 row 1, and wave 2 and every later wave reuse
        // row 2.
        EntityType<?>[] pool = WAVES[Math.min(WAVES.length - 1, h.wave)];
        // Wave 0 in a normal mood asks for 3 mobs; wave 2 while UNHINGED asks for 3 + 2 + 2 = 7.
        int count = 3 + h.wave + (unhinged ? 2 : 0);
        for (int i = 0; i < count; i++) {
            // A null spot skips this slot rather than retrying, so a wave can come out smaller
            // than count.
            BlockPos pos = Pranks.findSpawn(p, 9, 16);
            if (pos == null) continue;
            EntityType<?> type = pool[Voice.RANDOM.nextInt(pool.length)];
            // create may give null or a non-Mob entity; the pattern test skips both cases.
            if (!(type.create(level) instanceof Mob mob)) continue;
            mob.moveTo(pos.getX() + 0.5, pos.getY(), pos.getZ() + 0.5,
                    Voice.RANDOM.nextFloat() * 360F, 0F);
            mob.finalizeSpawn(level, level.getCurrentDifficultyAt(pos), MobSpawnType.EVENT, null);
            // The helmet is only added when finalizeSpawn left the head empty, so rolled gear is
            // kept; it also shields undead hunters from sunlight.
            if (mob.getItemBySlot(EquipmentSlot.HEAD).isEmpty()) {
                mob.setItemSlot(EquipmentSlot.HEAD, new ItemStack(Items.IRON_HELMET));
            }
            // A zero drop chance stops the forced helmets from being farmed as loot.
            mob.setDropChance(EquipmentSlot.HEAD, 0F);
            mob.setGlowingTag(true);
            mob.setCustomName(Component.literal(Lang.tr(p, "Hunter")).withStyle(ChatFormatting.DARK_RED));
            // Marks the mob in its persistent data under HUNTER_TAG so it can be told apart from
            // ordinary mobs.
            mob.getPersistentData().putBoolean(HUNTER_TAG, true);
            // Both effects last 1200 ticks, the full length of a hunt.
            mob.addEffect(new MobEffectInstance(MobEffects.MOVEMENT_SPEED, 1200, 0));
            mob.addEffect(new MobEffectInstance(MobEffects.FIRE_RESISTANCE, 1200, 0));
            mob.setTarget(p);
            // Persistence keeps hunters from despawning mid-hunt; endHunt or cancelHunt removes
            // them instead.
            mob.setPersistenceRequired();
            level.addFreshEntity(mob);
            level.sendParticles(ParticleTypes.SOUL, mob.getX(), mob.getY() + 0.5, mob.getZ(),
                    15, 0.3, 0.5, 0.3, 0.05);
            // Recording the mob lets endHunt, cancelHunt and hunters() find it later.
            h.hunters.add(mob);
        }
        level.playSound(null, p.blockPosition(), SoundEvents.WARDEN_NEARBY_CLOSEST,
                SoundSource.HOSTILE, 1.5F, 0.7F);
        // The wave counter rises even when no mob could be placed, so the next wave still
        // escalates.
        h.wave++;
    }

    /**
     * Callers remove the hunt from HUNTS before calling this, so it never runs twice for one hunt.
     */
    private static void endHunt(MinecraftServer server, Hunt h, boolean survived) {
        h.bar.removeAllPlayers();
        // Only living hunters are discarded, each with a puff of smoke; corpses are left alone.
        for (Mob m : h.hunters) {
            if (!m.isAlive()) continue;
            if (m.level() instanceof ServerLevel sl) {
                sl.sendParticles(ParticleTypes.LARGE_SMOKE, m.getX(), m.getY() + 1, m.getZ(),
                        20, 0.3, 0.6, 0.3, 0.02);
            }
            m.discard();
        }
        ServerPlayer p = online(server, h.player);
        // When the player is offline the mobs are still cleared, but no title, message or reward
        // is given.
        if (p == null) return;
        if (survived) {
            Voice.title(p, Component.literal("SURVIVED").withStyle(
                            new ChatFormatting[]{ChatFormatting.GOLD, ChatFormatting.BOLD}),
                    Component.empty(), 40);
            Voice.sayLater(p, 30, pick(HorrorLines.HUNT_WIN));
            // A win grants 40 experience points and soothes HateEngine by 5.
            p.giveExperiencePoints(40);
            HateEngine.soothe(p, 5F);
        } else {
            Voice.sayLater(p, 30, pick(HorrorLines.HUNT_LOSE));
        }
    }

    // =================================================================
    // 2. METEOR STORM — a downpour of burning falling blocks (real hurt)
    // =================================================================

    /** Meteor entities are tracked so they trail fire while falling and
     *  explode where they land. */
    private static final List<FallingBlockEntity> METEORS = new ArrayList<>();

    static boolean meteorShower(ServerPlayer p) {
        if (!enabled()) return false;
        ServerLevel level = p.serverLevel();
        // The storm needs open sky above the player's head; indoors nothing is scheduled and the
        // event reports false.
        if (!Everything.openSky(level, p.blockPosition().above())) return false;
        UUID id = p.getUUID();
        // Meteors are scheduled at 10 + i * 9 ticks, that is at ticks 10, 19, …, 91.
        int count = 10;
        for (int i = 0; i < count; i++) {
            // every 4th meteor is aimed at the player specifically
            boolean aimed = (i % 4) == 3;
            Scheduler.after(10 + i * 9, () -> {
                // The player is looked up again when each meteor fires; if they have logged off,
                // that meteor is skipped.
                ServerPlayer pl = online(level.getServer(), id);
                if (pl == null) return;
                // Aimed meteors start 28 blocks above the player, shifted by -1, 0 or +1 on each
                // horizontal axis; others take a spot from Chaos.skySpot.
                BlockPos at = aimed
                        ? BlockPos.containing(pl.getX() + Voice.RANDOM.nextInt(3) - 1.0,
                                pl.getY() + 28.0, pl.getZ() + Voice.RANDOM.nextInt(3) - 1.0)
                        : Chaos.skySpot(pl, 3.0, 14.0, 28);
                // An occupied spawn block cancels just this meteor.
                if (at == null || !level.isEmptyBlock(at)) return;
                FallingBlockEntity fb = FallingBlockEntity.fall(level, at,
                        Blocks.MAGMA_BLOCK.defaultBlockState());
                // Deals 2 damage per block fallen, capped at 20, to entities it lands on.
                fb.setHurtsEntities(2.0F, 20);
                // No item drops if the falling magma breaks instead of placing.
                fb.dropItem = false;
                METEORS.add(fb);
                level.playSound(null, at, SoundEvents.FIRECHARGE_USE, SoundSource.HOSTILE, 2F, 0.5F);
            });
        }
        Voice.say(p, pick(HorrorLines.METEORS));
        return true;
    }

    private static void tickMeteors() {
        Iterator<FallingBlockEntity> it = METEORS.iterator();
        while (it.hasNext()) {
            FallingBlockEntity fb = it.next();
            // Entries whose entity is not in a ServerLevel are dropped without any effect.
            if (!(fb.level() instanceof ServerLevel level)) {
                it.remove();
                continue;
            }
            // Any dead entry counts as landed, whether it placed its block or was discarded.
            if (!fb.isAlive()) {
                it.remove();
                // it landed: remove the magma block and explode for the crater
                Vec3 at = fb.position();
                BlockPos landed = fb.blockPosition();
                // Scans from one block above to two below the entity for magma and removes only
                // the first match, the block the meteor placed.
                for (int dy = 1; dy >= -2; dy--) {
                    if (level.getBlockState(landed.above(dy)).is(Blocks.MAGMA_BLOCK)) {
                        level.removeBlock(landed.above(dy), false);
                        break;
                    }
                }
                // Blast of power 2.2 with the fire flag set, centred half a block above the
                // landing point; ExplosionInteraction.NONE leaves blocks undamaged.
                level.explode(null, at.x, at.y + 0.5, at.z, 2.2F, true,
                        Level.ExplosionInteraction.NONE);
                continue;
            }
            // A meteor still falling trails flame and smoke each tick.
            level.sendParticles(ParticleTypes.FLAME, fb.getX(), fb.getY() + 0.5, fb.getZ(),
                    6, 0.25, 0.25, 0.25, 0.02);
            level.sendParticles(ParticleTypes.LARGE_SMOKE, fb.getX(), fb.getY() + 1, fb.getZ(),
                    3, 0.2, 0.3, 0.2, 0.01);
        }
    }

    // =================================================================
    // 3. THE FLOOR IS LAVA — solid blocks turn to magma, then back
    // =================================================================

    static boolean floorIsLava(ServerPlayer p) {
        // Standing on the ground is required so getOnPos is the block under the feet.
        if (!enabled() || !p.onGround()) return false;
        ServerLevel level = p.serverLevel();
        BlockPos c = p.getOnPos();
        // capture a radius-4 disc of the standing floor
        Map<BlockPos, BlockState> floor = new LinkedHashMap<>();
        for (int dx = -4; dx <= 4; dx++) {
            for (int dz = -4; dz <= 4; dz++) {
                // Keeps offsets with dx² + dz² ≤ 19, which is 61 columns: at dx = ±4 only dz = -1,
                // 0, 1 pass, since 16 + 4 = 20 is too far.
                if (dx * dx + dz * dz > 19) continue;
                // find this column's standing surface
                for (int dy = 1; dy >= -2; dy--) {
                    BlockPos b = c.offset(dx, dy, dz);
                    BlockState s = level.getBlockState(b);
                    if (!s.isAir() && !s.hasBlockEntity() && !s.is(Blocks.BEDROCK)
                            && s.isCollisionShapeFullBlock(level, b)
                            && level.getBlockState(b.above()).getCollisionShape(level, b.above()).isEmpty()) {
                        // The map keeps each position's original state so the restore step can put
                        // it back.
                        floor.put(b, s);
                        break;
                    }
                }
            }
        }
        // Fewer than 8 usable columns means no event.
        if (floor.size() < 8) return false;
        for (BlockPos b : floor.keySet()) {
            level.sendParticles(ParticleTypes.LAVA, b.getX() + 0.5, b.getY() + 1.05,
                    b.getZ() + 0.5, 1, 0.3, 0.0, 0.3, 0.0);
        }
        level.playSound(null, c, SoundEvents.LAVA_AMBIENT, SoundSource.BLOCKS, 2F, 0.6F);
        Voice.say(p, pick(HorrorLines.FLOOR_LAVA));
        // turn to magma, then back 8s later — but only blocks still intact
        Scheduler.after(25, () -> {
            for (var e : floor.entrySet()) {
                // Block states are shared instances, so the identity check skips any block changed
                // since it was captured.
                if (level.getBlockState(e.getKey()) != e.getValue()) continue;
                // Flag 2 sends the change to clients without neighbour updates.
                level.setBlock(e.getKey(), Blocks.MAGMA_BLOCK.defaultBlockState(), 2);
            }
            level.playSound(null, c, SoundEvents.LAVA_POP, SoundSource.BLOCKS, 2F, 0.8F);
        });
        // The restore runs at tick 185, 160 ticks after the switch; only positions still holding
        // magma are reverted, so mined blocks stay gone.
        Scheduler.after(185, () -> {
            for (var e : floor.entrySet()) {
                if (level.getBlockState(e.getKey()).is(Blocks.MAGMA_BLOCK)) {
                    level.setBlock(e.getKey(), e.getValue(), 2);
                }
            }
            level.playSound(null, c, SoundEvents.FIRE_EXTINGUISH, SoundSource.BLOCKS, 1F, 0.8F);
        });
        return true;
    }

    // =================================================================
    // 4. SMITE — thunderbolts where the player stood (avoidable)
    // =================================================================

    static boolean smite(ServerPlayer p) {
        if (!enabled()) return false;
        ServerLevel level = p.serverLevel();
        if (!Everything.openSky(level, p.blockPosition().above())) return false;
        UUID id = p.getUUID();
        // three strikes 1.5 seconds apart, each telegraphed by a ring of sparks
        for (int i = 0; i < 3; i++) {
            // The three strikes begin at ticks 0, 30 and 60.
            Scheduler.after(i * 30, () -> {
                ServerPlayer pl = online(level.getServer(), id);
                // Leaving the server or the dimension cancels that strike.
                if (pl == null || pl.level() != level) return;
                // The target is frozen when the strike begins, so moving away within 24 ticks
                // dodges the bolt.
                Vec3 target = pl.position();
                // a ring of electric sparks telegraphs the strike
                for (int t = 0; t < 22; t += 3) {
                    Scheduler.after(t, () -> {
                        for (int k = 0; k < 10; k++) {
                            // k * π / 5 spaces the ten sparks 36° apart on a circle of radius 1.2.
                            double a = k * Math.PI / 5;
                            level.sendParticles(ParticleTypes.ELECTRIC_SPARK,
                                    target.x + Math.cos(a) * 1.2, target.y + 0.1,
                                    target.z + Math.sin(a) * 1.2, 1, 0, 0, 0, 0);
                        }
                    });
                }
                level.playSound(null, BlockPos.containing(target),
                        SoundEvents.BEACON_POWER_SELECT, SoundSource.WEATHER, 2F, 0.5F);
                // Bolts land 24 ticks after their strike starts, at ticks 24, 54 and 84.
                Scheduler.after(24, () -> {
                    LightningBolt bolt = EntityType.LIGHTNING_BOLT.create(level);
                    if (bolt == null) return;
                    bolt.moveTo(target);
                    level.addFreshEntity(bolt);
                });
            });
        }
        Voice.say(p, pick(HorrorLines.SMITE));
        return true;
    }

    // =================================================================
    // 5. CREEPER AMBUSH — creepers pop up behind you
    // =================================================================

    static boolean creeperAmbush(ServerPlayer p) {
        if (!enabled()) return false;
        ServerLevel level = p.serverLevel();
        // spawn position behind the player, out of their view
        Vec3 look = p.getLookAngle();
        // This is the horizontal opposite of the gaze; looking straight up or down leaves it near
        // zero, so +x is used instead.
        Vec3 back = new Vec3(-look.x, 0, -look.z);
        if (back.lengthSqr() < 0.0001) back = new Vec3(1, 0, 0);
        back = back.normalize();
        int spawned = 0;
        for (int i = 0; i < 3; i++) {
            // The perpendicular offset is -1.6, 0 and +1.6 blocks for i = 0, 1, 2.
            Vec3 side = new Vec3(-back.z, 0, back.x).scale((i - 1) * 1.6);
            // The distance behind is 4 + i % 2, so the middle creeper stands 5 blocks back and the
            // flanks 4.
            BlockPos pos = BlockPos.containing(p.position().add(back.scale(4 + (i % 2))).add(side));
            // drop to a solid floor spot near there
            BlockPos ground = null;
            // Searches from two above to three below for two empty blocks over a sturdy top face,
            // taking the highest match.
            for (int dy = 2; dy >= -3; dy--) {
                BlockPos b = pos.above(dy);
                if (level.isEmptyBlock(b) && level.isEmptyBlock(b.above())
                        && level.getBlockState(b.below())
                                .isFaceSturdy(level, b.below(), Direction.UP)) {
                    ground = b;
                    break;
                }
            }
            if (ground == null) continue;
            Creeper creeper = EntityType.CREEPER.create(level);
            if (creeper == null) continue;
            // Using the player's yaw makes the creeper, standing behind, face the player's back.
            creeper.moveTo(ground.getX() + 0.5, ground.getY(), ground.getZ() + 0.5,
                    p.getYRot(), 0);
            creeper.finalizeSpawn(level, level.getCurrentDifficultyAt(ground), MobSpawnType.EVENT, null);
            creeper.setTarget(p);
            level.addFreshEntity(creeper);
            spawned++;
        }
        // The event fails only when none of the three creepers found ground.
        if (spawned == 0) return false;
        Voice.sayLater(p, 30, pick(HorrorLines.CREEPERS));
        return true;
    }

    // =================================================================
    // 6. CAVE-IN — ceiling blocks collapse over a few dodgeable seconds
    // =================================================================

    static boolean caveIn(ServerPlayer p) {
        if (!enabled()) return false;
        ServerLevel level = p.serverLevel();
        // Columns are measured from the block at eye height.
        BlockPos head = BlockPos.containing(p.getEyePosition());
        // find the ceiling: up to 5 blocks above the player
        List<BlockPos> ceiling = new ArrayList<>();
        for (int dx = -2; dx <= 2; dx++) {
            for (int dz = -2; dz <= 2; dz++) {
                // Looks up to five blocks up each of the 25 columns for the first non-air block.
                for (int dy = 1; dy <= 5; dy++) {
                    BlockPos b = head.offset(dx, dy, dz);
                    BlockState s = level.getBlockState(b);
                    if (s.isAir()) continue;
                    // A column counts only if that first block is overworld stone, dirt, gravel or
                    // nether stone with empty space below it.
                    if ((s.is(BlockTags.BASE_STONE_OVERWORLD)
                            || s.is(BlockTags.DIRT)
                            || s.is(Blocks.GRAVEL)
                            || s.is(BlockTags.BASE_STONE_NETHER))
                            && level.isEmptyBlock(b.below())) {
                        ceiling.add(b);
                    }
                    // A column whose first block fails the test is dropped, not searched higher.
                    break;          // only the FIRST block above each column
                }
            }
        }
        // At least four eligible columns are needed.
        if (ceiling.size() < 4) return false;   // need a real cave ceiling
        level.playSound(null, head, SoundEvents.WARDEN_DIG, SoundSource.BLOCKS, 2F, 0.5F);
        level.sendParticles(new BlockParticleOption(
                        ParticleTypes.FALLING_DUST, Blocks.STONE.defaultBlockState()),
                head.getX() + 0.5, head.getY() + 1.5, head.getZ() + 0.5,
                60, 2.0, 0.5, 2.0, 0.01);
        // stagger the drops between 0.75 and 2 seconds
        Collections.shuffle(ceiling, Voice.RANDOM);
        for (int i = 0; i < Math.min(16, ceiling.size()); i++) {
            BlockPos b = ceiling.get(i);
            // Delays run from 15 to 39 ticks, because nextInt(25) returns 0 to 24.
            Scheduler.after(15 + Voice.RANDOM.nextInt(25), () -> {
                BlockState s = level.getBlockState(b);
                // The block is checked again at drop time, so blocks that were mined or got
                // something placed under them are skipped.
                if (s.isAir() || !level.isEmptyBlock(b.below())) return;
                // Overworld stone falls as cobblestone, and every other eligible block falls as
                // itself.
                FallingBlockEntity fb = FallingBlockEntity.fall(level, b,
                        s.is(BlockTags.BASE_STONE_OVERWORLD)
                                ? Blocks.COBBLESTONE.defaultBlockState() : s);
                // 1.5 damage per block fallen, capped at 8.
                fb.setHurtsEntities(1.5F, 8);
            });
        }
        Voice.sayLater(p, 10, pick(HorrorLines.CAVE_IN));
        return true;
    }

    // =================================================================
    // 7. BLOOD RAIN — heavy storm + falling crimson droplets (only when
    //    Gore.enabled())
    // =================================================================

    static boolean bloodRain(ServerPlayer p) {
        ServerLevel level = p.serverLevel();
        // No enabled() check here: the event needs only open sky and Gore.enabled().
        if (!Everything.openSky(level, p.blockPosition().above()) || !Gore.enabled()) return false;
        // 0 clear ticks and 800 rain ticks start 40 seconds of rain without thunder.
        level.setWeatherParameters(0, 800, true, false);
        UUID id = p.getUUID();
        // animate drops around the player for ~30s
        for (int t = 0; t < 600; t += 3) {
            Scheduler.after(t, () -> {
                ServerPlayer pl = online(level.getServer(), id);
                // Each burst is skipped if the player has left or changed dimension.
                if (pl == null || pl.level() != level) return;
                // The drops are centred nine blocks above the player's current position.
                Gore.bloodDrops(level, pl.getX(), pl.getY() + 9, pl.getZ(), 30, 10);
            });
        }
        Voice.sayAs(p, ThingLines.SKY, pick(HorrorLines.BLOOD_RAIN));
        return true;
    }

    // =================================================================
    // 8. DARKNESS — a deep pulsing blackness you can't see through
    // =================================================================

    static boolean darknessPulse(ServerPlayer p) {
        // Not gated by enabled(); 160 ticks of Darkness is eight seconds and always succeeds.
        p.addEffect(new MobEffectInstance(MobEffects.DARKNESS, 160, 0));
        // a heartbeat at your head, cave noise behind you
        Pranks.soundFor(p, SoundEvents.WARDEN_HEARTBEAT, p.getEyePosition(), 1.0F, 0.8F);
        // The cave sound plays two blocks behind the eyes, opposite the gaze.
        Pranks.soundFor(p, SoundEvents.AMBIENT_CAVE.value(),
                p.getEyePosition().add(p.getLookAngle().scale(-2)), 1.0F, 0.6F);
        Voice.sayLater(p, 40, pick(HorrorLines.DARKNESS));
        return true;
    }

    // =================================================================
    // 9. JUMPSCARE — the client flashes a face or static (no harm)
    // =================================================================

    static boolean jumpscare(ServerPlayer p) {
        // A coin flip sends either the face or the static scare; it is ungated and always reports
        // success.
        Net.effect(p, Net.SCARE, Voice.RANDOM.nextBoolean() ? "face" : "static", "", "");
        return true;
    }

    // =================================================================
    // 10. THE WATCHER — spawns 22-32 blocks away, preferably out of view
    // =================================================================

    static boolean watcher(ServerPlayer p) {
        if (!enabled()) return false;
        ServerLevel level = p.serverLevel();
        // Only one watcher per player: any watcher within 96 blocks already hunting this player
        // stops the event.
        if (!level.getEntitiesOfClass(WatcherEntity.class, p.getBoundingBox().inflate(96),
                w -> p.getUUID().equals(w.prey)).isEmpty()) return false;   // one at a time
        BlockPos pos = null;
        // Up to 12 attempts; the loop ends once a spot is chosen.
        for (int attempt = 0; attempt < 12 && pos == null; attempt++) {
            BlockPos c = Pranks.findSpawn(p, 22, 32);
            // prefer a spawn the player isn't currently looking at
            if (c == null) continue;
            Vec3 to = Vec3.atCenterOf(c).subtract(p.getEyePosition()).normalize();
            // A dot product below 0.2 means the spot lies more than about 78° off the view
            // direction; spots within that cone are rejected, so the event can fail.
            if (p.getViewVector(1f).dot(to) < 0.2) pos = c;
        }
        if (pos == null) return false;
        WatcherEntity w = TalneNex.WATCHER.get().create(level);
        if (w == null) return false;
        w.moveTo(pos.getX() + 0.5, pos.getY(), pos.getZ() + 0.5, 0, 0);
        // prey is set before the entity is added to the level.
        w.prey = p.getUUID();
        level.addFreshEntity(w);
        Net.effect(p, Net.STOP_MUSIC);
        return true;
    }

    // =================================================================
    // 11. BEHIND YOU — a scare-only watcher right behind the player
    // =================================================================

    static boolean behindYou(ServerPlayer p) {
        ServerLevel level = p.serverLevel();
        Vec3 look = p.getLookAngle();
        Vec3 back = new Vec3(-look.x, 0, -look.z);
        if (back.lengthSqr() < 0.0001) back = new Vec3(1, 0, 0);
        // The spot is 1.8 blocks behind the player on the horizontal plane.
        Vec3 at = p.position().add(back.normalize().scale(1.8));
        BlockPos b = BlockPos.containing(at);
        // Needs three empty blocks for the watcher's height.
        if (!level.isEmptyBlock(b) || !level.isEmptyBlock(b.above())
                || !level.isEmptyBlock(b.above(2))) return false;
        WatcherEntity w = TalneNex.WATCHER.get().create(level);
        if (w == null) return false;
        w.moveTo(at.x, p.getY(), at.z, 0, 0);
        w.prey = p.getUUID();
        // The scareOnly flag sets this watcher apart from the one spawned by watcher().
        w.scareOnly = true;
        level.addFreshEntity(w);
        // client flash if it is still there a moment later
        Scheduler.after(3, () -> { if (w.isAlive()) Net.effect(p, Net.SCARE, "behind", "", ""); });
        return true;
    }

    // =================================================================
    // Tick + lifecycle
    // =================================================================

    public static void tick(MinecraftServer server) {
        // Meteors are processed on every tick, even when no hunt is running.
        tickMeteors();
        if (HUNTS.isEmpty()) return;
        long now = server.overworld().getGameTime();
        var it = HUNTS.values().iterator();
        while (it.hasNext()) {
            Hunt h = it.next();
            ServerPlayer p = online(server, h.player);
            // Death or logout ends the hunt as a loss; the entry is removed first, so endHunt runs
            // once.
            if (p == null || !p.isAlive()) {
                it.remove();
                endHunt(server, h, false);
                continue;
            }
            long left = Math.max(0, h.end - now);
            // Progress is the fraction of time left: 600 ticks left gives 0.5.
            h.bar.setProgress(left / (float) (HUNT_SECONDS * 20));
            // Seconds round up: 21 ticks show 2s, 20 show 1s and 0 show 0s.
            h.bar.setName(Component.literal(Lang.tr(p, "SURVIVE  " + ((left + 19) / 20) + "s"))
                    .withStyle(new ChatFormatting[]{ChatFormatting.DARK_RED, ChatFormatting.BOLD}));
            // Waves come every 15 seconds while more than 160 ticks remain, at 0, 15, 30 and 45
            // seconds into the hunt: four waves, or at most 3 + 4 + 5 + 6 = 18 mobs in a normal
            // mood.
            if (now >= h.nextWave && left > 8 * 20) {
                spawnWave(p, h);
                h.nextWave = now + 15 * 20;
            }
            // keep hunters aggro'd
            if ((now % 20) == 0) {
                for (Mob m : h.hunters) {
                    if (m.isAlive() && m.getTarget() != p) m.setTarget(p);
                }
            }
            // Reaching the end time counts as survival.
            if (now >= h.end) {
                it.remove();
                endHunt(server, h, true);
            }
        }
    }

    /**
     * The persistent-data key that spawnWave writes onto every hunter.
     */
    public static final String HUNTER_TAG = "ehy_hunter";

    /**
     * Detaches every bar and forgets all hunts and meteors; hunter mobs stay in the world, and
     * meteors still falling are no longer tracked.
     */
    public static void clear() {
        for (Hunt h : HUNTS.values()) h.bar.removeAllPlayers();
        HUNTS.clear();
        METEORS.clear();
    }

    /**
     * Counts only living hunters, and 0 when the player has no hunt.
     */
    public static int hunters(ServerPlayer p) {
        Hunt h = HUNTS.get(p.getUUID());
        return h == null ? 0 : (int) h.hunters.stream().filter(LivingEntity::isAlive).count();
    }

    /**
     * Ends the hunt silently: bar removed and living hunters discarded, with no smoke, message or
     * reward.
     */
    public static void cancelHunt(ServerPlayer p) {
        Hunt h = HUNTS.remove(p.getUUID());
        if (h == null) return;
        h.bar.removeAllPlayers();
        for (Mob m : h.hunters) if (m.isAlive()) m.discard();
    }

    /**
     * Goes through endHunt, so the win or loss messages and rewards apply.
     */
    public static void stopHunt(ServerPlayer p, boolean survived) {
        Hunt h = HUNTS.remove(p.getUUID());
        if (h != null) endHunt(p.server, h, survived);
    }
}
