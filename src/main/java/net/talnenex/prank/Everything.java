/*
 * Static helpers and prank routines that turn mobs, blocks, loot, weather and the player's own
 * controls against one server player. Each prank takes the player, checks its preconditions,
 * applies its effect and returns true only when it actually fired, so a caller can try another
 * prank on false. The shared helpers pick random lines through Voice.RANDOM, find live entities in
 * a box around the player, float temporary name-tag bubbles marked with BUBBLE_TAG, and enrage
 * mobs by writing RevengeGoal's target and expiry keys into their persistent data. The
 * display-name helpers also record translation keys in Voice.NAME_KEYS as a side effect. Thrown
 * pebbles carry PEBBLE_TAG, and pebbleHit deals their damage.
 */
package net.talnenex.prank;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.function.Predicate;

import net.talnenex.Config;
import net.talnenex.TalneNex;
import net.talnenex.Lang;
import net.talnenex.Scheduler;
import net.talnenex.Voice;
import net.talnenex.WorldMemory;
import net.talnenex.core.Lines;
import net.talnenex.core.Mood;
import net.talnenex.core.ThingLines;
import net.talnenex.entity.GrudgeEntity;
import net.talnenex.net.Net;
import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.NonNullList;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.particles.BlockParticleOption;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageType;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.ExperienceOrb;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.TamableAnimal;
import net.minecraft.world.entity.ai.util.DefaultRandomPos;
import net.minecraft.world.entity.animal.Animal;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.EnderMan;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.projectile.Snowball;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

/** The prank shelf — everything in the world antagonizing the player. */
public final class Everything {
  /**
   * Persistent-data key that marks a custom name as a temporary bubble rather than a real name.
   */
  public static final String BUBBLE_TAG = "ehy_bubble";

  /**
   * Holds only static members, so it is never instantiated.
   */
  private Everything() {}

  // ——— randomness ———
  static boolean chance(float p) {
    // nextFloat returns a value in [0, 1), so chance(0) never fires and chance(1) always does.
    return Voice.RANDOM.nextFloat() < p;
  }

  /**
   * One line is drawn from the pool, then its placeholders are filled from kv, given as key and
   * value arguments the way callers pass "animal", kind.
   */
  static String pick(String[] pool, Object... kv) {
    return Lines.fill(Lines.pick(Voice.RANDOM, pool), kv);
  }

  static <T> T any(List<T> list) {
    // An empty list yields null rather than throwing, so every caller null-checks the result;
    // otherwise each element is equally likely.
    return list.isEmpty() ? null : list.get(Voice.RANDOM.nextInt(list.size()));
  }

  // ——— identity / world helpers ———
  public static String typeId(Entity e) {
    // Only the registry path is kept, without its namespace, e.g. "zombie" for minecraft:zombie,
    // and it selects the insult pool.
    return BuiltInRegistries.ENTITY_TYPE.getKey(e.getType()).getPath();
  }

  /** Display name, also registering its translation key in Voice.NAME_KEYS,
   *  so every naming site drives translation for free. */
  public static String typeName(Entity e) {
    String name = e.getType().getDescription().getString();
    // The shown name is mapped to its description id so later text containing that name can be
    // translated; a later put for the same name overwrites it.
    Voice.NAME_KEYS.put(name, e.getType().getDescriptionId());
    return name;
  }

  public static String blockName(BlockState s) {
    String name = s.getBlock().getName().getString();
    Voice.NAME_KEYS.put(name, s.getBlock().getDescriptionId());
    return name;
  }

  public static String itemName(ItemStack stack) {
    String name = stack.getHoverName().getString();
    // A stack with a custom name shows the player's own text, so mapping it to the item's key
    // would mistranslate it; only default names are recorded.
    if (!stack.has(DataComponents.CUSTOM_NAME)) {
      Voice.NAME_KEYS.put(name, stack.getItem().getDescriptionId());
    }
    return name;
  }

  public static boolean openSky(Level level, BlockPos pos) {
    // The heightmap gives the first position above the highest motion-blocking block, so if the
    // top block sits at Y=64, a pos at Y=65 counts as open sky and one at Y=63 does not.
    return level.getHeightmapPos(Heightmap.Types.MOTION_BLOCKING, pos).getY() <= pos.getY();
  }

