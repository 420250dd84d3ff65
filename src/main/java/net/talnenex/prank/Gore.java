package net.talnenex.prank;

import net.talnenex.Config;
import net.talnenex.Scheduler;
import net.talnenex.Voice;
import net.talnenex.entity.GrudgeEntity;
import net.talnenex.entity.LivingBlockEntity;
import net.minecraft.core.particles.BlockParticleOption;
import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.core.particles.ItemParticleOption;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.animal.IronGolem;
import net.minecraft.world.entity.animal.SnowGolem;
import net.minecraft.world.entity.monster.AbstractSkeleton;
import net.minecraft.world.entity.monster.Blaze;
import net.minecraft.world.entity.monster.Slime;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.Vec3;

import org.joml.Vector3f;

/**
 * Juice you can actually SEE. Blood dripping from anything hurt that can
 * bleed; a burst of mob-meat when something finally dies;
 * bone shards for skeletons and iron flakes for golems. All server-driven
 * particles — they render for every player near the fight.
 */
public final class Gore {
    private Gore() {}

    private static final DustParticleOptions BLOOD =
            new DustParticleOptions(new Vector3f(0.55f, 0.0f, 0.0f), 1.6f);
    private static final DustParticleOptions DARK_BLOOD =
            new DustParticleOptions(new Vector3f(0.3f, 0.0f, 0.0f), 2.2f);
    private static final BlockParticleOption RED_SPLASH =
            new BlockParticleOption(ParticleTypes.BLOCK, Blocks.REDSTONE_BLOCK.defaultBlockState());

    static boolean enabled() {
        return Config.safe(Config.GORE, true);
    }

    /** The shards/flakes/flecks a thing scatters, or {@code null} for blood-only dying. */
    private static ParticleOptions chunks(LivingEntity e) {
        if (e instanceof LivingBlockEntity block) return new BlockParticleOption(ParticleTypes.BLOCK, block.blockState());
        if (e instanceof AbstractSkeleton) return new ItemParticleOption(ParticleTypes.ITEM, new ItemStack(Items.BONE));
        if (e instanceof IronGolem) return new ItemParticleOption(ParticleTypes.ITEM, new ItemStack(Items.IRON_INGOT));
        if (e instanceof SnowGolem) return new ItemParticleOption(ParticleTypes.ITEM, new ItemStack(Items.SNOWBALL));
        if (e instanceof Slime) return new ItemParticleOption(ParticleTypes.ITEM, new ItemStack(Items.SLIME_BALL));
        if (e instanceof Blaze) return ParticleTypes.FLAME;
        return null;
    }

    /** Things that have no blood to spray. */
    private static boolean bleeds(LivingEntity e) {
        return !(e instanceof AbstractSkeleton) && !(e instanceof IronGolem)
                && !(e instanceof SnowGolem)
                && !(e instanceof Slime) && !(e instanceof Blaze)
                && !(e instanceof GrudgeEntity) && !(e instanceof LivingBlockEntity);
    }

    /** Blood/debris streams from a mob you're punishing — scales with the hit. */
    public static void bleed(LivingEntity e, float amount) {
        // Particles can only be sent from a ServerLevel, so client-side calls do nothing. Zero or
        // negative damage also shows nothing.
        if (!enabled() || amount <= 0.0f || !(e.level() instanceof ServerLevel level)) return;
        double x = e.getX();
        double y = e.getY() + e.getBbHeight() * 0.6;
        double z = e.getZ();
        double w = e.getBbWidth() * 0.4;
        // Particle count grows with damage and is capped at 40. Amount 2.5 gives 6 + 10 = 16;
        // amount 9 gives 42, capped to 40. The cast truncates, so 0.1 gives 6.
        int n = Math.min(40, 6 + (int) (amount * 4));
        ParticleOptions chunks = chunks(e);
        // Non-bleeders with no chunk particle (chunks returns null) show nothing at all.
        if (!bleeds(e)) {
            // Constructs bleed what they are: shards, flakes, flames.
            if (chunks != null) level.sendParticles(chunks, x, y, z, n / 2, w, 0.2, w, 0.12);
            return;
        }
        level.sendParticles(BLOOD, x, y, z, n, w, 0.25, w, 0.0);
        level.sendParticles(RED_SPLASH, x, y, z, n / 2, w, 0.2, w, 0.15);
        // Only heavy hits of 6 or more leave a pool at the feet, spread twice as wide and almost
        // flat.
        if (amount >= 6.0f) {
            level.sendParticles(DARK_BLOOD, x, e.getY() + 0.05, z, n / 2, w * 2, 0.02, w * 2, 0.0);
        }
    }

