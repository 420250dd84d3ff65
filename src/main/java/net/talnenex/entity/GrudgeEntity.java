/*
 * A boss monster assembled from the blocks its owner has broken most, which hunts that player and
 * falls apart if it loses them. setup records the owner, writes the synced material string and
 * scales health, and palette() turns that string into a weighted, cached list of block states that
 * every particle, thrown block and loot drop draws from. Each server tick either runs the leaving
 * countdown or tracks the owner, counts down the throw, stomp and taunt cooldowns, fires attacks
 * and checks thrown blocks for player hits. Until setup or a load sets an owner, tick counts the
 * owner as missing and starts leaving after 200 ticks.
 */
package net.talnenex.entity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.talnenex.HateEngine;
import net.talnenex.Lang;
import net.talnenex.Voice;
import net.talnenex.WorldMemory;
import net.talnenex.core.Lines;
import net.talnenex.core.PlayerMemory;
import net.talnenex.prank.GrudgeEvent;
import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.BlockParticleOption;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerBossEvent;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.world.BossEvent;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.MeleeAttackGoal;
import net.minecraft.world.entity.ai.goal.RandomLookAroundGoal;
import net.minecraft.world.entity.ai.goal.WaterAvoidingRandomStrollGoal;
import net.minecraft.world.entity.ai.goal.target.HurtByTargetGoal;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.item.FallingBlockEntity;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

public class GrudgeEntity extends Monster {

    /* Serialized "block=count,block=count" describing its material. */
    private static final EntityDataAccessor<String> BLOCKS =
            SynchedEntityData.defineId(GrudgeEntity.class, EntityDataSerializers.STRING);

    /**
     * Players are added as they start tracking the entity and removed when they stop; progress is
     * refreshed every server tick and the name is replaced in setup.
     */
    private final ServerBossEvent bossEvent =
            new ServerBossEvent(Component.literal("THE GRUDGE").withStyle(ChatFormatting.DARK_RED, ChatFormatting.BOLD),
                    BossEvent.BossBarColor.RED, BossEvent.BossBarOverlay.NOTCHED_10);
    /**
     * Null until setup or a load sets it; tick looks the player up by this id on every tick.
     */
    private UUID owner;
    /**
     * All three cooldowns are in ticks and are decremented only on ticks where the owner is found
     * nearby, so the first throw comes no sooner than 80 such ticks.
     */
    private int throwCooldown = 80;
    private int stompCooldown = 120;
    private int tauntCooldown = 0;
    /**
     * Set when a stomp jump starts and cleared on landing, which is what triggers the shockwave.
     */
    private boolean stomping;
    /**
     * Keeps the low-health line to one use per loaded instance; it is not saved.
     */
    private boolean saidLow;
    /**
     * -1 means active; from 0 it counts disintegration ticks, and the entity is discarded once it
     * passes 60.
     */
    private int leaving = -1;
    /**
     * Consecutive ticks without a reachable owner; reset to 0 as soon as the owner is found.
     */
    private int ownerMissing;
    /**
     * Falling blocks this entity threw, checked each tick for player contact; the list is not
     * saved.
     */
    private final List<FallingBlockEntity> thrown = new ArrayList<>();

    /**
     * The material string the cached palette was built from; palette() compares against it to
     * re-parse only on change.
     */
    private String parsedFrom = "";
    private List<BlockState> palette = List.of();

    public GrudgeEntity(EntityType<? extends Monster> type, Level level) {
        super(type, level);
        this.xpReward = 150;
        // Together with removeWhenFarAway returning false, this keeps the boss from despawning.
        this.setPersistenceRequired();
    }

    public static AttributeSupplier.Builder createAttributes() {
        // The 200 max health is only a default; setup replaces it from the owner's statistics.
        return Monster.createMonsterAttributes()
                .add(Attributes.MAX_HEALTH, 200.0)
                .add(Attributes.MOVEMENT_SPEED, 0.27)
                .add(Attributes.ATTACK_DAMAGE, 9.0)
                .add(Attributes.ATTACK_KNOCKBACK, 1.5)
                .add(Attributes.KNOCKBACK_RESISTANCE, 1.0)
                .add(Attributes.FOLLOW_RANGE, 64.0)
                .add(Attributes.ARMOR, 6.0)
                .add(Attributes.STEP_HEIGHT, 1.5);
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
        super.defineSynchedData(builder);
        // Material used before setup runs, giving a one-entry dirt palette.
        builder.define(BLOCKS, "minecraft:dirt=1");
    }

