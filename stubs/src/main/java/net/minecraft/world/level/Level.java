// Stand-in for Minecraft's Level.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Predicate;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.Registry;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.client.main.Main;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.dimension.DimensionType;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.level.storage.LevelData;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.EntityJoinLevelEvent;

/**
 * A world: a flat default terrain (stone below y=60, dirt 60..62, grass_block at 63, air above)
 * with the blocks set since kept in a map; the entities in it; clock and weather.
 */
public abstract class Level {
    public static final ResourceKey<Level> OVERWORLD = ResourceKey.create(
            ResourceKey.createRegistryKey(ResourceLocation.withDefaultNamespace("dimension")), ResourceLocation.withDefaultNamespace("overworld"));

    public final boolean isClientSide;
    private final RegistryAccess registryAccess;
    private final DamageSources damageSources;
    private final LevelData levelData = new LevelData();
    private final Map<BlockPos, BlockState> blocks = new HashMap<>();
    private final Map<BlockPos, BlockEntity> blockEntities = new HashMap<>();
    private final List<Entity> entities = new ArrayList<>();
    private int topY = 63;
    private float rainLevel, thunderLevel;

    protected Level(boolean isClientSide, RegistryAccess registryAccess) {
        this.isClientSide = isClientSide;
        this.registryAccess = registryAccess;
        this.damageSources = new DamageSources(registryAccess);
    }

    public boolean isClientSide() { return isClientSide; }
    /**
     * Always null in this stub, unlike a server-side level in Minecraft. Since tick() reads the
     * game rules through it, a subclass must return a server before tick runs.
     */
    public MinecraftServer getServer() { return null; }
    public RegistryAccess registryAccess() { return registryAccess; }
    public DamageSources damageSources() { return damageSources; }
    public ResourceKey<Level> dimension() { return OVERWORLD; }
    public DimensionType dimensionType() { return DimensionType.OVERWORLD; }
    public LevelData getLevelData() { return levelData; }
    /**
     * Ignores the position. In Minecraft, local difficulty varies with the world's difficulty, the
     * time and how long the chunk has been inhabited.
     */
    public DifficultyInstance getCurrentDifficultyAt(BlockPos pos) { return new DifficultyInstance(); }
    public int getSeaLevel() { return 63; }
    public int getMinBuildHeight() { return -64; }
    public int getMaxBuildHeight() { return 320; }

    public <T> HolderLookup<T> holderLookup(ResourceKey<? extends Registry<? extends T>> key) {
        return registryAccess.registryOrThrow(key);
    }

    // ---- time and weather

    public long getGameTime() { return levelData.getGameTime(); }
    public long getDayTime() { return levelData.getDayTime(); }
    public void setDayTime(long t) { levelData.setDayTime(t); }

    /** Day from sunrise (time 0, 24000, ...) until 13000. */
    public boolean isDay() { return levelData.getDayTime() % 24000L < 13000L; }

    public boolean isRaining() { return rainLevel > 0.2F; }
    public boolean isThundering() { return isRaining() && thunderLevel > 0.9F; }
    public void setRainLevel(float f) { rainLevel = f; }
    public void setThunderLevel(float f) { thunderLevel = f; }

    /**
     * clearTime is ignored here, while Minecraft stores it as the time until weather may start.
     */
    public void setWeatherParameters(int clearTime, int weatherTime, boolean raining, boolean thundering) {
        levelData.setWeather(weatherTime, raining, thundering);
    }

    // ---- blocks

    /** The terrain before anything was changed. */
    protected BlockState defaultState(int y) {
        if (y < getMinBuildHeight() || y > 63) return Blocks.AIR.defaultBlockState();
        return (y < 60 ? Blocks.STONE : y < 63 ? Blocks.DIRT : Blocks.GRASS_BLOCK).defaultBlockState();
    }

    public BlockState getBlockState(BlockPos pos) {
        BlockState s = blocks.get(pos);
        return s != null ? s : defaultState(pos.getY());
    }

    public FluidState getFluidState(BlockPos pos) { return getBlockState(pos).getFluidState(); }
    public boolean isEmptyBlock(BlockPos pos) { return getBlockState(pos).isAir(); }
    public BlockEntity getBlockEntity(BlockPos pos) { return blockEntities.get(pos); }

