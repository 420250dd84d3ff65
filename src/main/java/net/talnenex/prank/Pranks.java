/*
 * Sends each prank value to a handler that acts on one server player and reports whether it took
 * effect. Some handlers live here, and the rest are in other prank classes. The local helpers
 * share Voice.RANDOM for every roll, pick chat lines from pools, play positional sounds that only
 * the victim hears, and find open spawn spots. Delayed steps go through Scheduler.after. Follow-up
 * chat goes through Voice.sayLater with a delay, so the line arrives after the effect.
 */
package net.talnenex.prank;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.talnenex.Config;
import net.talnenex.TalneNex;
import net.talnenex.Lang;
import net.talnenex.Scheduler;
import net.talnenex.Voice;
import net.talnenex.WorldMemory;
import net.talnenex.core.Grudge;
import net.talnenex.core.Lines;
import net.talnenex.core.Mood;
import net.talnenex.core.PlayerMemory;
import net.talnenex.core.Prank;
import net.talnenex.net.Net;
import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LightningBolt;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Rarity;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.common.Tags;

/** Executes each {@link Prank}. */
public final class Pranks {
    /**
     * Only static members are used, so no instance is ever made.
     */
    private Pranks() {
    }

    /** Run a prank. Returns false if its conditions failed or it threw. */
    public static boolean run(Prank prank, ServerPlayer p) {
        // The try covers the whole switch, so an exception from any handler, including those in
        // other classes, becomes a logged false.
        try {
            // A switch expression over the enum with no default must name every constant, so a new
            // Prank value will not compile until it gets a case here.
            return switch (prank) {
                case PHANTOM_SOUND -> phantomSound(p);
                case FOOTSTEPS -> footsteps(p);
                case HOTBAR_FUMBLE -> fumble(p);
                case RENAME_ITEM -> rename(p);
                case FAKE_ADVANCEMENT -> fakeAdvancement(p);
                case THE_STARE -> stare(p);
                case SUDDEN_NIGHT -> suddenNight(p);
                case RUNAWAY_ITEM -> runaway(p);
                case THE_FAMILY -> family(p);
                case BRIDGE_COLLAPSE -> bridge(p);
                case WARNING_SHOT -> warningShot(p);
                case SWALLOW -> swallow(p);
                case FAKE_DEATH -> fakeDeath(p);
                case FAKE_DISCONNECT -> fakeDisconnect(p);
                case GLARE -> glare(p);
                case FAKE_DELETE -> fakeDelete(p);
                // Unlike the other cases, this one passes the player's stored memory along with
                // the player.
                case THE_GRUDGE -> GrudgeEvent.begin(p, WorldMemory.of(p));
                case ANIMAL_RAIN -> Chaos.animalRain(p);
                case TIME_OUT -> Chaos.timeOut(p);
                case ANVIL_RAIN -> Chaos.anvilRain(p);
                case TNT_SURPRISE -> Chaos.tntSurprise(p);
                case UPRISING -> Chaos.uprising(p);
                case INVENTORY_REVOLT -> Chaos.inventoryRevolt(p);

                case BLOOD_RAIN -> Lethal.bloodRain(p);
                case JUMPSCARE -> Lethal.jumpscare(p);
                case THE_WATCHER -> Lethal.watcher(p);
                case THE_HUNT -> Lethal.hunt(p);
                case FLOOR_IS_LAVA -> Lethal.floorIsLava(p);
                case METEOR_SHOWER -> Lethal.meteorShower(p);
                case CREEPER_AMBUSH -> Lethal.creeperAmbush(p);
                case CAVE_IN -> Lethal.caveIn(p);
                case SMITE -> Lethal.smite(p);
                case BEHIND_YOU -> Lethal.behindYou(p);
                case DARKNESS_PULSE -> Lethal.darknessPulse(p);

                case THE_FOREST_WAKES -> Awaken.forestWakes(p);
                case HOUSE_REVOLT -> Awaken.houseRevolt(p);
                case DISTANT_SCREAM -> Awaken.distantScream(p);
                case BOULDER -> Awaken.boulder(p);
                case GROUND_RISES -> Awaken.groundRises(p);
                case EVERYTHING_RISES -> Awaken.everythingRises(p);

                case MOB_TRASH_TALK -> Everything.trashTalk(p);
                case BLOCK_TALKS -> Everything.blockTalks(p);
                case PEBBLE -> Everything.pebble(p);
                case GRASS_TRIP -> Everything.grassTrip(p);
                case ANIMALS_AVOID_YOU -> Everything.animalsAvoidYou(p);
                case PERSONAL_RAINCLOUD -> Everything.personalRaincloud(p);
                case LOOT_DODGES -> Everything.lootDodges(p);
                case ANIMAL_ATTACK -> Everything.animalAttack(p);
                case ARMOR_ESCAPE -> Everything.armorEscape(p);
                case PET_BETRAYAL -> Everything.petBetrayal(p);
                case LADDER_QUITS -> Everything.ladderQuits(p);
                case WATER_GRAB -> Everything.waterGrab(p);
                case SUNBURN -> Everything.sunburn(p);
                case MONSTERS_MOTIVATED -> Everything.monstersMotivated(p);
                case ENDERMEN_AGGRO -> Everything.endermenAggro(p);
                case GROUND_LAUNCH -> Everything.groundLaunch(p);
                case INVERT_CONTROLS -> Everything.invertControls(p);
                case UPSIDE_DOWN -> Everything.upsideDown(p);
            };
        } catch (Exception e) {
            // Isolated: one prank throwing must not break the caller.
            TalneNex.LOG.error("Prank {} failed", prank, e);
            // The caller sees the same false as for a prank whose conditions were not met.
            return false;
        }
    }

