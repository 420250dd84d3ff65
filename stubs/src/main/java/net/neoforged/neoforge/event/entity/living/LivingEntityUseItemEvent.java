// Stand-in for NeoForge's LivingEntityUseItemEvent.
package net.neoforged.neoforge.event.entity.living;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.neoforged.bus.api.ICancellableEvent;

/**
 * No use duration is kept, unlike NeoForge's version, whose Start lets listeners change it.
 */
public abstract class LivingEntityUseItemEvent extends LivingEvent {
    private final ItemStack item;
    private final InteractionHand hand;

    protected LivingEntityUseItemEvent(LivingEntity entity, ItemStack item, InteractionHand hand) {
        super(entity);
        this.item = item;
        this.hand = hand;
    }

    public ItemStack getItem() { return item; }
    public InteractionHand getHand() { return hand; }

    /** Posted when an entity starts using (e.g. eating) an item; cancelling stops the use. */
    public static class Start extends LivingEntityUseItemEvent implements ICancellableEvent {
        public Start(LivingEntity entity, ItemStack item, InteractionHand hand) {
            super(entity, item, hand);
        }
    }
}