  public static DamageSource damage(ServerLevel level, String name) {
    ResourceKey<DamageType> key =
        ResourceKey.create(
            Registries.DAMAGE_TYPE, TalneNex.id(name));
    // When the registry has no entry for TalneNex.id(name), generic damage is used, so the hurt
    // calls below still deal damage.
    return level.registryAccess().registryOrThrow(Registries.DAMAGE_TYPE).getHolder(key)
        .map(DamageSource::new)
        .orElseGet(() -> level.damageSources().generic());
  }

  /** Floats a minecraft-style speech bubble (a temporary name tag) over an
   *  entity for a few seconds. Returns false if the entity has a real name. */
  public static boolean speechBubble(Entity e, String text, int ticks) {
    // A custom name without the bubble flag is a real name and is never overwritten; an older
    // bubble, though, can be replaced.
    if (e.hasCustomName() && !e.getPersistentData().getBoolean(BUBBLE_TAG)) return false;
    // The exact component is kept so the delayed check can tell whether this bubble is still the
    // one showing.
    Component line = Component.literal(Lang.forEntity(e, text)).withStyle(ChatFormatting.WHITE);
    e.setCustomName(line);
    e.setCustomNameVisible(true);
    e.getPersistentData().putBoolean(BUBBLE_TAG, true);
    // The timer clears only a living entity that is still flagged and still shows this line, so a
    // newer bubble with different text outlives its predecessor's timer.
    Scheduler.after(ticks, () -> {
      if (e.isAlive() && e.getPersistentData().getBoolean(BUBBLE_TAG)
          && Objects.equals(e.getCustomName(), line)) clearBubble(e);
    });
    return true;
  }

  /**
   * Whatever custom name is present gets removed, which is why the timer checks the flag and the
   * text before calling this.
   */
  public static void clearBubble(Entity e) {
    e.setCustomName(null);
    e.setCustomNameVisible(false);
    e.getPersistentData().remove(BUBBLE_TAG);
  }

  public static boolean hasRealName(Entity e) {
    // Bubble names don't count as real names, so mobs wearing only a bubble stay eligible for
    // further pranks.
    return e.hasCustomName() && !e.getPersistentData().getBoolean(BUBBLE_TAG);
  }

  public static void enrage(Mob mob, ServerPlayer target, int seconds) {
    // The expiry is stored as game time, at 20 ticks per second, so 20 seconds means now plus 400
    // ticks; calling again overwrites both the target and the expiry.
    mob.getPersistentData().putUUID(RevengeGoal.TAG, target.getUUID());
    mob.getPersistentData().putLong(RevengeGoal.UNTIL, mob.level().getGameTime() + 20L * seconds);
    if (mob.level() instanceof ServerLevel sl) {
      sl.sendParticles(ParticleTypes.ANGRY_VILLAGER,
          mob.getX(), mob.getEyeY() + 0.5, mob.getZ(), 4, 0.3, 0.2, 0.3, 0);
    }
  }

  private static <T extends Entity> List<T> around(
      ServerPlayer p, Class<T> cls, double r, Predicate<T> filter) {
    // The player's box is grown by r on every side, so the search area is a cube whose corners
    // reach past r; dead entities are always dropped before the filter runs.
    return p.serverLevel().getEntitiesOfClass(cls, p.getBoundingBox().inflate(r),
        e -> e.isAlive() && filter.test(e));
  }

  static boolean isAngry(Mob m) {
    // Only the presence of the target UUID is checked, not the stored expiry.
    return m.getPersistentData().hasUUID(RevengeGoal.TAG);
  }

  // ===================================================================
  //  HATER MOBS — verbal and opportunistic
  // ===================================================================