    @Override
    protected void registerGoals() {
        // Lower priority numbers win; the melee goal's true flag keeps it chasing a target it
        // cannot currently see.
        this.goalSelector.addGoal(0, new FloatGoal(this));
        this.goalSelector.addGoal(2, new MeleeAttackGoal(this, 1.15, true));
        this.goalSelector.addGoal(7, new WaterAvoidingRandomStrollGoal(this, 0.8));
        this.goalSelector.addGoal(8, new LookAtPlayerGoal(this, Player.class, 24.0F));
        this.goalSelector.addGoal(8, new RandomLookAroundGoal(this));
        // Retaliation comes first, so whoever hurts the boss can take over from the nearest-player
        // target.
        this.targetSelector.addGoal(1, new HurtByTargetGoal(this));
        this.targetSelector.addGoal(2, new NearestAttackableTargetGoal<>(this, Player.class, true));
    }

    /** Tally the player's top-10 broken blocks into the material and target the owner. */
    public void setup(ServerPlayer player, PlayerMemory mem) {
        this.owner = player.getUUID();
        StringBuilder sb = new StringBuilder();
        // Entries that resolve to air or to a block whose default state does not render as a plain
        // model are skipped, so only visible solid materials end up in the string.
        for (Map.Entry<String, Integer> entry : mem.topBroken(10)) {
            Block block = BuiltInRegistries.BLOCK.get(ResourceLocation.tryParse(entry.getKey()));
            if (block == Blocks.AIR || block.defaultBlockState().getRenderShape() != RenderShape.MODEL) {
                continue;
            }
            if (sb.length() > 0) sb.append(',');
            sb.append(entry.getKey()).append('=').append(entry.getValue());
        }
        // If every entry was skipped or the player broke nothing, a fixed three-block mix is used
        // instead.
        if (sb.length() == 0) {
            sb.append("minecraft:dirt=3,minecraft:stone=2,minecraft:oak_log=1");
        }
        this.entityData.set(BLOCKS, sb.toString());

        int total = mem.totalBroken();
        // For example, 2000 blocks broken at encounter 1 gives 160 + min(240, 100) + 0 = 260, and
        // 10000 blocks at encounter 3 gives 160 + 240 + 80 = 480; the result is capped at 600.
        double hp = Math.min(600.0, 160 + Math.min(240, total / 20.0) + 40 * (mem.grudgeEncounters - 1));
        // The base value is raised before setHealth, because setHealth clamps to the current max
        // health.
        this.getAttribute(Attributes.MAX_HEALTH).setBaseValue(hp);
        this.setHealth((float) hp);
        // Math.max keeps the shown count at 1 or more even when nothing was recorded.
        bossEvent.setName(Component.literal(Lang.forEntity(this, "THE GRUDGE"))
                .withStyle(ChatFormatting.DARK_RED, ChatFormatting.BOLD)
                .append(Component.literal(String.format("  (made of %,d things you broke)", Math.max(total, 1)))
                        .withStyle(ChatFormatting.GRAY)));
        this.setTarget(player);
    }

