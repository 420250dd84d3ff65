/*
 * Runs a spin-the-wheel event for players at one health point or less. check gates on health,
 * state, the introduced flag and a cooldown, then calls start with a random outcome. start sets
 * the cooldown, stores a Spin keyed by the player's UUID and notifies the client. tick, driven
 * with the server, holds each spinning player at the stored spot and, once the end tick has
 * passed, removes the spin and runs live or die. live restores the player and calls calm, which
 * calls off watchers, living blocks and mobs hunting them. forget and clear remove spins without
 * any outcome.
 */
package net.talnenex.prank;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.UUID;

import net.talnenex.HateEngine;
import net.talnenex.Lang;
import net.talnenex.Scheduler;
import net.talnenex.Voice;
import net.talnenex.WorldMemory;
import net.talnenex.core.HorrorLines;
import net.talnenex.core.PlayerMemory;
import net.talnenex.entity.LivingBlockEntity;
import net.talnenex.entity.WatcherEntity;
import net.talnenex.net.Net;
import net.minecraft.ChatFormatting;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/**
 * The Wheel. At one health point or less the player is frozen in darkness
 * while a wheel spins, and the outcome is picked at random: LIFE fully heals
 * them and calls everything off for three minutes, DEATH kills them.
 */
public final class Wheel {

    /**
     * At 20 ticks per second, 170 ticks is 8.5 seconds; the darkness effect lasts 40 ticks longer.
     */
    public static final int SPIN_TICKS = 170;   // 8.5 s of wheel
    /**
     * 3600 ticks, during which the calm cooldown holds.
     */
    public static final long CALM_TICKS = 20L * 60 * 3; // 3 min
    /**
     * 4800 ticks, which is four minutes between wheels.
     */
    private static final long COOLDOWN_TICKS = 20L * 60 * 4;

    private Wheel() {}

    /**
     * Holds the chosen outcome, the tick at which the spin ends, and the position and view the
     * player is frozen at and returned to.
     */
    private static final class Spin {
        final boolean life;
        final long end;
        final Vec3 pos;
        final float yaw;
        final float pitch;
        Spin(boolean life, long end, Vec3 pos, float yaw, float pitch) {
            this.life = life; this.end = end; this.pos = pos; this.yaw = yaw; this.pitch = pitch;
        }
    }

    /**
     * Keyed by player UUID, so each player has at most one spin at a time.
     */
    private static final Map<UUID, Spin> SPINS = new HashMap<>();

    public static boolean spinning(ServerPlayer p) { return SPINS.containsKey(p.getUUID()); }

    /** Starts a spin for a vulnerable player at one health point or less, if off cooldown. */
    public static void check(ServerPlayer p) {
        // Health of exactly 1.0 qualifies, while 1.5 does not. Invulnerable players, spectators
        // and players already spinning are skipped.
        if (!p.isAlive() || p.getHealth() > 1.0F
                || p.getAbilities().invulnerable || p.isSpectator() || spinning(p)) return;
        PlayerMemory m = WorldMemory.of(p);
        long now = HateEngine.now(p);
        // The player must already be marked introduced, and the "wheel" cooldown must have run
        // out.
        if (!m.introduced || m.onCooldown("wheel", now)) return;
        start(p, Voice.RANDOM.nextBoolean());
    }

    public static void start(ServerPlayer p, boolean life) {
        PlayerMemory m = WorldMemory.of(p);
        long now = HateEngine.now(p);
        // The cooldown is set here, so a start called directly still counts toward the four-minute
        // wait.
        m.setCooldown("wheel", now, COOLDOWN_TICKS);
        SPINS.put(p.getUUID(), new Spin(life, now + SPIN_TICKS, p.position(), p.getYRot(), p.getXRot()));

        // Any running hunt is cancelled and music stopped before the wheel appears.
        Lethal.cancelHunt(p);
        Net.effect(p, Net.STOP_MUSIC);
        // tell the client the outcome, spin length and language for the wheel
        Net.effectRaw(p, Net.WHEEL, life ? "life" : "death", String.valueOf(SPIN_TICKS),
                Lang.german(p) ? "de" : "en");
        // Darkness for 210 ticks at level one, not ambient and with particles hidden.
        p.addEffect(new MobEffectInstance(MobEffects.DARKNESS, SPIN_TICKS + 40, 0, false, false));
        p.serverLevel().playSound(null, p.blockPosition(), SoundEvents.WARDEN_EMERGE,
                SoundSource.HOSTILE, 1.0F, 0.5F);
        Voice.pickLater(p, 5, HorrorLines.WHEEL_START);
    }