  /** A random mob in earshot floats a snarky thought over its head. */
  static boolean trashTalk(ServerPlayer p) {
    // Mobs with real names, GrudgeEntity instances and mobs without line of sight to the player
    // are excluded.
    List<Mob> mobs = around(p, Mob.class, 12,
        m -> !hasRealName(m) && !(m instanceof GrudgeEntity) && m.hasLineOfSight(p));
    Mob mob = any(mobs);
    if (mob == null) return false;
    // The bubble lasts 70 ticks, 3.5 seconds; its return value is ignored because the filter
    // already excluded real names.
    speechBubble(mob, pick(ThingLines.mobInsults(typeId(mob))), 70);
    mob.getLookControl().setLookAt(p, 60, 60);
    mob.playAmbientSound();
    return true;
  }

  /** Nearby animals flee from you in unison, as if they all agreed. */
  static boolean animalsAvoidYou(ServerPlayer p) {
    // Animals that are already enraged are left out so fleeing doesn't cancel their attack.
    List<Animal> animals = around(p, Animal.class, 16, a -> !isAngry(a));
    if (animals.isEmpty()) return false;
    for (Animal a : animals) {
      // The target point is up to 16 blocks horizontally and 7 vertically away from the player; on
      // null the animal gets no path and only hops.
      Vec3 away = DefaultRandomPos.getPosAway(a, 16, 7, p.position());
      if (away != null) a.getNavigation().moveTo(away.x, away.y, away.z, 1.8);
      // a little hop of disgust
      if (a.onGround()) a.setDeltaMovement(a.getDeltaMovement().add(0, 0.35, 0));
    }
    // The line names only the first animal's type, even when the group is mixed.
    String kind = typeName(animals.get(0)).toLowerCase(Locale.ROOT);
    Voice.sayLater(p, 15, pick(ThingLines.ANIMALS_AVOID, "animal", kind));
    return true;
  }

  /** The nearest animal turns from peaceful to hostile. */
  static boolean animalAttack(ServerPlayer p) {
    List<Animal> animals = around(p, Animal.class, 16, a -> !isAngry(a));
    if (animals.isEmpty()) return false;
    // Ascending squared distance puts the nearest animal first.
    animals.sort((a, b) -> Double.compare(a.distanceToSqr(p), b.distanceToSqr(p)));
    Animal a = animals.get(0);
    String kind = typeName(a);
    // Twenty seconds of anger is 400 ticks, the same length as the bubble below.
    enrage(a, p, 20);
    speechBubble(a, pick(ThingLines.ANIMAL_ATTACK_TAGS, "animal", kind), 400);
    a.playAmbientSound();
    Voice.sayLater(p, 10, pick(ThingLines.ANIMAL_ATTACK,
        "animal", kind.toLowerCase(Locale.ROOT)));
    return true;
  }

  /** One of your OWN tames stops sitting and turns on you. */
  static boolean petBetrayal(ServerPlayer p) {
    // Only pets owned by this player within 24 blocks and not already angry qualify.
    TamableAnimal pet = any(around(p, TamableAnimal.class, 24,
        t -> t.isOwnedBy(p) && !isAngry(t)));
    if (pet == null) return false;
    // Both the sit order and the sitting pose are cleared so the pet can move to attack.
    pet.setOrderedToSit(false);
    pet.setInSittingPose(false);
    enrage(pet, p, 12);
    // The speaker is the pet's real name when it has one, otherwise its type name.
    Voice.sayAs(p, hasRealName(pet) ? pet.getName().getString() : typeName(pet),
        pick(ThingLines.PET_BETRAYAL));
    return true;
  }

  // ===================================================================
  //  MANIPULATION — gaslighting as a game mechanic
  // ===================================================================

