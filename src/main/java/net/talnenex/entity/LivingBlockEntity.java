/*
 * A mob that looks like a block: the synced block state, size and fleeing flag set its stats,
 * hitbox, name, sounds and particles. It is created either by awaken, which swaps a world block
 * for the entity, or by boulder, and setup must run first so that health and damage match the
 * size. Each tick on the client only advances the roll angle for rendering. On the server it
 * chases or flees its prey player by rolling or hopping, strikes on contact, and, when big, clears
 * plants ahead of it. Once the prey is lost, too far away or 1200 ticks have passed, settle turns
 * it back into a block or an item and discards it.
 */
package net.talnenex.entity;

import java.util.UUID;

import net.talnenex.Config;
import net.talnenex.TalneNex;
import net.talnenex.Voice;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.BlockParticleOption;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtUtils;
import net.minecraft.network.chat.Component;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.BlockTags;
import net.minecraft.util.Mth;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityDimensions;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.Pose;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BedBlock;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

public class LivingBlockEntity extends PathfinderMob {
    /**
     * Block state, size and fleeing flag are synced data, so the client can read them for
     * rendering, sizing and naming; setup is the only method here that writes them.
     */
    private static final EntityDataAccessor<BlockState> STATE = SynchedEntityData.defineId(
            LivingBlockEntity.class, EntityDataSerializers.BLOCK_STATE);
    private static final EntityDataAccessor<Float> SIZE = SynchedEntityData.defineId(
            LivingBlockEntity.class, EntityDataSerializers.FLOAT);
    private static final EntityDataAccessor<Boolean> FLEEING = SynchedEntityData.defineId(
            LivingBlockEntity.class, EntityDataSerializers.BOOLEAN);

    /**
     * Resolved through the server player list on every tick; null means no target, and since it is
     * not written to the save tag, a reloaded entity has none and settles on its next server tick
     * unless NoAI is set.
     */
    public UUID prey;
    /**
     * Server ticks counted since creation or load; it ends the chase after 1200, paces the step
     * sound every 30 and paces plowing every 4.
     */
    private int life;
    /**
     * Counts down only on ground ticks of a non-rolling entity; when it reaches zero or below it
     * triggers a hop and is reset.
     */
    private int hopCooldown;
    private int attackCooldown;

    /**
     * Client-side rolling angle in degrees; rollO holds the previous tick's value.
     */
    public float roll;
    public float rollO;

    public LivingBlockEntity(EntityType<? extends PathfinderMob> type, Level level) {
        super(type, level);
        this.xpReward = 1;
    }

    public static AttributeSupplier.Builder createAttributes() {
        return Monster.createMonsterAttributes()
                .add(Attributes.MAX_HEALTH, 10.0)
                .add(Attributes.MOVEMENT_SPEED, 0.30)
                .add(Attributes.ATTACK_DAMAGE, 3.0)
                .add(Attributes.FOLLOW_RANGE, 48.0)
                .add(Attributes.KNOCKBACK_RESISTANCE, 0.6)
                .add(Attributes.STEP_HEIGHT, 1.0);
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
        super.defineSynchedData(builder);
        builder.define(STATE, Blocks.DIRT.defaultBlockState());
        builder.define(SIZE, 1.0F);
        builder.define(FLEEING, false);
    }

    public BlockState blockState() {
        return entityData.get(STATE);
    }

    public float size() {
        return entityData.get(SIZE);
    }

    public boolean fleeing() {
        return entityData.get(FLEEING);
    }

    /**
     * Awakened blocks have size 1.0, so among them only logs roll, while boulders (2.6) always
     * roll.
     */
    public boolean rolls() {
        return blockState().is(BlockTags.LOGS) || size() > 1.5F;
    }

    private float hardness() {
        float h = blockState().getBlock().defaultDestroyTime();
        // A negative destroy time marks an unbreakable block, which counts as 50 here, but setup
        // caps hardness at 6 anyway.
        return h < 0.0F ? 50.0F : h;
    }