    /** Sets a block (the flags only matter to the real game); false when it was already so. */
    public boolean setBlock(BlockPos pos, BlockState state, int flags) {
        BlockState old = getBlockState(pos);
        if (old == state) return false;
        pos = pos.immutable();
        if (state == defaultState(pos.getY())) blocks.remove(pos);
        else blocks.put(pos, state);
        if (!state.isAir()) topY = Math.max(topY, pos.getY());
        // Unlike Minecraft, no neighbor updates and no onPlace or onRemove hooks run, whatever the
        // flags.
        if (old.getBlock() != state.getBlock()) {
            blockEntities.remove(pos);
            BlockEntity be = state.getBlock().newBlockEntity(pos, state);
            if (be != null) blockEntities.put(pos, be);
        }
        return true;
    }

    public boolean setBlockAndUpdate(BlockPos pos, BlockState state) { return setBlock(pos, state, 3); }
    public boolean removeBlock(BlockPos pos, boolean isMoving) { return setBlock(pos, Blocks.AIR.defaultBlockState(), 3); }

    /** Breaks the block with its sound, dropping its item when drop is set. */
    public boolean destroyBlock(BlockPos pos, boolean drop) {
        BlockState s = getBlockState(pos);
        if (s.isAir()) return false;
        playSound(null, pos, s.getSoundType().getBreakSound(), SoundSource.BLOCKS, 1.0F, 0.8F);
        // Drops the block's own item rather than rolling its loot table. Stone therefore drops
        // stone here, where Minecraft gives cobblestone.
        if (drop && !isClientSide && s.getBlock().asItem() != Items.AIR)
            addFreshEntity(new ItemEntity(this, pos.getX() + 0.5, pos.getY() + 0.25, pos.getZ() + 0.5, new ItemStack(s.getBlock())));
        return setBlock(pos, Blocks.AIR.defaultBlockState(), 3);
    }

    /** A block event (e.g. a chest lid moving): only clients animate it. */
    public void blockEvent(BlockPos pos, Block block, int type, int data) {
    }

    /** The position just above the highest block of the column that counts for the heightmap type. */
    public BlockPos getHeightmapPos(Heightmap.Types type, BlockPos pos) {
        for (int y = topY; y >= getMinBuildHeight(); y--) {
            if (type.counts(getBlockState(new BlockPos(pos.getX(), y, pos.getZ())))) return new BlockPos(pos.getX(), y + 1, pos.getZ());
        }
        return new BlockPos(pos.getX(), getMinBuildHeight(), pos.getZ());
    }

    /** True when nothing that blocks movement or holds fluid is above the position. */
    public boolean canSeeSky(BlockPos pos) {
        return getHeightmapPos(Heightmap.Types.MOTION_BLOCKING, pos).getY() <= pos.getY();
    }

    /** Walks the ray in small steps; the first block that stops it (per the context) is hit. */
    public BlockHitResult clip(ClipContext ctx) {
        Vec3 from = ctx.getFrom(), d = ctx.getTo().subtract(from);
        // Unlike Minecraft's exact block traversal, points are sampled every 0.05 blocks along the
        // ray. Only collision shapes stop it, whatever Block mode the context names. SOURCE_ONLY
        // also stops at flowing fluid, and the face is always UP.
        int steps = Math.max(1, (int) Math.ceil(d.length() / 0.05));
        BlockPos last = null;
        for (int i = 0; i <= steps; i++) {
            Vec3 at = from.add(d.scale(i / (double) steps));
            BlockPos p = BlockPos.containing(at);
            if (p.equals(last)) continue;
            last = p;
            BlockState s = getBlockState(p);
            boolean stops = !s.getCollisionShape(this, p).isEmpty()
                    || ctx.fluid() != ClipContext.Fluid.NONE && !s.getFluidState().isEmpty();
            if (stops) return new BlockHitResult(at, Direction.UP, p, false);
        }
        return new BlockHitResult(ctx.getTo(), Direction.UP, BlockPos.containing(ctx.getTo()), true);
    }

    // ---- entities

    /** Adds the entity after posting EntityJoinLevelEvent (a cancelled event keeps it out). */
    public boolean addFreshEntity(Entity e) {
        if (e.isRemoved() || entities.contains(e)) return false;
        if (NeoForge.EVENT_BUS.post(new EntityJoinLevelEvent(e, this)).isCanceled()) return false;
        entities.add(e);
        return true;
    }

    public List<Entity> getAllEntities() { return entities; }

    public List<? extends Player> players() {
        List<Player> out = new ArrayList<>();
        for (Entity e : entities) if (e instanceof Player p && !p.isRemoved()) out.add(p);
        return out;
    }

    public <T extends Entity> List<T> getEntitiesOfClass(Class<T> cls, AABB box) {
        return getEntitiesOfClass(cls, box, e -> true);
    }

