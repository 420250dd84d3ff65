// Stand-in for NeoForge's EntityEvent.
package net.neoforged.neoforge.event.entity;

import net.neoforged.bus.api.Event;

public abstract class EntityEvent extends Event {
}
