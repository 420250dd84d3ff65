// Stand-in for NeoForge's ScreenEvent.
package net.neoforged.neoforge.client.event;

import net.neoforged.bus.api.Event;

public abstract class ScreenEvent extends Event {
}