  /** Up to six nearby hostiles get emboldened (speed, plus strength when
   *  unhinged) and are pointed at you. */
  static boolean monstersMotivated(ServerPlayer p) {
    List<Monster> monsters = around(p, Monster.class, 24, m -> !(m instanceof GrudgeEntity));
    if (monsters.isEmpty()) return false;
    boolean unhinged = WorldMemory.of(p).mood() == Mood.UNHINGED;
    // After shuffling, the first min(6, n) are taken: 10 monsters give a random 6, and 3 monsters
    // give all 3.
    Collections.shuffle(monsters, Voice.RANDOM);
    for (Monster m : monsters.subList(0, Math.min(6, monsters.size()))) {
      // 600 ticks is 30 seconds at amplifier 0, level I; strength is added only in the UNHINGED
      // mood.
      m.addEffect(new MobEffectInstance(MobEffects.MOVEMENT_SPEED, 600, 0));
      if (unhinged) m.addEffect(new MobEffectInstance(MobEffects.DAMAGE_BOOST, 600, 0));
      m.setTarget(p);
      // Monsters with real names keep them, because speechBubble refuses to overwrite them.
      speechBubble(m, pick(ThingLines.MOTIVATED_TAGS, "mob", typeName(m)), 200);
    }
    Voice.sayLater(p, 10, pick(ThingLines.MOTIVATED));
    return true;
  }

  static boolean endermenAggro(ServerPlayer p) {
    // Every enderman in the 48-block box is retargeted, including ones already targeting the
    // player.
    List<EnderMan> endermen = around(p, EnderMan.class, 48, e -> true);
    if (endermen.isEmpty()) return false;
    for (EnderMan e : endermen) e.setTarget(p);
    Voice.sayLater(p, 10, pick(ThingLines.ENDERMEN));
    return true;
  }

  // ===================================================================
  //  SENTIENT BLOCKS
  // ===================================================================

  static String blockKind(BlockState s) {
    // The first matching tag wins, so a block in several tags gets the earliest kind; the kind
    // selects the blockTalk pool.
    if (s.is(BlockTags.DIRT) || s.is(BlockTags.NYLIUM)) return "ground";
    if (s.is(BlockTags.BASE_STONE_OVERWORLD) || s.is(BlockTags.BASE_STONE_NETHER)) return "stone";
    if (s.is(BlockTags.SAND)) return "sand";
    if (s.is(BlockTags.LOGS) || s.is(BlockTags.LEAVES) || s.is(BlockTags.PLANKS)) return "wood";
    if (s.is(BlockTags.SNOW)) return "snow";
    return "other";
  }

  /** The surface you're standing on (or the water you're in) speaks. */
  static boolean blockTalks(ServerPlayer p) {
    ServerLevel level = p.serverLevel();
    // Water is checked first, so a swimming player hears the water rather than the block
    // underneath.
    if (p.isInWater()) {
      Voice.sayAs(p, ThingLines.WATER, pick(ThingLines.blockTalk("water")));
      return true;
    }
    BlockState s = level.getBlockState(p.getOnPos());
    if (s.isAir()) return false;
    String name = blockName(s);
    Voice.sayAs(p, name, pick(ThingLines.blockTalk(blockKind(s)),
        "block", name.toLowerCase(Locale.ROOT)));
    return true;
  }