    public <T extends Entity> List<T> getEntitiesOfClass(Class<T> cls, AABB box, Predicate<? super T> filter) {
        List<T> out = new ArrayList<>();
        for (Entity e : new ArrayList<>(entities)) {
            if (!e.isRemoved() && cls.isInstance(e) && e.getBoundingBox().intersects(box) && filter.test(cls.cast(e))) out.add(cls.cast(e));
        }
        return out;
    }

    public Player getPlayerByUUID(UUID id) {
        for (Player p : players()) if (p.getUUID().equals(id)) return p;
        return null;
    }

    /** The nearest player within distance of the entity (any distance when negative), or null. */
    public Player getNearestPlayer(Entity e, double distance) {
        Player best = null;
        for (Player p : players()) {
            double d = p.distanceToSqr(e);
            // Spectators are not skipped here, unlike Minecraft's version of this method.
            if ((distance < 0 || d < distance * distance) && (best == null || d < best.distanceToSqr(e))) best = p;
        }
        return best;
    }

    /**
     * Ticks every entity but players once (those added meanwhile wait for the next tick) and drops
     * removed ones. Players are ticked by their connection (see MinecraftServer.tickServer).
     */
    protected void tickEntities() {
        for (Entity e : new ArrayList<>(entities)) if (!e.isRemoved() && !(e instanceof Player)) e.tick();
        entities.removeIf(e -> e.isRemoved() && !(e instanceof Player));
    }

    /** Advances the clock (per the doDaylightCycle rule) and weather, then ticks the entities. */
    public void tick() {
        levelData.tick(getServer().getGameRules().getBoolean("doDaylightCycle"));
        rainLevel = Math.max(0, Math.min(1, rainLevel + (levelData.isRaining() ? 0.01F : -0.01F)));
        thunderLevel = Math.max(0, Math.min(1, thunderLevel + (levelData.isThundering() ? 0.01F : -0.01F)));
        tickEntities();
    }

    // ---- sounds, particles, explosions

    public void playSound(Player except, BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch) {
        playSound(except, pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5, sound, source, volume, pitch);
    }

    /** Prints "[sound] id" when the player of this process's client is within hearing distance. */
    public void playSound(Player except, double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch) {
        if (sound == null) return;
        double range = 16.0 * Math.max(1.0F, volume);
        for (Player p : players()) {
            if (p != except && p instanceof ServerPlayer sp && sp.isLocal() && p.distanceToSqr(x, y, z) < range * range) {
                Main.print("[sound] " + sound.getLocation());
                return;
            }
        }
    }

    /** Particles are only drawn by clients; the server reports how many were asked for. */
    public <T extends ParticleOptions> int sendParticles(T type, double x, double y, double z, int count,
                                                         double dx, double dy, double dz, double speed) {
        // Minecraft returns how many players the particles were sent to; this returns the
        // requested count.
        return count;
    }

    public void explode(Entity source, double x, double y, double z, float radius, ExplosionInteraction interaction) {
        explode(source, x, y, z, radius, false, interaction);
    }

    /** Hurts and pushes living entities within twice the radius (more when closer); blocks stay. */
    public void explode(Entity source, double x, double y, double z, float radius, boolean fire, ExplosionInteraction interaction) {
        playSound(null, x, y, z, SoundEvents.GENERIC_EXPLODE.value(), SoundSource.BLOCKS, 4.0F, 1.0F);
        Vec3 center = new Vec3(x, y, z);
        double reach = radius * 2.0;
        // The interaction is ignored and walls give no cover. Damage falls off linearly with
        // distance instead of following Minecraft's exposure-weighted formula: with radius 3, an
        // entity 1.5 away gets impact 0.75 and takes 0.75*3*4+1 = 10.
        for (LivingEntity e : getEntitiesOfClass(LivingEntity.class, new AABB(x, y, z, x, y, z).inflate(reach), LivingEntity::isAlive)) {
            double dist = e.position().distanceTo(center);
            if (dist > reach) continue;
            double impact = 1.0 - dist / reach;
            e.hurt(damageSources.explosion(source, source), (float) (impact * radius * 4.0 + 1.0));
            Vec3 push = e.position().subtract(center).normalize().scale(impact);
            e.setDeltaMovement(e.getDeltaMovement().add(push.x, push.y + impact * 0.4, push.z));
            if (fire) e.igniteForSeconds(3);
        }
    }

    public enum ExplosionInteraction { NONE, BLOCK, MOB, TNT, TRIGGER }
}