    // ---------------------------------------------------------------------- helpers

    /** Pick a line and fill placeholders. */
    private static String pick(String[] pool, Object... kv) {
        // kv alternates placeholder names and values, as in pick(pool, "item", item), and
        // Lines.fill substitutes them into the randomly chosen line.
        return Lines.fill(Lines.pick(Voice.RANDOM, pool), kv);
    }

    private static boolean chance(float f) {
        // nextFloat is in [0, 1), so chance(0.25f) succeeds about one time in four, chance(1)
        // always succeeds and chance(0) never does.
        return Voice.RANDOM.nextFloat() < f;
    }

    public static void soundFor(ServerPlayer p, net.minecraft.sounds.SoundEvent sound, net.minecraft.world.phys.Vec3 at, float volume, float pitch) {
        // The packet goes only to this player's connection, so nobody else hears it, and it always
        // uses the HOSTILE category whatever the sound is.
        p.connection.send(new net.minecraft.network.protocol.game.ClientboundSoundPacket(BuiltInRegistries.SOUND_EVENT.wrapAsHolder(sound),
                net.minecraft.sounds.SoundSource.HOSTILE, at.x, at.y, at.z, volume, pitch, Voice.RANDOM.nextLong()));
    }

    /** A position a couple of blocks behind the player — where a "sound" can come from. */
    private static Vec3 behind(ServerPlayer p, double distance) {
        // The look vector is flattened so that looking up or down does not push the point into the
        // ground or the sky.
        Vec3 look = p.getLookAngle();
        Vec3 flat = new Vec3(look.x, 0, look.z);
        // When looking almost straight up or down the horizontal part is near zero and cannot be
        // normalized, so +x is used instead.
        if (flat.lengthSqr() < 1e-4) flat = new Vec3(1, 0, 0);
        flat = flat.normalize();
        // Facing +z with distance 2.5, this gives 2.5 blocks toward -z and one block above the
        // feet.
        return p.position().add(flat.scale(-distance)).add(0, 1, 0);
    }