  /** A nearby solid block with a clear line to you throws a piece of itself
   *  at you; sometimes it comments afterwards. */
  static boolean pebble(ServerPlayer p) {
    ServerLevel level = p.serverLevel();
    BlockPos origin = p.blockPosition();
    // Up to 24 random positions are sampled; if none qualifies the prank reports false.
    for (int attempt = 0; attempt < 24; attempt++) {
      // X and Z offsets range over -6..6 and Y over -2..3.
      BlockPos pos = origin.offset(Voice.RANDOM.nextInt(13) - 6,
          Voice.RANDOM.nextInt(6) - 2, Voice.RANDOM.nextInt(13) - 6);
      // A squared distance under 9 means closer than 3 blocks: offset (2,0,2) gives 8 and is
      // skipped, while (3,0,0) gives 9 and is kept.
      if (pos.distSqr(origin) < 9) continue; // no point-blanking yourself
      BlockState s = level.getBlockState(pos);
      // The block must be a full collision cube with empty space above, because the pebble starts
      // just over its top face.
      if (s.isAir() || !s.isCollisionShapeFullBlock(level, pos)) continue;
      if (!level.isEmptyBlock(pos.above())) continue;
      Vec3 from = Vec3.atBottomCenterOf(pos.above()).add(0, 0.15, 0);
      Vec3 to = p.getEyePosition().subtract(0, 0.3, 0);
      // The sightline runs from just above the block to 0.3 below the eyes; any colliding block in
      // between rejects the spot, and fluids are ignored.
      if (level.clip(new ClipContext(from, to, ClipContext.Block.COLLIDER,
          ClipContext.Fluid.NONE, p)).getType() != HitResult.Type.MISS) continue;
      Item item = s.getBlock().asItem();
      Snowball ball = new Snowball(level, from.x, from.y, from.z);
      // A block without an item form yields AIR, so cobblestone is shown instead.
      ball.setItem(new ItemStack(item == Items.AIR ? Items.COBBLESTONE : item));
      Vec3 d = to.subtract(from);
      // Adding a tenth of the horizontal distance to the vertical aim arcs the throw against
      // gravity: 8 blocks away adds 0.8.
      ball.shoot(d.x, d.y + d.horizontalDistance() * 0.1, d.z, 1.15F, 1.5F);
      ball.getPersistentData().putBoolean(PEBBLE_TAG, true);
      level.addFreshEntity(ball);
      level.sendParticles(new BlockParticleOption(ParticleTypes.BLOCK, s),
          from.x, from.y, from.z, 10, 0.25, 0.1, 0.25, 0.05);
      level.playSound(null, pos, s.getSoundType().getBreakSound(), SoundSource.BLOCKS, 0.8F, 1.4F);
      // The block comments afterwards 35% of the time.
      if (chance(0.35f))
        Voice.sayAsLater(p, 12, blockName(s), pick(ThingLines.PEBBLE_AFTER));
      return true;
    }
    return false;
  }

  public static final String PEBBLE_TAG = "ehy_pebble";

  public static void pebbleHit(ServerPlayer p) {
    // Base damage 1.5 is scaled by the difficulty multiplier, e.g. a multiplier of 2 gives 3.0.
    p.hurt(damage(p.serverLevel(), "pebble"), 1.5F * Config.difficulty().damage);
  }

  // ===================================================================
  //  LANDSCAPE VERBS — the world moves under your feet
  // ===================================================================

  static boolean grassTrip(ServerPlayer p) {
    if (!p.onGround()) return false;
    ServerLevel level = p.serverLevel();
    BlockState under = level.getBlockState(p.getOnPos());
    // Only ground tagged dirt, sand or snow can trip the player.
    if (!under.is(BlockTags.DIRT) && !under.is(BlockTags.SAND) && !under.is(BlockTags.SNOW)) return false;
    Vec3 look = p.getLookAngle();
    // The player is thrown forward at 0.7 of the look direction with a small hop; hurtMarked makes
    // the server send this velocity to the client, which otherwise wouldn't move the player.
    p.setDeltaMovement(look.x * 0.7, 0.32, look.z * 0.7);
    p.hurtMarked = true;
    // Slowness at amplifier 3, level IV, for 40 ticks, with no ambient flag and hidden particles.
    p.addEffect(new MobEffectInstance(MobEffects.MOVEMENT_SLOWDOWN, 40, 3, false, false));
    // Unlike pebbleHit, this damage is not scaled by the difficulty multiplier.
    p.hurt(damage(level, "trip"), 1.0F);
    level.playSound(null, p.blockPosition(), under.getSoundType().getBreakSound(), SoundSource.BLOCKS, 1.0F, 0.7F);
    level.sendParticles(new BlockParticleOption(ParticleTypes.BLOCK, under),
        p.getX(), p.getY() + 0.1, p.getZ(), 20, 0.3, 0.05, 0.3, 0.05);
    Voice.sayAs(p, blockName(under), pick(ThingLines.GRASS_TRIP));
    return true;
  }

  static boolean ladderQuits(ServerPlayer p) {
    if (!p.onClimbable()) return false;
    ServerLevel level = p.serverLevel();
    // The feet block is checked before the head block, and only the first climbable block found is
    // destroyed, dropping its item.
    for (BlockPos pos : new BlockPos[] {p.blockPosition(), p.blockPosition().above()}) {
      BlockState s = level.getBlockState(pos);
      if (s.is(BlockTags.CLIMBABLE)) {
        level.destroyBlock(pos, true);
        Voice.sayAs(p, blockName(s), pick(ThingLines.LADDER_QUITS));
        return true;
      }
    }
    return false;
  }

