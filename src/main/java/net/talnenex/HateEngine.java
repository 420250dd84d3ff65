/*
 * Runs a per-player hatred simulation that is driven from tick once a second. tick loads or
 * creates the player's PlayerMemory in WorldMemory and waits out the intro delay. After that it
 * raises hatred, announces mood changes, ends or starts the Grudge fight, and schedules pranks
 * through Director and Pranks. grudge and soothe change hatred outside the tick, and context
 * snapshots the surroundings that Director picks from. The static maps are keyed by player UUID.
 * LAST_SYNC lets sync skip redundant sends, and forget clears a player's entry from it.
 */
package net.talnenex;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.talnenex.core.Director;
import net.talnenex.core.Grudge;
import net.talnenex.core.Lines;
import net.talnenex.core.Mood;
import net.talnenex.core.PlayerMemory;
import net.talnenex.core.Prank;
import net.talnenex.entity.GrudgeEntity;
import net.talnenex.net.Net;
import net.talnenex.prank.Awaken;
import net.talnenex.prank.BridgeTracker;
import net.talnenex.prank.GrudgeEvent;
import net.talnenex.prank.Pranks;
import net.talnenex.prank.Swallow;
import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.component.DataComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.ExperienceOrb;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.TamableAnimal;
import net.minecraft.world.entity.animal.Animal;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.EnderMan;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.AABB;

/** Per-player mood simulation and the prank director. */
public final class HateEngine {
    private HateEngine() {}

    /**
     * Holds the last value sent for each player, or -1 before the intro; sync compares against it
     * to skip small changes.
     */
    private static final Map<UUID, Float> LAST_SYNC = new HashMap<>();

    /** Last game time each player's Grudge was seen; a missing or stale entry ends the fight. */
    public static final Map<UUID, Long> GRUDGE_SEEN = new HashMap<>();

    /** True while the calm-down cooldown is running. */
    public static boolean calm(PlayerMemory m, long now) {
        return m.onCooldown("calm", now);
    }

    /**
     * The overworld clock is used for every player, so cooldowns and schedules share one timeline
     * across dimensions.
     */
    public static long now(ServerPlayer p) {
        return p.server.overworld().getGameTime();
    }