    /** Sounds heard behind you, where nothing is: {sound, volume, pitch}. */
    public static final Object[][] PHANTOM_SOUNDS = {
            {SoundEvents.CREEPER_PRIMED, 1.0F, 0.5F},   // "behind you" hiss
            {SoundEvents.WOODEN_DOOR_OPEN, 1.0F, 0.9F}, // door to nowhere
            {SoundEvents.CHEST_OPEN, 0.8F, 0.9F},       // a chest that was never opened
            {SoundEvents.ZOMBIE_AMBIENT, 1.0F, 0.8F},   // who left the zombie on?
            {SoundEvents.TNT_PRIMED, 1.0F, 1.0F},       // sizzle, somewhere
            {SoundEvents.SKELETON_AMBIENT, 1.0F, 1.0F}, // rattling
            {SoundEvents.ITEM_BREAK, 1.0F, 0.9F},       // was that your armour
            {SoundEvents.SPIDER_AMBIENT, 1.0F, 1.0F},   // skittering
            {SoundEvents.ENDERMAN_AMBIENT, 1.0F, 0.8F}, // an enderman nearby
            {SoundEvents.PLAYER_HURT, 1.0F, 1.0F},      // someone's hurt — not you
    };

    static SoundEvent toSound(Object o) {
        // Accepts either a Holder of a sound or a plain SoundEvent, because PHANTOM_SOUNDS stores
        // them as Object.
        return o instanceof Holder<?> h ? (SoundEvent) h.value() : (SoundEvent) o;
    }

    static boolean phantomSound(ServerPlayer p) {
        return phantomSound(p, Voice.RANDOM.nextInt(PHANTOM_SOUNDS.length));
    }

    public static boolean phantomSound(ServerPlayer p, int index) {
        // The modulo wraps larger non-negative indices, so index 12 picks entry 2, the chest
        // opening.
        Object[] s = PHANTOM_SOUNDS[index % PHANTOM_SOUNDS.length];
        // Volume and pitch are cast back from Object, so every table entry must keep float
        // literals in those two positions.
        soundFor(p, toSound(s[0]), behind(p, 2.5), (float) s[1], (float) s[2]);
        if (chance(0.25f)) Voice.sayLater(p, 50, pick(Lines.PHANTOM));
        return true;
    }

    /** Footsteps on the block you stand on, creeping up from behind. */
    static boolean footsteps(ServerPlayer p) {
        ServerLevel level = p.serverLevel();
        // The step sound is read once from the block under the player at the start, even if they
        // move onto another block later.
        net.minecraft.sounds.SoundEvent step = level.getBlockState(p.getOnPos()).getSoundType().getStepSound();
        UUID id = p.getUUID();
        // There are seven steps at delays 0, 8, ..., 48, coming closer at 9, 7.8, 6.6, 5.4, 4.2,
        // 3.0 and 1.8 blocks.
        for (int i = 0; i < 7; i++) {
            final double dist = 9 - i * 1.2;
            Scheduler.after(i * 8, () -> {
                // The player is looked up again by UUID when each step fires, so steps for someone
                // who has left are skipped.
                ServerPlayer pl = p.server.getPlayerList().getPlayer(id);
                // behind adds one block of height, and taking away 0.9 puts each step just above
                // foot level.
                if (pl != null) soundFor(pl, step, behind(pl, dist).add(0, -0.9, 0), 0.6f, 1.0f);
            });
        }
        // The delay of 86 follows the last scheduled step at 48.
        if (chance(0.5f)) Voice.sayLater(p, 86, pick(Lines.FOOTSTEPS_END));
        return true;
    }

    /** Swap the held hotbar slot with another hotbar slot — feels like fumbling. */
    static boolean fumble(ServerPlayer p) {
        Inventory inv = p.getInventory();
        final int sel = inv.selected;
        // An empty hand would make the swap go unnoticed, so the prank reports failure.
        if (inv.getItem(sel).isEmpty()) return false;
        int other;
        int tries = 0;
        // Retry until the slot differs from the held one. Twenty misses in a row is very unlikely
        // but still possible, and the check after the loop handles it.
        do {
            // Only slots 0 to 8, the hotbar, are candidates.
            other = Voice.RANDOM.nextInt(9);
        } while (other == sel && ++tries < 20);
        // Failure after twenty tries is rare but is still possible.
        if (other == sel) return false;
        // If the other slot is empty, the held item moves there and the hand is left empty.
        ItemStack a = inv.getItem(sel);
        inv.setItem(sel, inv.getItem(other));
        inv.setItem(other, a);
        // A null player argument sends the sound to everyone nearby, the victim included.
        p.level().playSound(null, p.blockPosition(), SoundEvents.ITEM_PICKUP, SoundSource.PLAYERS, 0.8f, 0.6f);
        if (chance(0.6f)) Voice.sayLater(p, 10, pick(Lines.FUMBLE));
        return true;
    }

