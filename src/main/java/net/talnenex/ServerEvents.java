/*
 * Turns NeoForge server events into grudge counts, soothing, spoken lines and pranks for the mod,
 * using only static handlers. On each server tick it drives the Scheduler and the Runaways, Lethal
 * and Wheel subsystems, which are cleared again when the server stops; logout drops per-player
 * entries keyed by UUID. Block, interaction, death and damage events feed HateEngine.grudge or
 * HateEngine.soothe, or go to prank handlers whose boolean result decides whether the vanilla
 * action is canceled. Per-player state comes from WorldMemory.of, and most spoken reactions wait
 * until its introduced flag is set.
 */
package net.talnenex;

import java.util.List;

import net.talnenex.core.Grudge;
import net.talnenex.core.HorrorLines;
import net.talnenex.core.Lines;
import net.talnenex.core.Mood;
import net.talnenex.core.PlayerMemory;
import net.talnenex.core.ThingLines;
import net.talnenex.entity.GrudgeEntity;
import net.talnenex.prank.Awaken;
import net.talnenex.prank.BridgeTracker;
import net.talnenex.prank.Everything;
import net.talnenex.prank.Gore;
import net.talnenex.prank.GrudgeEvent;
import net.talnenex.prank.Hostile;
import net.talnenex.prank.Lethal;
import net.talnenex.prank.Reactions;
import net.talnenex.prank.RevengeGoal;
import net.talnenex.prank.Runaways;
import net.talnenex.prank.Stares;
import net.talnenex.prank.Wheel;
import net.talnenex.selftest.SelfTest;
import net.minecraft.ChatFormatting;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.tags.BlockTags;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.animal.Animal;
import net.minecraft.world.entity.animal.IronGolem;
import net.minecraft.world.entity.npc.AbstractVillager;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.EntityHitResult;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.neoforge.common.Tags;
import net.neoforged.neoforge.event.RegisterCommandsEvent;
import net.neoforged.neoforge.event.ServerChatEvent;
import net.neoforged.neoforge.event.entity.EntityJoinLevelEvent;
import net.neoforged.neoforge.event.entity.ProjectileImpactEvent;
import net.neoforged.neoforge.event.entity.item.ItemTossEvent;
import net.neoforged.neoforge.event.entity.living.BabyEntitySpawnEvent;
import net.neoforged.neoforge.event.entity.living.LivingDamageEvent;
import net.neoforged.neoforge.event.entity.living.LivingDeathEvent;
import net.neoforged.neoforge.event.entity.living.LivingDropsEvent;
import net.neoforged.neoforge.event.entity.living.LivingEntityUseItemEvent;
import net.neoforged.neoforge.event.entity.living.LivingIncomingDamageEvent;
import net.neoforged.neoforge.event.entity.player.ItemFishedEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;
import net.neoforged.neoforge.event.entity.player.PlayerXpEvent;
import net.neoforged.neoforge.event.level.BlockEvent;
import net.neoforged.neoforge.event.server.ServerStartedEvent;
import net.neoforged.neoforge.event.server.ServerStoppedEvent;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;

public final class ServerEvents {
    private ServerEvents() {}

    @SubscribeEvent
    public static void onServerTick(ServerTickEvent.Post event) {
        // Runs once per server tick in the Post phase; Scheduler.tick fires the delayed callbacks
        // queued by Voice.sayLater, sayAsLater and pickLater.
        Scheduler.tick();
        Runaways.tick(event.getServer());
        Lethal.tick(event.getServer());
        Wheel.tick(event.getServer());
        // SelfTest only ticks when ENABLED, matching the start call on server start.
        if (SelfTest.ENABLED) SelfTest.tick(event.getServer());
    }

    @SubscribeEvent
    public static void onServerStarted(ServerStartedEvent event) {
        if (SelfTest.ENABLED) SelfTest.start(event.getServer());
    }

    @SubscribeEvent
    public static void onServerStopped(ServerStoppedEvent event) {
        // These are static collections, so they outlive a stopped server in the same JVM; clearing
        // them keeps entries from one world from leaking into the next server started in that
        // process.
        Scheduler.clear();
        Runaways.clear();
        Lethal.clear();
        Wheel.clear();
        HateEngine.GRUDGE_SEEN.clear();
    }

