// Stand-in for NeoForge's PlayerXpEvent.
package net.neoforged.neoforge.event.entity.player;

public abstract class PlayerXpEvent extends PlayerEvent {
}