    /** Rename the held item with a red joke. */
    static boolean rename(ServerPlayer p) {
        ItemStack hand = p.getMainHandItem();
        // Items that already have a custom name are left alone, so a name the player chose is
        // never replaced and the prank never stacks.
        if (hand.isEmpty() || hand.has(DataComponents.CUSTOM_NAME)) return false;
        String item = hand.getHoverName().getString();
        String name = pick(Lines.RENAME_TEMPLATES, "item", item, "player", p.getGameProfile().getName());
        // The filled template is translated for this player before it is styled red and stored on
        // the stack.
        hand.set(DataComponents.CUSTOM_NAME, Component.literal(Lang.tr(p, name)).withStyle(ChatFormatting.RED));
        // The original hover name was captured before the rename, so the chat line names the item
        // as it was.
        Voice.sayLater(p, 30, pick(Lines.RENAMED, "item", item.toLowerCase()));
        return true;
    }

    /** A chat-style advancement toast about a real stat — pure psychological damage. */
    static boolean fakeAdvancement(ServerPlayer p) {
        PlayerMemory m = WorldMemory.of(p);
        // Each entry is a pair of a title and a description template.
        String[] a = Lines.ADVANCEMENTS[Voice.RANDOM.nextInt(Lines.ADVANCEMENTS.length)];
        String title = a[0];
        // The description is filled with the real tree and animal counts from this player's
        // memory.
        String desc = Lines.fill(a[1], "trees", m.count(Grudge.TREES), "animals", m.count(Grudge.ANIMALS));
        String[] icons = {"minecraft:dirt", "minecraft:poisonous_potato", "minecraft:wooden_pickaxe",
                "minecraft:dead_bush", "minecraft:rotten_flesh", "minecraft:grass_block", "minecraft:stick", "minecraft:barrier"};
        sendAdvancement(p, title, desc, icons[Voice.RANDOM.nextInt(icons.length)]);
        return true;
    }

    /** Sends a fake advancement as a toast and as a chat line to everyone. */
    public static void sendAdvancement(ServerPlayer p, String title, String desc, String icon) {
        // Real toasts ride the client mod; the chat line is the universal fallback
        // (and, on purpose, it looks exactly like a real advancement message).
        Net.effect(p, Net.TOAST, title, desc, icon);
        // The toast goes only to the victim, but every online player gets the chat line, each
        // translated into their own language.
        for (ServerPlayer other : p.server.getPlayerList().getPlayers()) {
            String t = net.talnenex.Lang.tr(other, title);
            String d = net.talnenex.Lang.tr(other, desc);
            Component name = Component.literal("[" + t + "]").withStyle(s -> s
                    .withColor(ChatFormatting.GREEN)
                    .withHoverEvent(new net.minecraft.network.chat.HoverEvent(
                            net.minecraft.network.chat.HoverEvent.Action.SHOW_TEXT,
                            Component.literal(t).withStyle(ChatFormatting.GREEN).append("\n")
                                    .append(Component.literal(d).withStyle(ChatFormatting.WHITE)))));
            // The vanilla advancement chat key formats the line like a real announcement, with the
            // victim's display name and a green hoverable title.
            other.sendSystemMessage(Component.translatable("chat.type.advancement.task", p.getDisplayName(), name));
        }
    }

