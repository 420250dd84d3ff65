/*
 * Static prank routines, each acting on one player's level, check their preconditions up front and
 * then queue the rest of the effect through Scheduler.after so it unfolds over later ticks.
 * Delayed callbacks look the player up again by UUID and give up if he has gone offline. anvilRain
 * and animalRain share skySpot to find drop points, and each anvil gets two crumble passes that
 * coordinate through a flag stored on the falling entity. Randomness comes from Voice.RANDOM and
 * all message text from ThingLines pools via Everything.pick.
 */
package net.talnenex.prank;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

import net.talnenex.Scheduler;
import net.talnenex.Voice;
import net.talnenex.core.ThingLines;
import net.talnenex.entity.GrudgeEntity;
import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.animal.Animal;
import net.minecraft.world.entity.animal.IronGolem;
import net.minecraft.world.entity.item.FallingBlockEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.item.PrimedTnt;
import net.minecraft.world.entity.npc.AbstractVillager;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.Vec3;

/**
 * Prank payloads. The placed blocks clean up after themselves: the glass box is removed after
 * seven seconds, landed anvils are removed again, and the TNT is swapped for either a cake or an
 * explosion that doesn't break blocks. Each payload returns false when its preconditions don't
 * hold, so the dispatcher tries another one.
 */
public final class Chaos {
    private Chaos() {}

    /**
     * Extra arguments pass through unchanged in alternating name/value order, as in
     * pick(ThingLines.ANIMAL_RAIN, "animal", name).
     */
    private static String pick(String[] pool, Object... kv) { return Everything.pick(pool, kv); }

    /**
     * Fetches the player afresh by UUID from the server's player list, giving null when no such
     * player is online, so delayed callbacks never talk to a player who has left.
     */
    private static ServerPlayer online(ServerPlayer player) {
        return player.server.getPlayerList().getPlayer(player.getUUID());
    }

    /** A spot in open sky a few blocks overhead, so something has room to fall. */
    static BlockPos skySpot(ServerPlayer player, double minR, double maxR, int height) {
        ServerLevel level = player.serverLevel();
        // At most 20 random attempts; when none lands on a suitable spot the method returns null,
        // and every caller checks for that.
        for (int tries = 0; tries < 20; tries++) {
            double a = Voice.RANDOM.nextDouble() * Math.PI * 2.0;
            // Radius is uniform in [minR, maxR): with minR 1.5, maxR 6.0 and a random draw of 0.5,
            // r is 1.5 + 0.5 * 4.5 = 3.75 blocks.
            double r = minR + Voice.RANDOM.nextDouble() * (maxR - minR);
            BlockPos pos = BlockPos.containing(
                    player.getX() + Math.cos(a) * r, player.getY() + height, player.getZ() + Math.sin(a) * r);
            // The candidate must itself be air and also pass Everything.openSky, so a roof or
            // overhang between the spot and the sky rejects it.
            if (level.isEmptyBlock(pos) && Everything.openSky(level, pos)) return pos;
        }
        return null;
    }

    // --- anvil rain: a few anvils screaming down. Once landed, they are removed again. ---
    static boolean anvilRain(ServerPlayer player) {
        ServerLevel level = player.serverLevel();
        // Without open sky above his head the anvils would land on a roof, so the payload declines
        // and the dispatcher can pick another.
        if (!Everything.openSky(level, player.blockPosition().above())) return false;
        UUID u = player.getUUID();
        int count = 8;
        for (int i = 0; i < count; i++) {
            final boolean aimed = i == count - 1; // the last one is dropped straight above him
            // Anvils are spaced six ticks apart, so eight of them drop at ticks 0, 6, ..., 42.
            Scheduler.after(i * 6, () -> {
                ServerPlayer p = player.server.getPlayerList().getPlayer(u);
                if (p == null) return;
                BlockPos at = aimed
                        ? BlockPos.containing(p.getX(), p.getY() + 6.0, p.getZ())
                        : skySpot(p, 1.5, 6.0, 8);
                // A null skySpot result, or an aimed spot already filled by a block, simply skips
                // this one anvil instead of the whole rain.
                if (at == null || !level.isEmptyBlock(at)) return;
                FallingBlockEntity fb = FallingBlockEntity.fall(level, at, Blocks.ANVIL.defaultBlockState());
                // Damage grows by 1.5 per block fallen, capped at 12.
                fb.setHurtsEntities(1.5f, 12);
                // With dropItem false, an anvil that breaks on landing leaves no anvil item
                // behind.
                fb.dropItem = false;
                // The second pass at 200 ticks catches an anvil that had not yet landed at 100;
                // the ehy_crumbled flag keeps it from removing a second anvil.
                Scheduler.after(100, () -> crumble(level, fb));
                Scheduler.after(200, () -> crumble(level, fb));
            });
        }
        level.playSound(null, player.blockPosition(), SoundEvents.ANVIL_PLACE, SoundSource.HOSTILE, 0.6f, 0.5f);
        Voice.sayAs(player, ThingLines.SKY, pick(ThingLines.ANVIL_RAIN));
        return true;
    }