    public void setup(BlockState state, float size, boolean fleeing) {
        entityData.set(STATE, state);
        entityData.set(SIZE, size);
        entityData.set(FLEEING, fleeing);
        refreshDimensions();

        // Example: hardness 0.5 at size 1 gives health (6+2)*1 = 8, damage 2.5 and knockback
        // resistance 0.6; hardness 1.5 at size 2.6 gives (6+6)*6.76 = 81.12, capped to 60, damage
        // 3.5*2.6 = 9.1 and resistance 1.0.
        float h = Math.min(6.0F, hardness());
        double health = Math.min(60.0F, (6.0F + h * 4.0F) * size * size);
        getAttribute(Attributes.MAX_HEALTH).setBaseValue(health);
        // Health is set after the new maximum so the entity starts at full health.
        setHealth((float) health);
        getAttribute(Attributes.ATTACK_DAMAGE).setBaseValue(Math.min(14.0F, (2.0F + h) * size));
        getAttribute(Attributes.KNOCKBACK_RESISTANCE).setBaseValue(size > 1.5F ? 1.0 : 0.6);
    }

    @Override
    public void onSyncedDataUpdated(EntityDataAccessor<?> key) {
        // Clients receive only the synced size, so they must recompute the hitbox here.
        if (SIZE.equals(key)) {
            refreshDimensions();
        }
        super.onSyncedDataUpdated(key);
    }

    @Override
    public EntityDimensions getDefaultDimensions(Pose pose) {
        return super.getDefaultDimensions(pose).scale(size());
    }

    @Override
    protected Component getTypeName() {
        // Fleeing takes precedence over size when choosing the name key; the block's own name is
        // passed as the argument.
        String key = fleeing() ? "ehy.living.fleeing"
                : size() > 1.5F ? "ehy.living.giant" : "ehy.living.angry";
        return Component.translatable(key,
                Component.translatable(blockState().getBlock().getDescriptionId()));
    }

    // --- spawning ---

    /** Awakens the block at pos. Returns the created entity, or null if it can't be alive. */
    public static LivingBlockEntity awaken(ServerLevel level, BlockPos pos, ServerPlayer target,
                                           boolean fleeing) {
        BlockState state = level.getBlockState(pos);
        if (!canAwaken(level, pos, state)) return null;

        LivingBlockEntity e = TalneNex.LIVING_BLOCK.get().create(level);
        if (e == null) return null;
        // The block is cleared before the entity is placed at its centre, so it does not start
        // inside a solid block.
        level.setBlock(pos, Blocks.AIR.defaultBlockState(), 35);
        // The block's default state is used, so properties of the original state such as
        // orientation are not kept.
        e.setup(state.getBlock().defaultBlockState(), 1.0F, fleeing);
        e.moveTo(pos.getX() + 0.5, pos.getY(), pos.getZ() + 0.5,
                Voice.RANDOM.nextFloat() * 360.0F, 0.0F);
        // With a null target and no NoAI flag, the entity settles on its first server tick.
        e.prey = target == null ? null : target.getUUID();
        // Small random sideways push plus 0.35 upward, so it pops out of the spot.
        e.setDeltaMovement((Voice.RANDOM.nextDouble() - 0.5) * 0.2, 0.35,
                (Voice.RANDOM.nextDouble() - 0.5) * 0.2);
        level.addFreshEntity(e);

        // It tears itself free of the block.
        level.sendParticles(new BlockParticleOption(ParticleTypes.BLOCK, state),
                pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5, 30, 0.4, 0.4, 0.4, 0.1);
        level.playSound(null, pos, state.getSoundType().getBreakSound(), SoundSource.BLOCKS, 1.2F, 0.6F);
        level.playSound(null, pos, SoundEvents.ZOMBIE_VILLAGER_CONVERTED, SoundSource.HOSTILE,
                0.6F, 0.6F + Voice.RANDOM.nextFloat() * 0.3F);
        return e;
    }

    /** Spawns a living boulder chasing target at location. */
    public static LivingBlockEntity boulder(ServerLevel level, Vec3 at, BlockState state,
                                            ServerPlayer target) {
        LivingBlockEntity e = TalneNex.LIVING_BLOCK.get().create(level);
        if (e == null) return null;
        e.setup(state, 2.6F, false);
        e.moveTo(at.x, at.y, at.z, 0.0F, 0.0F);
        // target must not be null, since its UUID is read directly.
        e.prey = target.getUUID();
        level.addFreshEntity(e);
        return e;
    }