    /** Spray from a world position, not a living body. */
    public static void bleedAt(ServerLevel level, Vec3 at, float amount) {
        if (!enabled()) return;
        // Same damage-to-count formula as bleed, with a fixed spread because there is no body to
        // size it by.
        int n = Math.min(40, 6 + (int) (amount * 4));
        level.sendParticles(BLOOD, at.x, at.y, at.z, n, 0.35, 0.35, 0.35, 0.0);
        level.sendParticles(RED_SPLASH, at.x, at.y, at.z, n / 2, 0.3, 0.3, 0.3, 0.15);
    }

    /** The dramatic part: a burst of whatever the thing was made of. */
    public static void burst(LivingEntity e) {
        // The Grudge never bursts, so it gets no particles and no death sound.
        if (!enabled() || !(e.level() instanceof ServerLevel level) || e instanceof GrudgeEntity) return;
        double x = e.getX();
        double y = e.getY() + e.getBbHeight() * 0.5;
        double z = e.getZ();
        // Width has a floor of 0.3 so small mobs still throw a visible spread.
        double w = Math.max(0.3, e.getBbWidth() * 0.6);
        ParticleOptions chunks = chunks(e);
        if (!bleeds(e)) {
            if (chunks != null) level.sendParticles(chunks, x, y, z, 60, w, 0.4, w, 0.25);
            level.playSound(null, e.blockPosition(), SoundEvents.SKELETON_HURT, SoundSource.NEUTRAL, 1.0f, 0.5f);
            return;
        }
        level.sendParticles(BLOOD, x, y, z, 90, w, 0.5, w, 0.0);           // big arterial cloud
        level.sendParticles(RED_SPLASH, x, y, z, 70, w, 0.4, w, 0.35);     // chunky red
        // Bodies taller than 1.2 blocks shed rotten flesh; shorter ones shed beef.
        level.sendParticles(new ItemParticleOption(ParticleTypes.ITEM,     // meat + bone chunks
                new ItemStack(e.getBbHeight() > 1.2f ? Items.ROTTEN_FLESH : Items.BEEF)), x, y, z, 25, w, 0.3, w, 0.25);
        level.sendParticles(new ItemParticleOption(ParticleTypes.ITEM, new ItemStack(Items.BONE)),
                x, y, z, 8, w, 0.3, w, 0.2);
        level.playSound(null, e.blockPosition(), SoundEvents.SLIME_SQUISH, SoundSource.NEUTRAL, 1.2f, 0.5f);
        level.playSound(null, e.blockPosition(), SoundEvents.HONEY_BLOCK_BREAK, SoundSource.NEUTRAL, 1.0f, 0.6f);
        // ...and a dark spreading pool where it went down.
        double gx = e.getX(), gy = e.getY() + 0.05, gz = e.getZ();
        // Six pulses at delays 10, 20, ... 60, so the pool spreads over time instead of appearing
        // at once.
        for (int i = 1; i <= 6; i++) {
            Scheduler.after(i * 10, () -> level.sendParticles(DARK_BLOOD, gx, gy, gz, 12, w * 1.6, 0.0, w * 1.6, 0.0));
        }
    }

    /** A shower of falling blood drops scattered around a point. */
    public static void bloodDrops(ServerLevel level, double cx, double cy, double cz, int count, double radius) {
        for (int i = 0; i < count; i++) {
            // Drops land anywhere in a square of plus or minus radius around the centre, all at
            // height cy.
            double x = cx + (Voice.RANDOM.nextDouble() * 2 - 1) * radius;
            double z = cz + (Voice.RANDOM.nextDouble() * 2 - 1) * radius;
            // With count 0 the offsets act as a direction and the last value as speed, so each
            // drop falls straight down.
            level.sendParticles(BLOOD, x, cy, z, 0, 0.0, -1.0, 0.0, 1.0);
        }
    }
}