    /** Remove the anvil block where this falling entity came to rest. */
    private static void crumble(ServerLevel level, FallingBlockEntity fb) {
        // Once a pass has removed this anvil, the later one leaves whatever lies below alone.
        if (fb.getPersistentData().getBoolean("ehy_crumbled")) return;
        // The entity's last position is the landing point; the scan starts one block above it and
        // runs down to twelve below.
        BlockPos landed = fb.blockPosition();
        for (int dy = 1; dy >= -12; dy--) {
            BlockPos p = landed.above(dy);
            if (level.getBlockState(p).is(BlockTags.ANVIL)) {
                level.sendParticles(ParticleTypes.POOF, p.getX() + 0.5, p.getY() + 0.5, p.getZ() + 0.5, 10, 0.3, 0.3, 0.3, 0.02);
                level.removeBlock(p, false);
                fb.getPersistentData().putBoolean("ehy_crumbled", true);
                return;
            }
            // Below the landing point, any solid block ends the search, so an anvil buried under
            // the ground is never removed by mistake.
            if (dy < 0 && !level.getBlockState(p).getCollisionShape(level, p).isEmpty()) return;
        }
    }

    // --- animal rain: farm animals falling gently, some of them ANGRY ---
    private static final EntityType<?>[] RAIN_ANIMALS = {EntityType.COW, EntityType.PIG, EntityType.SHEEP, EntityType.CHICKEN};

    static boolean animalRain(ServerPlayer player) {
        ServerLevel level = player.serverLevel();
        if (!Everything.openSky(level, player.blockPosition().above())) return false;
        // One species is chosen for the whole rain, and the announcement names it.
        EntityType<?> type = RAIN_ANIMALS[Voice.RANDOM.nextInt(RAIN_ANIMALS.length)];
        UUID u = player.getUUID();
        // Between 6 and 9 animals, since nextInt(4) yields 0 to 3.
        int count = 6 + Voice.RANDOM.nextInt(4);
        for (int i = 0; i < count; i++) {
            // Each animal's temper is decided up front with about a 60% chance of anger, and the
            // scheduled callback captures that choice.
            final boolean angry = Voice.RANDOM.nextFloat() < 0.6f;
            Scheduler.after(i * 5, () -> {
                ServerPlayer p = player.server.getPlayerList().getPlayer(u);
                if (p == null) return;
                BlockPos at = skySpot(p, 2.0, 7.0, 14);
                if (at == null) return;
                // The instanceof pattern also filters out a null result from create, so the
                // callback just skips that animal.
                if (!(type.create(level) instanceof Animal animal)) return;
                animal.moveTo(at.getX() + 0.5, at.getY(), at.getZ() + 0.5, Voice.RANDOM.nextFloat() * 360f, 0f);
                // Spawn setup runs before addFreshEntity, while the animal is not yet in the
                // world.
                animal.finalizeSpawn(level, level.getCurrentDifficultyAt(at), MobSpawnType.EVENT, null);
                animal.addEffect(new MobEffectInstance(
                        MobEffects.SLOW_FALLING, 160, 0));
                level.addFreshEntity(animal);
                if (angry) {
                    Everything.enrage(animal, p, 30);
                    Everything.speechBubble(animal, pick(ThingLines.ANIMAL_ATTACK_TAGS,
                            "animal", Everything.typeName(animal)), 600);
                }
                level.playSound(null, at, SoundEvents.CHICKEN_EGG, SoundSource.NEUTRAL, 1f, 0.5f);
            });
        }
        String name = type.getDescription().getString().toLowerCase(Locale.ROOT);
        Voice.sayAs(player, ThingLines.SKY, pick(ThingLines.ANIMAL_RAIN, "animal", name));
        return true;
    }

