/*
 * Serves as the mod entry point. Its constructor binds the entity deferred register and two
 * listeners to the mod bus, registers the client, server and common specs, and subscribes
 * ServerEvents to the game bus. The three entity types are only built when the register fires.
 * attributes reads them through their holders, so it depends on the attribute-creation event
 * coming after registration. id builds resource locations in the mod's namespace.
 */
package net.talnenex;

import net.talnenex.entity.GrudgeEntity;
import net.talnenex.entity.LivingBlockEntity;
import net.talnenex.entity.WatcherEntity;
import net.talnenex.net.Net;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.EntityAttributeCreationEvent;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@Mod(TalneNex.MODID)
public class TalneNex {
    public static final String MODID = "everything_hates_you";
    public static final Logger LOG = LoggerFactory.getLogger("TalneNex");

    public static final DeferredRegister<EntityType<?>> ENTITIES =
            DeferredRegister.create(Registries.ENTITY_TYPE, MODID);

    /**
     * The entity is 2.4 by 4.9 blocks, immune to fire, and tracked by clients within 10 chunks.
     */
    public static final DeferredHolder<EntityType<?>, EntityType<GrudgeEntity>> GRUDGE =
            ENTITIES.register("the_grudge", () -> EntityType.Builder
                    .of(GrudgeEntity::new, MobCategory.MONSTER)
                    .sized(2.4F, 4.9F)
                    .fireImmune()
                    .clientTrackingRange(10)
                    .build(MODID + ":the_grudge"));

    public static final DeferredHolder<EntityType<?>, EntityType<WatcherEntity>> WATCHER =
            ENTITIES.register("the_watcher", () -> EntityType.Builder
                    .of(WatcherEntity::new, MobCategory.MONSTER)
                    .sized(0.6F, 2.95F)
                    .clientTrackingRange(10)
                    .build(MODID + ":the_watcher"));

    public static final DeferredHolder<EntityType<?>, EntityType<LivingBlockEntity>> LIVING_BLOCK =
            ENTITIES.register("living_block", () -> EntityType.Builder
                    .of(LivingBlockEntity::new, MobCategory.MONSTER)
                    .sized(0.98F, 0.98F)
                    .clientTrackingRange(10)
                    .build(MODID + ":living_block"));

    public TalneNex(IEventBus modBus, ModContainer container) {
        // The register must be bound during construction, before registry events fire, or its
        // holders never resolve.
        ENTITIES.register(modBus);
        modBus.addListener(Net::register);
        modBus.addListener(TalneNex::attributes);

        // Each spec goes under its matching type, so client values sit in the client file and
        // server values in the per-world server file.
        container.registerConfig(ModConfig.Type.CLIENT, Config.CLIENT_SPEC);
        container.registerConfig(ModConfig.Type.SERVER, Config.SERVER_SPEC);
        container.registerConfig(ModConfig.Type.COMMON, Config.COMMON_SPEC);

        NeoForge.EVENT_BUS.register(ServerEvents.class);
    }

    /**
     * Each living type registered above needs an attribute entry here before its entities can be
     * created.
     */
    private static void attributes(EntityAttributeCreationEvent event) {
        event.put(GRUDGE.get(), GrudgeEntity.createAttributes().build());
        event.put(WATCHER.get(), WatcherEntity.createAttributes().build());
        event.put(LIVING_BLOCK.get(), LivingBlockEntity.createAttributes().build());
    }

    /**
     * For example, id("x") gives everything_hates_you:x.
     */
    public static ResourceLocation id(String path) {
        return ResourceLocation.fromNamespaceAndPath(MODID, path);
    }
}
