// Stand-in for NeoForge's LivingEntityUseItemEvent.
package net.neoforged.neoforge.event.entity.living;

public abstract class LivingEntityUseItemEvent extends LivingEvent {
}