    /**
     * Parses "id=weight" pairs, splitting at the last '='; pairs without '=' or resolving to air
     * are dropped, and an unparsable weight counts as 1. For example, "a=30,b=10" gives a total of
     * 40, so a gets 1 + round(9) = 10 copies and b gets 1 + round(3) = 4, which makes a random
     * pick land on a 10 times in 14.
     */
    public List<BlockState> palette() {
        String material = this.entityData.get(BLOCKS);
        if (!material.equals(parsedFrom)) {
            parsedFrom = material;
            List<BlockState> out = new ArrayList<>();
            List<int[]> weights = new ArrayList<>();
            int total = 0;
            List<BlockState> raw = new ArrayList<>();
            for (String part : material.split(",")) {
                int eq = part.lastIndexOf('=');
                if (eq < 0) continue;
                Block block = BuiltInRegistries.BLOCK.get(ResourceLocation.tryParse(part.substring(0, eq)));
                int w;
                try {
                    w = Integer.parseInt(part.substring(eq + 1));
                } catch (NumberFormatException e) {
                    w = 1;
                }
                if (block == Blocks.AIR) continue;
                raw.add(block.defaultBlockState());
                weights.add(new int[]{w});
                total += w;
            }
            // Every block gets at least one copy, plus more in proportion to its weight.
            for (int i = 0; i < raw.size(); i++) {
                // Math.max(1, total) avoids a division by zero when every weight is 0; in that
                // case each block gets exactly one copy.
                int copies = 1 + (int) Math.round(12 * (double) weights.get(i)[0] / Math.max(1, total));
                for (int c = 0; c < copies; c++) {
                    out.add(raw.get(i));
                }
            }
            // The dirt fallback guarantees a non-empty list, so randomBlock never calls
            // nextInt(0).
            if (out.isEmpty()) out.add(Blocks.DIRT.defaultBlockState());
            palette = out;
        }
        return palette;
    }

    private BlockState randomBlock() {
        List<BlockState> p = palette();
        return p.get(this.random.nextInt(p.size()));
    }

    @Override
    public void tick() {
        super.tick();
        // All behaviour is server-side; a dying entity skips it so die() and the loot run
        // undisturbed.
        if (this.level().isClientSide || this.isDeadOrDying()) return;
        ServerLevel level = (ServerLevel) this.level();
        bossEvent.setProgress(this.getHealth() / this.getMaxHealth());

        if (leaving >= 0) {
            // Leaving: stands still and disintegrates.
            this.setDeltaMovement(Vec3.ZERO);
            leaving++;
            if (leaving % 4 == 0) {
                level.sendParticles(new BlockParticleOption(ParticleTypes.BLOCK, randomBlock()),
                        this.getX(), this.getY() + 2.5, this.getZ(), 30, 1.0, 2.0, 1.0, 0.1);
            }
            // Starting from 0 this fires on the 61st leaving tick, after about 15 particle bursts.
            if (leaving > 60) {
                level.playSound(null, this.blockPosition(), SoundEvents.GENERIC_EXPLODE.value(), SoundSource.HOSTILE, 1f, 0.5f);
                this.discard();
            }
            return;
        }

        ServerPlayer target = owner == null ? null : level.getServer().getPlayerList().getPlayer(owner);
        // The owner counts as missing if offline, in another level, or more than 128 blocks away;
        // the distance is compared squared.
        if (target == null || target.level() != this.level() || target.distanceToSqr(this) > 128 * 128) {
            ownerMissing++;
            // After 201 missing ticks, an owner who is still online gets their grudge flag
            // cleared, hatred capped at 90 and a line queued; then leave() is called and the next
            // tick takes the leaving branch.
            if (ownerMissing > 200) {
                if (target != null) {
                    PlayerMemory mem = WorldMemory.of(target);
                    mem.grudgeActive = false;
                    mem.hatred = Math.min(mem.hatred, 90f);
                    Voice.pickLater(target, 0, Lines.GRUDGE_FLED);
                }
                leave();
            }
            return;
        }
        ownerMissing = 0;
        // Records when the owner last had the grudge in reach; leave() and die() remove this
        // entry.
        HateEngine.GRUDGE_SEEN.put(owner, HateEngine.now(target));
        PlayerMemory mem = WorldMemory.of(target);
        mem.grudgeActive = true;
        // A dead owner is handed to GrudgeEvent, and the attack logic is skipped for that tick.
        if (!target.isAlive()) {
            GrudgeEvent.ownerDied(target, this);
            return;
        }
        // Only a lost or dead target is replaced, so a player picked by the hurt-by goal stays the
        // target until then.
        if (this.getTarget() == null || !this.getTarget().isAlive()) {
            this.setTarget(target);
        }

        if (tauntCooldown > 0) tauntCooldown--;
        if (throwCooldown > 0) throwCooldown--;
        if (stompCooldown > 0) stompCooldown--;

        LivingEntity aim = this.getTarget();
        if (aim != null) {
            double dist = this.distanceToSqr(aim);
            // Throws only at targets more than 5 blocks away (25 squared) and in sight, then waits
            // 45 to 84 ticks.
            if (throwCooldown <= 0 && dist > 25 && this.hasLineOfSight(aim)) {
                throwBlock(level, aim);
                throwCooldown = 45 + this.random.nextInt(40);
            }
            // Within 7 blocks (49 squared) and on the ground, it jumps upward and marks a stomp.
            if (stompCooldown <= 0 && dist < 49 && this.onGround()) {
                this.setDeltaMovement(this.getDeltaMovement().add(0, 0.75, 0));
                stomping = true;
                stompCooldown = 140;
            }
        }
        // Requiring the cooldown below 136 means at least four ticks have passed since the jump,
        // so the takeoff tick, still on the ground, cannot set off the shockwave.
        if (stomping && this.onGround() && this.getDeltaMovement().y <= 0.01 && stompCooldown < 136) {
            stomping = false;
            shockwave(level);
        }

        // Thrown blocks hurt and knock back the first player they touch, then shatter.
        thrown.removeIf(fb -> {
            if (!fb.isAlive()) return true;
            for (Player victim : level.getEntitiesOfClass(Player.class,
                    fb.getBoundingBox().inflate(0.6))) {
                if (victim.isSpectator() || victim.isCreative()) continue;
                victim.hurt(this.damageSources().mobAttack(this), 6f);
                victim.knockback(0.8, fb.getX() - victim.getX(), fb.getZ() - victim.getZ());
                victim.hurtMarked = true;
                level.sendParticles(new BlockParticleOption(ParticleTypes.BLOCK, fb.getBlockState()),
                        fb.getX(), fb.getY() + 0.5, fb.getZ(), 25, 0.3, 0.3, 0.3, 0.1);
                level.playSound(null, fb.blockPosition(), fb.getBlockState().getSoundType().getBreakSound(),
                        SoundSource.HOSTILE, 1.2f, 0.8f);
                fb.discard();
                return true;
            }
            return false;
        });

        // Sheds block particles.
        if (this.tickCount % 5 == 0) {
            level.sendParticles(new BlockParticleOption(ParticleTypes.BLOCK, randomBlock()),
                    this.getX(), this.getY() + 1.0 + this.random.nextDouble() * 3, this.getZ(),
                    2, 0.8, 0.5, 0.8, 0.0);
        }
    }

