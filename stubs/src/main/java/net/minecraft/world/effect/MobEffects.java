// Stand-in for Minecraft's MobEffects.
package net.minecraft.world.effect;

import net.minecraft.core.Holder;

public class MobEffects {
    public static final Holder<MobEffect> MOVEMENT_SPEED = of("speed");
    public static final Holder<MobEffect> MOVEMENT_SLOWDOWN = of("slowness");
    public static final Holder<MobEffect> DAMAGE_BOOST = of("strength");
    public static final Holder<MobEffect> REGENERATION = of("regeneration");
    public static final Holder<MobEffect> FIRE_RESISTANCE = of("fire_resistance");
    public static final Holder<MobEffect> POISON = of("poison");
    public static final Holder<MobEffect> WITHER = of("wither");
    public static final Holder<MobEffect> SLOW_FALLING = of("slow_falling");
    public static final Holder<MobEffect> DARKNESS = of("darkness");

    /**
     * Direct holders outside any registry; Minecraft registers each effect.
     */
    private static Holder<MobEffect> of(String id) {
        return Holder.direct(new MobEffect("minecraft:" + id));
    }
}