    /**
     * Only full-collision blocks can awaken; air, fluid-holding blocks, block entities,
     * unbreakable blocks, beds and doors are refused.
     */
    public static boolean canAwaken(ServerLevel level, BlockPos pos, BlockState s) {
        if (s.isAir() || !s.getFluidState().isEmpty() || s.hasBlockEntity()) return false;
        if (s.getDestroySpeed(level, pos) < 0.0F) return false;     // bedrock, barriers
        if (s.is(Blocks.BEDROCK) || s.getBlock() instanceof BedBlock || s.is(BlockTags.DOORS)) return false;
        return s.isCollisionShapeFullBlock(level, pos);
    }

    @Override
    protected void registerGoals() {
        // behavior is hand-rolled in tick()
    }

    @Override
    public void tick() {
        super.tick();

        if (level().isClientSide()) {
            rollO = roll;
            Vec3 v = getDeltaMovement();
            double speed = new Vec3(v.x, 0, v.z).length();
            if (rolls() && onGround()) {
                // Advances by arc length: speed/(π·size) turns times 360. At speed 0.24 and size 1
                // that is about 27.5 degrees per tick.
                roll += (float) (speed * 360.0 / (Math.PI * size()));
            }
            return;
        }

        // A dying block only plays its death: it neither strikes nor settles, as its loot has
        // dropped.
        if (isDeadOrDying()) return;
        ServerLevel sl = (ServerLevel) level();
        life++;
        if (attackCooldown > 0) attackCooldown--;

        ServerPlayer p = prey == null ? null : sl.getServer().getPlayerList().getPlayer(prey);
        // A NoAI entity with no prey stays put instead of settling.
        if (prey == null && isNoAi()) return;
        if (p == null || p.level() != level() || !p.isAlive() || p.isSpectator()
                || distanceToSqr(p) > 64.0 * 64.0 || life > 1200) {
            settle();
            return;
        }

        Vec3 to = new Vec3(p.getX() - getX(), 0, p.getZ() - getZ());
        double dist = to.length();
        // A near-zero distance would divide by almost nothing, so the direction becomes zero and
        // the entity stands still.
        Vec3 dir = dist < 1e-3 ? Vec3.ZERO : to.scale(1.0 / dist);
        if (fleeing()) dir = dir.scale(-1);

        // Converts the atan2 angle to Minecraft yaw, where 0 faces +Z; for dir (0,0,1) it gives
        // 90-90 = 0.
        float yaw = (float) (Mth.atan2(dir.z, dir.x) * (180.0 / Math.PI)) - 90.0F;
        setYRot(yaw);
        yBodyRot = yaw;
        // A fleeing block turns its body away but keeps its head toward the player.
        yHeadRot = fleeing() ? yaw + 180.0F : yaw;

        if (rolls()) {
            double speed = size() > 1.5F ? 0.34 : 0.24;
            Vec3 v = getDeltaMovement();
            // Keeps 60% of the old horizontal velocity and adds 40% of the target speed, so the
            // speed converges to the target: from rest, 0.34 gives 0.136, then 0.218, and so on.
            setDeltaMovement(v.x * 0.6 + dir.x * speed * 0.4, v.y, v.z * 0.6 + dir.z * speed * 0.4);
            // Hitting a wall while on the ground gives a 0.5 upward push, so it can climb.
            if (onGround() && horizontalCollision) setDeltaMovement(getDeltaMovement().x, 0.5, getDeltaMovement().z);
        } else if (onGround() && --hopCooldown <= 0) {
            // Fleeing blocks hop every 6 ground ticks; chasing ones every 10 to 17.
            hopCooldown = fleeing() ? 6 : 10 + random.nextInt(8);
            double speed = fleeing() ? 0.45 : 0.38;
            setDeltaMovement(dir.x * speed, 0.42, dir.z * speed);
            playSound(blockState().getSoundType().getStepSound(), 1.0F, 0.6F);
        }
        if (life % 30 == 0 && !fleeing()) {
            playSound(SoundEvents.RAVAGER_STEP, 0.6F, 1.4F);
        }

        if (!fleeing() && attackCooldown <= 0 && getBoundingBox().inflate(0.2).intersects(p.getBoundingBox())) {
            // The cooldown is set before the hit, so a blocked or rejected hit also waits 20
            // ticks.
            attackCooldown = 20;
            float dmg = (float) getAttributeValue(Attributes.ATTACK_DAMAGE) * Config.difficulty().damage;
            if (p.hurt(damageSources().mobAttack(this), dmg)) {
                // Giants knock the player back harder, away from the block.
                p.knockback(size() > 1.5F ? 2.0 : 0.6, getX() - p.getX(), getZ() - p.getZ());
                // Marks the player so the knockback velocity reaches their client.
                p.hurtMarked = true;
                playSound(size() > 1.5F ? SoundEvents.ANVIL_LAND : blockState().getSoundType().getHitSound(),
                        1.2F, 0.7F);
                sl.sendParticles(new BlockParticleOption(ParticleTypes.BLOCK, blockState()),
                        p.getX(), p.getY() + 1.0, p.getZ(), 20, 0.3, 0.3, 0.3, 0.1);
            }
        }

        // Big ones plow through leaves and plant matter ahead of them.
        if (size() > 1.5F && life % 4 == 0) {
            // Checks three blocks upward, starting half a block up and 0.7·size ahead along the
            // move direction; destroyBlock is told to drop nothing.
            BlockPos ahead = BlockPos.containing(position().add(dir.scale(size() * 0.7))
                    .add(0.0, 0.5, 0.0));
            for (int dy = 0; dy < 3; dy++) {
                BlockState s = sl.getBlockState(ahead.above(dy));
                if (s.is(BlockTags.LEAVES) || s.is(BlockTags.REPLACEABLE) || s.is(BlockTags.FLOWERS)) {
                    sl.destroyBlock(ahead.above(dy), false);
                }
            }
        }
    }