    /** Launch a random non-hotbar item (valuables preferred) — or, when hostile, the held one. */
    static boolean runaway(ServerPlayer p) {
        Inventory inv = p.getInventory();
        PlayerMemory m = WorldMemory.of(p);
        List<Integer> candidates = new ArrayList<>();
        // All three must hold. The 40% roll is made only when mood is at least HOSTILE, because &&
        // stops early.
        boolean fromHand = m.mood().atLeast(Mood.HOSTILE) && chance(0.4f) && !p.getMainHandItem().isEmpty();
        if (fromHand) {
            candidates.add(inv.selected);
        } else {
            // Slots from 9 up are the main inventory beyond the hotbar, and hotbar slots are used
            // only when those are all empty.
            for (int i = 9; i < inv.items.size(); i++)
                if (!inv.items.get(i).isEmpty()) candidates.add(i);
            if (candidates.isEmpty())
                for (int i = 0; i < 9; i++)
                    if (!inv.items.get(i).isEmpty()) candidates.add(i);
        }
        if (candidates.isEmpty()) return false;

        // A uniform pick comes first and is kept unless a valuable item wins a roll below.
        int slot = candidates.get(Voice.RANDOM.nextInt(candidates.size()));
        // Give valuable items a chance to be chosen anyway.
        for (int i : candidates) {
            ItemStack s = inv.getItem(i);
            // An item counts as valuable if its rarity is above common or it carries the gems or
            // ingots tag.
            boolean valuable = s.getRarity() != Rarity.COMMON || s.is(Tags.Items.GEMS) || s.is(Tags.Items.INGOTS);
            if (valuable && chance(0.60f)) {
                slot = i;
                break;
            }
        }
        // The name is read before Runaways.launch acts on the slot, so the message names what was
        // there.
        String item = inv.getItem(slot).getHoverName().getString().toLowerCase();
        // A null result counts as a failed prank, and no chat line follows.
        if (Runaways.launch(p, slot, 30) == null) return false;
        Voice.sayLater(p, 15, pick(Lines.RUNAWAY, "item", item));
        return true;
    }

    /** Starts the stare. Returns false if it didn't get going. */
    static boolean stare(ServerPlayer p) {
        // A count below 2 from Stares.start is treated as the stare not getting going.
        int n = Stares.start(p, 160, 40.0);
        if (n < 2) return false;
        Net.effect(p, Net.STOP_MUSIC);
        // The line is delayed to 175, after the stare has run.
        if (chance(0.6f)) Voice.sayLater(p, 175, pick(Lines.STARE_END));
        return true;
    }

    /** Send the last victim's family after you — same type, named after it. */
    static boolean family(ServerPlayer p) {
        PlayerMemory m = WorldMemory.of(p);
        // Nothing has been recorded as killed yet, so there is no family to send.
        if (m.lastVictimType.isEmpty()) return false;
        // The stored type id is resolved through the entity registry, and an unknown type ends the
        // prank.
        EntityType<?> type = BuiltInRegistries.ENTITY_TYPE.get(ResourceLocation.tryParse(m.lastVictimType));
        if (type == null) return false;
        ServerLevel level = p.serverLevel();
        // The victim's name is capped at 40 characters before it goes into the spawned mobs'
        // names.
        String base = m.lastVictimName.length() > 40 ? m.lastVictimName.substring(0, 40) : m.lastVictimName;
        // This spawns 3 or 4 family members.
        int count = 3 + Voice.RANDOM.nextInt(2);
        // The copied tag list is shuffled so each member gets a different tag, and i % size wraps
        // if there are more members than tags.
        List<String> tags = new ArrayList<>(List.of(Lines.FAMILY_TAGS));
        java.util.Collections.shuffle(tags, Voice.RANDOM);
        int spawned = 0;
        for (int i = 0; i < count; i++) {
            BlockPos pos = findSpawn(p, 6, 10);
            // A member with no spot is skipped without a retry, so fewer than count may spawn.
            if (pos == null) continue;
            Entity e = type.create(level);
            // Only pathfinding mobs are kept. Otherwise the new entity is discarded and the result
            // depends only on earlier spawns.
            if (!(e instanceof PathfinderMob mob)) {
                if (e != null) e.discard();
                return spawned > 0;
            }
            mob.moveTo(pos.getX() + 0.5, pos.getY(), pos.getZ() + 0.5, Voice.RANDOM.nextFloat() * 360f, 0);
            // The EVENT spawn type runs the mob's normal spawn setup at the local difficulty.
            mob.finalizeSpawn(level, level.getCurrentDifficultyAt(pos), net.minecraft.world.entity.MobSpawnType.EVENT, null);
            // Age 0 makes every ageable member an adult.
            if (mob instanceof net.minecraft.world.entity.AgeableMob ageable) ageable.setAge(0); // only creepy adults
            mob.setCustomName(Component.literal(Lines.fill(tags.get(i % tags.size()), "name", base)));
            mob.setCustomNameVisible(true);
            // Persistence stops the named mobs from despawning before the revenge window ends.
            mob.setPersistenceRequired();

            // RevengeGoal reads these two entries: the player to hunt, and the game time at which
            // it stops, 2400 ticks after the spawn.
            mob.getPersistentData().putUUID(RevengeGoal.TAG, p.getUUID());
            mob.getPersistentData().putLong(RevengeGoal.UNTIL, level.getGameTime() + 2400);
            level.addFreshEntity(mob);
            level.sendParticles(ParticleTypes.ANGRY_VILLAGER, mob.getX(), mob.getEyeY() + 0.5, mob.getZ(), 4, 0.3, 0.2, 0.3, 0.0);
            spawned++;
        }
        if (spawned == 0) return false;
        // The flag is set only when at least one member actually spawned.
        m.victimFamilySent = true;
        Voice.sayLater(p, 5, pick(Lines.FAMILY, "name", base));
        return true;
    }

