// Stand-in for Minecraft's LivingEntity.
package net.minecraft.world.entity;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.Holder;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.attributes.DefaultAttributes;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.living.LivingDamageEvent;
import net.neoforged.neoforge.event.entity.living.LivingDeathEvent;
import net.neoforged.neoforge.event.entity.living.LivingDropsEvent;
import net.neoforged.neoforge.event.entity.living.LivingIncomingDamageEvent;

/** An entity with health, attributes, effects, equipment and a death. */
public abstract class LivingEntity extends Entity {
    public int deathTime, hurtTime;
    public float yBodyRot, yBodyRotO, yHeadRot, yHeadRotO;
    public final WalkAnimationState walkAnimation = new WalkAnimationState();

    private final AttributeSupplier attributeSupplier;
    private final Map<Holder<Attribute>, AttributeInstance> attributes = new HashMap<>();
    private final Map<Holder<MobEffect>, MobEffectInstance> effects = new HashMap<>();
    private final Map<EquipmentSlot, ItemStack> equipment = new EnumMap<>(EquipmentSlot.class);
    private float health;
    protected boolean dead;
    private int swingTime = -1;
    private LivingEntity lastHurtByMob, lastHurtMob;
    private int lastHurtByMobTimestamp, lastHurtMobTimestamp;
    private DamageSource lastDamageSource;

    protected LivingEntity(EntityType<? extends LivingEntity> type, Level level) {
        super(type, level);
        attributeSupplier = DefaultAttributes.getSupplier(type);
        health = getMaxHealth();
    }

    public static AttributeSupplier.Builder createLivingAttributes() {
        return AttributeSupplier.builder().add(Attributes.MAX_HEALTH).add(Attributes.KNOCKBACK_RESISTANCE)
                .add(Attributes.MOVEMENT_SPEED).add(Attributes.ARMOR).add(Attributes.STEP_HEIGHT);
    }

    // ---- attributes and health

    public AttributeInstance getAttribute(Holder<Attribute> a) {
        return attributes.computeIfAbsent(a, k -> new AttributeInstance(attributeSupplier.getBaseValue(k)));
    }

    public double getAttributeValue(Holder<Attribute> a) { return getAttribute(a).getValue(); }
    public float getMaxHealth() { return (float) getAttributeValue(Attributes.MAX_HEALTH); }
    public float getHealth() { return health; }
    public void setHealth(float h) { health = Math.max(0.0F, Math.min(h, getMaxHealth())); }
    public boolean isDeadOrDying() { return health <= 0.0F; }

    /** Undoes a death: full health, no death animation. */
    protected void revive() {
        dead = false;
        deathTime = 0;
        health = getMaxHealth();
    }

    @Override
    public boolean isAlive() { return !isRemoved() && health > 0.0F; }

    // ---- effects

    public boolean addEffect(MobEffectInstance e) {
        MobEffectInstance old = effects.get(e.getEffect());
        // A weaker amplifier is refused even when it lasts longer, and an equal or stronger one
        // replaces the old outright; vanilla instead merges the two and keeps the longer duration.
        if (old != null && old.getAmplifier() > e.getAmplifier()) return false;
        effects.put(e.getEffect(), e);
        return true;
    }

    public boolean hasEffect(Holder<MobEffect> effect) { return effects.containsKey(effect); }
    public boolean removeEffect(Holder<MobEffect> effect) { return effects.remove(effect) != null; }
    public java.util.Collection<MobEffectInstance> getActiveEffects() { return effects.values(); }

    // ---- equipment

    public ItemStack getItemBySlot(EquipmentSlot slot) { return equipment.getOrDefault(slot, ItemStack.EMPTY); }
    public void setItemSlot(EquipmentSlot slot, ItemStack stack) { equipment.put(slot, stack); }
    public ItemStack getMainHandItem() { return getItemBySlot(EquipmentSlot.MAINHAND); }

    public ItemStack getItemInHand(InteractionHand hand) {
        return getItemBySlot(hand == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND);
    }