    private void throwBlock(ServerLevel level, LivingEntity target) {
        BlockPos shoulder = BlockPos.containing(this.getX(), this.getY() + 5.2, this.getZ());
        // The block spawns 5.2 blocks above the feet; if that spot is not air, the throw is
        // silently skipped but the cooldown still resets.
        if (!level.getBlockState(shoulder).isAir()) return;
        FallingBlockEntity fb = FallingBlockEntity.fall(level, shoulder, randomBlock());
        fb.dropItem = false;
        // Landing on entities deals 2 damage per block fallen, up to 10; dropItem false stops a
        // landing block from dropping as an item.
        fb.setHurtsEntities(2.0f, 10);
        // Leads the target by ten ticks of its current velocity.
        Vec3 aim = target.position().add(target.getDeltaMovement().scale(10)).subtract(fb.position());
        double hdist = Math.sqrt(aim.x * aim.x + aim.z * aim.z);
        double speed = Math.min(1.8, 0.35 + hdist * 0.055);
        double t = hdist / speed;
        // Falling blocks gain 0.04 downward speed per tick, so adding 0.02·t² to the height gap
        // cancels the drop over the flight. For example, 20 blocks across gives speed 1.45 and t ≈
        // 13.8; with the target 5 blocks lower, vy ≈ (-5 + 3.81) / 13.8 ≈ -0.086, which is then
        // clamped to the range -0.5 to 1.2.
        double vy = (aim.y + 0.02 * t * t) / Math.max(1, t);
        fb.setDeltaMovement(aim.x / hdist * speed, Math.max(-0.5, Math.min(1.2, vy)), aim.z / hdist * speed);
        thrown.add(fb);
        this.swing(InteractionHand.MAIN_HAND);
        level.playSound(null, this.blockPosition(), SoundEvents.WITHER_SHOOT, SoundSource.HOSTILE, 0.8f, 0.5f);
    }

