// Stand-in for Minecraft's Attributes.
package net.minecraft.world.entity.ai.attributes;

import net.minecraft.core.Holder;

public class Attributes {
    public static final Holder<Attribute> MAX_HEALTH = of("max_health", 20);
    public static final Holder<Attribute> MOVEMENT_SPEED = of("movement_speed", 0.7);
    public static final Holder<Attribute> ATTACK_DAMAGE = of("attack_damage", 2);
    public static final Holder<Attribute> ATTACK_KNOCKBACK = of("attack_knockback", 0);
    public static final Holder<Attribute> KNOCKBACK_RESISTANCE = of("knockback_resistance", 0);
    public static final Holder<Attribute> FOLLOW_RANGE = of("follow_range", 32);
    public static final Holder<Attribute> ARMOR = of("armor", 0);
    public static final Holder<Attribute> STEP_HEIGHT = of("step_height", 0.6);

    /**
     * Unlike vanilla's ranged attributes, these keep no minimum or maximum, so no value is ever
     * clamped.
     */
    private static Holder<Attribute> of(String id, double defaultValue) {
        return Holder.direct(new Attribute("minecraft:" + id, defaultValue));
    }
}
