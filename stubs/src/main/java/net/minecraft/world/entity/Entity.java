// Stand-in for Minecraft's Entity.
package net.minecraft.world.entity;

import java.util.List;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.MinecraftServer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/**
 * Anything in a level that is not a block: position, velocity (applied every tick with gravity
 * and block collision), rotation, name, fire, persistent data and synched data.
 */
public abstract class Entity {
    private static final AtomicInteger NEXT_ID = new AtomicInteger();

    protected final RandomSource random = RandomSource.create();
    protected final SynchedEntityData entityData;
    public int tickCount;
    public float yRotO, xRotO;
    public boolean hurtMarked, horizontalCollision, verticalCollision, noPhysics;
    public float fallDistance;

    private final EntityType<?> type;
    private Level level;
    private final int id = NEXT_ID.incrementAndGet();
    private UUID uuid = UUID.randomUUID();
    private Vec3 position = Vec3.ZERO;
    private Vec3 deltaMovement = Vec3.ZERO;
    private float yRot, xRot;
    private boolean onGround, glowingTag, customNameVisible, shiftKeyDown;
    private RemovalReason removalReason;
    private CompoundTag persistentData;
    private Component customName;
    private int remainingFireTicks, airSupply = 300;
    private EntityDimensions dimensions;
    /** While set, spawnAtLocation collects the items here instead of adding them (death drops). */
    protected List<ItemEntity> captureDrops;

    public Entity(EntityType<?> type, Level level) {
        this.type = type;
        this.level = level;
        this.dimensions = type.getDimensions();
        SynchedEntityData.Builder builder = new SynchedEntityData.Builder(this);
        defineSynchedData(builder);
        this.entityData = builder.build();
    }

    protected void defineSynchedData(SynchedEntityData.Builder builder) {
    }

    public void onSyncedDataUpdated(EntityDataAccessor<?> key) {
    }

    public EntityType<?> getType() { return type; }
    public Level level() { return level; }
    public void setLevel(Level level) { this.level = level; }
    public UUID getUUID() { return uuid; }
    public RandomSource getRandom() { return random; }
    public void setUUID(UUID uuid) { this.uuid = uuid; }
    public MinecraftServer getServer() { return level.getServer(); }
    public DamageSources damageSources() { return level.damageSources(); }
    public net.minecraft.core.RegistryAccess registryAccess() { return level.registryAccess(); }

    // ---- position and movement

    public double getX() { return position.x; }
    public double getY() { return position.y; }
    public double getZ() { return position.z; }
    public Vec3 position() { return position; }
    public BlockPos blockPosition() { return BlockPos.containing(position); }
    public BlockPos getOnPos() { return BlockPos.containing(position.x, position.y - 0.2, position.z); }
    public double getEyeY() { return position.y + dimensions.eyeHeight(); }
    public Vec3 getEyePosition() { return new Vec3(position.x, getEyeY(), position.z); }
    public float getBbWidth() { return dimensions.width(); }
    public float getBbHeight() { return dimensions.height(); }

    public AABB getBoundingBox() {
        double w = dimensions.width() / 2.0;
        return new AABB(position.x - w, position.y, position.z - w, position.x + w, position.y + dimensions.height(), position.z + w);
    }

    public EntityDimensions getDimensions(Pose pose) { return type.getDimensions(); }

    public void refreshDimensions() {
        dimensions = getDimensions(Pose.STANDING);
    }

    public void setPos(double x, double y, double z) {
        position = new Vec3(x, y, z);
    }

    public void moveTo(double x, double y, double z, float yaw, float pitch) {
        setPos(x, y, z);
        setYRot(yaw);
        setXRot(pitch);
        yRotO = yaw;
        xRotO = pitch;
    }

    public void moveTo(double x, double y, double z) { moveTo(x, y, z, yRot, xRot); }
    public void moveTo(Vec3 v) { moveTo(v.x, v.y, v.z); }
    public void teleportTo(double x, double y, double z) { moveTo(x, y, z); }

    public Vec3 getDeltaMovement() { return deltaMovement; }
    public void setDeltaMovement(Vec3 v) { deltaMovement = v; }
    public void setDeltaMovement(double x, double y, double z) { deltaMovement = new Vec3(x, y, z); }
    public boolean onGround() { return onGround; }
    public void setOnGround(boolean b) { onGround = b; }
    public float getYRot() { return yRot; }
    public void setYRot(float r) { yRot = r; }
    public float getXRot() { return xRot; }
    public void setXRot(float r) { xRot = r; }
    public float getYHeadRot() { return yRot; }
    /**
     * Drops the value, so head yaw reads as body yaw; Minecraft's living entities keep head yaw
     * apart.
     */
    public void setYHeadRot(float r) { }
    public Direction getDirection() { return Direction.fromYRot(yRot); }

