// Stand-in for NeoForge's ItemFishedEvent.
package net.neoforged.neoforge.event.entity.player;

public class ItemFishedEvent extends PlayerEvent {
}