    /**
     * playTicks counts every call, but the rest runs only when tickCount is a multiple of 20.
     * Spectators and a paused world change nothing.
     */
    public static void tick(ServerPlayer p) {
        if (p.isSpectator()) return;
        WorldMemory wm = WorldMemory.get(p.server);
        if (wm.paused) return;
        PlayerMemory m = wm.players.computeIfAbsent(p.getUUID(), u -> new PlayerMemory());
        m.playTicks++;
        if (p.tickCount % 20 != 0) return; // everything below runs once per second
        long now = now(p);
        float speed = wm.effectiveSpeed();

        if (!m.introduced) {
            // The delay in seconds times 20 gives ticks: at the default of 30, the intro fires
            // once playTicks reaches 600.
            if (m.playTicks >= Config.safe(Config.INTRO_DELAY, 120) * 20L) introduce(p, m);
            sync(p, m, false);
            return;
        }

        // At speed 1, hatred rises by 0.04 a second, which is 2.4 a minute.
        m.addHatred(0.04F * speed);
        // Gift fatigue falls by 1/60 each second, so one unit fades in a minute, and it never
        // drops below zero.
        m.giftFatigue = Math.max(0F, m.giftFatigue - (1F / 60F));

        // Mood change notifications
        checkMood(p, m);

        // The Grudge: a boss when hatred tops out
        if (m.grudgeActive) {
            Long seen = GRUDGE_SEEN.get(p.getUUID());
            // A Grudge that was never recorded, or not seen for more than 600 ticks (30 s), ends
            // the fight, and hatred is then capped at 90.
            if (seen == null || now - seen > 600) {
                m.grudgeActive = false;
                m.hatred = Math.min(m.hatred, 90F);
            }
        } else if (m.hatred >= Mood.MAX && now >= m.grudgeCooldownUntil
                && Config.safe(Config.GRUDGE_BOSS, true) && !p.isCreative()) {
            GrudgeEvent.begin(p, m);
        }

        // collapsing bridges
        if (m.mood().atLeast(Mood.SPITEFUL) && !m.onCooldown(Prank.BRIDGE_COLLAPSE.id(), now)
                && BridgeTracker.standingOnBridge(p) && Voice.RANDOM.nextFloat() < 0.25F
                && Config.safe(Config.TERRAIN_PRANKS, true)
                && Pranks.run(Prank.BRIDGE_COLLAPSE, p)) {
            // Pranks.run is the last operand of the chain, so the cooldown is set only after a
            // successful collapse. This cooldown is not divided by speed, unlike the scheduled
            // ones.
            m.setCooldown(Prank.BRIDGE_COLLAPSE.id(), now, Prank.BRIDGE_COLLAPSE.cooldownSeconds * 20L);
        }

        // Calm-down locks pranks
        if (calm(m, now)) { sync(p, m, false); return; }

        // ambient low-key annoyances, any time - not only when a prank is due
        if (m.mood().atLeast(Mood.ANNOYED) && !m.grudgeActive) {
            // Chaos is the config value times the difficulty factor times speed clamped to 0.5..3.
            // For example, 1.0 × 1 × speed 5 gives 3.0, and speed 0.1 still counts as 0.5.
            float chaos = (float) Config.safe(Config.CHAOS, 1.0)
                    * Config.difficulty().chaos * Math.max(0.5F, Math.min(speed, 3.0F));
            if (Voice.RANDOM.nextFloat() < Director.ambientChancePerSecond(m.mood(), chaos))
                ambient(p, m, now, speed);
        }

        // scheduled pranks
        if (m.mood().atLeast(Mood.ANNOYED) && !m.grudgeActive) {
            // A negative (unset) schedule, or one more than 12000 ticks (10 min) ahead, is
            // replaced with a fresh delay from Director.
            if (m.nextPrankTick < 0 || m.nextPrankTick - now > 12_000L) {
                m.nextPrankTick = now + Director.nextDelayTicks(m.mood(), speed, Voice.RANDOM);
            } else if (now >= m.nextPrankTick) {
                Prank prank = Director.pick(m, context(p, m, now), now, Voice.RANDOM);
                if (prank != null && Pranks.run(prank, p)) {
                    m.lastPrank = prank.id();
                    m.setCooldown(prank.id(), now,
                            (long) (prank.cooldownSeconds * 20L / Math.max(0.5F, Math.min(speed, 4F))));
                    m.nextPrankTick = now + Director.nextDelayTicks(m.mood(), speed, Voice.RANDOM);
                } else {
                    // When no prank fits or the chosen one fails, the next try comes in 200 ticks
                    // (10 s) rather than after a full delay.
                    m.nextPrankTick = now + 200L;
                }
            }
        }

        sync(p, m, false);
        wm.setDirty();
    }

    /** Low-key, low-fi shenanigans. Returns which one fired. */
    public static Prank ambient(ServerPlayer p, PlayerMemory m, long now, float speed) {
        Director.Context c = context(p, m, now);
        // a prank's own prerequisites can fail -
        // re-roll a few times instead of wasting the whole tick
        for (int attempt = 0; attempt < 3; attempt++) {
            Prank prank = Director.pick(m, c, now, Voice.RANDOM, true);
            if (prank == null) return null;
            boolean ok = Pranks.run(prank, p);
            m.setCooldown(prank.id(), now,
                    (long) (prank.cooldownSeconds * 20L / Math.max(0.5F, Math.min(speed, 4F))));
            if (ok) return prank;
        }
        return null;
    }