    public void setItemInHand(InteractionHand hand, ItemStack stack) {
        setItemSlot(hand == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND, stack);
    }

    /**
     * Always the main hand in this stub, whereas vanilla reports the hand that holds the item
     * being used.
     */
    public InteractionHand getUsedItemHand() { return InteractionHand.MAIN_HAND; }

    // ---- combat

    public LivingEntity getLastHurtByMob() { return lastHurtByMob; }
    public int getLastHurtByMobTimestamp() { return lastHurtByMobTimestamp; }
    public LivingEntity getLastHurtMob() { return lastHurtMob; }
    public int getLastHurtMobTimestamp() { return lastHurtMobTimestamp; }
    public DamageSource getLastDamageSource() { return lastDamageSource; }

    public void setLastHurtByMob(LivingEntity mob) {
        lastHurtByMob = mob;
        lastHurtByMobTimestamp = tickCount;
    }

    public void setLastHurtMob(Entity e) {
        if (e instanceof LivingEntity le) lastHurtMob = le;
        lastHurtMobTimestamp = tickCount;
    }

    public boolean isInvulnerableTo(DamageSource source) {
        return source.is(net.minecraft.tags.DamageTypeTags.IS_FIRE) && (fireImmune() || hasEffect(MobEffects.FIRE_RESISTANCE));
    }

    /**
     * Posts LivingIncomingDamageEvent (cancellable), takes the amount off the health, posts
     * LivingDamageEvent.Post and dies when the health reaches 0.
     */
    @Override
    public boolean hurt(DamageSource source, float amount) {
        if (level().isClientSide || isRemoved() || isDeadOrDying() || isInvulnerableTo(source)) return false;
        LivingIncomingDamageEvent incoming = new LivingIncomingDamageEvent(this, source, amount);
        if (NeoForge.EVENT_BUS.post(incoming).isCanceled() || incoming.getAmount() <= 0) return false;
        amount = incoming.getAmount();
        if (source.getEntity() instanceof LivingEntity attacker) {
            setLastHurtByMob(attacker);
            attacker.setLastHurtMob(this);
        }
        lastDamageSource = source;
        // The full amount comes off with no armor reduction and no invulnerability window after a
        // hit, so several hits in one tick all land, unlike vanilla.
        setHealth(health - amount);
        hurtTime = 10;
        playSound(getHurtSound(source), 1.0F, getVoicePitch());
        NeoForge.EVENT_BUS.post(new LivingDamageEvent.Post(this, source, amount));
        if (isDeadOrDying()) {
            playSound(getDeathSound(), 1.0F, getVoicePitch());
            die(source);
        }
        return true;
    }

    /** Posts LivingDeathEvent; then, for mobs, collects the drops and posts LivingDropsEvent. */
    public void die(DamageSource source) {
        if (dead || NeoForge.EVENT_BUS.post(new LivingDeathEvent(this, source)).isCanceled()) return;
        dead = true;
        // Players drop nothing here, and other entities drop only what dropCustomDeathLoot spawns,
        // with none of vanilla's loot table, equipment or experience drops.
        if (this instanceof Player || !(level() instanceof ServerLevel sl)) return;
        boolean byPlayer = source.getEntity() instanceof Player;
        captureDrops = new ArrayList<>();
        dropCustomDeathLoot(sl, source, byPlayer);
        List<ItemEntity> drops = captureDrops;
        captureDrops = null;
        if (!NeoForge.EVENT_BUS.post(new LivingDropsEvent(this, source, drops, byPlayer)).isCanceled())
            drops.forEach(sl::addFreshEntity);
    }

    protected void dropCustomDeathLoot(ServerLevel level, DamageSource source, boolean recentlyHit) {
    }

