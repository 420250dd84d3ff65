// Stand-in for Minecraft's EntityType.
package net.minecraft.world.entity;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.attributes.DefaultAttributes;
import net.minecraft.world.entity.animal.Chicken;
import net.minecraft.world.entity.animal.Cow;
import net.minecraft.world.entity.animal.IronGolem;
import net.minecraft.world.entity.animal.Pig;
import net.minecraft.world.entity.animal.Sheep;
import net.minecraft.world.entity.animal.SnowGolem;
import net.minecraft.world.entity.animal.Wolf;
import net.minecraft.world.entity.item.FallingBlockEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.item.PrimedTnt;
import net.minecraft.world.entity.monster.Blaze;
import net.minecraft.world.entity.monster.CaveSpider;
import net.minecraft.world.entity.monster.Creeper;
import net.minecraft.world.entity.monster.EnderMan;
import net.minecraft.world.entity.monster.Husk;
import net.minecraft.world.entity.monster.Silverfish;
import net.minecraft.world.entity.monster.Skeleton;
import net.minecraft.world.entity.monster.Slime;
import net.minecraft.world.entity.monster.Spider;
import net.minecraft.world.entity.monster.Stray;
import net.minecraft.world.entity.monster.Vindicator;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.Snowball;
import net.minecraft.world.level.Level;

/** A kind of entity: how to create one and its size. */
public class EntityType<T extends Entity> {
    public static final EntityType<Player> PLAYER = register("player", null, 0.6F, 1.8F, 20, 0.1);
    public static final EntityType<ItemEntity> ITEM = register("item", ItemEntity::new, 0.25F, 0.25F, 0, 0);
    public static final EntityType<ExperienceOrb> EXPERIENCE_ORB = register("experience_orb", ExperienceOrb::new, 0.5F, 0.5F, 0, 0);
    public static final EntityType<FallingBlockEntity> FALLING_BLOCK = register("falling_block", FallingBlockEntity::new, 0.98F, 0.98F, 0, 0);
    public static final EntityType<PrimedTnt> TNT = register("tnt", PrimedTnt::new, 0.98F, 0.98F, 0, 0);
    public static final EntityType<Snowball> SNOWBALL = register("snowball", Snowball::new, 0.25F, 0.25F, 0, 0);
    public static final EntityType<LightningBolt> LIGHTNING_BOLT = register("lightning_bolt", LightningBolt::new, 0F, 0F, 0, 0);
    public static final EntityType<Cow> COW = register("cow", Cow::new, 0.9F, 1.4F, 10, 0.2);
    public static final EntityType<Pig> PIG = register("pig", Pig::new, 0.9F, 0.9F, 10, 0.25);
    public static final EntityType<Sheep> SHEEP = register("sheep", Sheep::new, 0.9F, 1.3F, 8, 0.23);
    public static final EntityType<Chicken> CHICKEN = register("chicken", Chicken::new, 0.4F, 0.7F, 4, 0.25);
    public static final EntityType<Wolf> WOLF = register("wolf", Wolf::new, 0.6F, 0.85F, 8, 0.3);
    public static final EntityType<Villager> VILLAGER = register("villager", Villager::new, 0.6F, 1.95F, 20, 0.5);
    public static final EntityType<IronGolem> IRON_GOLEM = register("iron_golem", IronGolem::new, 1.4F, 2.7F, 100, 0.25);
    public static final EntityType<SnowGolem> SNOW_GOLEM = register("snow_golem", SnowGolem::new, 0.7F, 1.9F, 4, 0.2);
    public static final EntityType<Zombie> ZOMBIE = register("zombie", Zombie::new, 0.6F, 1.95F, 20, 0.23);
    public static final EntityType<Husk> HUSK = register("husk", Husk::new, 0.6F, 1.95F, 20, 0.23);
    public static final EntityType<Skeleton> SKELETON = register("skeleton", Skeleton::new, 0.6F, 1.99F, 20, 0.25);
    public static final EntityType<Stray> STRAY = register("stray", Stray::new, 0.6F, 1.99F, 20, 0.25);
    public static final EntityType<Spider> SPIDER = register("spider", Spider::new, 1.4F, 0.9F, 16, 0.3);
    public static final EntityType<CaveSpider> CAVE_SPIDER = register("cave_spider", CaveSpider::new, 0.7F, 0.5F, 12, 0.3);
    public static final EntityType<Creeper> CREEPER = register("creeper", Creeper::new, 0.6F, 1.7F, 20, 0.25);
    public static final EntityType<EnderMan> ENDERMAN = register("enderman", EnderMan::new, 0.6F, 2.9F, 40, 0.3);
    public static final EntityType<Silverfish> SILVERFISH = register("silverfish", Silverfish::new, 0.4F, 0.3F, 8, 0.25);
    public static final EntityType<Vindicator> VINDICATOR = register("vindicator", Vindicator::new, 0.6F, 1.95F, 24, 0.35);
    public static final EntityType<Blaze> BLAZE = register("blaze", Blaze::new, 0.6F, 1.8F, 20, 0.23);
    public static final EntityType<Slime> SLIME = register("slime", Slime::new, 0.52F, 0.52F, 4, 0.2);

