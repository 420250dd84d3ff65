// Stand-in for NeoForge's RegisterCommandsEvent.
package net.neoforged.neoforge.event;

import net.neoforged.bus.api.Event;

public class RegisterCommandsEvent extends Event {
}
