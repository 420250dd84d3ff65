/*
 * Runs a scripted encounter against one player in two phases. begin() marks the player's
 * PlayerMemory as busy and plays a timed buildup of titles and lines. It then hands off to
 * spawn(), which uses findArena() and roomy() to place a GrudgeEntity with a harmless lightning
 * bolt. ownerDied() and victory() close the encounter by setting grudgeCooldownUntil from
 * HateEngine.now(). Every scheduled step looks the player up again by UUID, because the captured
 * ServerPlayer may have left before the step runs.
 */
package net.talnenex.prank;

import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.talnenex.TalneNex;
import net.talnenex.HateEngine;
import net.talnenex.Scheduler;
import net.talnenex.Voice;
import net.talnenex.WorldMemory;
import net.talnenex.core.Lines;
import net.talnenex.core.PlayerMemory;
import net.talnenex.entity.GrudgeEntity;
import net.talnenex.net.Net;
import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LightningBolt;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.phys.Vec3;

/**
 * The Grudge set-piece: lightning, a spawn, "ALL of them."
 */
public final class GrudgeEvent {
    private GrudgeEvent() {}

    /**
     * Returns the block's display name in lowercase so it reads naturally mid-sentence in the line
     * built below.
     */
    public static String blockName(String id) {
        return BuiltInRegistries.BLOCK.get(ResourceLocation.tryParse(id)).getName().getString().toLowerCase();
    }

    /** Start the buildup + the arrival. Returns false if one is already running. */
    public static boolean begin(ServerPlayer player, PlayerMemory m) {
        // grudgeActive keeps encounters from overlapping. The flag is cleared by ownerDied() or by
        // the early exits in the scheduled steps.
        if (m.grudgeActive) return false;
        m.grudgeActive = true;
        m.grudgeEncounters++;
        // The timestamp is set 600 ahead of now during the buildup. spawn() later overwrites it
        // with the actual arrival time.
        HateEngine.GRUDGE_SEEN.put(player.getUUID(), HateEngine.now(player) + 600L);

        final UUID id = player.getUUID();
        // Clamped to at least 1, so 0 and 1 both choose the first message. For example, 1234
        // becomes "you have broken 1,234 blocks."
        final int total = Math.max(m.totalBroken(), 1);
        // Holds the single most-broken block entry, or nothing, which is why the check below is
        // needed.
        final List<Map.Entry<String, Integer>> top = m.topBroken(1);

        Net.effect(player, Net.STOP_MUSIC);
        Voice.title(player, Component.literal("ENOUGH.").withStyle(ChatFormatting.DARK_RED, ChatFormatting.BOLD), null, 50);
        player.serverLevel().playSound(null, player.blockPosition(), SoundEvents.LIGHTNING_BOLT_THUNDER, SoundSource.HOSTILE, 1.0f, 0.4f);
        // The two false flags make the effect non-ambient and hide its particles. Its 260 duration
        // outlasts the spawn step scheduled at 250.
        player.addEffect(new MobEffectInstance(MobEffects.DARKNESS, 260, 0, false, false));

        Voice.sayLater(player, 50, total <= 1
                ? "you haven't even broken anything. i'm mad anyway."
                : String.format("you have broken %,d blocks.", total));
        if (!top.isEmpty()) {
            var e = top.get(0);
            Voice.sayLater(player, 105, String.format("%,d of them were %s.", e.getValue(), blockName(e.getKey())));
        }
        Voice.sayLater(player, 160, "i kept them.");
        // If the player is gone, the flag is cleared through the captured player's memory so that
        // a later begin() is not blocked forever.
        Scheduler.after(215, () -> {
            ServerPlayer pl = player.server.getPlayerList().getPlayer(id);
            if (pl == null) { WorldMemory.of(player).grudgeActive = false; return; }
            Voice.say(pl, "ALL of them.");
            Voice.title(pl, Component.literal("ALL OF THEM.").withStyle(ChatFormatting.DARK_RED, ChatFormatting.BOLD), null, 40);
        });
        Scheduler.after(250, () -> {
            ServerPlayer pl = player.server.getPlayerList().getPlayer(id);
            // Also stops if the player died during the buildup.
            if (pl == null || !pl.isAlive()) { WorldMemory.of(player).grudgeActive = false; return; }
            spawn(pl, WorldMemory.of(pl));
        });
        return true;
    }

