// Stand-in for Minecraft's DamageSources.
package net.minecraft.world.damagesource;

import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;

/** Makes damage sources of the vanilla damage types found in the registry access. */
public class DamageSources {
    private final Registry<DamageType> types;

    public DamageSources(RegistryAccess access) {
        this.types = access.registryOrThrow(Registries.DAMAGE_TYPE);
    }

    private DamageSource source(String id, Entity direct, Entity causing) {
        // Missing types get a new direct holder here; Minecraft's lookup throws instead.
        Holder<DamageType> type = types.getHolder(ResourceKey.create(Registries.DAMAGE_TYPE,
                ResourceLocation.withDefaultNamespace(id))).orElseGet(() -> Holder.direct(new DamageType(id)));
        return new DamageSource(type, direct, causing);
    }

    public DamageSource generic() { return source("generic", null, null); }
    public DamageSource fall() { return source("fall", null, null); }
    public DamageSource onFire() { return source("on_fire", null, null); }
    public DamageSource lightningBolt() { return source("lightning_bolt", null, null); }
    public DamageSource mobAttack(LivingEntity mob) { return source("mob_attack", mob, mob); }
    public DamageSource playerAttack(Player player) { return source("player_attack", player, player); }
    public DamageSource explosion(Entity direct, Entity causing) { return source("explosion", direct, causing); }
    /**
     * Leaves the causing entity null; Minecraft sets the block as both.
     */
    public DamageSource fallingBlock(Entity block) { return source("falling_block", block, null); }
}