    /** The unit vector the entity looks along (yaw 0 = south, 90 = west; pitch up is negative). */
    public Vec3 getViewVector(float partial) {
        // Ignores partial and reads the current rotation; Minecraft interpolates from the previous
        // tick's rotation.
        double p = Math.toRadians(getXRot()), y = Math.toRadians(-getYRot());
        return new Vec3(Math.sin(y) * Math.cos(p), -Math.sin(p), Math.cos(y) * Math.cos(p));
    }

    public Vec3 getLookAngle() { return getViewVector(1.0F); }

    public double distanceToSqr(double x, double y, double z) { return position.distanceToSqr(x, y, z); }
    public double distanceToSqr(Vec3 v) { return position.distanceToSqr(v); }
    public double distanceToSqr(Entity e) { return position.distanceToSqr(e.position); }
    public float distanceTo(Entity e) { return (float) Math.sqrt(distanceToSqr(e)); }

    // ---- state

    public boolean isRemoved() { return removalReason != null; }
    public boolean isAlive() { return !isRemoved(); }
    /**
     * Only records the reason here; Minecraft's removal also tells the level's callback.
     */
    public void remove(RemovalReason reason) { removalReason = reason; }
    public void discard() { remove(RemovalReason.DISCARDED); }
    public boolean isSpectator() { return false; }
    /**
     * Always false here; Minecraft returns true while the entity has a vehicle.
     */
    public boolean isPassenger() { return false; }
    public boolean isShiftKeyDown() { return shiftKeyDown; }
    public boolean fireImmune() { return type.fireImmune(); }
    public boolean isPushable() { return false; }

    public CompoundTag getPersistentData() {
        if (persistentData == null) persistentData = new CompoundTag();
        return persistentData;
    }

    public boolean hasCustomName() { return customName != null; }
    public Component getCustomName() { return customName; }
    public void setCustomName(Component name) { customName = name; }
    public boolean isCustomNameVisible() { return customNameVisible; }
    public void setCustomNameVisible(boolean b) { customNameVisible = b; }
    public Component getName() { return customName != null ? customName : getTypeName(); }
    protected Component getTypeName() { return type.getDescription(); }
    public Component getDisplayName() { return getName(); }

    public void setGlowingTag(boolean b) { glowingTag = b; }
    public boolean isCurrentlyGlowing() { return glowingTag; }

    public boolean isInWater() { return level.getBlockState(blockPosition()).getFluidState().is(net.minecraft.tags.FluidTags.WATER); }
    public boolean isInWaterOrRain() { return isInWater() || level.isRaining() && level.canSeeSky(blockPosition()); }
    public int getRemainingFireTicks() { return remainingFireTicks; }
    public void igniteForSeconds(float s) { remainingFireTicks = Math.max(remainingFireTicks, (int) (s * 20)); }
    public void clearFire() { remainingFireTicks = 0; }
    public int getAirSupply() { return airSupply; }
    public void setAirSupply(int a) { airSupply = a; }

    public boolean hurt(DamageSource source, float amount) {
        return false;
    }

    public void playSound(SoundEvent sound, float volume, float pitch) {
        // Plays even for silent entities; Minecraft skips the sound when isSilent is true.
        if (sound != null) level.playSound(null, getX(), getY(), getZ(), sound, getSoundSource(), volume, pitch);
    }

    public SoundSource getSoundSource() { return SoundSource.NEUTRAL; }

    protected void playStepSound(BlockPos pos, BlockState state) {
        playSound(state.getSoundType().getStepSound(), 0.15F, 1.0F);
    }

    public ItemEntity spawnAtLocation(ItemStack stack) {
        if (stack.isEmpty()) return null;
        ItemEntity ie = new ItemEntity(level, getX(), getY(), getZ(), stack);
        if (captureDrops != null) captureDrops.add(ie);
        else level.addFreshEntity(ie);
        return ie;
    }

    public boolean canChangeDimensions(Level from, Level to) { return true; }

    /** Called when a player starts or stops tracking this entity. */
    public void startSeenByPlayer(net.minecraft.server.level.ServerPlayer player) { }
    public void stopSeenByPlayer(net.minecraft.server.level.ServerPlayer player) { }

    // ---- save and load

    public CompoundTag saveWithoutId(CompoundTag tag) {
        tag.putUUID("UUID", uuid);
        // One comma-joined string here; Minecraft saves Pos as a list of three doubles.
        tag.putString("Pos", getX() + "," + getY() + "," + getZ());
        ListTag rotation = new ListTag();
        rotation.add(yRot);
        rotation.add(xRot);
        tag.put("Rotation", rotation);
        tag.put("NeoForgeData", getPersistentData());
        // Motion, fire ticks, air and custom name are not saved here, unlike Minecraft.
        addAdditionalSaveData(tag);
        return tag;
    }