  // ===================================================================
  //  GAIN DENIAL
  // ===================================================================

  static boolean lootDodges(ServerPlayer p) {
    List<ItemEntity> items = around(p, ItemEntity.class, 6, i -> !i.isCurrentlyGlowing());
    List<ExperienceOrb> orbs = around(p, ExperienceOrb.class, 6, o -> true);
    if (items.isEmpty() && orbs.isEmpty()) return false;
    // One counter spans both loops: items move only while it is below 8 and orbs only while it is
    // below 14, so with 10 items and 10 orbs, 8 items and 4 orbs move.
    int n = 0;
    for (Entity e : items) if (n++ < 8) hopAway(p, e, 0.4);
    for (Entity e : orbs) if (n++ < 14) hopAway(p, e, 0.5);
    // The first item always hopped, and its pickup delay is raised from hopAway's 15 to 20;
    // otherwise a sighing XP line may follow.
    if (!items.isEmpty() && chance(0.5f)) {
      ItemEntity first = items.get(0);
      first.setPickUpDelay(20);
      Voice.sayAs(p, itemName(first.getItem()), pick(ThingLines.LOOT_FLEES));
    } else if (!orbs.isEmpty() && chance(0.4f)) {
      Voice.sayLater(p, 10, pick(ThingLines.XP_DODGE));
    }
    return true;
  }

  public static void hopAway(ServerPlayer p, Entity e, double speed) {
    Vec3 away = e.position().subtract(p.position());
    Vec3 flat = new Vec3(away.x, 0, away.z);
    // An entity almost exactly at the player's position has no usable direction, so a random
    // horizontal one is used before normalizing.
    if (flat.lengthSqr() < 1.0e-4) flat = new Vec3(Voice.RANDOM.nextDouble() - 0.5, 0, Voice.RANDOM.nextDouble() - 0.5);
    flat = flat.normalize().scale(speed);
    // The push has length speed horizontally plus a fixed 0.35 upward; hurtMarked syncs it to
    // clients.
    e.setDeltaMovement(flat.x, 0.35, flat.z);
    e.hurtMarked = true;
    // The 15-tick pickup delay keeps the player from grabbing the item as it hops.
    if (e instanceof ItemEntity ie) ie.setPickUpDelay(15);
  }

  /** Your own armor, coming to its senses: a piece flies off your body and
   *  immediately starts running. */
  static boolean armorEscape(ServerPlayer p) {
    NonNullList<ItemStack> armor = p.getInventory().armor;
    List<Integer> worn = new ArrayList<>();
    for (int i = 0; i < armor.size(); i++) if (!armor.get(i).isEmpty()) worn.add(i);
    if (worn.isEmpty()) return false;
    // A random non-empty armor slot is chosen.
    int i = worn.get(Voice.RANDOM.nextInt(worn.size()));
    // The name is read before launching, while the stack is still in its slot.
    String name = itemName(armor.get(i));
    // armor slots start at inventory index 36
    if (Runaways.launch(p, 36 + i, 20) == null) return false;
    Voice.sayAs(p, name, pick(ThingLines.ARMOR_ESCAPE));
    return true;
  }

  // ===================================================================
  //  SKIES & SKIN
  // ===================================================================

  /** Starts rain (with thunder once the mood is hostile or worse) where
   *  there is an open sky and it isn't already raining. */
  static boolean personalRaincloud(ServerPlayer p) {
    ServerLevel level = p.serverLevel();
    if (level.getLevelData().isRaining()) return false;
    // Dimensions without sky light, or with a ceiling, are skipped.
    if (!level.dimensionType().hasSkyLight() || level.dimensionType().hasCeiling()) return false;
    // Clear time 0 and rain time 1800 ticks, 90 seconds, set on the whole level, not just near the
    // player; thunder is set only at HOSTILE mood or worse.
    level.setWeatherParameters(0, 1800, true, WorldMemory.of(p).mood().atLeast(Mood.HOSTILE));
    Voice.sayAs(p, ThingLines.SKY, pick(ThingLines.RAIN));
    return true;
  }