    public static void introduce(ServerPlayer p, PlayerMemory m) {
        m.introduced = true;
        // Hatred is lifted to at least half a point above the ANNOYED threshold. The current mood
        // is recorded as seen so that checkMood does not announce it as a rise.
        m.hatred = Math.max(m.hatred, Mood.ANNOYED.threshold + 0.5F);
        m.lastMoodOrdinal = m.mood().ordinal();
        // The first scheduled prank is due 900 ticks (45 s) after the intro.
        m.nextPrankTick = now(p) + 15 * 60L;

        String[] intro = Lines.INTRO[Voice.RANDOM.nextInt(Lines.INTRO.length)];
        Voice.sequence(p, 0, 70, intro);
        // The follow-up is scheduled 70 ticks per intro line later, for example 280 ticks for four
        // lines.
        int end = 70 * intro.length;
        UUID id = p.getUUID();
        Scheduler.after(end, () -> {
            // The player is looked up again by UUID because they may have left during the delay;
            // if so, nothing is shown.
            ServerPlayer pl = p.server.getPlayerList().getPlayer(id);
            if (pl == null) return;
            Voice.title(pl, Component.empty(),
                    Component.literal("Minecraft has noticed you")
                            .withStyle(ChatFormatting.GRAY, ChatFormatting.ITALIC),
                    60);
            Net.effect(pl, Net.SHAKE);
            // force skips sync's change check, so the client gets the post-intro state at once.
            sync(pl, WorldMemory.of(pl), true);
        });
        WorldMemory.get(p.server).setDirty();
    }

    /**
     * A rise in mood ordinal shows a title, queues a line, shakes the screen, stops music and
     * pulls the next prank to within 20 s. A drop only queues a line, and an equal ordinal does
     * nothing.
     */
    private static void checkMood(ServerPlayer p, PlayerMemory m) {
        Mood mood = m.mood();
        if (mood.ordinal() > m.lastMoodOrdinal) {
            m.lastMoodOrdinal = mood.ordinal();
            Voice.title(p, Component.empty(),
                    Component.literal(Lines.moodSubtitle(mood)).withColor(mood.color), 50);
            Voice.pickLater(p, 30, Lines.moodUp(mood));
            Net.effect(p, Net.SHAKE);
            Net.effect(p, Net.STOP_MUSIC);
            // min keeps an earlier schedule. An unset negative value stays negative, and tick then
            // replaces it.
            m.nextPrankTick = Math.min(m.nextPrankTick, now(p) + 20 * 20L);
        } else if (mood.ordinal() < m.lastMoodOrdinal) {
            m.lastMoodOrdinal = mood.ordinal();
            Voice.pickLater(p, 20, Lines.MOOD_DOWN);
        }
    }

    public static void sync(ServerPlayer p, PlayerMemory m, boolean force) {
        Float last = LAST_SYNC.get(p.getUUID());
        // -1 stands for a player who has not been introduced, so the intro itself always counts as
        // a change.
        float shown = m.introduced ? m.hatred : -1F;
        // A send is skipped when it is not forced, a value was already sent, the change is under
        // 0.05 and tickCount is not a multiple of 200. Because tick calls this on multiples of 20,
        // every tenth call resends anyway.
        if (!force && last != null && Math.abs(last - shown) < 0.05F && p.tickCount % 200 != 0) return;
        LAST_SYNC.put(p.getUUID(), shown);
        Net.mood(p, m.hatred, m.introduced, m.count(Grudge.TREES),
                m.count(Grudge.ANIMALS) + m.count(Grudge.FAMILY));
    }

    public static void forget(UUID id) {
        LAST_SYNC.remove(id);
    }

    // ---- grudge collection ----

    public static void grudge(ServerPlayer p, Grudge g, int amount) {
        WorldMemory wm = WorldMemory.get(p.server);
        if (wm.paused) return;
        PlayerMemory m = wm.players.computeIfAbsent(p.getUUID(), u -> new PlayerMemory());
        int before = m.bump(g, amount);
        float delta = g.hatredPerAction * amount;
        if (delta > 0) delta *= wm.effectiveSpeed();
        m.addHatred(delta);
        int after = before + amount;

        // a first offense before the intro timer runs out brings it forward
        if (!m.introduced && delta > 0 && m.playTicks >= 200L) {
            introduce(p, m);
            Voice.pickLater(p, 0, Lines.INTRO_INTERRUPTED);
        }

        // milestone grudges get an annotating comment
        if (m.introduced && Grudge.crossesMilestone(before, after)) {
            String[] pool = Lines.milestone(g, after);
            if (pool != null) Voice.pickLater(p, 25, pool, "n", after);
        }
        wm.setDirty();
    }

    public static void soothe(ServerPlayer p, float amount) {
        // Taking the absolute value and negating it means both 3 and -3 lower hatred by 3.
        WorldMemory.of(p).addHatred(-Math.abs(amount));
        WorldMemory.get(p.server).setDirty();
    }