    public void load(CompoundTag tag) {
        if (tag.hasUUID("UUID")) uuid = tag.getUUID("UUID");
        ListTag rotation = tag.getList("Rotation");
        if (rotation.size() == 2) moveTo(getX(), getY(), getZ(), rotation.getFloat(0), rotation.getFloat(1));
        String[] pos = tag.getString("Pos").split(",");
        if (pos.length == 3) moveTo(Double.parseDouble(pos[0]), Double.parseDouble(pos[1]), Double.parseDouble(pos[2]));
        persistentData = tag.getCompound("NeoForgeData");
        readAdditionalSaveData(tag);
    }

    public void addAdditionalSaveData(CompoundTag tag) { }
    public void readAdditionalSaveData(CompoundTag tag) { }

    // ---- ticking

    public void tick() {
        baseTick();
        // Minecraft's Entity.tick only runs baseTick; moving is left to subclasses.
        if (!noPhysics) move();
    }

    protected void baseTick() {
        yRotO = yRot;
        xRotO = xRot;
        tickCount++;
        // Fire-immune entities lose one fire tick per tick here, where Minecraft takes four at a
        // time.
        if (remainingFireTicks > 0) {
            if (isInWater()) remainingFireTicks = 0;
            else if (remainingFireTicks-- % 20 == 0 && !fireImmune()) hurt(damageSources().onFire(), 1.0F);
        }
    }

    protected double getGravity() { return 0.04; }

    /** Applies the velocity in steps, stopping at solid blocks per axis, then gravity and drag. */
    protected void move() {
        // Unlike Minecraft's Entity.move, which only resolves collisions and leaves gravity and
        // drag to subclasses, this applies both to every entity and has no step-up.
        Vec3 v = deltaMovement;
        AABB start = getBoundingBox();
        int steps = Math.max(1, (int) Math.ceil(Math.max(Math.abs(v.x), Math.max(Math.abs(v.y), Math.abs(v.z))) / 0.45));
        boolean hitX = false, hitY = false, hitZ = false;
        double x = getX(), y = getY(), z = getZ(), startY = y;
        for (int i = 0; i < steps; i++) {
            if (!hitY && v.y != 0) {
                if (free(start, x, y + v.y / steps, z)) y += v.y / steps;
                else {
                    hitY = true;
                    double floor = Math.floor(y + v.y / steps) + 1;
                    if (v.y < 0 && floor < y && free(start, x, floor, z)) y = floor;
                }
            }
            if (!hitX && v.x != 0) {
                if (free(start, x + v.x / steps, y, z)) x += v.x / steps;
                else hitX = true;
            }
            if (!hitZ && v.z != 0) {
                if (free(start, x, y, z + v.z / steps)) z += v.z / steps;
                else hitZ = true;
            }
        }
        setPos(x, y, z);
        horizontalCollision = hitX || hitZ;
        verticalCollision = hitY;
        onGround = hitY && v.y < 0;
        if (onGround) {
            if (fallDistance > 0) onLanding(fallDistance);
            fallDistance = 0;
        } else if (y < startY) fallDistance += (float) (startY - y);
        double vy = hitY ? 0 : v.y;
        vy -= getGravity();
        double drag = isInWater() ? 0.8 : onGround ? 0.546 : 0.91;
        deltaMovement = new Vec3(hitX ? 0 : v.x * drag, vy * (isInWater() ? 0.8 : 0.98), hitZ ? 0 : v.z * drag);
    }

    protected void onLanding(float distance) {
    }

    /** True when the box at (x, y, z) meets no solid block that the start box did not already touch. */
    private boolean free(AABB start, double x, double y, double z) {
        AABB box = getBoundingBox().move(x - getX(), y - getY(), z - getZ());
        for (int bx = (int) Math.floor(box.minX); bx <= (int) Math.floor(box.maxX - 1.0E-7); bx++)
            for (int by = (int) Math.floor(box.minY); by <= (int) Math.floor(box.maxY - 1.0E-7); by++)
                for (int bz = (int) Math.floor(box.minZ); bz <= (int) Math.floor(box.maxZ - 1.0E-7); bz++) {
                    BlockPos p = new BlockPos(bx, by, bz);
                    if (level.getBlockState(p).getCollisionShape(level, p).isEmpty()) continue;
                    // Any block with a non-empty collision shape counts as a full cube here;
                    // Minecraft tests the actual shape.
                    if (!new AABB(p).intersects(start)) return false;
                }
        return true;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "['" + getName().getString() + "'/" + id + ", x=" + String.format("%.2f", getX())
                + ", y=" + String.format("%.2f", getY()) + ", z=" + String.format("%.2f", getZ()) + "]";
    }

    public enum RemovalReason { KILLED, DISCARDED, UNLOADED_WITH_PLAYER, CHANGED_DIMENSION }
}