    @SubscribeEvent
    public static void onPlayerTick(PlayerTickEvent.Post event) {
        // Only ServerPlayer instances are handled, so the client-side copies of this event do
        // nothing.
        if (event.getEntity() instanceof ServerPlayer sp) HateEngine.tick(sp);
    }

    @SubscribeEvent
    public static void onLogin(PlayerEvent.PlayerLoggedInEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer sp)) return;
        HateEngine.sync(sp, WorldMemory.of(sp), true);
        // The ehy_warned flag lives in the player's persistent data, so the warning lines are sent
        // once per player rather than on every login.
        if (!sp.getPersistentData().getBoolean("ehy_warned")) {
            sp.getPersistentData().putBoolean("ehy_warned", true);
            for (String line : HorrorLines.WARNING) {
                sp.sendSystemMessage(Component.literal(Lang.tr(sp, line)).withStyle(ChatFormatting.GOLD));
            }
        }
    }

    @SubscribeEvent
    public static void onLogout(PlayerEvent.PlayerLoggedOutEvent event) {
        // Each subsystem keeps per-player state by UUID; dropping it here stops entries piling up
        // for players who are gone.
        HateEngine.forget(event.getEntity().getUUID());
        BridgeTracker.forget(event.getEntity().getUUID());
        Awaken.forget(event.getEntity().getUUID());
        Wheel.forget(event.getEntity().getUUID());
    }

    @SubscribeEvent
    public static void onRespawn(PlayerEvent.PlayerRespawnEvent event) {
        // A respawn after leaving the End through the exit portal is skipped entirely, so it gets
        // no respawn line and no sync.
        if (!(event.getEntity() instanceof ServerPlayer sp) || event.isEndConquered()) return;
        PlayerMemory m = WorldMemory.of(sp);
        // A one-in-three chance of a respawn line, delayed 40 ticks (two seconds at 20 ticks per
        // second), and only once the player has been introduced.
        if (m.introduced && Voice.RANDOM.nextInt(3) == 0) Voice.pickLater(sp, 40, Lines.RESPAWN);
        HateEngine.sync(sp, m, true);
    }

    @SubscribeEvent
    public static void onCommands(RegisterCommandsEvent event) {
        ModCommands.register(event.getDispatcher());
    }

    // ---- grudge detection: the many ways a player annoys you ----

    @SubscribeEvent
    public static void onBreak(BlockEvent.BreakEvent event) {
        if (!(event.getPlayer() instanceof ServerPlayer p) || event.getLevel().isClientSide()) return;
        BlockState state = event.getState();
        // Blocks that break instantly (plants, flowers and the like) don't count.
        if (state.getDestroySpeed(event.getLevel(), event.getPos()) <= 0) return;
        // The key is the block's registry id as a string, such as "minecraft:oak_log".
        WorldMemory.of(p).recordBroken(BuiltInRegistries.BLOCK.getKey(state.getBlock()).toString());
        Hostile.toolUsed(p);
        Awaken.blockBroken(p, event.getPos(), state);
        // Categories are tested in order and only the first match counts; a diamond ore adds to
        // both ORES and DIAMONDS, while logs also trigger the timber reaction.
        if (state.is(BlockTags.LOGS)) {
            HateEngine.grudge(p, Grudge.TREES, 1);
            Reactions.timber(p, state);
        } else if (state.is(Tags.Blocks.ORES)) {
            HateEngine.grudge(p, Grudge.ORES, 1);
            if (state.is(Tags.Blocks.ORES_DIAMOND)) HateEngine.grudge(p, Grudge.DIAMONDS, 1);
        } else if (state.is(BlockTags.BASE_STONE_OVERWORLD) || state.is(BlockTags.BASE_STONE_NETHER)) {
            HateEngine.grudge(p, Grudge.STONE, 1);
        } else if (state.is(BlockTags.DIRT) || state.is(BlockTags.SAND)) {
            HateEngine.grudge(p, Grudge.DIRT, 1);
        }
    }

    @SubscribeEvent
    public static void onPlace(BlockEvent.EntityPlaceEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer p)) return;
        BlockState placed = event.getPlacedBlock();
        // Planting a sapling soothes by 0.4 and returns early, so it never counts as a PLACED
        // grudge or reaches the bridge, hostile or awaken trackers.
        if (placed.is(BlockTags.SAPLINGS)) {
            HateEngine.soothe(p, 0.4f);
            return;
        }
        HateEngine.grudge(p, Grudge.PLACED, 1);
        BridgeTracker.record(p, event.getPos(), placed);
        Hostile.placed(p, event.getPos(), placed);
        Awaken.placed(p, event.getPos(), placed);
    }

    @SubscribeEvent
    public static void onLeftClickBlock(PlayerInteractEvent.LeftClickBlock event) {
        // Left-click fires for several dig actions; only START is handled, so each dig attempt is
        // seen once.
        if (event.getLevel().isClientSide() || event.getAction() != PlayerInteractEvent.LeftClickBlock.Action.START) return;
        if (!(event.getEntity() instanceof ServerPlayer p)) return;
        // If oreFlee takes the block, the dig is canceled; the tool-slip prank only runs when it
        // does not.
        if (Reactions.oreFlee(p, event.getPos(), event.getLevel().getBlockState(event.getPos()))) {
            event.setCanceled(true);
        } else
            Hostile.toolSlip(p);
    }

    @SubscribeEvent
    public static void onRightClickBlock(PlayerInteractEvent.RightClickBlock event) {
        if (event.getLevel().isClientSide() || !(event.getEntity() instanceof ServerPlayer p)) return;
        // Crouching with a block in hand means the player is building, not
        // poking things. Crouch on empty hand still opens chests and the rest.
        if (p.isShiftKeyDown() && !p.getMainHandItem().isEmpty()) return;
        BlockState state = event.getLevel().getBlockState(event.getPos());
        // Order matters: the bed reaction goes first, then Hostile.useBlock; either one cancels
        // the vanilla use with a SUCCESS result and returns, so a fire grudge is only recorded
        // when neither took over.
        if (Reactions.bed(p, event.getPos(), state)) {
            event.setCanceled(true);
            event.setCancellationResult(InteractionResult.SUCCESS);
            return;
        }
        if (Hostile.useBlock(p, event.getHand(), event.getPos(), state)) {
            event.setCanceled(true);
            event.setCancellationResult(InteractionResult.SUCCESS);
            return;
        }
        if (event.getItemStack().is(Items.FLINT_AND_STEEL) || event.getItemStack().is(Items.FIRE_CHARGE)) {
            HateEngine.grudge(p, Grudge.FIRE, 1);
        }
    }

    @SubscribeEvent
    public static void onInteractEntity(PlayerInteractEvent.EntityInteract event) {
        if (event.getLevel().isClientSide() || !(event.getEntity() instanceof ServerPlayer p)) return;
        // This event fires once per hand, so filtering to the main hand keeps a villager from
        // being handled twice per click.
        if (event.getHand() != InteractionHand.MAIN_HAND) return;
        if (event.getTarget() instanceof AbstractVillager v && Hostile.villagerRefuses(p, v)) {
            event.setCanceled(true);
            event.setCancellationResult(InteractionResult.SUCCESS);
        }
    }

    @SubscribeEvent
    public static void onStartEating(LivingEntityUseItemEvent.Start event) {
        if (!(event.getEntity() instanceof ServerPlayer p)) return;
        if (Hostile.foodFlees(p, event.getItem(), event.getHand())) event.setCanceled(true);
    }

    @SubscribeEvent
    public static void onXp(PlayerXpEvent.PickupXp event) {
        if (event.getEntity() instanceof ServerPlayer p && Hostile.xpDodges(p, event.getOrb()))
            event.setCanceled(true);
    }

    @SubscribeEvent
    public static void onDrops(LivingDropsEvent event) {
        // Only non-player deaths whose damage source entity is a server player reach lootFlees.
        if (!(event.getEntity() instanceof ServerPlayer)
                && event.getSource().getEntity() instanceof ServerPlayer p)
            Hostile.lootFlees(p, event.getDrops());
    }

    @SubscribeEvent
    public static void onProjectile(ProjectileImpactEvent event) {
        Projectile proj = event.getProjectile();
        // Only projectiles marked with PEBBLE_TAG in their persistent data are handled, and only
        // hits on a server player count.
        if (proj.level().isClientSide() || !proj.getPersistentData().getBoolean(Everything.PEBBLE_TAG)) return;
        if (event.getRayTraceResult() instanceof EntityHitResult hit && hit.getEntity() instanceof ServerPlayer p)
            Everything.pebbleHit(p);
    }

    @SubscribeEvent
    public static void onRightClickItem(PlayerInteractEvent.RightClickItem event) {
        if (event.getLevel().isClientSide() || !(event.getEntity() instanceof ServerPlayer p)) return;
        if (Reactions.mlg(p, event.getItemStack())) {
            event.setCanceled(true);
            // The FAIL result tells the game the item use did not go through.
            event.setCancellationResult(InteractionResult.FAIL);
        }
    }

    @SubscribeEvent
    public static void onJoin(EntityJoinLevelEvent event) {
        if (event.getLevel().isClientSide()) return;
        Entity e = event.getEntity();
        // A bubble tag still set when an entity joins a level, such as after a chunk reloads, is
        // cleared here.
        if (e.getPersistentData().getBoolean(Everything.BUBBLE_TAG)) Everything.clearBubble(e);
        if (!(e instanceof Mob mob) || e instanceof GrudgeEntity) return;
        // Entities join a level again after chunk reloads or dimension changes; checking for an
        // existing StareGoal keeps the goals from being added twice, and the RevengeGoal check
        // rides on the same test.
        if (!mob.goalSelector.getAvailableGoals().stream()
                .anyMatch(g -> g.getGoal() instanceof Stares.StareGoal)) {
            mob.goalSelector.addGoal(0, new Stares.StareGoal(mob));
            if (mob instanceof PathfinderMob pm) mob.goalSelector.addGoal(0, new RevengeGoal(pm));
        }
    }

    // ---- things dying ----

    @SubscribeEvent
    public static void onDeath(LivingDeathEvent event) {
        if (event.getEntity().level().isClientSide()) return;
        // Gore.burst runs for every living death, players included, before the player and animal
        // branches.
        Gore.burst(event.getEntity());
        DamageSource source = event.getSource();
        Entity dead = event.getEntity();
        if (dead instanceof ServerPlayer victim) {
            playerDied(victim, source);
            return;
        }
        if (!(source.getEntity() instanceof ServerPlayer p)) return;
        PlayerMemory m = WorldMemory.of(p);
        if (dead instanceof Animal animal) {
            // An animal carrying the RevengeGoal tag counts as FAMILY instead of ANIMALS.
            boolean family = animal.getPersistentData().hasUUID(RevengeGoal.TAG);
            HateEngine.grudge(p, family ? Grudge.FAMILY : Grudge.ANIMALS, 1);
            // A custom name is used only when Everything.hasRealName accepts it; otherwise a
            // random name from VICTIM_NAMES.
            String name = Everything.hasRealName(animal)
                    ? animal.getCustomName().getString()
                    : Lines.pick(Voice.RANDOM, Lines.VICTIM_NAMES);
            m.lastVictimName = name;
            m.lastVictimType = BuiltInRegistries.ENTITY_TYPE.getKey(animal.getType()).toString();
            m.lastVictimTick = HateEngine.now(p);
            m.victimFamilySent = false;
            // After introduction the victim line is spoken when the ANIMALS count is at most one,
            // on a 35% roll, or always for a family animal.
            if (m.introduced && (m.count(Grudge.ANIMALS) <= 1 || Voice.RANDOM.nextFloat() < 0.35f || family))
                Voice.pickLater(p, 20, Lines.VICTIM, "name", name);
        } else if (dead instanceof AbstractVillager) HateEngine.grudge(p, Grudge.VILLAGERS, 1);
        else if (dead instanceof IronGolem) HateEngine.grudge(p, Grudge.GOLEMS, 1);
    }

    private static void playerDied(ServerPlayer victim, DamageSource source) {
        PlayerMemory m = WorldMemory.of(victim);
        // The death grudge is counted even before introduction; only the spoken reaction waits for
        // it.
        HateEngine.grudge(victim, Grudge.DEATHS, 1);
        if (!m.introduced) return;
        String[] pool;
        Entity killer = source.getEntity();
        // First match wins: being killed by a GrudgeEntity or a tagged mob beats fall, fire and
        // drowning, and anything else falls back to the generic pool.
        if (killer instanceof GrudgeEntity
                || (killer != null && killer.getPersistentData().hasUUID(RevengeGoal.TAG))) {
            pool = Lines.DEATH_BY_ME;
        } else if (source.is(DamageTypeTags.IS_FALL)) {
            pool = Lines.DEATH_FALL;
        } else if (source.is(DamageTypeTags.IS_FIRE)) {
            pool = Lines.DEATH_FIRE;
        } else if (source.is(DamageTypeTags.IS_DROWNING)) {
            pool = Lines.DEATH_DROWN;
        } else {
            pool = Lines.DEATH_GENERIC;
        }
        Voice.pickLater(victim, 30, pool);
        // Every living mob within 16 blocks on each side, except grudge entities, gets a laugh
        // bubble lasting 100 to 139 ticks.
        for (Mob mob : victim.serverLevel().getEntitiesOfClass(Mob.class,
                victim.getBoundingBox().inflate(16),
                e -> e.isAlive() && !(e instanceof GrudgeEntity)))
            Everything.speechBubble(mob, Lines.pick(Voice.RANDOM,
                    ThingLines.LAUGH), 100 + Voice.RANDOM.nextInt(40));
        // With a grudge active, every GrudgeEntity within 160 blocks is told the owner died.
        if (m.grudgeActive) {
            for (GrudgeEntity g : victim.serverLevel().getEntitiesOfClass(GrudgeEntity.class,
                    victim.getBoundingBox().inflate(160)))
                GrudgeEvent.ownerDied(victim, g);
        }
    }

    @SubscribeEvent
    public static void onIncomingDamage(LivingIncomingDamageEvent event) {
        // While the wheel is spinning for this player, all incoming damage is canceled.
        if (event.getEntity() instanceof ServerPlayer p && Wheel.spinning(p))
            event.setCanceled(true);
    }

    @SubscribeEvent
    public static void onMobHurt(LivingDamageEvent.Post event) {
        // The Post event carries the final damage after reductions, which is what bleed receives.
        Gore.bleed(event.getEntity(), event.getNewDamage());
        if (event.getEntity() instanceof ServerPlayer hurtPlayer) Wheel.check(hurtPlayer);
        if (event.getSource().getEntity() instanceof ServerPlayer hitter
                && event.getEntity() instanceof Animal victim
                && victim.isAlive()
                && WorldMemory.of(hitter).introduced
                && WorldMemory.of(hitter).mood().atLeast(Mood.SPITEFUL)) {
            // The herd includes the victim itself, so a size of at least two means one or more
            // other live, untagged animals of the same type within 12 blocks.
            List<Animal> herd = hitter.serverLevel().getEntitiesOfClass(Animal.class,
                    victim.getBoundingBox().inflate(12), a ->
                            a.isAlive() && a.getType() == victim.getType()
                                    && !a.getPersistentData().hasUUID(RevengeGoal.TAG));
            if (herd.size() >= 2) {
                // Every herd member, the victim included, is enraged against the hitter with the
                // value 20.
                for (Animal a : herd) Everything.enrage(a, hitter, 20);
                Voice.sayLater(hitter, 10, Lines.pick(Voice.RANDOM, ThingLines.HERD));
            }
        }
        // Any mob hit by an introduced player, other than a grudge entity, speaks half the time: a
        // roll above 0.5 returns before the bubble.
        if (!(event.getSource().getEntity() instanceof ServerPlayer p)
                || !(event.getEntity() instanceof Mob mob)
                || !mob.isAlive() || mob instanceof GrudgeEntity
                || !WorldMemory.of(p).introduced
                || Voice.RANDOM.nextFloat() > 0.5f) return;
        Everything.speechBubble(mob, Lines.pick(Voice.RANDOM, ThingLines.HIT), 50);
    }

    @SubscribeEvent
    public static void onFished(ItemFishedEvent event) {
        if (event.getEntity() instanceof ServerPlayer p) HateEngine.grudge(p, Grudge.FISH, 1);
    }

    @SubscribeEvent
    public static void onBreed(BabyEntitySpawnEvent event) {
        // Breeding soothes by 1.0, more than the 0.4 given for planting a sapling.
        if (event.getCausedByPlayer() instanceof ServerPlayer p) HateEngine.soothe(p, 1.0f);
    }

    @SubscribeEvent
    public static void onToss(ItemTossEvent event) {
        if (event.getPlayer() instanceof ServerPlayer p) Reactions.toss(p, event.getEntity());
    }

    // ---- typing in public ----

    @SubscribeEvent
    public static void onChat(ServerChatEvent event) {
        Reactions.chat(event.getPlayer(), event.getRawText());
    }
}
