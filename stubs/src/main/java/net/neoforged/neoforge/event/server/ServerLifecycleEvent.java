// Stand-in for NeoForge's ServerLifecycleEvent.
package net.neoforged.neoforge.event.server;

import net.neoforged.bus.api.Event;

public abstract class ServerLifecycleEvent extends Event {
}