    private void shockwave(ServerLevel level) {
        level.playSound(null, this.blockPosition(), SoundEvents.GENERIC_EXPLODE.value(), SoundSource.HOSTILE, 1f, 0.6f);
        level.playSound(null, this.blockPosition(), SoundEvents.ANVIL_LAND, SoundSource.HOSTILE, 1f, 0.5f);
        // Expanding ring of its material.
        for (int ring = 1; ring <= 5; ring++) {
            for (int i = 0; i < ring * 8; i++) {
                double ang = 2 * Math.PI * i / (ring * 8);
                level.sendParticles(new BlockParticleOption(ParticleTypes.BLOCK, randomBlock()),
                        this.getX() + Math.cos(ang) * ring, this.getY() + 0.2, this.getZ() + Math.sin(ang) * ring,
                        2, 0.1, 0.1, 0.1, 0.15);
            }
        }
        // Hits survival players within 6 blocks horizontally and 2 vertically for 7 damage, and
        // throws them outward and upward.
        for (Player victim : level.getEntitiesOfClass(Player.class, this.getBoundingBox().inflate(6, 2, 6))) {
            if (victim.isSpectator() || victim.isCreative()) continue;
            Vec3 away = victim.position().subtract(this.position()).multiply(1, 0, 1);
            // A player standing directly above has no horizontal direction, so +x is used to avoid
            // normalizing a zero vector.
            if (away.lengthSqr() < 0.01) away = new Vec3(1, 0, 0);
            away = away.normalize();
            victim.hurt(this.damageSources().mobAttack(this), 7f);
            victim.setDeltaMovement(victim.getDeltaMovement().add(away.x * 1.4, 0.65, away.z * 1.4));
            // Marks the velocity change so it is sent to that player's client.
            victim.hurtMarked = true;
        }
    }

    @Override
    public boolean hurt(DamageSource source, float amount) {
        // The boss cannot be hurt while leaving, and fall or drowning damage never applies.
        if (leaving >= 0) return false;
        if (source.is(DamageTypeTags.IS_FALL) || source.is(DamageTypeTags.IS_DROWNING)) {
            return false;
        }
        boolean hit = super.hurt(source, amount);
        if (hit && !this.level().isClientSide && source.getEntity() instanceof ServerPlayer attacker) {
            ((ServerLevel) this.level()).sendParticles(new BlockParticleOption(ParticleTypes.BLOCK, randomBlock()),
                    this.getX(), this.getY() + 2.5, this.getZ(), 20, 0.8, 1.2, 0.8, 0.1);
            // The first hit by a player that leaves it below a quarter of max health triggers the
            // low line once. Otherwise a hit has a 1-in-4 chance to taunt, after which taunts
            // pause for 120 ticks.
            if (!saidLow && this.getHealth() < this.getMaxHealth() * 0.25f) {
                saidLow = true;
                Voice.say(attacker, Lines.pick(Voice.RANDOM, Lines.GRUDGE_LOW));
            } else if (tauntCooldown <= 0 && this.random.nextInt(4) == 0) {
                tauntCooldown = 120;
                Voice.say(attacker, Lines.pick(Voice.RANDOM, Lines.GRUDGE_TAUNTS));
            }
        }
        return hit;
    }

    @Override
    public void die(DamageSource source) {
        super.die(source);
        // Skipped while leaving. The burst is 60 emissions of 6 particles spread over 5 blocks of
        // height.
        if (this.level().isClientSide || leaving >= 0) return;
        ServerLevel level = (ServerLevel) this.level();
        for (int i = 0; i < 60; i++) {
            level.sendParticles(new BlockParticleOption(ParticleTypes.BLOCK, randomBlock()),
                    this.getX(), this.getY() + this.random.nextDouble() * 5, this.getZ(),
                    6, 1.2, 1.2, 1.2, 0.3);
        }
        ServerPlayer target = owner == null ? null : level.getServer().getPlayerList().getPlayer(owner);
        // Victory is credited, and the seen entry cleared, only if the owner is online at the
        // moment of death.
        if (target != null) {
            GrudgeEvent.victory(target);
            HateEngine.GRUDGE_SEEN.remove(owner);
        }
    }