    /** A free spot minDist-maxDist blocks from the player: on the surface if they see the sky, else
     *  in open air near their level (underground/indoors pranks). Null if nowhere. */
    public static BlockPos findSpawn(ServerPlayer p, int minDist, int maxDist) {
        ServerLevel level = p.serverLevel();
        // Surface or underground is decided once, from whether the player's own block can see the
        // sky.
        boolean surface = level.canSeeSky(p.blockPosition());
        // There are up to 30 random tries, each at a random angle.
        for (int attempt = 0; attempt < 30; attempt++) {
            double angle = Voice.RANDOM.nextDouble() * Math.PI * 2;
            // Distance is uniform between minDist and maxDist, so (6, 10) gives a ring 6 to 10
            // blocks out.
            double dist = minDist + Voice.RANDOM.nextDouble() * (maxDist - minDist);
            int x = (int) Math.floor(p.getX() + Math.cos(angle) * dist);
            int z = (int) Math.floor(p.getZ() + Math.sin(angle) * dist);
            BlockPos pos;
            if (surface) {
                // Ignoring leaves puts surface spots on the ground under trees, not on the canopy.
                pos = level.getHeightmapPos(net.minecraft.world.level.levelgen.Heightmap.Types.MOTION_BLOCKING_NO_LEAVES,
                        new BlockPos(x, 0, z));
                // Spots more than 8 blocks above or below the player are rejected, which avoids
                // cliff tops and pits.
                if (Math.abs(pos.getY() - p.getY()) > 8) continue;
            } else {
                pos = null;
                // The column is scanned from 3 blocks above the player down to 3 below, and the
                // highest free spot wins.
                for (int dy = 3; dy >= -3; dy--) {
                    BlockPos c = new BlockPos(x, p.blockPosition().getY() + dy, z);
                    if (free(level, c)) { pos = c; break; }
                }
                if (pos == null) continue;
            }
            // For surface spots this is the only free check, while underground spots pass it
            // again.
            if (free(level, pos)) return pos;
        }
        return null;
    }

    private static boolean free(ServerLevel level, BlockPos pos) {
        // A spot is free when it and the block above have no collision, so it fits a
        // two-block-tall mob, it holds no fluid, and the block below has a sturdy top face.
        return level.getBlockState(pos).getCollisionShape(level, pos).isEmpty()
                && level.getBlockState(pos.above()).getCollisionShape(level, pos.above()).isEmpty()
                && level.getFluidState(pos).isEmpty()
                && level.getBlockState(pos.below()).isFaceSturdy(level, pos.below(), net.minecraft.core.Direction.UP);
    }

    /** Jump the daytime straight to night — cheap, real, and a great scare. */
    static boolean suddenNight(ServerPlayer p) {
        ServerLevel level = p.serverLevel();
        long t = level.getDayTime();
        // A day is 24000 long, and times of day from 12000 count as night here.
        if (t % 24000L >= 12000L) return false; // already night
        // With t = 30500 the time of day is 6500, so the day starts at 24000 and is set to 37000,
        // early night of the same day.
        long dayStart = t - (t % 24000L);
        level.setDayTime(dayStart + 13000L);
        // The thunder is played as a real world sound, so nearby players hear it too.
        level.playSound(null, p.blockPosition(), SoundEvents.LIGHTNING_BOLT_THUNDER, SoundSource.WEATHER, 0.6f, 0.5f);
        Voice.sayLater(p, 20, pick(Lines.NIGHT));
        return true;
    }