    /** Materialize the Grudge in an open spot near the player. */
    public static GrudgeEntity spawn(ServerPlayer player, PlayerMemory m) {
        ServerLevel level = player.serverLevel();
        BlockPos pos = findArena(player);
        // Returns null when the entity can't be created. The scheduled caller ignores the result.
        GrudgeEntity grudge = TalneNex.GRUDGE.get().create(level);
        if (grudge == null) return null;
        // The entity is centred on the block and turned 180° from the player's yaw, so it faces
        // back toward a player who is looking at it.
        grudge.moveTo(pos.getX() + 0.5, pos.getY(), pos.getZ() + 0.5, player.getYRot() + 180.0f, 0.0f);
        grudge.setup(player, m);
        grudge.finalizeSpawn(level, level.getCurrentDifficultyAt(pos), MobSpawnType.EVENT, null);
        level.addFreshEntity(grudge);

        LightningBolt bolt = EntityType.LIGHTNING_BOLT.create(level);
        if (bolt != null) {
            bolt.moveTo(Vec3.atBottomCenterOf(pos));
            // A visual-only bolt shows the flash and plays the sound without setting fires or
            // dealing damage.
            bolt.setVisualOnly(true);
            level.addFreshEntity(bolt);
        }
        level.sendParticles(ParticleTypes.EXPLOSION_EMITTER, grudge.getX(), grudge.getY() + 2, grudge.getZ(), 1, 0, 0, 0, 0);
        level.playSound(null, pos, SoundEvents.WITHER_SPAWN, SoundSource.HOSTILE, 1.0f, 0.6f);
        HateEngine.GRUDGE_SEEN.put(player.getUUID(), HateEngine.now(player));
        return grudge;
    }

    /** An open patch near the player to hold the battle. */
    private static BlockPos findArena(ServerPlayer player) {
        ServerLevel level = player.serverLevel();
        Vec3 look = player.getLookAngle();
        // There are up to 40 tries at 9–13 blocks out. The first 10 stay within ±0.5 rad of the
        // look heading, and later tries widen to ±3 rad, almost a full circle. Each column is
        // scanned from 4 above foot level down to 4 below, so higher open spots win.
        for (int attempt = 0; attempt < 40; attempt++) {
            double angle = Math.atan2(look.z, look.x) + (Voice.RANDOM.nextDouble() - 0.5) * (attempt < 10 ? 1.0 : 6.0);
            double dist = 9.0 + Voice.RANDOM.nextDouble() * 4.0;
            int x = (int) Math.floor(player.getX() + Math.cos(angle) * dist);
            int z = (int) Math.floor(player.getZ() + Math.sin(angle) * dist);
            for (int dy = 4; dy >= -4; dy--) {
                BlockPos c = new BlockPos(x, player.blockPosition().getY() + dy, z);
                if (roomy(level, c)) return c;
            }
        }
        // This fallback, 3 blocks ahead, skips the roomy() check.
        return player.blockPosition().relative(player.getDirection(), 3);
    }

    /**
     * A spot is roomy when it stands on a sturdy top face and the 3×3 column five blocks tall
     * above it has no collision shape and no fluid.
     */
    private static boolean roomy(ServerLevel level, BlockPos pos) {
        if (!level.getBlockState(pos.below()).isFaceSturdy(level, pos.below(), Direction.UP)) return false;
        for (int dx = -1; dx <= 1; dx++) for (int dz = -1; dz <= 1; dz++) for (int dy = 0; dy < 5; dy++) {
            BlockPos b = pos.offset(dx, dy, dz);
            if (!level.getBlockState(b).getCollisionShape(level, b).isEmpty() || !level.getFluidState(b).isEmpty()) return false;
        }
        return true;
    }

    /** The owner died during the fight — a tailored defeat. */
    public static void ownerDied(ServerPlayer player, GrudgeEntity g) {
        PlayerMemory m = WorldMemory.of(player);
        Voice.sequence(player, 20, 50, Lines.GRUDGE_LOSE);
        // After a loss, hatred is left high rather than reset.
        m.hatred = 88.0f;
        m.grudgeActive = false;
        m.grudgeCooldownUntil = HateEngine.now(player) + 6000L; // five minutes of peace
        g.leave();
    }

    /** You beat it. Forgiveness. */
    public static void victory(ServerPlayer player) {
        PlayerMemory m = WorldMemory.of(player);
        m.forgiveAfterVictory();
        // A win earns twice the cooldown of a loss: 12000 against 6000.
        m.grudgeCooldownUntil = HateEngine.now(player) + 12000L;
        // This is recorded after forgiveAfterVictory(), so it captures the mood as it stands after
        // forgiveness.
        m.lastMoodOrdinal = m.mood().ordinal();
        Voice.sequence(player, 30, 50, Lines.GRUDGE_WIN);
        final UUID id = player.getUUID();
        // The player is fetched again because they may have logged out before the title and
        // advancement fire.
        Scheduler.after(180, () -> {
            ServerPlayer pl = player.server.getPlayerList().getPlayer(id);
            if (pl == null) return;
            Voice.title(pl, Component.literal("FORGIVEN.").withStyle(ChatFormatting.GOLD),
                    Component.literal("(for now)").withStyle(ChatFormatting.GRAY), 70);
            Pranks.sendAdvancement(pl, "Closure (Temporary)", "Defeat everything you ever broke", "minecraft:nether_star");
            HateEngine.sync(pl, WorldMemory.of(pl), true);
        });
        // Marks the stored world memory as changed so the forgiveness and cooldown are saved.
        WorldMemory.get(player.server).setDirty();
    }
}