    /** Goes back to being a block, where the world allows it. */
    public void settle() {
        // Only the server can change blocks, so on a client this does nothing.
        if (!(level() instanceof ServerLevel sl)) return;
        BlockPos at = blockPosition();
        // Small blocks go back into the world only on an empty spot and when not fleeing;
        // otherwise they drop as an item. Giants leave just particles.
        if (size() <= 1.5F && sl.isEmptyBlock(at) && !fleeing()) {
            sl.setBlockAndUpdate(at, blockState());
        } else if (size() <= 1.5F) {
            spawnAtLocation(new ItemStack(blockState().getBlock().asItem()));
        }
        sl.sendParticles(new BlockParticleOption(ParticleTypes.BLOCK, blockState()),
                getX(), getY() + 0.5 * size(), getZ(), 20, 0.3 * size(), 0.3 * size(), 0.3 * size(), 0.05);
        discard();
    }

    @Override
    protected void dropCustomDeathLoot(ServerLevel level, DamageSource source, boolean recentlyHit) {
        super.dropCustomDeathLoot(level, source, recentlyHit);
        // Giants drop six items; a block without an item form gives an empty stack, which the
        // check skips.
        ItemStack drop = new ItemStack(blockState().getBlock().asItem(), size() > 1.5F ? 6 : 1);
        if (!drop.isEmpty()) spawnAtLocation(drop);
    }

    @Override
    public void die(DamageSource source) {
        if (level() instanceof ServerLevel sl) {
            // Particles are sent before super.die so they appear at the spot where it died.
            sl.sendParticles(new BlockParticleOption(ParticleTypes.BLOCK, blockState()),
                    getX(), getY() + 0.5 * size(), getZ(), 60, 0.4 * size(), 0.4 * size(), 0.4 * size(), 0.15);
        }
        super.die(source);
    }

    // --- persistence ---

    @Override
    public void addAdditionalSaveData(CompoundTag tag) {
        super.addAdditionalSaveData(tag);
        // Only the block and size are saved; prey, life and the fleeing flag are not.
        tag.put("ehy_block", NbtUtils.writeBlockState(blockState()));
        tag.putFloat("ehy_size", size());
    }

    @Override
    public void readAdditionalSaveData(CompoundTag tag) {
        super.readAdditionalSaveData(tag);
        if (tag.contains("ehy_block")) {
            BlockState s = NbtUtils.readBlockState(level().holderLookup(Registries.BLOCK),
                    tag.getCompound("ehy_block"));
            // setup is run again so attributes and dimensions match the loaded size; fleeing is
            // always restored as false.
            setup(s, tag.getFloat("ehy_size"), false);
        }
    }

    @Override
    protected SoundEvent getHurtSound(DamageSource source) {
        return blockState().getSoundType().getHitSound();
    }

    @Override
    protected SoundEvent getDeathSound() {
        return blockState().getSoundType().getBreakSound();
    }

    @Override
    public boolean removeWhenFarAway(double distance) {
        // It never despawns from distance; settle and death are the only ways it ends.
        return false;
    }

    @Override
    public boolean causeFallDamage(float distance, float multiplier, DamageSource source) {
        return false;
    }
}