    /** The bridge you're standing on collapses. */
    static boolean bridge(ServerPlayer p) {
        // Terrain pranks can be turned off in the config, and true is the default passed to
        // Config.safe.
        if (!Config.safe(Config.TERRAIN_PRANKS, true)) return false;
        if (!BridgeTracker.collapse(p)) return false;
        // The line is sent at once, not later, because the collapse has already happened.
        Voice.say(p, pick(Lines.BRIDGE));
        return true;
    }

    /** Lightning a few blocks off to the side — visual only, never a real strike. */
    static boolean warningShot(ServerPlayer p) {
        ServerLevel level = p.serverLevel();
        // Three bolts come closer, at 7, 4.5 and 2.5 blocks, with delays 0, 14 and 28 and the
        // angle moving 2.1 radians each time.
        double[] dists = {7, 4.5, 2.5};
        double base = Voice.RANDOM.nextDouble() * Math.PI * 2;
        for (int i = 0; i < dists.length; i++) {
            final double d = dists[i];
            final double a = base + i * 2.1;
            Scheduler.after(i * 14, () -> {
                // The player's position is read when each bolt fires, so the bolts follow a moving
                // player.
                int x = (int) Math.floor(p.getX() + Math.cos(a) * d);
                int z = (int) Math.floor(p.getZ() + Math.sin(a) * d);
                // MOTION_BLOCKING places the bolt on the topmost blocking block, leaves included.
                BlockPos top = level.getHeightmapPos(net.minecraft.world.level.levelgen.Heightmap.Types.MOTION_BLOCKING,
                        new BlockPos(x, 0, z));
                LightningBolt bolt = EntityType.LIGHTNING_BOLT.create(level);
                if (bolt == null) return;
                bolt.moveTo(Vec3.atBottomCenterOf(top));
                // A visual-only bolt shows the flash and sound without doing damage or starting
                // fires.
                bolt.setVisualOnly(true);
                level.addFreshEntity(bolt);
            });
        }
        Voice.sayLater(p, 50, pick(Lines.WARNING));
        return true;
    }

    /** The ground swallows you. */
    static boolean swallow(ServerPlayer p) {
        if (!Config.safe(Config.TERRAIN_PRANKS, true)) return false;
        // Swallow.swallow decides whether the ground actually opened, and only then is a line
        // queued.
        if (!Swallow.swallow(p)) return false;
        Voice.sayLater(p, 25, pick(Lines.SWALLOW));
        return true;
    }

    /** Fake death screen. */
    static boolean fakeDeath(ServerPlayer p) {
        String msg = pick(Lines.FAKE_DEATH_MESSAGES, "player", p.getGameProfile().getName());
        // The death screen is drawn by the client through Net.effect, using the real score as text
        // and the line shown after it.
        Net.effect(p, Net.FAKE_DEATH, msg, String.valueOf(p.getScore()), pick(Lines.FAKE_SCREEN_AFTER));
        return true;
    }

    /** Fake "Disconnected" screen. */
    static boolean fakeDisconnect(ServerPlayer p) {
        // The third value is left empty for this screen.
        Net.effect(p, Net.FAKE_DISCONNECT, pick(Lines.FAKE_DISCONNECT_REASONS), pick(Lines.FAKE_SCREEN_AFTER), "");
        return true;
    }

    /** Fake delete screen. */
    static boolean fakeDelete(ServerPlayer p) {
        // Only the player's profile name is filled in, and the other two values are empty.
        Net.effect(p, Net.FAKE_DELETE, p.getGameProfile().getName(), "", "");
        return true;
    }

    static boolean glare(ServerPlayer p) {
        // The effect itself runs on the client, and the server only adds the delayed chat line.
        Net.effect(p, Net.GLARE);
        Voice.sayLater(p, 40, pick(Lines.GLARE));
        return true;
    }
}
