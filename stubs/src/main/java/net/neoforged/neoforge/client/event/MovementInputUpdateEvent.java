// Stand-in for NeoForge's MovementInputUpdateEvent.
package net.neoforged.neoforge.client.event;

import net.neoforged.bus.api.Event;

public class MovementInputUpdateEvent extends Event {
}