    // --- TNT surprise: lit on the ground just ahead of him. ---
    static boolean tntSurprise(ServerPlayer player) {
        ServerLevel level = player.serverLevel();
        Vec3 look = player.getLookAngle();
        // Only the horizontal part of the view counts, so the TNT is placed at his height rather
        // than up in the air or in the ground.
        Vec3 ahead = new Vec3(look.x, 0, look.z);
        // When he looks almost straight up or down the horizontal part nearly vanishes and cannot
        // be normalised, so +x is used instead.
        if (ahead.lengthSqr() < 1.0e-4) ahead = new Vec3(1, 0, 0);
        Vec3 at = player.position().add(ahead.normalize().scale(1.6));
        // If the spot 1.6 blocks ahead is blocked, the TNT lands at his own feet instead.
        if (!level.isEmptyBlock(BlockPos.containing(at))) at = player.position();
        PrimedTnt tnt = new PrimedTnt(level, at.x, at.y + 0.2, at.z, null);
        // The fuse is 80 ticks, so the discard at tick 68 always comes 12 ticks before the TNT
        // would go off.
        tnt.setFuse(80);
        level.addFreshEntity(tnt);
        level.playSound(null, tnt.blockPosition(), SoundEvents.TNT_PRIMED, SoundSource.BLOCKS, 1f, 1f);
        Voice.say(player, pick(ThingLines.TNT_SURPRISE));

        // Cake or blast is decided now, and the scheduled callback captures the choice.
        boolean cake = Voice.RANDOM.nextFloat() < 0.5f;
        Scheduler.after(68, () -> { // discard it a beat before the fuse would blow
            // If the TNT entity is already gone, nothing is swapped in.
            if (!tnt.isAlive()) return;
            Vec3 pos = tnt.position();
            tnt.discard();
            if (cake) {
                BlockPos p = BlockPos.containing(pos);
                // A cake block needs empty space and a sturdy top face below it; otherwise a cake
                // item is dropped there instead.
                if (level.isEmptyBlock(p) && level.getBlockState(p.below()).isFaceSturdy(level, p.below(), Direction.UP)) {
                    level.setBlockAndUpdate(p, Blocks.CAKE.defaultBlockState());
                } else {
                    level.addFreshEntity(new ItemEntity(level, pos.x, pos.y, pos.z, new ItemStack(Items.CAKE)));
                }
                level.sendParticles(ParticleTypes.HAPPY_VILLAGER, pos.x, pos.y + 0.5, pos.z, 20, 0.5, 0.5, 0.5, 0.0);
                level.playSound(null, p, SoundEvents.PLAYER_LEVELUP, SoundSource.BLOCKS, 1f, 1.5f);
                ServerPlayer p2 = online(player);
                if (p2 != null) Voice.say(p2, pick(ThingLines.TNT_CAKE));
            } else {
                // With ExplosionInteraction.NONE, entities still take the blast, but no blocks are
                // broken.
                level.explode(null, pos.x, pos.y, pos.z, 2.5f, Level.ExplosionInteraction.NONE);
            }
        });
        return true;
    }