    public static void tick(MinecraftServer server) {
        // Skips the tick entirely when no one is spinning.
        if (SPINS.isEmpty()) return;
        long now = server.overworld().getGameTime();
        Iterator<Map.Entry<UUID, Spin>> it = SPINS.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<UUID, Spin> e = it.next();
            ServerPlayer p = server.getPlayerList().getPlayer(e.getKey());
            Spin s = e.getValue();
            // A player who went offline or died loses the spin with no outcome.
            if (p == null || !p.isAlive()) { it.remove(); continue; }
            // frozen in place while the wheel spins
            if (p.position().distanceToSqr(s.pos) > 0.01)
                p.teleportTo(s.pos.x, s.pos.y, s.pos.z);
            p.setDeltaMovement(Vec3.ZERO);
            // Fall distance is reset every tick, so the frozen time adds no fall damage.
            p.fallDistance = 0;
            // The entry stays until overworld game time reaches end, and is removed before the
            // outcome runs.
            if (now < s.end) continue;
            it.remove();
            if (s.life) live(p, s);
            else die(p);
        }
    }

    // ------------------------------------------------------------------
    // outcomes
    // ------------------------------------------------------------------

    private static void live(ServerPlayer p, Spin s) {
        ServerLevel level = p.serverLevel();
        // Returns the player to the stored spot and restores the view they had when the spin
        // began.
        p.teleportTo(level, s.pos.x, s.pos.y, s.pos.z, s.yaw, s.pitch);
        p.setHealth(p.getMaxHealth());
        p.getFoodData().setFoodLevel(20);
        p.getFoodData().setSaturation(10.0F);
        p.clearFire();
        p.removeEffect(MobEffects.DARKNESS);
        p.removeEffect(MobEffects.POISON);
        p.removeEffect(MobEffects.WITHER);
        p.removeEffect(MobEffects.MOVEMENT_SLOWDOWN);
        // Regeneration II for 100 ticks.
        p.addEffect(new MobEffectInstance(MobEffects.REGENERATION, 100, 1));
        level.sendParticles(ParticleTypes.TOTEM_OF_UNDYING, p.getX(), p.getY() + 1, p.getZ(),
                60, 0.5, 0.8, 0.5, 0.4);
        level.playSound(null, p.blockPosition(), SoundEvents.TOTEM_USE, SoundSource.PLAYERS, 1.0F, 0.8F);

        calm(p);
        Voice.title(p,
                Component.literal(HorrorLines.WHEEL_LIFE_LABEL).withStyle(ChatFormatting.WHITE, ChatFormatting.BOLD),
                Component.literal("three minutes. minecraft leaves you alone.").withStyle(ChatFormatting.GRAY),
                60);
        Voice.pickLater(p, 30, HorrorLines.WHEEL_LIFE);

        UUID id = p.getUUID();
        // After the calm period the player is found again by UUID, so a rejoined player object is
        // reached; if they are offline, nothing is said.
        Scheduler.after((int) CALM_TICKS, () -> {
            ServerPlayer pl = p.server.getPlayerList().getPlayer(id);
            if (pl != null) Voice.say(pl, HorrorLines.WHEEL_CALM_OVER);
        });
    }

    /** Puts the player on a three-minute "calm" cooldown and calls off everything hunting them. */
    public static void calm(ServerPlayer p) {
        // Sets the "calm" cooldown for 3600 ticks from now and then clears the current threats.
        WorldMemory.of(p).setCooldown("calm", HateEngine.now(p), CALM_TICKS);
        calmDown(p);
    }

    public static void calmDown(ServerPlayer p) {
        ServerLevel level = p.serverLevel();
        // Searches a box reaching 96 blocks out from the player.
        AABB box = p.getBoundingBox().inflate(96);
        for (WatcherEntity watcher : level.getEntitiesOfClass(WatcherEntity.class, box,
                w -> p.getUUID().equals(w.prey))) watcher.vanish();
        for (LivingBlockEntity block : level.getEntitiesOfClass(LivingBlockEntity.class, box,
                b -> p.getUUID().equals(b.prey))) block.settle();
        // Matches mobs whose current target is this player, or whose persistent data holds a
        // RevengeGoal tag with this player's UUID. Each match loses its target and the tag.
        for (Mob mob : level.getEntitiesOfClass(Mob.class, box,
                candidate -> candidate.getTarget() == p
                        || candidate.getPersistentData().hasUUID(RevengeGoal.TAG)
                           && p.getUUID().equals(candidate.getPersistentData().getUUID(RevengeGoal.TAG)))) {
            mob.setTarget(null);
            mob.getPersistentData().remove(RevengeGoal.TAG);
        }
    }

    private static void die(ServerPlayer p) {
        ServerLevel level = p.serverLevel();
        Voice.title(p,
                Component.literal(HorrorLines.WHEEL_DEATH_LABEL).withStyle(ChatFormatting.DARK_RED, ChatFormatting.BOLD),
                Component.empty(), 40);
        // Sends the client the scare effect with "face".
        Net.effect(p, Net.SCARE, "face", "", "");
        level.playSound(null, p.blockPosition(), SoundEvents.WARDEN_SONIC_BOOM, SoundSource.HOSTILE, 1.5F, 0.5F);
        Voice.pickLater(p, 2, HorrorLines.WHEEL_DEATH);

        UUID id = p.getUUID();
        // 12 ticks later, if the player is still online and alive, they take Float.MAX_VALUE
        // damage from the "wheel" damage source.
        Scheduler.after(12, () -> {
            ServerPlayer pl = p.server.getPlayerList().getPlayer(id);
            if (pl == null || !pl.isAlive()) return;
            ServerLevel l = pl.serverLevel();
            l.sendParticles(ParticleTypes.SQUID_INK, pl.getX(), pl.getY() + 1, pl.getZ(),
                    80, 0.4, 1.0, 0.4, 0.1);
            l.sendParticles(ParticleTypes.SCULK_SOUL, pl.getX(), pl.getY() + 0.2, pl.getZ(),
                    40, 0.6, 0.1, 0.6, 0.05);
            l.playSound(null, pl.blockPosition(), SoundEvents.WARDEN_ROAR, SoundSource.HOSTILE, 2.0F, 0.6F);
            pl.hurt(Everything.damage(l, "wheel"), Float.MAX_VALUE);
        });
    }

    /**
     * Drops a player's spin without an outcome.
     */
    public static void forget(UUID id) { SPINS.remove(id); }

    /**
     * Drops every spin without an outcome.
     */
    public static void clear() { SPINS.clear(); }
}