    private final EntityFactory<T> factory;
    private final EntityDimensions dimensions;
    private final boolean fireImmune;

    public EntityType(EntityFactory<T> factory, EntityDimensions dimensions, boolean fireImmune) {
        this.factory = factory;
        this.dimensions = dimensions;
        this.fireImmune = fireImmune;
    }

    /** Registers a vanilla type; living ones (health > 0) get their default attributes too. */
    private static <T extends Entity> EntityType<T> register(String name, EntityFactory<T> factory,
                                                             float width, float height, double health, double speed) {
        // Every type registered here gets fireImmune false; Minecraft makes some, such as the
        // blaze, fire-immune.
        EntityType<T> type = new EntityType<>(factory, EntityDimensions.scalable(width, height), false);
        if (health > 0) {
            // Each living type gets attack damage 3.0 here; Minecraft's values differ by mob and
            // passive ones have none.
            DefaultAttributes.put(type, AttributeSupplier.builder().add(Attributes.MAX_HEALTH, health)
                    .add(Attributes.MOVEMENT_SPEED, speed).add(Attributes.ATTACK_DAMAGE, 3.0).build());
        }
        return BuiltInRegistries.ENTITY_TYPE.register(ResourceLocation.withDefaultNamespace(name), type);
    }

    public T create(Level level) {
        return factory == null ? null : factory.create(this, level);
    }

    public EntityDimensions getDimensions() { return dimensions; }
    public boolean fireImmune() { return fireImmune; }

    public String getDescriptionId() {
        ResourceLocation id = BuiltInRegistries.ENTITY_TYPE.getKey(this);
        return id == null ? "entity.unregistered" : "entity." + id.getNamespace() + "." + id.getPath();
    }

    public Component getDescription() {
        return Component.translatable(getDescriptionId());
    }

    @Override
    public String toString() {
        return getDescriptionId();
    }

    public interface EntityFactory<T extends Entity> {
        T create(EntityType<T> type, Level level);
    }

    public static class Builder<T extends Entity> {
        private final EntityFactory<T> factory;
            private EntityDimensions dimensions = EntityDimensions.scalable(0.6F, 1.8F);
        private boolean fireImmune;

        /**
         * Drops the category, which Minecraft's type keeps for getCategory.
         */
        private Builder(EntityFactory<T> factory, MobCategory category) {
            this.factory = factory;
            }

        public static <T extends Entity> Builder<T> of(EntityFactory<T> factory, MobCategory category) {
            return new Builder<>(factory, category);
        }

        public Builder<T> sized(float width, float height) {
            dimensions = EntityDimensions.scalable(width, height);
            return this;
        }

        public Builder<T> fireImmune() {
            fireImmune = true;
            return this;
        }

        /** How far (in chunks) clients see the entity; nothing is tracked by distance here. */
        public Builder<T> clientTrackingRange(int chunks) {
            return this;
        }

        /** The id names the type in the game's data fixers; the registry gives the real id. */
        public EntityType<T> build(String id) {
            return new EntityType<>(factory, dimensions, fireImmune);
        }
    }
}
