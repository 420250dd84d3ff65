// Stand-in for Minecraft's DamageTypeTags.
package net.minecraft.tags;

import net.minecraft.world.damagesource.DamageType;

/** Damage type tags; members are the damage types' msgIds. */
public class DamageTypeTags {
    public static final TagKey<DamageType> IS_FALL = TagKey.of("minecraft", "is_fall", "fall");
    public static final TagKey<DamageType> IS_FIRE = TagKey.of("minecraft", "is_fire", "in_fire", "on_fire", "lava");
    public static final TagKey<DamageType> IS_DROWNING = TagKey.of("minecraft", "is_drowning", "drown");
}