    // --- timeout: a glass box around him for seven seconds, then out ---
    static boolean timeOut(ServerPlayer player) {
        ServerLevel level = player.serverLevel();
        if (!player.onGround()) return false;
        BlockPos feet = player.blockPosition();
        // Feet, head and the block above must all be air, because the roof goes at feet.above(2).
        if (!(level.isEmptyBlock(feet) && level.isEmptyBlock(feet.above()) && level.isEmptyBlock(feet.above(2)))) {
            return false;
        }
        List<BlockPos> shell = new ArrayList<>();
        // The shell covers 8 ring blocks at dy 0 and 8 at dy 1, plus the full 3x3 roof at dy 2: 25
        // positions in all.
        for (int dy = 0; dy <= 2; dy++) {
            for (int dx = -1; dx <= 1; dx++) {
                for (int dz = -1; dz <= 1; dz++) {
                    boolean surface = dx != 0 || dz != 0;
                    if (dy < 2 && !surface) continue; // walls all around plus a roof; his own column stays free
                    shell.add(feet.offset(dx, dy, dz));
                }
            }
        }
        List<BlockPos> built = new ArrayList<>();
        for (BlockPos p : shell) {
            // Existing blocks are left alone and stand in as walls; only air becomes glass, and
            // only those positions are remembered for removal.
            if (!level.isEmptyBlock(p)) continue;
            level.setBlockAndUpdate(p, Blocks.GLASS.defaultBlockState());
            built.add(p);
        }
        // Anything placed so far is taken down again, so a failed box leaves no stray glass.
        if (built.size() < 8) { // too little of the box could be built
            for (BlockPos p : built) level.removeBlock(p, false);
            return false;
        }
        player.teleportTo(feet.getX() + 0.5, feet.getY(), feet.getZ() + 0.5);
        player.setDeltaMovement(Vec3.ZERO);
        // Marking him as hurt makes the server send the zeroed motion to his client.
        player.hurtMarked = true;
        level.playSound(null, feet, SoundEvents.GLASS_PLACE, SoundSource.BLOCKS, 1f, 0.5f);
        Voice.title(player,
                Component.literal("TIME OUT").withStyle(ChatFormatting.RED, ChatFormatting.BOLD),
                Component.literal("think about what you did").withStyle(ChatFormatting.GRAY, ChatFormatting.ITALIC),
                80);
        Voice.sayLater(player, 20, pick(ThingLines.TIME_OUT));
        // 140 ticks is the seven seconds shown in the title.
        Scheduler.after(140, () -> { // release after seven seconds
            for (BlockPos p : built) {
                // Only glass still at a built position is removed, so a block he swapped in during
                // the time-out stays put.
                if (level.getBlockState(p).is(Blocks.GLASS)) {
                    level.removeBlock(p, false);
                    level.sendParticles(ParticleTypes.CLOUD, p.getX() + 0.5, p.getY() + 0.5, p.getZ() + 0.5, 2, 0.2, 0.2, 0.2, 0.01);
                }
            }
            level.playSound(null, feet, SoundEvents.GLASS_BREAK, SoundSource.BLOCKS, 1f, 1f);
            ServerPlayer p2 = online(player);
            if (p2 != null) Voice.say(p2, pick(ThingLines.TIME_OUT_END));
        });
        return true;
    }

    // --- inventory revolt: his own things desert before his eyes ---
    static boolean inventoryRevolt(ServerPlayer player) {
        Inventory inv = player.getInventory();
        List<Integer> slots = new ArrayList<>();
        // Only the main inventory list is scanned; armor and offhand are not included.
        for (int i = 0; i < inv.items.size(); i++) {
            if (!inv.items.get(i).isEmpty()) slots.add(i);
        }
        if (slots.isEmpty()) return false;
        Collections.shuffle(slots, Voice.RANDOM);
        // Three to five items desert, capped by the number of filled slots: with two filled slots,
        // n is 2.
        int n = Math.min(slots.size(), 3 + Voice.RANDOM.nextInt(3));
        UUID u = player.getUUID();
        for (int k = 0; k < n; k++) {
            final int slot = slots.get(k);
            Scheduler.after(k * 4, () -> {
                ServerPlayer p = player.server.getPlayerList().getPlayer(u);
                if (p != null) Runaways.launch(p, slot, 25);
            });
        }
        Voice.say(player, pick(ThingLines.REVOLT));
        return true;
    }

    // --- uprising: every docile thing in the neighborhood turns ---
    static boolean uprising(ServerPlayer player) {
        ServerLevel level = player.serverLevel();
        // Candidates lie within 20 blocks of his bounding box; GrudgeEntity mobs are excluded even
        // when they match the other classes.
        List<Mob> near = level.getEntitiesOfClass(Mob.class, player.getBoundingBox().inflate(20),
                e -> e.isAlive()
                        && !(e instanceof GrudgeEntity)
                        && (e instanceof Animal
                        || e instanceof AbstractVillager
                        || e instanceof IronGolem));
        if (near.isEmpty()) return false;
        // Sorting nearest first makes the cap of 14 keep the closest mobs.
        near.sort((a, b) -> Double.compare(a.distanceToSqr(player), b.distanceToSqr(player)));
        for (Mob m : near.subList(0, Math.min(14, near.size()))) {
            Everything.enrage(m, player, 25);
            Everything.speechBubble(m, pick(ThingLines.ANIMAL_ATTACK_TAGS,
                    "animal", Everything.typeName(m)), 500);
        }
        level.playSound(null, player.blockPosition(), SoundEvents.RAID_HORN.value(), SoundSource.HOSTILE, 2f, 1f);
        Voice.say(player, pick(ThingLines.UPRISING));
        return true;
    }
}