    /** Pushes the entity away from (x, z) relative to itself, less by its knockback resistance. */
    public void knockback(double strength, double x, double z) {
        strength *= 1.0 - getAttributeValue(Attributes.KNOCKBACK_RESISTANCE);
        if (strength <= 0) return;
        Vec3 push = new Vec3(x, 0, z).normalize().scale(strength);
        Vec3 v = getDeltaMovement();
        setDeltaMovement(v.x / 2 - push.x, onGround() ? Math.min(0.4, v.y / 2 + strength) : v.y, v.z / 2 - push.z);
    }

    public void swing(InteractionHand hand) { swingTime = 0; }

    /** 0..1 through the current arm swing (six ticks long), 0 when not swinging. */
    public float getAttackAnim(float partial) {
        // The swing always lasts six ticks here, whereas vanilla lengthens or shortens it with
        // Haste and Mining Fatigue.
        return swingTime < 0 ? 0.0F : Math.min(1.0F, (swingTime + partial) / 6.0F);
    }

    public boolean causeFallDamage(float distance, float multiplier, DamageSource source) {
        // The safe fall distance is fixed at 3 blocks and ignores Jump Boost and the fall
        // attributes vanilla uses; for example, a 5.5-block fall at multiplier 1 gives ceil(2.5) =
        // 3 damage.
        int damage = (int) Math.ceil((distance - 3.0F) * multiplier);
        return damage > 0 && hurt(source, damage);
    }

    @Override
    protected void onLanding(float distance) {
        if (!hasEffect(MobEffects.SLOW_FALLING)) causeFallDamage(distance, 1.0F, damageSources().fall());
    }

    public boolean hasLineOfSight(Entity other) {
        if (other.level() != level()) return false;
        return level().clip(new ClipContext(getEyePosition(), other.getEyePosition(), ClipContext.Block.COLLIDER,
                ClipContext.Fluid.NONE, this)).getType() == HitResult.Type.MISS;
    }

    public boolean onClimbable() { return level().getBlockState(blockPosition()).is(net.minecraft.tags.BlockTags.CLIMBABLE); }
    /**
     * Both always return false in this stub, unlike vanilla, which reads the entity's sleeping
     * position and its flight flag.
     */
    public boolean isSleeping() { return false; }
    public boolean isFallFlying() { return false; }

    @Override public float getYHeadRot() { return yHeadRot; }
    @Override public void setYHeadRot(float r) { yHeadRot = r; }
    public void setYBodyRot(float r) { yBodyRot = r; }

    public EntityDimensions getDefaultDimensions(Pose pose) { return getType().getDimensions(); }

    @Override
    public EntityDimensions getDimensions(Pose pose) { return getDefaultDimensions(pose); }

    /**
     * These give no sound in this stub, where vanilla falls back to the generic hurt and death
     * sounds.
     */
    protected SoundEvent getHurtSound(DamageSource source) { return null; }
    protected SoundEvent getDeathSound() { return null; }
    /**
     * The pitch is fixed here, whereas vanilla varies it slightly at random and raises it for
     * babies.
     */
    public float getVoicePitch() { return 1.0F; }

    // ---- ticking

    @Override
    protected double getGravity() { return hasEffect(MobEffects.SLOW_FALLING) && getDeltaMovement().y < 0 ? 0.01 : 0.08; }

    @Override
    public void tick() {
        baseTick();
        yBodyRotO = yBodyRot;
        yHeadRotO = yHeadRot;
        if (hurtTime > 0) hurtTime--;
        if (swingTime >= 0 && ++swingTime > 6) swingTime = -1;
        if (isDeadOrDying()) {
            if (++deathTime >= 20 && !(this instanceof Player)) remove(RemovalReason.KILLED);
            return;
        }
        effects.values().removeIf(e -> !e.tick());
        if (!level().isClientSide) serverAiStep();
        double x = getX(), z = getZ();
        if (!noPhysics) move();
        walkAnimation.update((float) Math.sqrt((getX() - x) * (getX() - x) + (getZ() - z) * (getZ() - z)));
    }

    /** The server-side thinking each tick (goals, navigation) of mobs. */
    protected void serverAiStep() {
    }
}