    @Override
    protected void dropCustomDeathLoot(ServerLevel level, DamageSource source, boolean byPlayer) {
        super.dropCustomDeathLoot(level, source, byPlayer);
        // Drops the player's own blocks back, worn down.
        String material = this.entityData.get(BLOCKS);
        // Drops at most five of the owner's own blocks, in material-string order, with a quarter
        // of each weight clamped to 1–64: a weight of 30 drops 7, and a weight of 2 drops 1.
        // Blocks that have no item form are skipped.
        int dropped = 0;
        for (String part : material.split(",")) {
            int eq = part.lastIndexOf('=');
            if (eq < 0 || dropped >= 5) continue;
            Block block = BuiltInRegistries.BLOCK.get(ResourceLocation.tryParse(part.substring(0, eq)));
            if (block.asItem() == Items.AIR) continue;
            int w;
            try {
                w = Integer.parseInt(part.substring(eq + 1));
            } catch (NumberFormatException e) {
                w = 1;
            }
            spawnAtLocation(new ItemStack(block.asItem(), Math.max(1, Math.min(64, w / 4))));
            dropped++;
        }
        // The fixed reward of 3 diamonds and a totem is given on every loot drop.
        spawnAtLocation(new ItemStack(Items.DIAMOND, 3));
        spawnAtLocation(new ItemStack(Items.TOTEM_OF_UNDYING));
    }

    public void leave() {
        // Calling this again does not restart a countdown already underway.
        if (leaving < 0) {
            leaving = 0;
        }
        if (owner != null) {
            HateEngine.GRUDGE_SEEN.remove(owner);
        }
    }

    // ---------------------------------------------------------------- boss bar & misc

    @Override
    public void startSeenByPlayer(ServerPlayer player) {
        super.startSeenByPlayer(player);
        bossEvent.addPlayer(player);
    }

    @Override
    public void stopSeenByPlayer(ServerPlayer player) {
        super.stopSeenByPlayer(player);
        bossEvent.removePlayer(player);
    }

    @Override
    public boolean removeWhenFarAway(double distanceSq) {
        // Distance never despawns the boss.
        return false;
    }

    @Override
    public boolean canChangeDimensions(Level from, Level to) {
        // Portals cannot carry the boss to another dimension.
        return false;
    }

    @Override
    protected SoundEvent getAmbientSound() {
        return SoundEvents.STONE_HIT;
    }

    @Override
    protected SoundEvent getHurtSound(DamageSource source) {
        return SoundEvents.STONE_BREAK;
    }

    @Override
    protected SoundEvent getDeathSound() {
        return SoundEvents.WITHER_DEATH;
    }

    @Override
    public float getVoicePitch() {
        return 0.4f;
    }

    @Override
    protected void playStepSound(BlockPos pos, BlockState state) {
        this.playSound(SoundEvents.IRON_GOLEM_STEP, 1.2f, 0.5f);
    }

    @Override
    public void addAdditionalSaveData(CompoundTag tag) {
        super.addAdditionalSaveData(tag);
        // Only the owner and the material string persist, so cooldowns, the leaving state and the
        // thrown-block list restart at their defaults after a load.
        if (owner != null) {
            tag.putUUID("Owner", owner);
        }
        tag.putString("Blocks", this.entityData.get(BLOCKS));
    }

    @Override
    public void readAdditionalSaveData(CompoundTag tag) {
        super.readAdditionalSaveData(tag);
        if (tag.hasUUID("Owner")) {
            owner = tag.getUUID("Owner");
        }
        if (tag.contains("Blocks")) {
            // Restoring the string makes it differ from the cached one, so the next palette() call
            // rebuilds the palette.
            this.entityData.set(BLOCKS, tag.getString("Blocks"));
        }
        // The material-count title set in setup is not saved; after a load the bar keeps its
        // default name unless the entity has a custom name.
        if (hasCustomName()) {
            bossEvent.setName(this.getDisplayName());
        }
    }

    /**
     * Returns -1 while the boss is active, otherwise the number of ticks spent disintegrating.
     */
    public int leavingTicks() {
        return leaving;
    }
}
