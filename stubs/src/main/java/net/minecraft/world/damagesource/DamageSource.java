// Stand-in for Minecraft's DamageSource.
package net.minecraft.world.damagesource;

import net.minecraft.core.Holder;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.Entity;

/** What dealt damage: a damage type, the entity responsible and the entity that touched. */
public class DamageSource {
    private final Holder<DamageType> type;
    private final Entity causingEntity;

    public DamageSource(Holder<DamageType> type) {
        this(type, null, null);
    }

    /**
     * Drops directEntity, which Minecraft keeps.
     */
    public DamageSource(Holder<DamageType> type, Entity directEntity, Entity causingEntity) {
        this.type = type;
        this.causingEntity = causingEntity;
    }

    public DamageType type() { return type.value(); }
    public String getMsgId() { return type().msgId(); }
    /**
     * Matches msgId against fixed members, unlike Minecraft's registry tags.
     */
    public boolean is(TagKey<DamageType> tag) { return tag.contains(getMsgId()); }
    public Entity getEntity() { return causingEntity; }

    @Override
    public String toString() { return "DamageSource (" + getMsgId() + ")"; }
}
