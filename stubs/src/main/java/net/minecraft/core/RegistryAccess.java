// Stand-in for Minecraft's RegistryAccess.
package net.minecraft.core;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.GsonHelper;
import net.minecraft.world.damagesource.DamageType;

/** The registries of a running game: the built-in ones plus those read from data files. */
public interface RegistryAccess extends HolderLookup.Provider {
    <E> Registry<E> registryOrThrow(ResourceKey<? extends Registry<? extends E>> key);

    /**
     * The built-in registries plus the damage types: the vanilla ones the game deals and every
     * {@code data/<ns>/damage_type/<name>.json} on the class path (its message_id).
     */
    static RegistryAccess fromClassPath() {
        Map<ResourceKey<?>, Registry<?>> registries = new HashMap<>(BuiltInRegistries.REGISTRIES);
        MappedRegistry<DamageType> damageTypes = new MappedRegistry<>(Registries.DAMAGE_TYPE, null);
        // Only these eleven damage types are built in, where Minecraft registers many more.
        for (String id : List.of("generic", "mob_attack", "player_attack", "fall", "drown", "in_fire", "on_fire",
                "lava", "lightning_bolt", "explosion", "generic_kill")) {
            // Each built-in type uses its id as its message id, where several differ in Minecraft:
            // in_fire uses inFire and player_attack uses player.
            damageTypes.register(ResourceLocation.withDefaultNamespace(id), new DamageType(id));
        }
        GsonHelper.listJson("data").forEach((file, json) -> {
            String[] parts = file.split("/");
            if (parts.length == 3 && parts[1].equals("damage_type")) {
                damageTypes.register(ResourceLocation.fromNamespaceAndPath(parts[0], parts[2].substring(0, parts[2].length() - 5)),
                        new DamageType(String.valueOf(json.get("message_id"))));
            }
        });
        registries.put(Registries.DAMAGE_TYPE, damageTypes);
        return new ImmutableRegistryAccess(registries);
    }

    record ImmutableRegistryAccess(Map<ResourceKey<?>, Registry<?>> registries) implements RegistryAccess {
        @Override
        @SuppressWarnings("unchecked")
        public <E> Registry<E> registryOrThrow(ResourceKey<? extends Registry<? extends E>> key) {
            Registry<?> registry = registries.get(key);
            if (registry == null) throw new IllegalStateException("Missing registry: " + key.location());
            return (Registry<E>) registry;
        }
    }
}
