// Stand-in for NeoForge's LivingDropsEvent.
package net.neoforged.neoforge.event.entity.living;

public class LivingDropsEvent extends LivingEvent {
}