    // ---- prank director context ----

    public static Director.Context context(ServerPlayer p, PlayerMemory m, long now) {
        Director.Context c = new Director.Context();
        ServerLevel level = p.serverLevel();
        BlockPos pos = p.blockPosition();
        // Underground means no sky at the feet and Y below sea level minus 4: with sea level 63, Y
        // 58.9 counts and Y 59 does not.
        c.underground = !level.canSeeSky(pos) && p.getY() < level.getSeaLevel() - 4;
        c.onSurface = level.canSeeSky(pos.above());
        c.isDay = level.isDay();
        // Combat means having been hurt by, or having hurt, a mob within the last 100 ticks (5 s)
        // of the player's tickCount.
        c.inCombat = (p.getLastHurtByMob() != null && p.tickCount - p.getLastHurtByMobTimestamp() < 100)
                || (p.getLastHurtMob() != null && p.tickCount - p.getLastHurtMobTimestamp() < 100);
        c.nearMobs = level.getEntitiesOfClass(Mob.class,
                p.getBoundingBox().inflate(32), e -> e.isAlive() && !(e instanceof GrudgeEntity)).size() >= 3;
        c.hasBridge = BridgeTracker.standingOnBridge(p);
        // A victim counts only within 24000 ticks of the kill and only until its family prank has
        // been sent.
        c.hasVictim = !m.victimFamilySent && !m.lastVictimType.isEmpty()
                && (now - m.lastVictimTick) < 24000L;
        c.onNaturalGround = Config.safe(Config.TERRAIN_PRANKS, true) && Swallow.canSwallow(p);
        ItemStack hand = p.getMainHandItem();
        c.holdingItem = !hand.isEmpty();
        c.holdingUnnamedItem = c.holdingItem
                && !hand.has(DataComponents.CUSTOM_NAME);
        // This is set when any main inventory slot holds anything; armor is checked separately
        // below.
        c.hasValuableItem = false;
        for (int i = 0; i < p.getInventory().items.size(); i++)
            if (!p.getInventory().items.get(i).isEmpty()) { c.hasValuableItem = true; break; }
        c.inWater = p.isInWater();
        c.sleepingOrRiding = p.isSleeping() || p.isPassenger();

        // what kind of living things are around?
        AABB box = p.getBoundingBox();
        // Each search has its own radius around the player's box: 12 blocks for any mob, 16 for
        // animals, 24 for monsters and pets, 48 for endermen and 6 for items and orbs.
        c.nearLivingThing = !level.getEntitiesOfClass(Mob.class,
                box.inflate(12), e -> e.isAlive() && !(e instanceof GrudgeEntity)).isEmpty();
        c.nearAnimals = !level.getEntitiesOfClass(Animal.class,
                box.inflate(16), e -> e.isAlive()).isEmpty();
        c.nearMonsters = !level.getEntitiesOfClass(Monster.class,
                box.inflate(24), e -> e.isAlive() && !(e instanceof GrudgeEntity)).isEmpty();
        c.nearEndermen = !level.getEntitiesOfClass(EnderMan.class,
                box.inflate(48), e -> e.isAlive()).isEmpty();
        c.nearItemsOnGround = !level.getEntitiesOfClass(ItemEntity.class,
                box.inflate(6), e -> e.isAlive()).isEmpty()
                || !level.getEntitiesOfClass(ExperienceOrb.class,
                box.inflate(6), e -> e.isAlive()).isEmpty();
        c.wearingArmor = p.getInventory().armor.stream().anyMatch(i -> !i.isEmpty());
        c.hasPet = !level.getEntitiesOfClass(TamableAnimal.class,
                box.inflate(24), e -> e.isAlive() && e.isOwnedBy(p)).isEmpty();
        c.onClimbable = p.onClimbable();
        c.onGround = p.onGround();
        c.raining = level.isRaining() || level.getLevelData().isRaining();
        // Both blocks just above head height must be air.
        c.hasRoomAbove = level.isEmptyBlock(pos.above(2)) && level.isEmptyBlock(pos.above(3));
        c.nearTrees = Awaken.nearTrees(p);
        c.nearOwnBlocks = Awaken.nearOwnBlocks(p);
        return c;
    }
}
