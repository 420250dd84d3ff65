// Stand-in for NeoForge's ServerChatEvent.
package net.neoforged.neoforge.event;

import net.neoforged.bus.api.Event;

public class ServerChatEvent extends Event {
}