  /** Sets you briefly on fire when you're under the open daytime sky and dry. */
  static boolean sunburn(ServerPlayer p) {
    ServerLevel level = p.serverLevel();
    // The sky check uses the eye block, so a player whose head is under cover is spared.
    if (!level.isDay() || !Everything.openSky(level, BlockPos.containing(p.getEyePosition()))) return false;
    if (p.isInWaterOrRain()) return false;
    p.igniteForSeconds(2.5f);
    Voice.sayAs(p, ThingLines.SUN, pick(ThingLines.SUNBURN));
    return true;
  }

  static boolean waterGrab(ServerPlayer p) {
    if (!p.isInWater()) return false;
    // Horizontal speed is cut to 20% and a fixed downward pull of -0.9 is applied.
    p.setDeltaMovement(p.getDeltaMovement().x * 0.2, -0.9, p.getDeltaMovement().z * 0.2);
    p.hurtMarked = true;
    // Air drops by 90, clamped at 0, e.g. from 300 to 210.
    p.setAirSupply(Math.max(0, p.getAirSupply() - 90));
    p.serverLevel().sendParticles(ParticleTypes.BUBBLE, p.getX(), p.getY() + 0.5, p.getZ(), 30, 0.4, 0.6, 0.4, 0.1);
    p.serverLevel().playSound(null, p.blockPosition(), SoundEvents.BUBBLE_COLUMN_WHIRLPOOL_INSIDE, SoundSource.BLOCKS, 1, 0.8f);
    Voice.sayAs(p, ThingLines.WATER, pick(ThingLines.WATER_GRAB));
    return true;
  }

  /** The ground launches you straight up, with slow falling so the landing
   *  doesn't kill you. */
  static boolean groundLaunch(ServerPlayer p) {
    if (!p.onGround()) return false;
    ServerLevel level = p.serverLevel();
    // Four blocks above the feet block must have empty collision shapes, otherwise the launch is
    // refused.
    for (int dy = 1; dy <= 4; dy++) {
      if (!level.getBlockState(p.blockPosition().above(dy)).getCollisionShape(level, p.blockPosition().above(dy)).isEmpty())
        return false; // no headroom above
    }
    BlockState under = level.getBlockState(p.getOnPos());
    // Only vertical speed is replaced, so horizontal motion carries on.
    p.setDeltaMovement(p.getDeltaMovement().x, 1.35, p.getDeltaMovement().z);
    p.hurtMarked = true;
    // Slow falling for 120 ticks, 6 seconds, covers the fall back down.
    p.addEffect(new MobEffectInstance(MobEffects.SLOW_FALLING, 120, 0, false, false));
    // Standing over air would give no block to show, so dirt particles are used instead.
    level.sendParticles(new BlockParticleOption(ParticleTypes.BLOCK,
        under.isAir() ? Blocks.DIRT.defaultBlockState() : under),
        p.getX(), p.getY(), p.getZ(), 40, 0.5, 0.1, 0.5, 0.2);
    level.playSound(null, p.blockPosition(), SoundEvents.SLIME_JUMP, SoundSource.BLOCKS, 1, 0.5f);
    Voice.sayAs(p, ThingLines.GROUND, pick(ThingLines.GROUND_LAUNCH));
    return true;
  }

  // ===================================================================
  //  ESCALATION — controls flip
  // ===================================================================

  static boolean invertControls(ServerPlayer p) {
    // This has no precondition and always reports true; the client effect goes through Net, and
    // the line goes to chat and the action bar.
    Net.effect(p, Net.INVERT, "200", "", "");
    Voice.say(p, pick(ThingLines.INVERT));
    Voice.actionBar(p, Component.literal("CONTROLS: INVERTED").withStyle(
        ChatFormatting.RED, ChatFormatting.BOLD));
    return true;
  }

  static boolean upsideDown(ServerPlayer p) {
    // Like invertControls, it has no precondition and always fires.
    Net.effect(p, Net.FLIP, "160", "", "");
    Voice.say(p, pick(ThingLines.FLIP));
    return true;
  }
}
