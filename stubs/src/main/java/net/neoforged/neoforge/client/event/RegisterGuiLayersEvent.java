// Stand-in for NeoForge's RegisterGuiLayersEvent.
package net.neoforged.neoforge.client.event;

import net.neoforged.bus.api.Event;

public class RegisterGuiLayersEvent extends Event {
}
