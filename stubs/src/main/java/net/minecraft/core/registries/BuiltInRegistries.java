// Stand-in for Minecraft's BuiltInRegistries.
package net.minecraft.core.registries;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.core.MappedRegistry;
import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;

/** The game's registries, filled by the constant classes and by the mod's DeferredRegisters. */
public class BuiltInRegistries {
    /** Every registry by its key (the launcher posts one RegisterEvent per entry). */
    public static final Map<ResourceKey<?>, MappedRegistry<?>> REGISTRIES = new LinkedHashMap<>();
    private static final ResourceLocation AIR = ResourceLocation.withDefaultNamespace("air");
    public static final MappedRegistry<Block> BLOCK = add(Registries.BLOCK, AIR);
    public static final MappedRegistry<Item> ITEM = add(Registries.ITEM, AIR);
    public static final MappedRegistry<EntityType<?>> ENTITY_TYPE = add(Registries.ENTITY_TYPE, null);
    public static final MappedRegistry<SoundEvent> SOUND_EVENT = add(Registries.SOUND_EVENT, null);
    private static boolean bootstrapped;

    private static <T> MappedRegistry<T> add(ResourceKey<? extends Registry<T>> key, ResourceLocation defaultId) {
        MappedRegistry<T> registry = new MappedRegistry<>(key, defaultId);
        REGISTRIES.put(key, registry);
        return registry;
    }

    /** Loads the classes whose constants register themselves, once, before the first lookup. */
    public static synchronized void bootstrap() {
        if (bootstrapped) return;
        bootstrapped = true;
        for (String name : new String[] {"net.minecraft.world.level.block.Blocks", "net.minecraft.world.item.Items",
                "net.minecraft.sounds.SoundEvents", "net.minecraft.world.entity.EntityType"}) {
            try {
                Class.forName(name, true, BuiltInRegistries.class.getClassLoader());
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
